/*
 * Maps the comment_viewstub layout onto typed fields: a text field, attachment containers, footer
 * views, buttons, and a posting label. inflate creates the tree from the layout and passes the
 * root to bind. bind checks each required child by id in a fixed order and builds the holder only
 * if all are present. It throws a NullPointerException naming the first id that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CommentViewstubBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and passed again as footerShadow; both fields hold the same
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentedittext;

  @NonNull
  public final FrameLayout flAttachedment;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final CardView footerLay;

  /**
   * The root itself, not a child; bind takes it directly from rootView rather than by lookup.
   */
  @NonNull
  public final LinearLayout footerShadow;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final RecyclerView mAttachedmentView;

  @NonNull
  public final SnapTextView tvPosting;

  /**
   * Private; bind is the only caller and supplies non-null views in this parameter order.
   */
  private CommentViewstubBinding(@NonNull LinearLayout rootView,
      @NonNull EditText commentedittext, @NonNull FrameLayout flAttachedment,
      @NonNull RelativeLayout footer, @NonNull CardView footerLay,
      @NonNull LinearLayout footerShadow, @NonNull ImageView ivGallery, @NonNull ImageView ivPost,
      @NonNull RecyclerView mAttachedmentView, @NonNull SnapTextView tvPosting) {
    this.rootView = rootView;
    this.commentedittext = commentedittext;
    this.flAttachedment = flAttachedment;
    this.footer = footer;
    this.footerLay = footerLay;
    this.footerShadow = footerShadow;
    this.ivGallery = ivGallery;
    this.ivPost = ivPost;
    this.mAttachedmentView = mAttachedmentView;
    this.tvPosting = tvPosting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentViewstubBinding inflate(@NonNull LayoutInflater inflater) {
    // A root built this way has no parent and carries no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentViewstubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create layout parameters for the root; attachToRoot is false so the
    // inflater returns the layout root. When attachToParent is true, addView attaches it, and
    // parent must not be null.
    View root = inflater.inflate(R.layout.comment_viewstub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentViewstubBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // Each null check jumps to the end of this block with id set to the failing id; the return
    // inside the block runs only when every check passes.
    missingId: {
      id = R.id.commentedittext;
      EditText commentedittext = ViewBindings.findChildViewById(rootView, id);
      if (commentedittext == null) {
        break missingId;
      }

      id = R.id.flAttachedment;
      FrameLayout flAttachedment = ViewBindings.findChildViewById(rootView, id);
      if (flAttachedment == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerLay;
      CardView footerLay = ViewBindings.findChildViewById(rootView, id);
      if (footerLay == null) {
        break missingId;
      }

      // No null check is needed because rootView is non-null by contract; id keeps R.id.footerLay,
      // which is harmless since no later break can happen before id is reassigned. The cast fails
      // with ClassCastException for a non-LinearLayout root.
      LinearLayout footerShadow = (LinearLayout) rootView;

      id = R.id.ivGallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.ivPost;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.mAttachedmentView;
      RecyclerView mAttachedmentView = ViewBindings.findChildViewById(rootView, id);
      if (mAttachedmentView == null) {
        break missingId;
      }

      id = R.id.tvPosting;
      SnapTextView tvPosting = ViewBindings.findChildViewById(rootView, id);
      if (tvPosting == null) {
        break missingId;
      }

      // Example of a failure instead: if commentedittext, flAttachedment and footer are found but
      // footerLay is not, control never reaches this return and the exception names footerLay.
      return new CommentViewstubBinding((LinearLayout) rootView, commentedittext, flAttachedment,
          footer, footerLay, footerShadow, ivGallery, ivPost, mAttachedmentView, tvPosting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

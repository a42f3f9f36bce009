/*
 * Binds the share_workshop_dialog layout, a FrameLayout root with ten named children: six image
 * views, a progress bar and three SnapTextView labels. inflate creates the tree, optionally
 * attaches it to a parent and passes its root to bind. bind resolves each child in the same order
 * as the constructor parameters and builds the instance only when none is absent. The first
 * missing ID ends the search and is reported by resource name in a NullPointerException.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ShareWorkshopDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to FrameLayout, so the layout's top element
   * must be one or a ClassCastException is thrown.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCalender;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsApp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnapTextView recommonded;

  @NonNull
  public final SnapTextView tvSh1;

  @NonNull
  public final SnapTextView tvSh2;

  private ShareWorkshopDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCalender,
      @NonNull ImageView ivClose, @NonNull ImageView ivEmail, @NonNull ImageView ivFacebook,
      @NonNull ImageView ivShare, @NonNull ImageView ivWhatsApp, @NonNull ProgressBar progressBar,
      @NonNull SnapTextView recommonded, @NonNull SnapTextView tvSh1, @NonNull SnapTextView tvSh2) {
    this.rootView = rootView;
    this.ivCalender = ivCalender;
    this.ivClose = ivClose;
    this.ivEmail = ivEmail;
    this.ivFacebook = ivFacebook;
    this.ivShare = ivShare;
    this.ivWhatsApp = ivWhatsApp;
    this.progressBar = progressBar;
    this.recommonded = recommonded;
    this.tvSh1 = tvSh1;
    this.tvSh2 = tvSh2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareWorkshopDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment. The root's layout_ attributes cannot resolve against a
    // container, and the caller must add the view wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareWorkshopDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout root, not parent, which bind requires.
    // Attachment is done separately by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.share_workshop_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareWorkshopDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.ivCalender;
      // findChildViewById looks only among the root's descendants and returns null when the ID is
      // absent, which breaks out at once.
      ImageView ivCalender = ViewBindings.findChildViewById(rootView, id);
      if (ivCalender == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEmail;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.ivFacebook;
      ImageView ivFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ivFacebook == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivWhatsApp;
      ImageView ivWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsApp == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The field keeps the resource's own spelling, recommonded, so the lookup ID and field name
      // match that exact form.
      id = R.id.recommonded;
      SnapTextView recommonded = ViewBindings.findChildViewById(rootView, id);
      if (recommonded == null) {
        break missingId;
      }

      id = R.id.tvSh1;
      SnapTextView tvSh1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSh1 == null) {
        break missingId;
      }

      id = R.id.tvSh2;
      SnapTextView tvSh2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSh2 == null) {
        break missingId;
      }

      // All ten lookups returned views, so each argument to the constructor is non-null and the
      // instance is complete.
      return new ShareWorkshopDialogBinding((FrameLayout) rootView, ivCalender, ivClose, ivEmail,
          ivFacebook, ivShare, ivWhatsApp, progressBar, recommonded, tvSh1, tvSh2);
    }
    // id names the first missing child. If ivCalender through progressBar are found but
    // recommonded is not, id is R.id.recommonded and the message ends with that resource's full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the share_dialog layout, a FrameLayout root holding five image views, a progress bar and
 * two SnapTextView labels, each exposed as a final field. inflate builds the tree, attaches it
 * only on request and passes the root to bind. bind resolves the children one by one in a fixed
 * order, and the constructor runs only once all eight are found. Otherwise an exception names the
 * first absent ID.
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

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final SnapTextView tvSh1;

  @NonNull
  public final SnapTextView tvSh2;

  private ShareDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivEmail, @NonNull ImageView ivFacebook, @NonNull ImageView ivShare,
      @NonNull ImageView ivWhatsApp, @NonNull ProgressBar progressBar,
      @NonNull SnapTextView tvSh1, @NonNull SnapTextView tvSh2) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivEmail = ivEmail;
    this.ivFacebook = ivFacebook;
    this.ivShare = ivShare;
    this.ivWhatsApp = ivWhatsApp;
    this.progressBar = progressBar;
    this.tvSh1 = tvSh1;
    this.tvSh2 = tvSh2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment. The root's layout_ attributes then have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not parent, so bind gets the right
    // view. With attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.ivClose;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // for an ID it cannot find.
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

      // Reached only after all eight lookups succeeded, so none of the fields passed to the
      // constructor is null.
      return new ShareDialogBinding((FrameLayout) rootView, ivClose, ivEmail, ivFacebook, ivShare,
          ivWhatsApp, progressBar, tvSh1, tvSh2);
    }
    // id keeps the last value assigned before the break. For example, if every image view is found
    // but progressBar is not, id is R.id.progressBar and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

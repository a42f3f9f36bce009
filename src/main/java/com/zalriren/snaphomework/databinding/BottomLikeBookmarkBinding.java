/*
 * Binds the bottom action row's layout to typed fields: a share frame holding an icon and a
 * progress loader, plus bookmark, edit, delete and download-report icons, all under a LinearLayout
 * root. Callers either use one of the two inflate methods, which both end in bind, or pass a view
 * that was inflated elsewhere straight to bind. bind looks up each child once, and the resulting
 * object only hands out those references and never queries the view tree again.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class BottomLikeBookmarkBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomFlShare;

  @NonNull
  public final ImageView bottomShare;

  @NonNull
  public final ProgressBar bottomShareLoader;

  @NonNull
  public final AppCompatImageView ivBookmark;

  @NonNull
  public final AppCompatImageView ivBottomEdit;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivDownloadReport;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the fields is ever
   * null.
   */
  private BottomLikeBookmarkBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomFlShare, @NonNull ImageView bottomShare,
      @NonNull ProgressBar bottomShareLoader, @NonNull AppCompatImageView ivBookmark,
      @NonNull AppCompatImageView ivBottomEdit, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatImageView ivDownloadReport) {
    this.rootView = rootView;
    this.bottomFlShare = bottomFlShare;
    this.bottomShare = bottomShare;
    this.bottomShareLoader = bottomShareLoader;
    this.ivBookmark = ivBookmark;
    this.ivBottomEdit = ivBottomEdit;
    this.ivDelete = ivDelete;
    this.ivDownloadReport = ivDownloadReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLikeBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLikeBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params are applied, but attachment is always false here
    // and is done by hand below; when attachToParent is true the parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.bottom_like_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLikeBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break leaves the block with id still holding the view that was not found, and a full
    // match returns inside the block, so the throw below is reached only on a miss; for example,
    // if ivDelete is absent, id is R.id.ivDelete and the message names that resource.
    missingId: {
      id = R.id.bottomFlShare;
      FrameLayout bottomFlShare = ViewBindings.findChildViewById(rootView, id);
      if (bottomFlShare == null) {
        break missingId;
      }

      id = R.id.bottomShare;
      ImageView bottomShare = ViewBindings.findChildViewById(rootView, id);
      if (bottomShare == null) {
        break missingId;
      }

      id = R.id.bottomShareLoader;
      ProgressBar bottomShareLoader = ViewBindings.findChildViewById(rootView, id);
      if (bottomShareLoader == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      AppCompatImageView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivBottomEdit;
      AppCompatImageView ivBottomEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomEdit == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivDownloadReport;
      AppCompatImageView ivDownloadReport = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadReport == null) {
        break missingId;
      }

      return new BottomLikeBookmarkBinding((LinearLayout) rootView, bottomFlShare, bottomShare,
          bottomShareLoader, ivBookmark, ivBottomEdit, ivDelete, ivDownloadReport);
    }
    // getResourceName gives the full package:type/entry name, so the message shows a readable id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

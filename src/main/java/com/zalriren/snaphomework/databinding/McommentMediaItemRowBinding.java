/*
 * Binds the mcomment_media_item_row layout, a FrameLayout root with three ImageViews, to final
 * fields. inflate creates the tree and hands its root to bind. bind looks up each id in order and
 * returns a complete binding, or throws at the first id it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class McommentMediaItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivThumb;

  private McommentMediaItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivPlayIcon, @NonNull ImageView ivThumb) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivPlayIcon = ivPlayIcon;
    this.ivThumb = ivThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McommentMediaItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McommentMediaItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root itself; the optional attach is done by
    // addView below.
    View root = inflater.inflate(R.layout.mcomment_media_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McommentMediaItemRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ivDelete;
      // The lookup order ivDelete, ivPlayIcon, ivThumb decides which id the error names when
      // several are absent.
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivPlayIcon;
      ImageView ivPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayIcon == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all lookups, so a root of another type throws
      // ClassCastException here.
      return new McommentMediaItemRowBinding((FrameLayout) rootView, ivDelete, ivPlayIcon, ivThumb);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

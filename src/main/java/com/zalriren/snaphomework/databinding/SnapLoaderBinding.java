/*
 * Binds the snap_loader layout: a FrameLayout root that holds two ImageViews, img1 and img2.
 * inflate builds the layout and hands the root to bind. bind checks img1 and then img2, throws
 * naming the first one missing, and otherwise returns an instance with all fields non-null.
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

public final class SnapLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  /**
   * Same object as the root; it is not a child lookup.
   */
  @NonNull
  public final FrameLayout loader;

  private SnapLoaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull FrameLayout loader) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img2 = img2;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snap_loader, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapLoaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required child and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so the throw below reports the one that failed; with img1
      // present and img2 absent, the message names img2.
      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      // Cast only after both lookups, so a root of the wrong type is detected after the ID checks,
      // not before.
      FrameLayout loader = (FrameLayout) rootView;

      return new SnapLoaderBinding((FrameLayout) rootView, img1, img2, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

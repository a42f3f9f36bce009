/*
 * Binds the mcategory_player_row layout, a FrameLayout root with a thumbnail ImageView and a
 * SnapPlayerView, to two final fields; inflate creates the tree and bind checks both ids before
 * building the instance.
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
import com.zalriren.snaphomework.customviews.SnapPlayerView;

public final class McategoryPlayerRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final SnapPlayerView mPlayerView;

  private McategoryPlayerRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivThumb,
      @NonNull SnapPlayerView mPlayerView) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.mPlayerView = mPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McategoryPlayerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McategoryPlayerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the FrameLayout root; any attaching happens
    // through addView below.
    View root = inflater.inflate(R.layout.mcategory_player_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McategoryPlayerRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      // Reached only once ivThumb is found, so when both views are missing the error names
      // ivThumb.
      SnapPlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after both lookups, so a root of another type throws
      // ClassCastException here.
      return new McategoryPlayerRowBinding((FrameLayout) rootView, ivThumb, mPlayerView);
    }
    // id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the clap layout, whose root is a FrameLayout holding an image
 * and two ripple image views. The inflate overloads build the tree and pass its root to bind. bind
 * finds the three children by id, then reuses the root itself as the root field. A missing child
 * makes bind throw instead of returning a partial binding.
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

public final class ActivityClapLayoutNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView rippleimageview;

  @NonNull
  public final ImageView rippleimageview2;

  /**
   * Not looked up by id: bind stores the root view here, so root and getRoot return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  private ActivityClapLayoutNewBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull ImageView rippleimageview, @NonNull ImageView rippleimageview2,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.image = image;
    this.rippleimageview = rippleimageview;
    this.rippleimageview2 = rippleimageview2;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClapLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClapLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout's own root; attaching is
    // done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_clap_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClapLayoutNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it names the first view not found, in
      // the order image, rippleimageview, rippleimageview2.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rippleimageview;
      ImageView rippleimageview = ViewBindings.findChildViewById(rootView, id);
      if (rippleimageview == null) {
        break missingId;
      }

      id = R.id.rippleimageview2;
      ImageView rippleimageview2 = ViewBindings.findChildViewById(rootView, id);
      if (rippleimageview2 == null) {
        break missingId;
      }

      // Cast only after all three lookups, so a missing child is reported before a root of the
      // wrong class can cause ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;

      return new ActivityClapLayoutNewBinding((FrameLayout) rootView, image, rippleimageview,
          rippleimageview2, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tutorial_registeration_adapter layout: a FrameLayout root holding an ImageView, a
 * LinearLayout with id root and three SnapTextViews. bind finds the five children in declaration
 * order and returns a binding only when all are present; otherwise it throws with the resource
 * name of the first one missing.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TutorialRegisterationAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * root is a child LinearLayout found by id, not the layout root; getRoot() returns the
   * FrameLayout held in rootView instead.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SnapTextView start;

  @NonNull
  public final SnapTextView welcome;

  @NonNull
  public final SnapTextView welcomeinfo;

  private TutorialRegisterationAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout root, @NonNull SnapTextView start,
      @NonNull SnapTextView welcome, @NonNull SnapTextView welcomeinfo) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.root = root;
    this.start = start;
    this.welcome = welcome;
    this.welcomeinfo = welcomeinfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialRegisterationAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent still shapes the root's layout params; with true, parent
   * must be non-null because addView is called on it.
   */
  @NonNull
  public static TutorialRegisterationAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated FrameLayout, unrelated to the field named root.
    View root = inflater.inflate(R.layout.tutorial_registeration_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialRegisterationAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.root;
      // Found among the FrameLayout's descendants; findChildViewById does not match the view it
      // starts from.
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.start;
      SnapTextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.welcome;
      SnapTextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      id = R.id.welcomeinfo;
      SnapTextView welcomeinfo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeinfo == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all five lookups, so a missing child is reported ahead of
      // a wrong root type.
      return new TutorialRegisterationAdapterBinding((FrameLayout) rootView, imageView, root, start,
          welcome, welcomeinfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to two SnapTextView children and one ImageView in a layout rooted at a
 * LinearLayout. inflate creates the tree and passes it to bind. bind finds gradename, gradepin and
 * image in that order, throws for the first that is absent, and otherwise passes all three to the
 * private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityPinsRowNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView gradename;

  @NonNull
  public final SnapTextView gradepin;

  @NonNull
  public final ImageView image;

  private ActivityPinsRowNewBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView gradename, @NonNull SnapTextView gradepin, @NonNull ImageView image) {
    this.rootView = rootView;
    this.gradename = gradename;
    this.gradepin = gradepin;
    this.image = image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinsRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinsRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root's layout_ attributes take effect against
    // parent's layout type, while still returning the inflated root that bind needs.
    View root = inflater.inflate(R.layout.activity_pins_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinsRowNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gradename;
      // The assignment checks the found view's class; a view with id gradename that is not a
      // SnapTextView throws ClassCastException here.
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      id = R.id.gradepin;
      SnapTextView gradepin = ViewBindings.findChildViewById(rootView, id);
      if (gradepin == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ActivityPinsRowNewBinding((LinearLayout) rootView, gradename, gradepin, image);
    }
    // Example: if gradename and gradepin exist but image does not, id is R.id.image at this point
    // and the exception message ends with the resource name of image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

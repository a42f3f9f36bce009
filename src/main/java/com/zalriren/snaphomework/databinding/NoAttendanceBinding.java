/*
 * Wraps a layout whose root is itself a single text view, so it has no child lookups. bind checks
 * the view for null, casts it, and stores it twice, as the root and as the text field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NoAttendanceBinding implements ViewBinding {
  @NonNull
  private final SnapTextView rootView;

  @NonNull
  public final SnapTextView text;

  private NoAttendanceBinding(@NonNull SnapTextView rootView, @NonNull SnapTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SnapTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoAttendanceBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the id lookups other bindings use to reject a bad view;
    // the exception names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a SnapTextView.
    SnapTextView text = (SnapTextView) rootView;

    return new NoAttendanceBinding((SnapTextView) rootView, text);
  }
}

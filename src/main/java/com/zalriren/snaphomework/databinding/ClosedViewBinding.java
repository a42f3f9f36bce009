/*
 * Wraps the closed_view layout, whose root is itself a SnapTextView. bind therefore searches for
 * no children, and getRoot and tvClosed both return the same view object.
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

public final class ClosedViewBinding implements ViewBinding {
  @NonNull
  private final SnapTextView rootView;

  @NonNull
  public final SnapTextView tvClosed;

  private ClosedViewBinding(@NonNull SnapTextView rootView, @NonNull SnapTextView tvClosed) {
    this.rootView = rootView;
    this.tvClosed = tvClosed;
  }

  @Override
  @NonNull
  public SnapTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClosedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClosedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.closed_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClosedViewBinding bind(@NonNull View rootView) {
    // With no child lookup, there is no resource id to report, so a null root is rejected by name
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a SnapTextView. The same
    // cast is repeated for the root argument below, so both fields end up as this one object.
    SnapTextView tvClosed = (SnapTextView) rootView;

    return new ClosedViewBinding((SnapTextView) rootView, tvClosed);
  }
}

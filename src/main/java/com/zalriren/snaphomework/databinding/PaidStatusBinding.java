/*
 * Binds the paid_status layout, whose root is a single ImageView with no children. bind wraps that
 * root, and both inflate overloads end in bind. The root field and ivPaidStatus are the same
 * object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class PaidStatusBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Always the same ImageView as the root; setting an image on either changes the one view.
   */
  @NonNull
  public final ImageView ivPaidStatus;

  private PaidStatusBinding(@NonNull ImageView rootView, @NonNull ImageView ivPaidStatus) {
    this.rootView = rootView;
    this.ivPaidStatus = ivPaidStatus;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaidStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaidStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the ImageView itself because false is passed; if attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.paid_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaidStatusBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; the only checks are this null test and
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an ImageView.
    ImageView iPaidStatus = (ImageView) rootView;

    return new PaidStatusBinding((ImageView) rootView, iPaidStatus);
  }
}

/*
 * Wraps the see_all_item_row layout, whose only exposed view is its ConstraintLayout root. Binding
 * needs no child lookups.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class SeeAllItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private SeeAllItemRowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.see_all_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllItemRowBinding bind(@NonNull View rootView) {
    // No child lookup would touch a null view, and casting null does not throw, so this check is
    // the only thing that stops a null root from being wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other view type throws ClassCastException.
    return new SeeAllItemRowBinding((ConstraintLayout) rootView);
  }
}

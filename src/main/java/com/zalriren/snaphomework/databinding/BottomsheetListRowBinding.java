/*
 * Wraps the list-row layout, whose root is itself a SnapTextView with no child views to find.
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

public final class BottomsheetListRowBinding implements ViewBinding {
  @NonNull
  private final SnapTextView rootView;

  private BottomsheetListRowBinding(@NonNull SnapTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SnapTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the optional attach happens below, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.bottomsheet_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetListRowBinding bind(@NonNull View rootView) {
    // Only null is checked; a root of any type other than SnapTextView fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomsheetListRowBinding((SnapTextView) rootView);
  }
}

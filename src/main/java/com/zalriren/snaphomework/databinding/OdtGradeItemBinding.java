/*
 * Binds the odt_grade_item layout, whose root is a single SnapTextView, so rootView and tvGrade
 * hold the same object. inflate builds the view and passes it to bind, which needs no child
 * lookups.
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

public final class OdtGradeItemBinding implements ViewBinding {
  @NonNull
  private final SnapTextView rootView;

  @NonNull
  public final SnapTextView tvGrade;

  private OdtGradeItemBinding(@NonNull SnapTextView rootView, @NonNull SnapTextView tvGrade) {
    this.rootView = rootView;
    this.tvGrade = tvGrade;
  }

  @Override
  @NonNull
  public SnapTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OdtGradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdtGradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.odt_grade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OdtGradeItemBinding bind(@NonNull View rootView) {
    // Without child lookups, bind has no missing-id path, so the only checks are this explicit
    // null test and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The grade text view is the root itself; the cast throws a ClassCastException if the root is
    // not a SnapTextView.
    SnapTextView tvGrade = (SnapTextView) rootView;

    return new OdtGradeItemBinding((SnapTextView) rootView, tvGrade);
  }
}

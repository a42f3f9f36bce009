/*
 * Gives typed access to a grade row's RelativeLayout root and its three SnapTextView children:
 * classcode, grade_name and view1. inflate creates the row from grade_row_manage_child and passes
 * it to bind. bind finds the three children in order and returns a binding only when all of them
 * are present; otherwise it throws, naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class GradeRowManageChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView classcode;

  @NonNull
  public final SnapTextView gradeName;

  @NonNull
  public final SnapTextView view1;

  private GradeRowManageChildBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView classcode, @NonNull SnapTextView gradeName,
      @NonNull SnapTextView view1) {
    this.rootView = rootView;
    this.classcode = classcode;
    this.gradeName = gradeName;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeRowManageChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeRowManageChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the row root itself. A requested attach is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.grade_row_manage_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeRowManageChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.classcode;
      SnapTextView classcode = ViewBindings.findChildViewById(rootView, id);
      if (classcode == null) {
        break missingId;
      }

      id = R.id.grade_name;
      SnapTextView gradeName = ViewBindings.findChildViewById(rootView, id);
      if (gradeName == null) {
        break missingId;
      }

      id = R.id.view1;
      // If the view with this id is not a SnapTextView, this assignment throws ClassCastException
      // rather than taking the missing-view path.
      SnapTextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout; a different root type throws
      // ClassCastException.
      return new GradeRowManageChildBinding((RelativeLayout) rootView, classcode, gradeName, view1);
    }
    // When classcode is missing, id is still R.id.classcode here, because no later assignment ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

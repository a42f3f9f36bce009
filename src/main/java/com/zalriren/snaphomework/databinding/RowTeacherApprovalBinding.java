/*
 * Inflates row_teacher_approval, or wraps a view inflated from it, and holds its RelativeLayout
 * root with ten children: four ImageViews and six SnapTextViews. Both inflate overloads defer to
 * bind. bind looks each child up by id in a fixed order and constructs the binding only when none
 * of the ten is missing. Otherwise it throws, with the resource name of the first id not found.
 * The constructor is private and each field is final, so callers get instances only from bind or
 * inflate.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowTeacherApprovalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView approved;

  @NonNull
  public final SnapTextView grade;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView parentName;

  @NonNull
  public final SnapTextView phoneno;

  @NonNull
  public final ImageView rejected;

  @NonNull
  public final SnapTextView teacherName;

  @NonNull
  public final SnapTextView tvLastActive;

  private RowTeacherApprovalBinding(@NonNull RelativeLayout rootView, @NonNull ImageView approved,
      @NonNull SnapTextView grade, @NonNull ImageView icon, @NonNull ImageView ivOption,
      @NonNull SnapTextView name, @NonNull SnapTextView parentName, @NonNull SnapTextView phoneno,
      @NonNull ImageView rejected, @NonNull SnapTextView teacherName,
      @NonNull SnapTextView tvLastActive) {
    this.rootView = rootView;
    this.approved = approved;
    this.grade = grade;
    this.icon = icon;
    this.ivOption = ivOption;
    this.name = name;
    this.parentName = parentName;
    this.phoneno = phoneno;
    this.rejected = rejected;
    this.teacherName = teacherName;
    this.tvLastActive = tvLastActive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTeacherApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated without a parent, so its root's layout attributes are not applied; use
    // the three-argument overload inside a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTeacherApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the row itself rather than parent, which bind
    // relies on to find the children. Passing true for attachToParent adds the row afterwards and
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_teacher_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTeacherApprovalBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // Ten lookups run in this order, and the first null one stops the search; if icon and rejected
    // are both missing, only icon is reported. The ids parent_name and teacher_name differ from
    // their field names, and the message uses the id form, ending in id/parent_name rather than
    // parentName.
    missingId: {
      id = R.id.approved;
      ImageView approved = ViewBindings.findChildViewById(rootView, id);
      if (approved == null) {
        break missingId;
      }

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent_name;
      SnapTextView parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.phoneno;
      SnapTextView phoneno = ViewBindings.findChildViewById(rootView, id);
      if (phoneno == null) {
        break missingId;
      }

      id = R.id.rejected;
      ImageView rejected = ViewBindings.findChildViewById(rootView, id);
      if (rejected == null) {
        break missingId;
      }

      id = R.id.teacher_name;
      SnapTextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.tvLastActive;
      SnapTextView tvLastActive = ViewBindings.findChildViewById(rootView, id);
      if (tvLastActive == null) {
        break missingId;
      }

      // If the row's root is not a RelativeLayout, this cast throws ClassCastException even though
      // every child was found.
      return new RowTeacherApprovalBinding((RelativeLayout) rootView, approved, grade, icon,
          ivOption, name, parentName, phoneno, rejected, teacherName, tvLastActive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

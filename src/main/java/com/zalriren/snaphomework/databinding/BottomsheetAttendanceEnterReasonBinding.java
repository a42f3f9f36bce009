/*
 * Declares the data-binding holder for the attendance reason bottom sheet: a title, reason and
 * description edit fields, and a submit button. It defines no binding variables, so beyond the
 * view references it only offers inflate and bind entry points. Each of these fills in
 * DataBindingUtil's default component when none is given, then passes this layout id to
 * ViewDataBinding's inflateInternal or bind.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class BottomsheetAttendanceEnterReasonBinding extends ViewDataBinding {
  @NonNull
  public final SnapEditText edtDesc;

  @NonNull
  public final SnapEditText edtReason;

  @NonNull
  public final SnapButton submit;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * The views arrive already resolved by the subclass, so each field is set once here and never
   * reassigned.
   */
  protected BottomsheetAttendanceEnterReasonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SnapEditText edtDesc, SnapEditText edtReason, SnapButton submit,
      SnapTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtDesc = edtDesc;
    this.edtReason = edtReason;
    this.submit = submit;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static BottomsheetAttendanceEnterReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomsheetAttendanceEnterReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the deprecated four-argument form, with the default component supplied.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomsheetAttendanceEnterReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Both component-taking overloads reach inflateInternal with this layout id; the two-argument
    // one passes a null parent and no attachment.
    return ViewDataBinding.<BottomsheetAttendanceEnterReasonBinding>inflateInternal(inflater, R.layout.bottomsheet_attendance_enter_reason, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static BottomsheetAttendanceEnterReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomsheetAttendanceEnterReasonBinding>inflateInternal(inflater, R.layout.bottomsheet_attendance_enter_reason, null, false, component);
  }

  public static BottomsheetAttendanceEnterReasonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetAttendanceEnterReasonBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails if the view belongs to a layout other than
    // bottomsheet_attendance_enter_reason.
    return (BottomsheetAttendanceEnterReasonBinding)bind(component, view, R.layout.bottomsheet_attendance_enter_reason);
  }
}

/*
 * Typed handle on an attendance row with a name, a roll number and three radio-button and view
 * pairs for present, absent and leave, built on the data binding ViewDataBinding base rather than
 * plain view binding. The class is abstract: the static inflate and bind methods route through
 * ViewDataBinding, which uses R.layout.item_attendance_row to choose the concrete subclass and
 * fill these fields through the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class ItemAttendanceRowBinding extends ViewDataBinding {
  @NonNull
  public final View btnAbsent;

  @NonNull
  public final View btnLeave;

  @NonNull
  public final View btnPresent;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioButton radio3;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvRollNumber;

  /**
   * _localFieldCount goes straight to the base class and tells it how many observable fields the
   * binding tracks; the view arguments are stored as given.
   */
  protected ItemAttendanceRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnAbsent, View btnLeave, View btnPresent, RadioButton radio1, RadioButton radio2,
      RadioButton radio3, SnapTextView tvName, SnapTextView tvRollNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAbsent = btnAbsent;
    this.btnLeave = btnLeave;
    this.btnPresent = btnPresent;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.tvName = tvName;
    this.tvRollNumber = tvRollNumber;
  }

  @NonNull
  public static ItemAttendanceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAttendanceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload always inflates detached from any parent, since it passes null and false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_attendance_row, null, false, component);
  }

  @NonNull
  public static ItemAttendanceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAttendanceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemAttendanceRowBinding>inflateInternal(inflater, R.layout.item_attendance_row, parent, attachToParent, component);
  }

  public static ItemAttendanceRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAttendanceRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call uses the layout ID to pick the binding class and returns a
    // ViewDataBinding, hence the cast.
    return (ItemAttendanceRowBinding)bind(component, view, R.layout.item_attendance_row);
  }
}

/*
 * Declares the data-binding type for the attendance_item_row layout, exposing its icon ImageView
 * and its date and reason SnapTextViews as fields. Every static inflate and bind method passes the
 * layout ID to the ViewDataBinding helpers. When no component is given, they use DataBindingUtil's
 * default component. The object they return is a subclass that the library builds for this layout,
 * such as AttendanceItemRowBindingImpl.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class AttendanceItemRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final SnapTextView tvDate;

  @NonNull
  public final SnapTextView tvReason;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the three view
   * arguments arrive already resolved by the subclass.
   */
  protected AttendanceItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, SnapTextView tvDate, SnapTextView tvReason) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvDate = tvDate;
    this.tvReason = tvReason;
  }

  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; unlike the view-binding
    // classes, attaching is left to the inflater through attachToRoot.
    return ViewDataBinding.<AttendanceItemRowBinding>inflateInternal(inflater, R.layout.attendance_item_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AttendanceItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AttendanceItemRowBinding>inflateInternal(inflater, R.layout.attendance_item_row, null, false, component);
  }

  public static AttendanceItemRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttendanceItemRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for this layout on view and casts the result to this type.
    return (AttendanceItemRowBinding)bind(component, view, R.layout.attendance_item_row);
  }
}

/*
 * Gives typed handles to the views of frag_attendance, plus static factories that inflate the
 * layout or wrap a tree of it that is already inflated. The included header is exposed as the
 * nested HeaderNewBinding, so its views are reached through toolbar, not directly. Each factory
 * ends in ViewDataBinding.inflateInternal or bind with R.layout.frag_attendance, and the library
 * picks the concrete subclass, which maps the views and passes them to the protected constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.calendar.RobotoCalendarView;

/**
 * Data-binding base for frag_attendance: the header, the month calendar, the apply-leave button and
 * the list of the month's records.
 */
public abstract class FragAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final SnapButton applyLeave;

  /**
   * Custom month calendar; whoever holds this binding wires its listeners and marked days.
   */
  @NonNull
  public final RobotoCalendarView calendarView;

  /**
   * Kept as a field so callers can switch its visibility while the list loads.
   */
  @NonNull
  public final ProgressBar mProgressBar;

  /**
   * Holds the month's records; its adapter and layout manager are set by the holder, not here.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Binding of the included header_new layout, registered by the subclass as contained so that its
   * refreshes follow this screen's.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  /**
   * Subclass-only; parameters come in alphabetical field order, which differs from the slot order
   * the subclass maps them from.
   */
  protected FragAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton applyLeave, RobotoCalendarView calendarView, ProgressBar mProgressBar,
      RecyclerView mRecyclerView, HeaderNewBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyLeave = applyLeave;
    this.calendarView = calendarView;
    this.mProgressBar = mProgressBar;
    this.mRecyclerView = mRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, no parent and no attachment, leaving the caller to place the
    // returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters; the root is added to it only when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragAttendanceBinding>inflateInternal(inflater, R.layout.frag_attendance, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<FragAttendanceBinding>inflateInternal(inflater, R.layout.frag_attendance, null, false, component);
  }

  /**
   * Binds to an existing frag_attendance tree instead of inflating a new one.
   */
  public static FragAttendanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_attendance_0".
    return (FragAttendanceBinding)bind(component, view, R.layout.frag_attendance);
  }
}

/*
 * Exposes the mark-attendance layout's views as typed fields, with the included header as a nested
 * binding, and builds instances of that layout. Every inflate overload reaches inflateInternal
 * with R.layout.frag_mark_attendance. Both bind overloads reach the base bind with that id, so
 * either path returns the same concrete subclass. Overloads without a component supply
 * DataBindingUtil's default one.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Data-binding base for frag_mark_attendance: the header, the date picker row, the student list,
 * the mark button, the loader and the grade list that slides over the screen.
 */
public abstract class FragMarkAttendanceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  /**
   * A second list, distinct from mRecyclerView; the subclass takes the two from different slots.
   */
  @NonNull
  public final RecyclerView mGradeView;

  @NonNull
  public final ProgressBar mLoader;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapButton markAttendance;

  /**
   * Nested binding of the included header, reached through its own fields rather than this
   * object's.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  @NonNull
  public final SnapTextView tvDate;

  @NonNull
  public final SnapTextView tvReport;

  /**
   * Views arrive in alphabetical order of field name. The subclass reorders its mapped slots to
   * fit and passes 1 local field for the header.
   */
  protected FragMarkAttendanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, RecyclerView mGradeView, ProgressBar mLoader, RecyclerView mRecyclerView,
      SnapButton markAttendance, HeaderNewBinding toolbar, SnapTextView tvDate,
      SnapTextView tvReport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.mGradeView = mGradeView;
    this.mLoader = mLoader;
    this.mRecyclerView = mRecyclerView;
    this.markAttendance = markAttendance;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvReport = tvReport;
  }

  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root's layout params unresolved.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Use with attachToParent false when the caller, such as a fragment, adds the view itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragMarkAttendanceBinding>inflateInternal(inflater, R.layout.frag_mark_attendance, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragMarkAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragMarkAttendanceBinding>inflateInternal(inflater, R.layout.frag_mark_attendance, null, false, component);
  }

  public static FragMarkAttendanceBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragMarkAttendanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_mark_attendance_0".
    return (FragMarkAttendanceBinding)bind(component, view, R.layout.frag_mark_attendance);
  }
}

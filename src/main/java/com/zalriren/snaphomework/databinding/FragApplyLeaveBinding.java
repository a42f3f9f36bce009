/*
 * Gives typed handles to the views of frag_apply_leave and static factories that inflate that
 * layout or wrap a tree of it. The header is exposed as the nested HeaderNewBinding rather than as
 * a view, so its own views are reached through toolbar. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.frag_apply_leave, and the library returns
 * the concrete subclass, whose constructor fills the final fields.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapEditText;

/**
 * Data-binding base for frag_apply_leave: the header, the date-range calendar, the reason box and
 * the submit button.
 */
public abstract class FragApplyLeaveBinding extends ViewDataBinding {
  @NonNull
  public final SnapButton applyLeave;

  /**
   * Third-party MaterialCalendarView; any date-selection listeners are attached by whoever holds
   * this binding.
   */
  @NonNull
  public final MaterialCalendarView calView;

  @NonNull
  public final SnapEditText reason;

  /**
   * Child binding for the included header_new layout. The subclass registers it as contained, so
   * invalidation and rebinds reach both.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  /**
   * Called only by subclasses once mapping is done; the argument order follows the fields
   * alphabetically, not their positions in the layout.
   */
  protected FragApplyLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton applyLeave, MaterialCalendarView calView, SnapEditText reason,
      HeaderNewBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyLeave = applyLeave;
    this.calView = calView;
    this.reason = reason;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragApplyLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent, so the returned root is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout parameters unless attachToParent is true, in which case the
    // root is also added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragApplyLeaveBinding>inflateInternal(inflater, R.layout.frag_apply_leave, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragApplyLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<FragApplyLeaveBinding>inflateInternal(inflater, R.layout.frag_apply_leave, null, false, component);
  }

  /**
   * Wraps an existing frag_apply_leave tree instead of inflating a new one.
   */
  public static FragApplyLeaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragApplyLeaveBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_apply_leave_0".
    return (FragApplyLeaveBinding)bind(component, view, R.layout.frag_apply_leave);
  }
}

/*
 * Gives typed access to the frag_schedule layout's calendar image and its session list. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.frag_schedule. Overloads
 * without a component use the default binding component, and those without a parent use no parent
 * and no attach. bind wraps a view that was inflated elsewhere. The concrete subclass passes both
 * views to the protected constructor, so the public fields are set once and never change
 * afterwards.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;

/**
 * Data-binding base for frag_schedule: the calendar button and the list of sessions.
 */
public abstract class FragScheduleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView calender;

  @NonNull
  public final RecyclerView scheduleRecyclerView;

  /**
   * Called by the generated subclass after it has found both views in the inflated tree;
   * _localFieldCount tells the base class how many observable fields to track.
   */
  protected FragScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView calender, RecyclerView scheduleRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calender = calender;
    this.scheduleRecyclerView = scheduleRecyclerView;
  }

  @NonNull
  public static FragScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, or null when none
    // was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragScheduleBinding>inflateInternal(inflater, R.layout.frag_schedule, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false the root is added nowhere, so the caller must
    // add binding.getRoot() itself.
    return ViewDataBinding.<FragScheduleBinding>inflateInternal(inflater, R.layout.frag_schedule, null, false, component);
  }

  public static FragScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_schedule_0".
    return (FragScheduleBinding)bind(component, view, R.layout.frag_schedule);
  }
}

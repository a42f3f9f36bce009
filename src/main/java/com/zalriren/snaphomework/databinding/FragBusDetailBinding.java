/*
 * Gives typed handles to the views of frag_bus_detail and static factories that inflate that
 * layout or wrap a tree of it. Only two members are exposed: a plain frame for callers to fill and
 * the nested HeaderNewBinding for the included header. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.frag_bus_detail, and the library builds
 * the concrete subclass, which maps the views and fills the final fields.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;

/**
 * Data-binding base for frag_bus_detail: the header and the frame the map fragment is added to.
 */
public abstract class FragBusDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * Binding of the included header_new layout; the subclass registers it as contained so that
   * refreshes reach it.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  /**
   * For subclasses only; container and toolbar are passed in alphabetical order, not slot order.
   */
  protected FragBusDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, HeaderNewBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragBusDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component, no parent, no attachment: the caller places the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragBusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters, and the root joins it only if attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragBusDetailBinding>inflateInternal(inflater, R.layout.frag_bus_detail, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragBusDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<FragBusDetailBinding>inflateInternal(inflater, R.layout.frag_bus_detail, null, false, component);
  }

  /**
   * Wraps an existing frag_bus_detail tree rather than inflating one.
   */
  public static FragBusDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBusDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_bus_detail_0".
    return (FragBusDetailBinding)bind(component, view, R.layout.frag_bus_detail);
  }
}

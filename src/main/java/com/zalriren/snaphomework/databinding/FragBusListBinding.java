/*
 * Gives typed handles to the views of frag_bus_list and static factories that inflate that layout
 * or wrap a tree of it. The list and the loader are plain views, while the header is the nested
 * HeaderNewBinding, so its own views are reached through toolbar. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.frag_bus_list, and the library builds the
 * concrete subclass that fills these fields.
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

/**
 * Data-binding base for frag_bus_list: the header, the loader and the list of buses.
 */
public abstract class FragBusListBinding extends ViewDataBinding {
  /**
   * The holder sets the adapter and layout manager; nothing here configures the list.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Exposed so callers can switch its visibility around loading.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested header binding, registered by the subclass as contained so that its refreshes follow
   * this one's.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  /**
   * Subclass-only; parameters follow alphabetical field order, not the slot order they are mapped
   * from.
   */
  protected FragBusListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView mRecyclerView, ProgressBar progressBar, HeaderNewBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecyclerView = mRecyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragBusListBinding inflate(@NonNull LayoutInflater inflater) {
    // Default component, no parent and no attachment, so the caller adds the root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragBusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true; otherwise parent just supplies
    // layout parameters.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragBusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragBusListBinding>inflateInternal(inflater, R.layout.frag_bus_list, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragBusListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<FragBusListBinding>inflateInternal(inflater, R.layout.frag_bus_list, null, false, component);
  }

  /**
   * Wraps a frag_bus_list tree that is already inflated.
   */
  public static FragBusListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBusListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_bus_list_0".
    return (FragBusListBinding)bind(component, view, R.layout.frag_bus_list);
  }
}

/*
 * Exposes the school-choosing layout's list and loader as typed fields and builds instances of
 * that layout. Every inflate overload ends in inflateInternal with R.layout.frag_choose_school.
 * Both bind overloads end in the base bind with the same id, so inflating and binding give back
 * the same concrete subclass. The overloads that take no component fill in DataBindingUtil's
 * default component first.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;

/**
 * Data-binding base for frag_choose_school: the school list and the loader over it. The included
 * home header has no id, so its views are found through the root.
 */
public abstract class FragChooseSchoolBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLoader;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * Only a subclass calls this, once it has found the views. _localFieldCount is how many observed
   * fields that subclass tracks; it passes 0 here.
   */
  protected FragChooseSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llLoader, RecyclerView mRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLoader = llLoader;
    this.mRecyclerView = mRecyclerView;
  }

  @NonNull
  public static FragChooseSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container gives the root its layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragChooseSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inside a fragment's onCreateView, pass the container with attachToParent false, because the
    // fragment adds the root to its container itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragChooseSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragChooseSchoolBinding>inflateInternal(inflater, R.layout.frag_choose_school, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragChooseSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragChooseSchoolBinding>inflateInternal(inflater, R.layout.frag_choose_school, null, false, component);
  }

  public static FragChooseSchoolBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragChooseSchoolBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_choose_school_0".
    return (FragChooseSchoolBinding)bind(component, view, R.layout.frag_choose_school);
  }
}

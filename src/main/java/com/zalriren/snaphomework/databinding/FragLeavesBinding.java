/*
 * Exposes the leaves layout's apply button and included header binding as typed fields, and builds
 * instances of that layout. Inflating goes through inflateInternal with R.layout.frag_leaves, and
 * binding goes through the base bind with the same id. The shorter overloads fill in
 * DataBindingUtil's default component.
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

/**
 * Data-binding base for frag_leaves: the header and the button that opens the leave form.
 */
public abstract class FragLeavesBinding extends ViewDataBinding {
  @NonNull
  public final SnapButton applyLeave;

  /**
   * The included header comes back as its own binding, so header views are reached through
   * toolbar's fields.
   */
  @NonNull
  public final HeaderNewBinding toolbar;

  /**
   * Only the subclass calls this. It passes 1 for _localFieldCount, the field it uses for the
   * header.
   */
  protected FragLeavesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton applyLeave, HeaderNewBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyLeave = applyLeave;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragLeavesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragLeavesBinding>inflateInternal(inflater, R.layout.frag_leaves, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragLeavesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragLeavesBinding>inflateInternal(inflater, R.layout.frag_leaves, null, false, component);
  }

  public static FragLeavesBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragLeavesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_leaves_0".
    return (FragLeavesBinding)bind(component, view, R.layout.frag_leaves);
  }
}

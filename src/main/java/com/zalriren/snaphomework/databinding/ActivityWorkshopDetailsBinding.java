/*
 * Declares the typed view fields of the activity_workshop_details layout for data binding, plus
 * static factories that create them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and both bind overloads go through
 * ViewDataBinding.bind. The class is abstract, so the object returned is a subclass instance whose
 * constructor fills these fields from the mapped view array. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class ActivityWorkshopDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  /**
   * Nested binding for the included header layout, not a plain view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ImageView ivQA;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapTextView tvUnread;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the implementation passes 1,
   * for the header binding.
   */
  protected ActivityWorkshopDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, HeaderNewBinding header, ImageView ivQA, ViewPager2 pager,
      TabLayout tabLayout, SnapTextView tvUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.header = header;
    this.ivQA = ivQA;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tvUnread = tvUnread;
  }

  @NonNull
  public static ActivityWorkshopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWorkshopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWorkshopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // parent and attachToParent are passed through unchanged, so attaching is left to the data
    // binding inflate path.
    return ViewDataBinding.<ActivityWorkshopDetailsBinding>inflateInternal(inflater, R.layout.activity_workshop_details, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityWorkshopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkshopDetailsBinding>inflateInternal(inflater, R.layout.activity_workshop_details, null, false, component);
  }

  public static ActivityWorkshopDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWorkshopDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding, so the result is cast to this type.
    return (ActivityWorkshopDetailsBinding)bind(component, view, R.layout.activity_workshop_details);
  }
}

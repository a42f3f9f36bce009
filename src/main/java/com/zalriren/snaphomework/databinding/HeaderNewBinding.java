/*
 * Data-binding base for the header_new layout. It exposes eight typed view fields and routes every
 * inflate call through ViewDataBinding.inflateInternal with that layout id. The overloads without
 * a component fill in DataBindingUtil's default component and forward to the deprecated overloads
 * that take one explicitly. HeaderNewBindingImpl supplies the concrete binding behaviour on top of
 * these fields.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class HeaderNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clapIcon;

  @NonNull
  public final SnapTextView done;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final MaterialProgressBar pbBar;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ProgressBar shareBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount goes to ViewDataBinding and sets how many observable fields it tracks.
   * HeaderNewBindingImpl passes 0, so no field is observed.
   */
  protected HeaderNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clapIcon, SnapTextView done, SnapTextView headertext, ImageView leftIcon,
      MaterialProgressBar pbBar, ImageView rightIcon, ProgressBar shareBar, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clapIcon = clapIcon;
    this.done = done;
    this.headertext = headertext;
    this.leftIcon = leftIcon;
    this.pbBar = pbBar;
    this.rightIcon = rightIcon;
    this.shareBar = shareBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HeaderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which neither gives a container nor attaches the
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<HeaderNewBinding>inflateInternal(inflater, R.layout.header_new, container, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static HeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no container and without attaching, so the caller must add the returned root
    // view to a parent itself.
    return ViewDataBinding.<HeaderNewBinding>inflateInternal(inflater, R.layout.header_new, null, false, component);
  }

  public static HeaderNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HeaderNewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for view against the header_new layout id. The
    // cast assumes the result is a HeaderNewBinding.
    return (HeaderNewBinding)bind(component, view, R.layout.header_new);
  }
}

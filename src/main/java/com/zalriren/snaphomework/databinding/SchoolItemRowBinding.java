/*
 * Declares the data-binding class for the school_item_row layout: a CardView holding an icon and
 * two text views, all exposed as final fields. Every static factory funnels into ViewDataBinding:
 * the inflate overloads go through inflateInternal with this layout, and the bind overloads go
 * through its bind with the layout id. Each call pairs the view with a binding component. The
 * overloads without a component take DataBindingUtil.getDefaultComponent(). Subclasses such as
 * SchoolItemRowBindingImpl supply the views through the protected constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class SchoolItemRowBinding extends ViewDataBinding {
  @NonNull
  public final SnapTextView address;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final SnapTextView name;

  /**
   * _localFieldCount is passed on to ViewDataBinding; SchoolItemRowBindingImpl passes zero.
   */
  protected SchoolItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapTextView address, CardView cardView, ImageView ivIcon, SnapTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.cardView = cardView;
    this.ivIcon = ivIcon;
    this.name = name;
  }

  @NonNull
  public static SchoolItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SchoolItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static SchoolItemRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SchoolItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root gives the layout params and, when attachToRoot is true, is the container the row is
    // added to.
    return ViewDataBinding.<SchoolItemRowBinding>inflateInternal(inflater, R.layout.school_item_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SchoolItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SchoolItemRowBinding>inflateInternal(inflater, R.layout.school_item_row, null, false, component);
  }

  @Deprecated
  public static SchoolItemRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns a general ViewDataBinding, so the result is cast to this type.
    return (SchoolItemRowBinding)bind(component, view, R.layout.school_item_row);
  }
}

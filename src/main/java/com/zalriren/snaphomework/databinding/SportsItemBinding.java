/*
 * Declares the data-binding contract for a row from R.layout.sports_item: four typed views plus
 * one bindable SportsFeeModel variable. Every static inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind, with DataBindingUtil's default component filled in
 * when none is given. That path returns the concrete subclass, which implements setSportsModel and
 * copies model values into the views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel;

public abstract class SportsItemBinding extends ViewDataBinding {
  @NonNull
  public final SnapTextView fee;

  @NonNull
  public final CircularImageView image;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView select;

  /**
   * The subclass setter stores this field, and executeBindings reads it. It stays null until
   * setSportsModel is called, so getSportsModel returns null before then.
   */
  @Bindable
  protected SportsFeeModel mSportsModel;

  protected SportsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapTextView fee, CircularImageView image, SnapTextView name, SnapTextView select) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fee = fee;
    this.image = image;
    this.name = name;
    this.select = select;
  }

  /**
   * The implementation stores the model, marks the binding dirty and requests a rebind rather than
   * writing the views at once.
   */
  public abstract void setSportsModel(@Nullable SportsFeeModel sportsModel);

  @Nullable
  public SportsFeeModel getSportsModel() {
    return mSportsModel;
  }

  @NonNull
  public static SportsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The short overloads supply the default component and forward to the component-taking
    // versions.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SportsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. With attachToRoot true, the
    // view is also added to root.
    return ViewDataBinding.<SportsItemBinding>inflateInternal(inflater, R.layout.sports_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SportsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<SportsItemBinding>inflateInternal(inflater, R.layout.sports_item, null, false, component);
  }

  public static SportsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SportsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.sports_item.
    return (SportsItemBinding)bind(component, view, R.layout.sports_item);
  }
}

/*
 * Abstract data-binding holder for the fee_month_sports_item layout. It exposes the checkbox, the
 * fee text, the month text and the container layout as fields, and it carries one bindable
 * SportsFeeModel. The static inflate and bind factories go through ViewDataBinding.inflateInternal
 * or bind with the layout id, so the data binding library supplies the concrete subclass. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). Subclasses
 * implement setSportsModel to store the model and schedule a rebind.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel;

public abstract class FeeMonthSportsItemBinding extends ViewDataBinding {
  @NonNull
  public final SmoothCheckBox checkBox;

  @NonNull
  public final SnapTextView fee;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final SnapTextView month;

  @Bindable
  protected SportsFeeModel mSportsModel;

  protected FeeMonthSportsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmoothCheckBox checkBox, SnapTextView fee, RelativeLayout layout, SnapTextView month) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.fee = fee;
    this.layout = layout;
    this.month = month;
  }

  /**
   * Implementations must store the model in mSportsModel, because getSportsModel only reads that
   * field and would otherwise return an old value.
   */
  public abstract void setSportsModel(@Nullable SportsFeeModel sportsModel);

  @Nullable
  public SportsFeeModel getSportsModel() {
    return mSportsModel;
  }

  @NonNull
  public static FeeMonthSportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component, so both calls give the
    // same result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeeMonthSportsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeeMonthSportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and with attachToRoot false, so the returned root is detached and
    // has no parent layout params.
    return ViewDataBinding.<FeeMonthSportsItemBinding>inflateInternal(inflater, R.layout.fee_month_sports_item, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FeeMonthSportsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeeMonthSportsItemBinding>inflateInternal(inflater, R.layout.fee_month_sports_item, root, attachToRoot, component);
  }

  public static FeeMonthSportsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeeMonthSportsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding belongs to fee_month_sports_item; a view from any other
    // layout fails here with ClassCastException.
    return (FeeMonthSportsItemBinding)bind(component, view, R.layout.fee_month_sports_item);
  }
}

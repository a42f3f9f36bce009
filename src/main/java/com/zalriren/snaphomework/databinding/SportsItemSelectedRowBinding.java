/*
 * Declares the data-binding contract for R.layout.sports_item_selected_row: a cross image, an
 * avatar, three text views and one bindable SportsFeeModel. The static inflate and bind overloads
 * fill in DataBindingUtil's default component where none is given and delegate to ViewDataBinding.
 * That returns the concrete subclass, which writes model values into the views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.sportsfee.model.SportsFeeModel;

public abstract class SportsItemSelectedRowBinding extends ViewDataBinding {
  /**
   * No model value is written into cross; the field only hands the view to callers.
   */
  @NonNull
  public final ImageView cross;

  @NonNull
  public final CircularImageView image;

  @NonNull
  public final SnapTextView month;

  @NonNull
  public final SnapTextView price;

  @NonNull
  public final SnapTextView title;

  /**
   * The subclass setter stores this field. It is null until a model is set, so getSportsModel
   * returns null before then.
   */
  @Bindable
  protected SportsFeeModel mSportsModel;

  protected SportsItemSelectedRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cross, CircularImageView image, SnapTextView month, SnapTextView price,
      SnapTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cross = cross;
    this.image = image;
    this.month = month;
    this.price = price;
    this.title = title;
  }

  /**
   * The implementation stores the model, marks the binding dirty and requests a rebind of the
   * bound views.
   */
  public abstract void setSportsModel(@Nullable SportsFeeModel sportsModel);

  @Nullable
  public SportsFeeModel getSportsModel() {
    return mSportsModel;
  }

  @NonNull
  public static SportsItemSelectedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SportsItemSelectedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is supplied here, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SportsItemSelectedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the caller must add the returned root to root itself.
    return ViewDataBinding.<SportsItemSelectedRowBinding>inflateInternal(inflater, R.layout.sports_item_selected_row, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SportsItemSelectedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root is inflated without parent layout params and stays detached.
    return ViewDataBinding.<SportsItemSelectedRowBinding>inflateInternal(inflater, R.layout.sports_item_selected_row, null, false, component);
  }

  public static SportsItemSelectedRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SportsItemSelectedRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.sports_item_selected_row.
    return (SportsItemSelectedRowBinding)bind(component, view, R.layout.sports_item_selected_row);
  }
}

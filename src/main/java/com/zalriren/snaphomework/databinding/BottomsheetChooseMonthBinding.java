/*
 * Holds the views and the adapter variable of the month-choosing bottom sheet layout, plus static
 * factories that inflate or bind that layout through the data binding library. The constructor
 * fills the view fields once, from views the concrete subclass has already found and cast. The
 * adapter is kept in mAdapter, and the subclass's setAdapter and rebind logic pass it on to the
 * recycler view. Each short factory overload adds the default binding component and forwards to a
 * deprecated overload that names the layout resource.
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
import com.zalriren.snaphomework.customviews.BottomSheetRecyclerView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.sportsfee.adapter.MonthFeeAdapter;

public abstract class BottomsheetChooseMonthBinding extends ViewDataBinding {
  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final BottomSheetRecyclerView recyclerView;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final View view;

  /**
   * Backing field for the bindable adapter: the subclass's setAdapter writes it, and getAdapter
   * reads it back.
   */
  @Bindable
  protected MonthFeeAdapter mAdapter;

  /**
   * _localFieldCount is the number of observable local fields the base class tracks; the view
   * arguments arrive already cast.
   */
  protected BottomsheetChooseMonthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapTextView proceed, BottomSheetRecyclerView recyclerView, SnapTextView title, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.proceed = proceed;
    this.recyclerView = recyclerView;
    this.title = title;
    this.view = view;
  }

  public abstract void setAdapter(@Nullable MonthFeeAdapter adapter);

  @Nullable
  public MonthFeeAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static BottomsheetChooseMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomsheetChooseMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static BottomsheetChooseMonthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomsheetChooseMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated layout comes back detached, and a non-null root only
    // supplies layout parameters.
    return ViewDataBinding.<BottomsheetChooseMonthBinding>inflateInternal(inflater, R.layout.bottomsheet_choose_month, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BottomsheetChooseMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result has no parent and no parent-derived layout
    // parameters.
    return ViewDataBinding.<BottomsheetChooseMonthBinding>inflateInternal(inflater, R.layout.bottomsheet_choose_month, null, false, component);
  }

  @Deprecated
  public static BottomsheetChooseMonthBinding bind(@NonNull View view, @Nullable Object component)
  {
    // The cast relies on bind returning the binding registered for this same layout id.
    return (BottomsheetChooseMonthBinding)bind(component, view, R.layout.bottomsheet_choose_month);
  }
}

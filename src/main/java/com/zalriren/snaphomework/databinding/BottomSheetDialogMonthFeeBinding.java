/*
 * Declares the data-binding holder for the monthly fee bottom sheet: typed references to a proceed
 * label, a bottom sheet recycler view, a title and a plain view, plus a bindable MonthFeeAdapter
 * variable. Unlike a plain view binding, inflation and lookup go through ViewDataBinding, which
 * creates the concrete binding for this layout id. setAdapter is left abstract so that the
 * subclass can record the change and schedule a rebind, which pushes the adapter into
 * recyclerView.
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

public abstract class BottomSheetDialogMonthFeeBinding extends ViewDataBinding {
  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final BottomSheetRecyclerView recyclerView;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final View view;

  /**
   * Holds the last adapter given to setAdapter; getAdapter reads it back without touching the
   * recycler view, so it can differ from what the view shows until pending bindings run.
   */
  @Bindable
  protected MonthFeeAdapter mAdapter;

  protected BottomSheetDialogMonthFeeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SnapTextView proceed, BottomSheetRecyclerView recyclerView,
      SnapTextView title, View view) {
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
  public static BottomSheetDialogMonthFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BottomSheetDialogMonthFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetDialogMonthFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogMonthFeeBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_month_fee, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static BottomSheetDialogMonthFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BottomSheetDialogMonthFeeBinding>inflateInternal(inflater, R.layout.bottom_sheet_dialog_month_fee, null, false, component);
  }

  public static BottomSheetDialogMonthFeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetDialogMonthFeeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from bottom_sheet_dialog_month_fee; the layout id is
    // passed so the base class can create the matching binding.
    return (BottomSheetDialogMonthFeeBinding)bind(component, view, R.layout.bottom_sheet_dialog_month_fee);
  }
}

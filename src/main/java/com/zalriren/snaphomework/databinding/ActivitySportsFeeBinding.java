/*
 * Declares the sports-fee screen's data-binding type: final references to twelve of its views plus
 * four bindable variables for an adapter, a click listener, a done visibility and a title model.
 * Callers get an instance through inflate or bind, which hand this layout resource to the
 * ViewDataBinding machinery to build the concrete binding. The abstract setters are implemented
 * there and decide which variable changes trigger a rebind. The getters return whatever the
 * setters last stored, including null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.TitleModel;
import com.zalriren.snaphomework.sportsfee.adapter.SportsItemAdapter;
import com.zalriren.snaphomework.utils.HeaderClick;

public abstract class ActivitySportsFeeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout amountLay;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final RecyclerView mSelectedItems;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout scanpay;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvCount;

  @NonNull
  public final SnapTextView tvRS;

  /**
   * Bindable fields are written only through the setters below; the getters read them back with no
   * defaulting.
   */
  @Bindable
  protected SportsItemAdapter mAdapter;

  @Bindable
  protected HeaderClick mClickListener;

  /**
   * A nullable Integer, so an unset value reads back as null rather than as any visibility
   * constant.
   */
  @Bindable
  protected Integer mDoneVisibilty;

  @Bindable
  protected TitleModel mTitleModel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks; the view
   * arguments arrive already resolved from the layout by the subclass.
   */
  protected ActivitySportsFeeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout amountLay, LinearLayout bottomBar, FrameLayout bottomSheet, ImageView ivCart,
      ImageView ivUp, RecyclerView mSelectedItems, ProgressBar progress,
      RecyclerView recyclerView, LinearLayout scanpay, SnapTextView tvAmount, SnapTextView tvCount,
      SnapTextView tvRS) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amountLay = amountLay;
    this.bottomBar = bottomBar;
    this.bottomSheet = bottomSheet;
    this.ivCart = ivCart;
    this.ivUp = ivUp;
    this.mSelectedItems = mSelectedItems;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.scanpay = scanpay;
    this.tvAmount = tvAmount;
    this.tvCount = tvCount;
    this.tvRS = tvRS;
  }

  /**
   * Implementations decide whether storing a value also schedules a rebind, so callers should not
   * assume the layout refreshes.
   */
  public abstract void setTitleModel(@Nullable TitleModel mTitleModel);

  public abstract void setDoneVisibilty(@Nullable Integer mDoneVisibilty);

  public abstract void setClickListener(@Nullable HeaderClick mClickListener);

  @Nullable
  public HeaderClick getClickListener() {
    return mClickListener;
  }

  public abstract void setAdapter(@Nullable SportsItemAdapter mAdapter);

  @Nullable
  public TitleModel getTitleModel() {
    return mTitleModel;
  }

  @Nullable
  public SportsItemAdapter getAdapter() {
    return mAdapter;
  }

  @Nullable
  public Integer getDoneVisibilty() {
    return mDoneVisibilty;
  }

  @NonNull
  public static ActivitySportsFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent, which is null unless one has been installed through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySportsFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySportsFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_sports_fee and maps it to the matching binding
    // class; with attachToRoot true the layout is added to root.
    return ViewDataBinding.<ActivitySportsFeeBinding>inflateInternal(inflater, R.layout.activity_sports_fee, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySportsFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySportsFeeBinding>inflateInternal(inflater, R.layout.activity_sports_fee, null, false, component);
  }

  public static ActivitySportsFeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySportsFeeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout, whose id selects the
    // concrete binding.
    return (ActivitySportsFeeBinding)bind(component, view, R.layout.activity_sports_fee);
  }
}

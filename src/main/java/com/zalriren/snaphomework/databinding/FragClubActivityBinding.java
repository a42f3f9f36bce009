/*
 * Exposes the club activity layout's swipe container, feed list, progress bar and empty-screen
 * binding as typed fields, and builds instances of that layout. The inflate overloads all reach
 * inflateInternal with R.layout.frag_club_activity. The bind overloads reach the base bind with
 * the same id. Each of them fills in DataBindingUtil's default component when none is given.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalriren.snaphomework.R;

/**
 * Data-binding base for frag_club_activity: the refreshable feed, the loader below it and the empty
 * screen.
 */
public abstract class FragClubActivityBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar downLoader;

  /**
   * A nested binding for the included empty screen, so its views are reached through emptyLayout's
   * fields rather than directly on this object.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SwipeRefreshLayout mSwipeLayout;

  /**
   * Called only by the subclass, with views it has already found and cast. That caller passes 0
   * for _localFieldCount.
   */
  protected FragClubActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar downLoader, EmptyScreenLayoutBinding emptyLayout, RecyclerView mRecyclerView,
      SwipeRefreshLayout mSwipeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downLoader = downLoader;
    this.emptyLayout = emptyLayout;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
  }

  @NonNull
  public static FragClubActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragClubActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params to the root. With attachToParent false, adding the view is
    // left to the caller, as fragments need.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragClubActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragClubActivityBinding>inflateInternal(inflater, R.layout.frag_club_activity, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragClubActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragClubActivityBinding>inflateInternal(inflater, R.layout.frag_club_activity, null, false, component);
  }

  public static FragClubActivityBinding bind(@NonNull View view) {
    // Binds an existing view tree, for example when the layout was inflated by another inflater.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragClubActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/frag_club_activity_0".
    return (FragClubActivityBinding)bind(component, view, R.layout.frag_club_activity);
  }
}

/*
 * Binds the learning-center fragment layout, whose root is a CoordinatorLayout, to typed
 * references for its app bar, progress bar, empty-screen and header includes, two recycler lists,
 * swipe-refresh container and divider. Both inflate overloads end in bind, which looks up each
 * required child once and passes them to the private constructor. A caller therefore either gets a
 * binding with every field set or an exception; the fields are final and never change afterwards.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;

public final class FragmentLearningCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Holds the included empty-screen layout's own binding rather than a View, so its children are
   * reached through this object.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final RecyclerView mRecyclerTopTag;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final View topDivider;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check first.
   */
  private FragmentLearningCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ProgressBar downLoader,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull HomescreenHeaderNewBinding header,
      @NonNull RecyclerView mRecyclerTopTag, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull View topDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.header = header;
    this.mRecyclerTopTag = mRecyclerTopTag;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false here so it returns the layout's own root rather than the parent,
    // which bind needs. The parent is passed only so the root's layout_ attributes become
    // LayoutParams for it, and attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_learning_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step assigns id before searching, so a break leaves id holding the view that was not
    // found. Lookups run in field order: with appBar present and downLoader absent, the break
    // comes at downLoader.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

      id = R.id.mRecyclerTopTag;
      RecyclerView mRecyclerTopTag = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerTopTag == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSwipeLayout;
      SnapSwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new FragmentLearningCenterBinding((CoordinatorLayout) rootView, appBar, downLoader,
          binding_emptyLay, binding_header, mRecyclerTopTag, mRecyclerView, mSwipeLayout,
          topDivider);
    }
    // Reached only through a break; getResourceName turns the saved id into a name of the form
    // package:id/downLoader, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the my-classes fragment layout, rooted in a CoordinatorLayout, to typed references for its
 * app bar, action menu, progress bar, empty-screen and header includes, two recycler lists,
 * swipe-refresh container, switch views, comment icon and unread label. Inflation always goes
 * through bind, which resolves all twelve children in field order and only then calls the private
 * constructor. The result either has every field filled or is never built, because the first
 * failed lookup throws.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public final class FragmentMyClassesBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor, typed as the CoordinatorLayout that bind casts the root
   * to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionMenu createClass;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  /**
   * A nested binding for the included header layout, so the header's children are read through it
   * and not looked up here.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final RecyclerView mVirtualRecyclerView;

  @NonNull
  public final FrameLayout switchLay;

  @NonNull
  public final ImageView switchView;

  @NonNull
  public final SnapTextView tvUnread;

  /**
   * Private, so instances come only from bind, and every argument has already passed its null
   * check.
   */
  private FragmentMyClassesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionMenu createClass,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull HomescreenHeaderNewBinding header, @NonNull ImageView ivComment,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapSwipeRefreshLayout mSwipeLayout,
      @NonNull RecyclerView mVirtualRecyclerView, @NonNull FrameLayout switchLay,
      @NonNull ImageView switchView, @NonNull SnapTextView tvUnread) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.createClass = createClass;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.header = header;
    this.ivComment = ivComment;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.mVirtualRecyclerView = mVirtualRecyclerView;
    this.switchLay = switchLay;
    this.switchView = switchView;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyClassesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, which bind expects; the
    // parent still supplies LayoutParams for the root's layout_ attributes, and attaching is done
    // below when requested.
    View root = inflater.inflate(R.layout.fragment_my_classes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyClassesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Because id is set before each search, breaking out of this block leaves it on the first
    // missing view. If only tvUnread were absent, all eleven earlier lookups would pass and id
    // would end as R.id.tvUnread.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.createClass;
      FloatingActionMenu createClass = ViewBindings.findChildViewById(rootView, id);
      if (createClass == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // Found as a plain View, since the id is on the included layout's root, and then wrapped by
      // EmptyScreenLayoutBinding.bind.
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

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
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

      // This second list is checked separately from mRecyclerView; either one missing stops the
      // bind.
      id = R.id.mVirtualRecyclerView;
      RecyclerView mVirtualRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mVirtualRecyclerView == null) {
        break missingId;
      }

      id = R.id.switchLay;
      FrameLayout switchLay = ViewBindings.findChildViewById(rootView, id);
      if (switchLay == null) {
        break missingId;
      }

      id = R.id.switchView;
      ImageView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tvUnread;
      SnapTextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; a different root type
      // throws ClassCastException even though every child was found.
      return new FragmentMyClassesBinding((CoordinatorLayout) rootView, appBar, createClass,
          downLoader, binding_emptyLay, binding_header, ivComment, mRecyclerView, mSwipeLayout,
          mVirtualRecyclerView, switchLay, switchView, tvUnread);
    }
    // Only reached after a break; getResourceName gives a name of the form package:id/tvUnread, so
    // the exception names the view rather than its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

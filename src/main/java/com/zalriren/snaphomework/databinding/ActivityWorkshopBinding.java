/*
 * Binds the activity_workshop layout to typed view references. inflate expands the layout and
 * hands its root to bind, which looks up each required child by id, wraps the two included
 * sub-layouts in their own binding objects, and builds a holder of final fields. A lookup that
 * finds nothing stops binding and throws a NullPointerException naming the missing id, so a caller
 * gets every reference non-null or no binding at all.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;

/**
 * Holds only final references, and each bind call makes a new instance, so binding the same root
 * twice gives two holders over the same views.
 */
public final class ActivityWorkshopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RecyclerView mRecyclerViewTags;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout wlContainer;

  private ActivityWorkshopBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull HeaderNewBinding header, @NonNull RecyclerView mRecyclerView,
      @NonNull RecyclerView mRecyclerViewTags, @NonNull SnapSwipeRefreshLayout mSwipeLayout,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout wlContainer) {
    this.rootView = rootView;
    this.divider = divider;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.header = header;
    this.mRecyclerView = mRecyclerView;
    this.mRecyclerViewTags = mRecyclerViewTags;
    this.mSwipeLayout = mSwipeLayout;
    this.tabLayout = tabLayout;
    this.wlContainer = wlContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the parent only
    // supplies layout params here; the add is done in the next step, and bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_workshop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkshopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below; because id is set
    // before each lookup, it still holds the failing id when the block is left.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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
      // The nested bind checks the included layout's own children and can throw for them as well.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mRecyclerViewTags;
      RecyclerView mRecyclerViewTags = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerViewTags == null) {
        break missingId;
      }

      id = R.id.mSwipeLayout;
      SnapSwipeRefreshLayout mSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // No lookup: the root itself is the container, and the cast throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout wlContainer = (LinearLayout) rootView;

      return new ActivityWorkshopBinding((LinearLayout) rootView, divider, downLoader,
          binding_emptyLay, binding_header, mRecyclerView, mRecyclerViewTags, mSwipeLayout,
          tabLayout, wlContainer);
    }
    // getResourceName turns the numeric id into package:type/name form, e.g. a missing tab layout
    // gives "Missing required view with ID: com.zalriren.snaphomework:id/tabLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

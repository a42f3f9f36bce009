/*
 * Binds the educator home layout, a CoordinatorLayout root, to ten typed fields. Two of these
 * fields are nested bindings for included layouts, not plain views. inflate loads the layout and
 * passes its root to bind, which resolves each child by ID in the same order the constructor takes
 * them. For the two included layouts, bind first finds their root view and then binds it through
 * the nested class. A null from any lookup stops the search, and a NullPointerException names that
 * ID.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public final class FragmentEducatorHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton assignment;

  @NonNull
  public final FloatingActionButton classupdates;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Holds the binding object for an included layout, not a raw view; that layout's children are
   * reached through its own fields.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout floatingButtons;

  /**
   * Like emptyLay, this is a nested binding for an included layout rather than a view.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final FloatingActionMenu menu;

  /**
   * bind is the only caller, so every argument is a checked, non-null view or nested binding.
   */
  private FragmentEducatorHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton assignment,
      @NonNull FloatingActionButton classupdates, @NonNull ProgressBar downLoader,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull FrameLayout floatingButtons,
      @NonNull HomescreenHeaderNewBinding header, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull FloatingActionMenu menu) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.assignment = assignment;
    this.classupdates = classupdates;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.floatingButtons = floatingButtons;
    this.header = header;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.menu = menu;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEducatorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEducatorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_educator_home, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEducatorHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.assignment;
      FloatingActionButton assignment = ViewBindings.findChildViewById(rootView, id);
      if (assignment == null) {
        break missingId;
      }

      id = R.id.classupdates;
      FloatingActionButton classupdates = ViewBindings.findChildViewById(rootView, id);
      if (classupdates == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // Typed as a plain View because only the included layout's root ID is known at this level;
      // typed access comes from the nested bind call below.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives an existing view. Its
      // result, not the view, is what gets stored.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.floatingButtons;
      FrameLayout floatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtons == null) {
        break missingId;
      }

      id = R.id.header;
      // Same two-step pattern as emptyLay: find the included root by ID, check it for null, then
      // bind it.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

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

      id = R.id.menu;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other type throws
      // ClassCastException.
      return new FragmentEducatorHomeBinding((CoordinatorLayout) rootView, appBar, assignment,
          classupdates, downLoader, binding_emptyLay, floatingButtons, binding_header, mRecyclerView,
          mSwipeLayout, menu);
    }
    // id holds whichever ID was assigned just before the break. Example: if header is absent, the
    // first five lookups and the emptyLay nested bind have already run, and the message names
    // R.id.header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_home_new layout, including two sub-layouts that
 * get their own binding objects. The inflate overloads build the tree from
 * R.layout.fragment_home_new and pass its root to bind. bind finds each required view by id and
 * wraps the emptyLay and header subtrees in EmptyScreenLayoutBinding and
 * HomescreenHeaderNewBinding before calling the private constructor. A missing view stops bind
 * with a NullPointerException naming it, so every field is set on any instance, and the root must
 * be a CoordinatorLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public final class FragmentHomeNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton assignment;

  @NonNull
  public final FloatingActionButton classupdates;

  @NonNull
  public final FloatingActionButton createClass;

  @NonNull
  public final FloatingActionMenu createNotice;

  @NonNull
  public final CardView cvJoinSchool;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Not a view but a nested binding over the subtree with id emptyLay. That subtree's children are
   * reached through its fields.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout floatingButtons;

  /**
   * Nested binding built from the view with id header. Views inside the header are reached through
   * this object, not through fields of this class.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final ImageView ivSchool;

  @NonNull
  public final ConstraintLayout joinSchool;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapSwipeRefreshLayout mSwipeLayout;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final FloatingActionButton snapnotes;

  @NonNull
  public final FloatingActionButton snapsign;

  /**
   * Private, so only bind creates instances, after every lookup has succeeded. It receives the two
   * nested bindings rather than their views.
   */
  private FragmentHomeNewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FloatingActionButton assignment, @NonNull FloatingActionButton classupdates,
      @NonNull FloatingActionButton createClass, @NonNull FloatingActionMenu createNotice,
      @NonNull CardView cvJoinSchool, @NonNull ProgressBar downLoader,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull FrameLayout floatingButtons,
      @NonNull HomescreenHeaderNewBinding header, @NonNull ImageView ivSchool,
      @NonNull ConstraintLayout joinSchool, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapSwipeRefreshLayout mSwipeLayout, @NonNull FloatingActionMenu menu,
      @NonNull FloatingActionButton snapnotes, @NonNull FloatingActionButton snapsign) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.assignment = assignment;
    this.classupdates = classupdates;
    this.createClass = createClass;
    this.createNotice = createNotice;
    this.cvJoinSchool = cvJoinSchool;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.floatingButtons = floatingButtons;
    this.header = header;
    this.ivSchool = ivSchool;
    this.joinSchool = joinSchool;
    this.mRecyclerView = mRecyclerView;
    this.mSwipeLayout = mSwipeLayout;
    this.menu = menu;
    this.snapnotes = snapnotes;
    this.snapsign = snapsign;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent. The caller must attach getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind. parent, when given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in field order and stops at the first missing view. That view's id is the one
   * named in the exception.
   */
  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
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

      id = R.id.createClass;
      FloatingActionButton createClass = ViewBindings.findChildViewById(rootView, id);
      if (createClass == null) {
        break missingId;
      }

      id = R.id.createNotice;
      FloatingActionMenu createNotice = ViewBindings.findChildViewById(rootView, id);
      if (createNotice == null) {
        break missingId;
      }

      id = R.id.cvJoinSchool;
      CardView cvJoinSchool = ViewBindings.findChildViewById(rootView, id);
      if (cvJoinSchool == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // Looked up as a plain View because it is handed whole to the nested binding. Its presence
      // is checked here before EmptyScreenLayoutBinding.bind works inside it.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Built before the later lookups, so this nested bind runs even when a later view such as
      // floatingButtons turns out to be missing and bind throws.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.floatingButtons;
      FrameLayout floatingButtons = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtons == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Same pattern as emptyLay: the header view must exist before
      // HomescreenHeaderNewBinding.bind is given it.
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

      id = R.id.ivSchool;
      ImageView ivSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivSchool == null) {
        break missingId;
      }

      id = R.id.joinSchool;
      ConstraintLayout joinSchool = ViewBindings.findChildViewById(rootView, id);
      if (joinSchool == null) {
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

      id = R.id.menu;
      FloatingActionMenu menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.snapnotes;
      FloatingActionButton snapnotes = ViewBindings.findChildViewById(rootView, id);
      if (snapnotes == null) {
        break missingId;
      }

      id = R.id.snapsign;
      FloatingActionButton snapsign = ViewBindings.findChildViewById(rootView, id);
      if (snapsign == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a CoordinatorLayout
      // therefore fails with a ClassCastException, not the missing-view error.
      return new FragmentHomeNewBinding((CoordinatorLayout) rootView, appBar, assignment,
          classupdates, createClass, createNotice, cvJoinSchool, downLoader, binding_emptyLay,
          floatingButtons, binding_header, ivSchool, joinSchool, mRecyclerView, mSwipeLayout, menu,
          snapnotes, snapsign);
    }
    // id still holds the lookup that broke out of the block, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

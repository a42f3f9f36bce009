/*
 * Binds the teacher-list screen's layout to typed view references, so callers reach its views
 * without looking them up by id. Either inflate overload reads the layout and passes its root to
 * bind. bind finds each required child by id, casts the root to a CoordinatorLayout and stores all
 * of them in final fields. The first missing child ends binding with a NullPointerException that
 * names its resource. A caller inflates or binds once and then reads the fields and getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public final class ActivityTeacherListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionMenu createTeacher;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final SnapTextView searchButton;

  @NonNull
  public final CardView searchLay;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityTeacherListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionMenu createTeacher, @NonNull ProgressBar downLoader,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapEditText search,
      @NonNull SnapTextView searchButton, @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.createTeacher = createTeacher;
    this.downLoader = downLoader;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.searchButton = searchButton;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached; the
   * caller decides where it goes.
   */
  @NonNull
  public static ActivityTeacherListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when a parent is given, so the parent only supplies
    // layout params. Attaching is done by hand below, so bind receives the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.activity_teacher_list, parent, false);
    if (attachToParent) {
      // parent is @Nullable, so passing attachToParent true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeacherListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path,
    // with id still holding the id of the view that was not found.
    missingId: {
      id = R.id.createTeacher;
      FloatingActionMenu createTeacher = ViewBindings.findChildViewById(rootView, id);
      if (createTeacher == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.search;
      SnapEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_button;
      SnapTextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchLay;
      CardView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; binding a view of another type
      // throws ClassCastException here.
      return new ActivityTeacherListBinding((CoordinatorLayout) rootView, createTeacher, downLoader,
          mRecyclerView, search, searchButton, searchLay);
    }
    // Reached only by a break. getResourceName turns the int id into its full package:type/entry
    // name for the message, for example one ending in "id/search_button" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

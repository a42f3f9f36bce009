/*
 * Wraps the users-list layout's root CoordinatorLayout and its required children in one object
 * whose fields are set once. Callers get an instance either from inflate, which builds the layout
 * and then calls bind, or from bind on a view that is already inflated; both paths end in the
 * private constructor. bind checks the four children in a fixed order and throws on the first one
 * it cannot find, so a returned binding always holds all four.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;

public final class FragmentUsersListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionMenu createTeacher;

  /**
   * Holds a nested binding built from the included header view, not the view itself; the header's
   * own children are reached through it.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final ViewPager mPager;

  private FragmentUsersListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FloatingActionMenu createTeacher, @NonNull HomescreenHeaderNewBinding header,
      @NonNull ViewPager mPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.createTeacher = createTeacher;
    this.header = header;
    this.mPager = mPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a layout that is not placed in any parent; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, even when a parent is given. The parent still supplies
    // layout params, but the call then returns the inflated layout root rather than the parent,
    // and bind needs that root. Attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_users_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.createTeacher;
      FloatingActionMenu createTeacher = ViewBindings.findChildViewById(rootView, id);
      if (createTeacher == null) {
        break missingId;
      }

      id = R.id.header;
      // The include is looked up as a plain View and is wrapped only after its null check, so
      // HomescreenHeaderNewBinding.bind is never handed null from here.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HomescreenHeaderNewBinding headerBinding = HomescreenHeaderNewBinding.bind(header);

      id = R.id.mPager;
      ViewPager mPager = ViewBindings.findChildViewById(rootView, id);
      if (mPager == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a CoordinatorLayout; any other root type
      // throws ClassCastException here, even after every lookup succeeded.
      return new FragmentUsersListBinding((CoordinatorLayout) rootView, appBar, createTeacher,
          headerBinding, mPager);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // appBar is found but createTeacher is not, id is R.id.createTeacher and the message ends with
    // its full resource name in package:id/createTeacher form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

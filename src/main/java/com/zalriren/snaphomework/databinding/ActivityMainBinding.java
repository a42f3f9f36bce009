/*
 * Binds the main layout, whose root is a DrawerLayout, to its CoordinatorLayout container, bottom
 * navigation view, progress bar, and a nested binding for the included side-bar layout. Both
 * inflate overloads end in bind, which looks up each id in turn and throws, naming the first one
 * missing. The drawerLayout field is the root itself, not a looked-up child.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.R;

@SuppressWarnings("all")
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  /**
   * Same object as getRoot(): bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Binding for the included side-bar layout; its views are reached through this object's fields.
   */
  @NonNull
  public final SideBarTeacherBinding sideLeftLayout;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull CoordinatorLayout container,
      @NonNull DrawerLayout drawerLayout, @NonNull BottomNavigationView navView,
      @NonNull ProgressBar progressBar, @NonNull SideBarTeacherBinding sideLeftLayout) {
    this.rootView = rootView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.progressBar = progressBar;
    this.sideLeftLayout = sideLeftLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by hand below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order is container, then the root cast, then nav_view, progressBar and sideLeftLayout. A
    // root that is not a DrawerLayout throws ClassCastException after container is found but
    // before nav_view is checked.
    missingId: {
      id = R.id.container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sideLeftLayout;
      // Found as a plain View because this id marks the included layout's root. The nested bind
      // below runs last, so anything it throws leaves this method after every other lookup has
      // passed.
      View sideLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLeftLayout == null) {
        break missingId;
      }
      SideBarTeacherBinding binding_sideLeftLayout = SideBarTeacherBinding.bind(sideLeftLayout);

      return new ActivityMainBinding((DrawerLayout) rootView, container, drawerLayout, navView,
          progressBar, binding_sideLeftLayout);
    }
    // Resolves the failing id, for example R.id.nav_view, to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

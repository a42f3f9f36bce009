/*
 * Binds the email_activity_teacher layout, a CoordinatorLayout root, to its app bar, tab layout
 * and view pager, plus a mainContent field. bind resolves the three children by id in order and
 * throws a NullPointerException naming the first missing id. mainContent is not looked up but is
 * set from the root.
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
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;

public final class EmailActivityTeacherBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout idAppbar;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private EmailActivityTeacherBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout idAppbar, @NonNull CoordinatorLayout mainContent,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.idAppbar = idAppbar;
    this.mainContent = mainContent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailActivityTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailActivityTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back. A true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.email_activity_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailActivityTeacherBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the throw with id set to the failed lookup, so only the first missing view
    // is named.
    missingId: {
      id = R.id.id_appbar;
      AppBarLayout idAppbar = ViewBindings.findChildViewById(rootView, id);
      if (idAppbar == null) {
        break missingId;
      }

      // The root view itself is the main_content layout.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      // The root cast above runs after the app bar check but before the tab and pager checks. A
      // root of another type therefore fails with ClassCastException even if those views are
      // missing.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new EmailActivityTeacherBinding((CoordinatorLayout) rootView, idAppbar, mainContent,
          tabLayout, viewPager);
    }
    // If tabLayout is absent, id is R.id.tabLayout and the message ends with its
    // package:id/tabLayout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

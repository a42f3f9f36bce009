/*
 * Binds the educator_home layout, a CoordinatorLayout root, to a nested header binding and a
 * ViewPager. inflate creates the views and hands the root to bind, which resolves both by id and
 * throws a NullPointerException naming the first one missing.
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

import com.zalriren.snaphomework.R;

public final class EducatorHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds a binding built from the view with id headerEdu, not that view itself.
   */
  @NonNull
  public final HomescreenHeaderNewBinding headerEdu;

  @NonNull
  public final ViewPager mViewPager;

  private EducatorHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HomescreenHeaderNewBinding headerEdu, @NonNull ViewPager mViewPager) {
    this.rootView = rootView;
    this.headerEdu = headerEdu;
    this.mViewPager = mViewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducatorHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducatorHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. If attachToParent is true with a null
    // parent, the next step fails.
    View root = inflater.inflate(R.layout.educator_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducatorHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerEdu;
      View headerEdu = ViewBindings.findChildViewById(rootView, id);
      if (headerEdu == null) {
        break missingId;
      }
      // Any exception from HomescreenHeaderNewBinding.bind propagates before mViewPager is looked
      // up, so a header failure is reported ahead of a missing pager.
      HomescreenHeaderNewBinding binding_headerEdu = HomescreenHeaderNewBinding.bind(headerEdu);

      id = R.id.mViewPager;
      ViewPager mViewPager = ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs last, after both lookups succeed.
      return new EducatorHomeBinding((CoordinatorLayout) rootView, binding_headerEdu, mViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_approve_teacher layout, whose CoordinatorLayout root holds an app bar, a
 * ViewPager and an included header that gets its own nested binding. inflate always delegates to
 * bind, which finds the three views in order and throws a NullPointerException naming the first
 * absent id.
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

@SuppressWarnings({"Unused"})
public final class FragmentApproveTeacherBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  // Nested binding over the included header view, so the header's children are reached through
  // this field rather than through this class.
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final ViewPager mPager;

  private FragmentApproveTeacherBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull HomescreenHeaderNewBinding header,
      @NonNull ViewPager mPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.header = header;
    this.mPager = mPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApproveTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApproveTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is the layout root; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_approve_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApproveTeacherBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The view found under the header id is handed to the nested binding's bind, and only the
      // resulting binding is kept, not the raw view.
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

      id = R.id.mPager;
      ViewPager mPager = ViewBindings.findChildViewById(rootView, id);
      if (mPager == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root; any other root type throws ClassCastException.
      return new FragmentApproveTeacherBinding((CoordinatorLayout) rootView, appBar,
          binding_header, mPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

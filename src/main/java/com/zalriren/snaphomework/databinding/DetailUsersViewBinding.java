/*
 * Binds the detail_users_view layout, a LinearLayout root containing a divider view, a FrameLayout
 * and a material TabLayout. The inflate overloads create the tree, and bind resolves the three
 * children by id. It fails with a NullPointerException naming the first missing id, so a returned
 * binding always holds all three.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;

public final class DetailUsersViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider5;

  /**
   * Declared as a FrameLayout, so the layout's mPager view must be a FrameLayout or a subclass;
   * any other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout mPager;

  @NonNull
  public final TabLayout mTabLayout;

  private DetailUsersViewBinding(@NonNull LinearLayout rootView, @NonNull View divider5,
      @NonNull FrameLayout mPager, @NonNull TabLayout mTabLayout) {
    this.rootView = rootView;
    this.divider5 = divider5;
    this.mPager = mPager;
    this.mTabLayout = mTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailUsersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailUsersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_users_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailUsersViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Lookup order is divider5, mPager, mTabLayout; for example, if mPager and mTabLayout were
    // both absent, id would still be R.id.mPager when the block is left.
    missingId: {
      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.mPager;
      FrameLayout mPager = ViewBindings.findChildViewById(rootView, id);
      if (mPager == null) {
        break missingId;
      }

      id = R.id.mTabLayout;
      TabLayout mTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mTabLayout == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout; any other root throws ClassCastException.
      return new DetailUsersViewBinding((LinearLayout) rootView, divider5, mPager, mTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the search layout, from the search field and tab bar to the
 * recycler list, the loading text and the empty-screen include. Both inflate methods inflate the
 * layout and pass its root to bind. bind looks up ten ids in field order and throws a
 * NullPointerException naming the first one absent. When every id is found, the private
 * constructor fixes all public fields at once. The emptyLay view is exposed through its
 * EmptyScreenLayoutBinding, not as a plain View.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomBar;

  @NonNull
  public final LinearLayout divider;

  /**
   * Built by bind from the view with id emptyLay, so that layout's children are reached through
   * this object.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout flSearch;

  @NonNull
  public final ImageView icnRemove;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapTextView tvLoading;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomBar, @NonNull LinearLayout divider,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull FrameLayout flSearch,
      @NonNull ImageView icnRemove, @NonNull ImageView leftIcon,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapEditText search,
      @NonNull TabLayout tabLayout, @NonNull SnapTextView tvLoading) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.divider = divider;
    this.emptyLay = emptyLay;
    this.flSearch = flSearch;
    this.icnRemove = icnRemove;
    this.leftIcon = leftIcon;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.tabLayout = tabLayout;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps resolve layout parameters only; the manual addView below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The first missing view in this order is the one reported. For example, with bottomBar and
    // divider present and emptyLay missing, id holds R.id.emptyLay when control leaves the block.
    missingId: {
      id = R.id.bottomBar;
      ProgressBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The wrapper is built right after its view is found, before the later lookups run; a
      // missing view further on still ends in the exception.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.flSearch;
      FrameLayout flSearch = ViewBindings.findChildViewById(rootView, id);
      if (flSearch == null) {
        break missingId;
      }

      id = R.id.icnRemove;
      ImageView icnRemove = ViewBindings.findChildViewById(rootView, id);
      if (icnRemove == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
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

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      SnapTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivitySearchBinding((ConstraintLayout) rootView, bottomBar, divider,
          binding_emptyLay, flSearch, icnRemove, leftIcon, mRecyclerView, search, tabLayout,
          tvLoading);
    }
    // getResourceName turns the failing id into its package:id/entry name, so in the emailLay
    // example the message ends in id/emailLay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

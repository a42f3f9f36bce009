/*
 * Binds the parent-student approval fragment layout, rooted in a RelativeLayout, to typed
 * references for its progress bar, empty-screen include, recycler list and a search field with its
 * button and card container. Both inflate overloads pass the root to bind, which checks the six
 * children in field order and calls the private constructor only if all are found. Unlike the
 * screens rooted in a CoordinatorLayout, this one binds no app bar or header.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentParentStudentApproveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Holds the included empty-screen layout's binding, so its children are reached through this
   * object.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  /**
   * Bound from the layout id search_button; the field name is that id in camel case.
   */
  @NonNull
  public final SnapTextView searchButton;

  @NonNull
  public final CardView searchLay;

  private FragmentParentStudentApproveBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapEditText search,
      @NonNull SnapTextView searchButton, @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.searchButton = searchButton;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentStudentApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentStudentApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root for bind; the parent only supplies
    // LayoutParams, and attaching is done afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_parent_student_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentStudentApproveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each id is set before its search, so a break leaves the missing view's id for the message
    // built after the block.
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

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

      // The layout id is snake_case here, unlike the other ids in this layout.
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

      // The cast requires the inflated root to be a RelativeLayout, the type getRoot returns; any
      // other root throws ClassCastException.
      return new FragmentParentStudentApproveBinding((RelativeLayout) rootView, downLoader,
          binding_emptyLay, mRecyclerView, search, searchButton, searchLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

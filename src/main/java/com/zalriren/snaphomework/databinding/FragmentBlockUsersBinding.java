/*
 * Binds the fragment_block_users layout under a CoordinatorLayout root. The layout holds a
 * progress bar, a list, a search field inside a card, and an included empty-screen layout that
 * receives its own nested binding. inflate always delegates to bind, which fetches the five views
 * in order and throws a NullPointerException naming the first absent id.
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

@SuppressWarnings({"Unused"})
public final class FragmentBlockUsersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  // Nested binding for the included empty-screen layout; its children are reached through this
  // field rather than directly.
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final CardView searchLay;

  private FragmentBlockUsersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapEditText search,
      @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created without a parent's layout params and the caller
    // must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned; parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_block_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockUsersBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // Looked up as a plain View, since only the nested binding created below uses it.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // The nested binding is created as soon as this view is found, before the remaining ids are
      // checked.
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

      id = R.id.searchLay;
      CardView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root; any other root type throws ClassCastException
      // after all lookups have passed.
      return new FragmentBlockUsersBinding((CoordinatorLayout) rootView, downLoader,
          binding_emptyLay, mRecyclerView, search, searchLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

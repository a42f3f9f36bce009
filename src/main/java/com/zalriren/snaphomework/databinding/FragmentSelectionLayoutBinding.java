/*
 * Binds a ConstraintLayout-rooted layout and exposes two progress bars, a list, a search field
 * with its card, and an included empty-screen layout as final fields. The inflate overloads
 * delegate to bind. bind resolves the children in field order and wraps emptyLay's view with
 * EmptyScreenLayoutBinding. It constructs the instance only once every lookup succeeds; otherwise
 * the first id that found nothing is reported in a NullPointerException.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;

public final class FragmentSelectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included empty-screen layout, so that layout's own views are reached through this
   * binding.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final ProgressBar mBottomLoader;

  @NonNull
  public final ProgressBar mLoader;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final CardView searchLay;

  private FragmentSelectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull ProgressBar mBottomLoader,
      @NonNull ProgressBar mLoader, @NonNull RecyclerView mRecyclerView,
      @NonNull SnapEditText search, @NonNull CardView searchLay) {
    this.rootView = rootView;
    this.emptyLay = emptyLay;
    this.mBottomLoader = mBottomLoader;
    this.mLoader = mLoader;
    this.mRecyclerView = mRecyclerView;
    this.search = search;
    this.searchLay = searchLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and is built without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below rather than by the inflater, so bind always receives the
    // layout's own root view. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first null. If both mLoader and search were
    // absent, only mLoader's name would appear in the message.
    missingId: {
      id = R.id.emptyLay;
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an error inside the included layout surfaces even if
      // later ids are also missing.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.mBottomLoader;
      ProgressBar mBottomLoader = ViewBindings.findChildViewById(rootView, id);
      if (mBottomLoader == null) {
        break missingId;
      }

      id = R.id.mLoader;
      ProgressBar mLoader = ViewBindings.findChildViewById(rootView, id);
      if (mLoader == null) {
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

      id = R.id.searchLay;
      CardView searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. The cast throws ClassCastException otherwise, even
      // after all children were found.
      return new FragmentSelectionLayoutBinding((ConstraintLayout) rootView, binding_emptyLay,
          mBottomLoader, mLoader, mRecyclerView, search, searchLay);
    }
    // id still holds the last value assigned, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

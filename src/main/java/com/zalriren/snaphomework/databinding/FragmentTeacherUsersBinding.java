/*
 * Binds a CoordinatorLayout-rooted layout holding a search card with field and button, a list, a
 * progress bar and an included empty-screen layout. The inflate overloads inflate and optionally
 * attach the tree, then call bind. bind checks six ids in order, binds emptyLay through
 * EmptyScreenLayoutBinding, and returns an instance only when all six are found. A missing id ends
 * bind with a NullPointerException naming it.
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
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentTeacherUsersBinding implements ViewBinding {
  /**
   * Root of the binding, returned by getRoot. bind casts its argument to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapEditText search;

  /**
   * Found under R.id.search_button, not under an id spelled like the field.
   */
  @NonNull
  public final SnapTextView searchButton;

  @NonNull
  public final CardView searchLay;

  private FragmentTeacherUsersBinding(@NonNull CoordinatorLayout rootView,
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
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeacherUsersBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeacherUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout root itself. The optional addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_teacher_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeacherUsersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The first null ends the block. For example, with downLoader and emptyLay present but
    // mRecyclerView absent, id is R.id.mRecyclerView at the throw.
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
      // Binds the included layout at once, so views missing from it raise an error before
      // mRecyclerView is checked.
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

      return new FragmentTeacherUsersBinding((CoordinatorLayout) rootView, downLoader,
          binding_emptyLay, mRecyclerView, search, searchButton, searchLay);
    }
    // Every path here comes from a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

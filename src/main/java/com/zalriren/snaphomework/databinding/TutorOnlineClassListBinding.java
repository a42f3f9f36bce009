/*
 * Binds the tutor_online_class_list layout: a FrameLayout root with a ProgressBar, an included
 * empty-screen layout and a RecyclerView. bind resolves downLoader, then emptyLay, which it wraps
 * with EmptyScreenLayoutBinding.bind, then recyclerView, and builds the binding only when all
 * three are present.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class TutorOnlineClassListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private TutorOnlineClassListBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLay,
      @NonNull FrameLayout flContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.flContainer = flContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorOnlineClassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent provides layout params to the inflated root; when attachToParent is true it must not be
   * null, since addView is called on it.
   */
  @NonNull
  public static TutorOnlineClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutor_online_class_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorOnlineClassListBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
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
      // The nested bind runs before recyclerView is checked, so an error inside the included
      // layout surfaces even when recyclerView is also missing.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      // flContainer is the root cast to FrameLayout, the same object getRoot() returns; this cast
      // sits between lookups, so a wrong root type throws after downLoader and emptyLay are found
      // but before recyclerView is searched.
      FrameLayout flContainer = (FrameLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TutorOnlineClassListBinding((FrameLayout) rootView, downLoader, binding_emptyLay,
          flContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the school_online_class_fragment layout, so callers need
 * no per-view lookups. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view to bind directly. bind finds each required child by id, wraps the included
 * empty-screen layout in its own binding, and builds the immutable holder. If any child is absent,
 * binding stops with a NullPointerException that names the missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalriren.snaphomework.R;

public final class SchoolOnlineClassFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton createClass;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Binding of an included layout rather than a bare view, so the included layout's own children
   * are reached through this object.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  /**
   * Same object as rootView: the layout's root carries this id, so bind casts the root instead of
   * searching among its children.
   */
  @NonNull
  public final CoordinatorLayout flContainer;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private SchoolOnlineClassFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton createClass, @NonNull ProgressBar downLoader,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull CoordinatorLayout flContainer,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.createClass = createClass;
    this.downLoader = downLoader;
    this.emptyLay = emptyLay;
    this.flContainer = flContainer;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolOnlineClassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolOnlineClassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is passed only so the root receives its
    // layout params, and attaching is done by hand below. parent must therefore be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.school_online_class_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolOnlineClassFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the absent child
    // for the message below. Lookups run in this order, so when several views are missing only the
    // first one is reported.
    missingId: {
      id = R.id.createClass;
      FloatingActionButton createClass = ViewBindings.findChildViewById(rootView, id);
      if (createClass == null) {
        break missingId;
      }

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
      // Runs only after the included root is known to exist, and it checks that layout's own
      // children in turn.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      CoordinatorLayout flContainer = (CoordinatorLayout) rootView;

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SchoolOnlineClassFragmentBinding((CoordinatorLayout) rootView, createClass,
          downLoader, binding_emptyLay, flContainer, frameLayout, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/name form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_grade_list_fragment layout: a LinearLayout root with a ProgressBar, a
 * RecyclerView and an included empty-screen layout. Both inflate overloads go through bind, which
 * looks the views up in order and builds the object only when all three are present.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ActivityGradeListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  /**
   * Typed wrapper around the included layout with id emptyLayout, so its inner views are reached
   * through this field.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityGradeListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull EmptyScreenLayoutBinding emptyLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGradeListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGradeListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is created unattached; attaching to parent happens only on request, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_grade_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGradeListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing view; for example, if downLoader is found but
    // emptyLayout is not, id equals R.id.emptyLayout when the block is left.
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      // Fetched as a plain View since it roots an included layout; EmptyScreenLayoutBinding.bind
      // wraps it.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyScreenLayoutBinding binding_emptyLayout = EmptyScreenLayoutBinding.bind(emptyLayout);

      // The id is recycler_view while the field is recyclerView; a failure here names
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityGradeListFragmentBinding((LinearLayout) rootView, downLoader,
          binding_emptyLayout, recyclerView);
    }
    // Turns the failing int id into its package:type/entry name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the enter_school_list_row layout to typed fields: a LinearLayout root holding text views,
 * a RelativeLayout, a nested LinearLayout and an included loader view. bind checks addSchool,
 * address, couldntFindLay, layout, name and progress in that order and throws on the first that is
 * absent. The progress view is handled differently from the rest: it is found as a plain View and
 * wrapped in its own SnapLoaderBinding, so callers reach the loader through that nested binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class EnterSchoolListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView addSchool;

  @NonNull
  public final SnapTextView address;

  @NonNull
  public final RelativeLayout couldntFindLay;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SnapTextView name;

  /**
   * Holds a nested binding rather than a view. It is built from the child found under
   * R.id.progress.
   */
  @NonNull
  public final SnapLoaderBinding progress;

  private EnterSchoolListRowBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView addSchool, @NonNull SnapTextView address,
      @NonNull RelativeLayout couldntFindLay, @NonNull LinearLayout layout,
      @NonNull SnapTextView name, @NonNull SnapLoaderBinding progress) {
    this.rootView = rootView;
    this.addSchool = addSchool;
    this.address = address;
    this.couldntFindLay = couldntFindLay;
    this.layout = layout;
    this.name = name;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterSchoolListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterSchoolListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent's type supply layout params
    // without the inflater adding the view. addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.enter_school_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterSchoolListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addSchool;
      SnapTextView addSchool = ViewBindings.findChildViewById(rootView, id);
      if (addSchool == null) {
        break missingId;
      }

      id = R.id.address;
      SnapTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.couldntFindLay;
      RelativeLayout couldntFindLay = ViewBindings.findChildViewById(rootView, id);
      if (couldntFindLay == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      // Typed as a plain View because only the included layout's root is located here. Any further
      // typing is left to SnapLoaderBinding.bind.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      SnapLoaderBinding binding_progress = SnapLoaderBinding.bind(progress);

      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root is
      // another type.
      return new EnterSchoolListRowBinding((LinearLayout) rootView, addSchool, address,
          couldntFindLay, layout, name, binding_progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

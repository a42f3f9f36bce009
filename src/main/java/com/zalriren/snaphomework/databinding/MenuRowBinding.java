/*
 * Binds the menu_row layout, a LinearLayout root holding two SnapTextViews, homeworkcircle and
 * name. The inflate overloads produce the root, and bind looks up both children before it
 * constructs the binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MenuRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView homeworkcircle;

  @NonNull
  public final SnapTextView name;

  private MenuRowBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView homeworkcircle,
      @NonNull SnapTextView name) {
    this.rootView = rootView;
    this.homeworkcircle = homeworkcircle;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater derives no layout params from a container, and the returned
    // root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowBinding bind(@NonNull View rootView) {
    // The two lookups run in field order, and the block is left at the first null. So if both
    // children are absent, only the id of homeworkcircle is reported.
    int id;
    missingId: {
      id = R.id.homeworkcircle;
      SnapTextView homeworkcircle = ViewBindings.findChildViewById(rootView, id);
      if (homeworkcircle == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new MenuRowBinding((LinearLayout) rootView, homeworkcircle, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the raw int, so the missing id can be read in a
    // crash log.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * A view binding class for the resource layout <b>list_item_row</b> that provides
 * direct access to the views within the layout.
 */
public final class ListItemRowBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A reference to the view with ID
   * <b>name</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView name;

  /**
   * A reference to the view with ID
   * <b>select</b>. It is non-null.
   */
  @NonNull
  public final ImageView select;

  private ListItemRowBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView name,
      @NonNull ImageView select) {
    this.rootView = rootView;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the row is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here, not by the inflater, so the returned binding always wraps the
    // inflated row rather than the parent.
    View root = inflater.inflate(R.layout.list_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and a missing view stops the rest.
      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListItemRowBinding((RelativeLayout) rootView, name, select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

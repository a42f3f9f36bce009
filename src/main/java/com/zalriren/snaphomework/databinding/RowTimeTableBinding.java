/*
 * Inflates row_time_table, or wraps a view inflated from it, and keeps its RelativeLayout root, an
 * ImageView, three SnapTextView children and one plain View. Every path goes through bind. bind
 * resolves the five children by id in a fixed order and constructs the binding only if all are
 * present. Otherwise it throws, naming the first absent id.
 */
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

public final class RowTimeTableBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bellIcon;

  @NonNull
  public final SnapTextView period;

  @NonNull
  public final SnapTextView periodDescription;

  @NonNull
  public final SnapTextView periodName;

  /**
   * view is held as a plain View, so whatever widget carries that id satisfies the lookup; callers
   * need a cast to use anything type-specific.
   */
  @NonNull
  public final View view;

  private RowTimeTableBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bellIcon,
      @NonNull SnapTextView period, @NonNull SnapTextView periodDescription,
      @NonNull SnapTextView periodName, @NonNull View view) {
    this.rootView = rootView;
    this.bellIcon = bellIcon;
    this.period = period;
    this.periodDescription = periodDescription;
    this.periodName = periodName;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTimeTableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the inflater ignores layout attributes on the row's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTimeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached so that root is the row and not parent; it is then added only
    // on request. That request needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_time_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTimeTableBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // The first missing id in this order ends the search; with period_name and view both absent,
    // the message names period_name. The ids period_description and period_name map to
    // periodDescription and periodName, and the message uses the id spelling.
    missingId: {
      id = R.id.bellIcon;
      ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      id = R.id.period;
      SnapTextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.period_description;
      SnapTextView periodDescription = ViewBindings.findChildViewById(rootView, id);
      if (periodDescription == null) {
        break missingId;
      }

      id = R.id.period_name;
      SnapTextView periodName = ViewBindings.findChildViewById(rootView, id);
      if (periodName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout at the root of the layout; any other root type throws
      // ClassCastException here.
      return new RowTimeTableBinding((RelativeLayout) rootView, bellIcon, period, periodDescription,
          periodName, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

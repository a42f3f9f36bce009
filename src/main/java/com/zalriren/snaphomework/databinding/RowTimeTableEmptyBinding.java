/*
 * Binds the row_time_table_empty layout to typed fields: a RelativeLayout root, two SnapTextView
 * labels and a plain View. Callers either inflate the layout, which hands the new tree straight to
 * bind, or call bind on a tree they already hold. bind looks up each child by id in a fixed order
 * and throws on the first one it cannot find, so any instance it returns has all three views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowTimeTableEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView periodNameTimeTable;

  @NonNull
  public final SnapTextView periodTimeTable;

  @NonNull
  public final View viewTimeTable;

  /**
   * Private, so an instance only comes out of bind after every view has been found.
   */
  private RowTimeTableEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView periodNameTimeTable, @NonNull SnapTextView periodTimeTable,
      @NonNull View viewTimeTable) {
    this.rootView = rootView;
    this.periodNameTimeTable = periodNameTimeTable;
    this.periodTimeTable = periodTimeTable;
    this.viewTimeTable = viewTimeTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTimeTableEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTimeTableEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching is
    // done below. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.row_time_table_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTimeTableEmptyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.period_nameTimeTable;
      SnapTextView periodNameTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (periodNameTimeTable == null) {
        break missingId;
      }

      id = R.id.periodTimeTable;
      SnapTextView periodTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (periodTimeTable == null) {
        break missingId;
      }

      id = R.id.viewTimeTable;
      View viewTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (viewTimeTable == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new RowTimeTableEmptyBinding((RelativeLayout) rootView, periodNameTimeTable,
          periodTimeTable, viewTimeTable);
    }
    // Reached only through a break, with id still set to the failed lookup; a missing
    // periodTimeTable, for example, is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

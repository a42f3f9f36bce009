/*
 * Binds the row_time_table_lunch layout to typed fields: a RelativeLayout root, two SnapTextView
 * labels and an ImageView. Its fields and ids match the empty time-table row except that
 * viewTimeTable must be an ImageView here. inflate builds the view tree and passes it to bind,
 * while bind alone wraps an existing tree. Each child is resolved in declared order, and the first
 * missing id aborts binding with an exception.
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

public final class RowTimeTableLunchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView periodNameTimeTable;

  @NonNull
  public final SnapTextView periodTimeTable;

  @NonNull
  public final ImageView viewTimeTable;

  /**
   * Only bind calls this, so each field is set from a lookup that returned non-null.
   */
  private RowTimeTableLunchBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView periodNameTimeTable, @NonNull SnapTextView periodTimeTable,
      @NonNull ImageView viewTimeTable) {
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
  public static RowTimeTableLunchBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTimeTableLunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params. Attaching needs a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.row_time_table_lunch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTimeTableLunchBinding bind(@NonNull View rootView) {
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
      // The found view is taken as an ImageView; a plain View under this id fails the assignment
      // with ClassCastException rather than the missing-view error.
      ImageView viewTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (viewTimeTable == null) {
        break missingId;
      }

      return new RowTimeTableLunchBinding((RelativeLayout) rootView, periodNameTimeTable,
          periodTimeTable, viewTimeTable);
    }
    // id names the first lookup that returned null, so only one missing view is reported even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

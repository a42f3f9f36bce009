/*
 * Binds the workshop_schedule_row layout's views to typed fields: a RelativeLayout root holding
 * four SnapTextView labels for the date, the day, the time and a title. Both inflate overloads
 * inflate that layout and hand its root to bind, which can also be called directly on a root
 * inflated elsewhere. bind finds each child by id in a fixed order and stops at the first one
 * missing, throwing NullPointerException with that id's resource name. The private constructor
 * runs only after all four are found.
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

public final class WorkshopScheduleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView dateValue;

  @NonNull
  public final SnapTextView dayValue;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final SnapTextView title;

  private WorkshopScheduleRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView dateValue, @NonNull SnapTextView dayValue, @NonNull SnapTextView time,
      @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.dateValue = dateValue;
    this.dayValue = dayValue;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkshopScheduleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkshopScheduleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; the root is
    // attached by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.workshop_schedule_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkshopScheduleRowBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.dateValue;
      SnapTextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.dayValue;
      SnapTextView dayValue = ViewBindings.findChildViewById(rootView, id);
      if (dayValue == null) {
        break missingId;
      }

      // If dateValue and dayValue were found but time is not, id now holds R.id.time and the
      // exception names that id, not the two before it.
      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; another root type fails with
      // ClassCastException.
      return new WorkshopScheduleRowBinding((RelativeLayout) rootView, dateValue, dayValue, time,
          title);
    }
    // getResourceName converts the id left by the break into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

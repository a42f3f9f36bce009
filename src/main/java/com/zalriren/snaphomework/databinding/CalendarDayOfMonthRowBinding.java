/*
 * Binds one calendar day cell: a RelativeLayout root holding a SnapTextView. inflate creates the
 * cell from calendar_day_of_month_row and hands it to bind. bind returns the binding or throws a
 * NullPointerException naming the text view's id when that view is absent.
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

public final class CalendarDayOfMonthRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView textView;

  private CalendarDayOfMonthRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDayOfMonthRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDayOfMonthRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.calendar_day_of_month_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDayOfMonthRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textView;
      // Searches the root's descendants; a root without children, or one that is not a ViewGroup,
      // yields null and takes the failure path.
      SnapTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the cell's root to be a RelativeLayout.
      return new CalendarDayOfMonthRowBinding((RelativeLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

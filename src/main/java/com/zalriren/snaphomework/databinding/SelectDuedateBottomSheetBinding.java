/*
 * Binds the select_duedate_bottom_sheet layout, a RelativeLayout holding a due-date row, a divider
 * and a calendar section, to typed fields. Whether the caller inflates the layout or passes a
 * view, the work ends in bind. bind looks up six children in a fixed order and reuses the root as
 * rlCal, then either returns the holder or throws a NullPointerException naming the first missing
 * id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SelectDuedateBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout calendarLay;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final SnapTextView date;

  /**
   * Typed as plain View because it is found without a widget-specific type; only View methods
   * apply to it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  /**
   * Same instance as rootView: the root carries this id, so it is taken by casting rather than by
   * a child search.
   */
  @NonNull
  public final RelativeLayout rlCal;

  private SelectDuedateBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout calendarLay, @NonNull CalendarView calendarView,
      @NonNull SnapTextView date, @NonNull View divider, @NonNull SnapTextView duedate,
      @NonNull LinearLayout duedateLay, @NonNull RelativeLayout rlCal) {
    this.rootView = rootView;
    this.calendarLay = calendarLay;
    this.calendarView = calendarView;
    this.date = date;
    this.divider = divider;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.rlCal = rlCal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDuedateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDuedateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since the root is added to it by hand
    // after inflating with attach disabled.
    View root = inflater.inflate(R.layout.select_duedate_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDuedateBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The six lookups run in layout order, from calendarLay down to duedateLay; a break leaves id
    // set to the id being sought, and the message after the block reports it.
    missingId: {
      id = R.id.calendarLay;
      LinearLayout calendarLay = ViewBindings.findChildViewById(rootView, id);
      if (calendarLay == null) {
        break missingId;
      }

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duedate;
      SnapTextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.duedateLay;
      LinearLayout duedateLay = ViewBindings.findChildViewById(rootView, id);
      if (duedateLay == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it can never be missing and sets no id.
      RelativeLayout rlCal = (RelativeLayout) rootView;

      // The root is passed twice, as rootView and as rlCal; a root that is not a RelativeLayout
      // fails at this cast with ClassCastException.
      return new SelectDuedateBottomSheetBinding((RelativeLayout) rootView, calendarLay,
          calendarView, date, divider, duedate, duedateLay, rlCal);
    }
    // Reached only when some lookup returned null, so id is always one of the six child ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

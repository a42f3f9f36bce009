/*
 * Binds the calendar header and day grid: a LinearLayout root with a days container, left and
 * right arrow images, a month title and a title container. inflate creates the view from
 * calendar_view_layout and passes it to bind. bind looks up the five children by id in a fixed
 * order and stops at the first one missing. It then throws a NullPointerException naming that id,
 * so a complete binding only exists when all five views are present.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CalendarViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout daysContainer;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final SnapTextView monthText;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final RelativeLayout robotoCalendarDateTitleContainer;

  private CalendarViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout daysContainer, @NonNull ImageView leftButton,
      @NonNull SnapTextView monthText, @NonNull ImageView rightButton,
      @NonNull RelativeLayout robotoCalendarDateTitleContainer) {
    this.rootView = rootView;
    this.daysContainer = daysContainer;
    this.leftButton = leftButton;
    this.monthText = monthText;
    this.rightButton = rightButton;
    this.robotoCalendarDateTitleContainer = robotoCalendarDateTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; when attachToParent is true, the view is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order: daysContainer, leftButton, monthText, rightButton,
      // robotoCalendarDateTitleContainer. If both monthText and rightButton are absent, the
      // message names monthText.
      id = R.id.daysContainer;
      LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysContainer == null) {
        break missingId;
      }

      id = R.id.leftButton;
      // Each lookup overwrites id before searching, so the failure path reads the id of the lookup
      // that broke out.
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.monthText;
      SnapTextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.robotoCalendarDateTitleContainer;
      RelativeLayout robotoCalendarDateTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (robotoCalendarDateTitleContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view; the root cast requires a LinearLayout.
      return new CalendarViewLayoutBinding((LinearLayout) rootView, daysContainer, leftButton,
          monthText, rightButton, robotoCalendarDateTitleContainer);
    }
    // getResourceName turns the integer id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * A view binding class for the resource layout <b>mavailable_time</b> that provides
 * direct access to the views within the layout.
 */
public final class MavailableTimeBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A reference to the view with ID
   * <b>ivClose</b>. It is non-null.
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * A reference to the view with ID
   * <b>ivSelect</b>. It is non-null.
   */
  @NonNull
  public final ImageView ivSelect;

  /**
   * A reference to the view with ID
   * <b>line</b>. It is non-null.
   */
  @NonNull
  public final View line;

  /**
   * A reference to the view with ID
   * <b>line1</b>. It is non-null.
   */
  @NonNull
  public final View line1;

  /**
   * A reference to the view with ID
   * <b>tvDay</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView tvDay;

  /**
   * A reference to the view with ID
   * <b>tvEndTime</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView tvEndTime;

  /**
   * A reference to the view with ID
   * <b>tvStartTime</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView tvStartTime;

  /**
   * A reference to the view with ID
   * <b>tvTime</b>. It is non-null.
   */
  @NonNull
  public final SnapTextView tvTime;

  /**
   * tvDay, tvEndTime, tvStartTime and tvTime are all SnapTextView, line and line1 are both View,
   * and ivClose and ivSelect are both ImageView. Argument order is the only thing keeping them
   * apart.
   */
  private MavailableTimeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivSelect, @NonNull View line, @NonNull View line1,
      @NonNull SnapTextView tvDay, @NonNull SnapTextView tvEndTime,
      @NonNull SnapTextView tvStartTime, @NonNull SnapTextView tvTime) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSelect = ivSelect;
    this.line = line;
    this.line1 = line1;
    this.tvDay = tvDay;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MavailableTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MavailableTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached but measured against parent's layout params when a parent is given.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.mavailable_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MavailableTimeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, whose ID is the one reported.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.line;
      // line and line1 are typed as plain View, so a view of any class with these IDs passes the
      // lookup without a cast failure.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tvDay;
      SnapTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      SnapTextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      SnapTextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SnapTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new MavailableTimeBinding((ConstraintLayout) rootView, ivClose, ivSelect, line, line1,
          tvDay, tvEndTime, tvStartTime, tvTime);
    }
    // The message carries the full resource name of the missing ID, so a layout edit that drops or
    // renames a view shows up here at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

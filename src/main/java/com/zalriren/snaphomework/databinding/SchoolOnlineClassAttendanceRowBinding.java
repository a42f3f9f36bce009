/*
 * Binds the school_online_class_attendance_row layout to typed references: a LinearLayout root
 * with six children, an image and five text views for admission number, names, time and duration.
 * inflate builds the view tree and passes the root to bind. bind finds each child by id and
 * constructs the binding only once all six are found. The first missing child stops binding with a
 * NullPointerException naming its layout id.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SchoolOnlineClassAttendanceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView admissionNo;

  @NonNull
  public final SnapTextView duration;

  @NonNull
  public final CircularImageView image;

  @NonNull
  public final SnapTextView parentName;

  @NonNull
  public final SnapTextView studentName;

  @NonNull
  public final SnapTextView time;

  private SchoolOnlineClassAttendanceRowBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView admissionNo, @NonNull SnapTextView duration,
      @NonNull CircularImageView image, @NonNull SnapTextView parentName,
      @NonNull SnapTextView studentName, @NonNull SnapTextView time) {
    this.rootView = rootView;
    this.admissionNo = admissionNo;
    this.duration = duration;
    this.image = image;
    this.parentName = parentName;
    this.studentName = studentName;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolOnlineClassAttendanceRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolOnlineClassAttendanceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the row itself, which bind casts to
    // LinearLayout; parent only shapes the layout params.
    View root = inflater.inflate(R.layout.school_online_class_attendance_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolOnlineClassAttendanceRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Checks follow field order, so with duration and time both missing the report names duration.
    missingId: {
      id = R.id.admission_no;
      SnapTextView admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.duration;
      SnapTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      CircularImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.parent_name;
      SnapTextView parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.studentName;
      SnapTextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // All six lookups succeeded; the root cast throws ClassCastException if the layout's root is
      // not a LinearLayout.
      return new SchoolOnlineClassAttendanceRowBinding((LinearLayout) rootView, admissionNo,
          duration, image, parentName, studentName, time);
    }
    // The message shows the layout id, not the field name. Example: "Missing required view with
    // ID: com.zalriren.snaphomework:id/parent_name".
    String missingId = rootView.getResources().getResourceName(id);
    // id is whatever was assigned right before the break, so only the first absent child is ever
    // named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

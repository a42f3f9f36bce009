/*
 * Gives typed, final access to the views of the activity_attendance layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout without attaching it, add it to the
 * given parent if asked, and pass the root to bind. bind looks up the required child ids under the
 * root in a fixed order and builds the binding only when every one is found. The first missing id
 * ends the call with a NullPointerException naming it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityAttendanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final AppCompatButton download;

  /**
   * This is the root itself, not a child, so it and getRoot return the same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final SnapTextView grade;

  /**
   * header is stored as a plain RelativeLayout, not a nested binding, so none of its children are
   * exposed as fields here.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SnapTextView teacherName;

  @NonNull
  public final SnapTextView time;

  @NonNull
  public final SnapTextView totalAttendance;

  @NonNull
  public final View view;

  @NonNull
  public final View viewdivider;

  /**
   * Several parameters share a type, four SnapTextViews, two Views and two RelativeLayouts.
   * Swapping two of them in the call from bind would compile and wire the wrong views, so the
   * argument order must match this list.
   */
  private ActivityAttendanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar downLoader, @NonNull AppCompatButton download,
      @NonNull RelativeLayout frameLayout, @NonNull SnapTextView grade,
      @NonNull RelativeLayout header, @NonNull ImageView leftIcon,
      @NonNull RecyclerView recyclerView, @NonNull SnapTextView teacherName,
      @NonNull SnapTextView time, @NonNull SnapTextView totalAttendance, @NonNull View view,
      @NonNull View viewdivider) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.download = download;
    this.frameLayout = frameLayout;
    this.grade = grade;
    this.header = header;
    this.leftIcon = leftIcon;
    this.recyclerView = recyclerView;
    this.teacherName = teacherName;
    this.time = time;
    this.totalAttendance = totalAttendance;
    this.view = view;
    this.viewdivider = viewdivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent while attaching is done separately. Passing
    // attachToParent as true with a null parent makes the addView call throw.
    View root = inflater.inflate(R.layout.activity_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of activity_attendance and must be a RelativeLayout, since it is
   * cast twice below.
   */
  @NonNull
  public static ActivityAttendanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, leaving id set to the id that was
    // not found.
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.download;
      AppCompatButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      // This needs no lookup or null check, because it is the root itself. The cast happens
      // between lookups, so a root that is not a RelativeLayout throws a ClassCastException here
      // before the remaining ids are checked.
      RelativeLayout frameLayout = (RelativeLayout) rootView;

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The resource ids use underscores while the fields use camelCase, so a missing view is
      // reported as id/teacher_name or id/total_attendance, not by its field name.
      id = R.id.teacher_name;
      SnapTextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      id = R.id.time;
      SnapTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.total_attendance;
      SnapTextView totalAttendance = ViewBindings.findChildViewById(rootView, id);
      if (totalAttendance == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewdivider;
      View viewdivider = ViewBindings.findChildViewById(rootView, id);
      if (viewdivider == null) {
        break missingId;
      }

      // frameLayout and the first argument are the same object, each cast from rootView.
      return new ActivityAttendanceBinding((RelativeLayout) rootView, downLoader, download,
          frameLayout, grade, header, leftIcon, recyclerView, teacherName, time, totalAttendance,
          view, viewdivider);
    }
    // As an example, if viewdivider is the only missing view, id is R.id.viewdivider and the
    // message ends in id/viewdivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

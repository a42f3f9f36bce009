/*
 * Binds the online_course_teacher_list_row layout, a RelativeLayout root with seven typed
 * children: a SmoothCheckBox, a FrameLayout, a CircularImageView, an ImageView and three
 * SnapTextViews. Both inflate overloads inflate the row and pass its root to bind. bind can also
 * wrap a row that already exists. bind looks up each child in field order and either returns a
 * fully filled binding or throws naming the first id it could not find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class OnlineCourseTeacherListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final CircularImageView image;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final ImageView playIcon;

  /**
   * Filled from the view with id subject_name; the field name is that id in camel case, so
   * searching the layout for subjectName finds nothing.
   */
  @NonNull
  public final SnapTextView subjectName;

  @NonNull
  public final SnapTextView tvStartDate;

  /**
   * Private, so instances come only from bind after all seven lookups succeeded.
   */
  private OnlineCourseTeacherListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SmoothCheckBox checkbox, @NonNull FrameLayout frame,
      @NonNull CircularImageView image, @NonNull SnapTextView name, @NonNull ImageView playIcon,
      @NonNull SnapTextView subjectName, @NonNull SnapTextView tvStartDate) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.frame = frame;
    this.image = image;
    this.name = name;
    this.playIcon = playIcon;
    this.subjectName = subjectName;
    this.tvStartDate = tvStartDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineCourseTeacherListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineCourseTeacherListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the row itself; when attachToParent is
    // true the row is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.online_course_teacher_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineCourseTeacherListRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so a break leaves id naming the failing view; for
    // example, a row without playIcon stops here with id set to R.id.playIcon, and subject_name
    // and tvStartDate are never checked.
    missingId: {
      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.image;
      CircularImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // The resource id is subject_name while the local and field use subjectName; renaming the id
      // in the layout must be matched here.
      id = R.id.subject_name;
      SnapTextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      SnapTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a root of another
      // type throws ClassCastException here.
      return new OnlineCourseTeacherListRowBinding((RelativeLayout) rootView, checkbox, frame,
          image, name, playIcon, subjectName, tvStartDate);
    }
    // The message uses the resource name of the failed id, so a missing subject_name reads as an
    // id ending in id/subject_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

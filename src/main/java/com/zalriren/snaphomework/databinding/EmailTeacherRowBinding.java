/*
 * Binds the email_teacher_row layout, a RelativeLayout holding a CircularImageView and a
 * SnapTextView, to typed fields. Both inflate overloads end in bind. bind looks up each required
 * child by id and stops at the first one that is absent, throwing with that id's resource name.
 * Otherwise it passes the views to the private constructor, so every instance holds non-null views
 * from one inflated tree.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class EmailTeacherRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final SnapTextView title;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after it has found
   * every view.
   */
  private EmailTeacherRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView profileImage, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailTeacherRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailTeacherRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout params and the view is
    // attached once by addView below. Passing a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.email_teacher_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailTeacherRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.profileImage;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EmailTeacherRowBinding((RelativeLayout) rootView, profileImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

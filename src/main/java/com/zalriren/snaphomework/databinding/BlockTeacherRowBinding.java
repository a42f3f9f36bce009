/*
 * Binds the block_teacher_row layout, a ConstraintLayout row with an eye ImageView, a FrameLayout,
 * name and std_parnt_name SnapTextViews, and a CircularImageView. inflate builds the tree and runs
 * bind, which resolves all five children by ID in order. At the first missing child, bind throws a
 * NullPointerException carrying that view's resource name. After a successful bind, none of the
 * fields is null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class BlockTeacherRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final FrameLayout flImg;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView stdParntName;

  @NonNull
  public final CircularImageView userPic;

  private BlockTeacherRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView eye,
      @NonNull FrameLayout flImg, @NonNull SnapTextView name, @NonNull SnapTextView stdParntName,
      @NonNull CircularImageView userPic) {
    this.rootView = rootView;
    this.eye = eye;
    this.flImg = flImg;
    this.name = name;
    this.stdParntName = stdParntName;
    this.userPic = userPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockTeacherRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockTeacherRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; when attachToParent is true it is added to parent,
    // which then must not be null.
    View root = inflater.inflate(R.layout.block_teacher_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTeacherRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so on a break the message names the exact view.
    // For example, with userPic absent, the first four lookups succeed and the error cites
    // R.id.userPic.
    missingId: {
      id = R.id.eye;
      ImageView eye = ViewBindings.findChildViewById(rootView, id);
      if (eye == null) {
        break missingId;
      }

      id = R.id.flImg;
      FrameLayout flImg = ViewBindings.findChildViewById(rootView, id);
      if (flImg == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.std_parnt_name;
      SnapTextView stdParntName = ViewBindings.findChildViewById(rootView, id);
      if (stdParntName == null) {
        break missingId;
      }

      id = R.id.userPic;
      CircularImageView userPic = ViewBindings.findChildViewById(rootView, id);
      if (userPic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BlockTeacherRowBinding((ConstraintLayout) rootView, eye, flImg, name,
          stdParntName, userPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

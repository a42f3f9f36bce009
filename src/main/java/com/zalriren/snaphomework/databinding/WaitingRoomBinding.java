/*
 * Binds the views of R.layout.waiting_room, whose root must be a ConstraintLayout, to five public
 * final fields. inflate builds the view tree and passes it to bind. bind checks headertxt,
 * ivClose, tvAttendance, tvMsg and tvSubject in that order and stops at the first one it cannot
 * find. A binding exists only if all five views were present, so callers can use every field
 * without null checks.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class WaitingRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView headertxt;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final SnapTextView tvAttendance;

  @NonNull
  public final SnapTextView tvMsg;

  @NonNull
  public final SnapTextView tvSubject;

  private WaitingRoomBinding(@NonNull ConstraintLayout rootView, @NonNull SnapTextView headertxt,
      @NonNull AppCompatImageView ivClose, @NonNull SnapTextView tvAttendance,
      @NonNull SnapTextView tvMsg, @NonNull SnapTextView tvSubject) {
    this.rootView = rootView;
    this.headertxt = headertxt;
    this.ivClose = ivClose;
    this.tvAttendance = tvAttendance;
    this.tvMsg = tvMsg;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without adding it. addView below adds it only when asked, and a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingRoomBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id holding that view's id. The ConstraintLayout
    // cast of the root happens only after all five views are found.
    missingId: {
      id = R.id.headertxt;
      SnapTextView headertxt = ViewBindings.findChildViewById(rootView, id);
      if (headertxt == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvAttendance;
      SnapTextView tvAttendance = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendance == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      SnapTextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new WaitingRoomBinding((ConstraintLayout) rootView, headertxt, ivClose, tvAttendance,
          tvMsg, tvSubject);
    }
    // Turns the numeric id into its resource name so the exception message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

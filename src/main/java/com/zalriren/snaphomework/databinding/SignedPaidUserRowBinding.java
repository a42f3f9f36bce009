/*
 * Binds the eight child views of the signed_paid_user_row layout, whose root is a
 * ConstraintLayout, into final fields. inflate creates the layout and delegates to bind. bind
 * looks up each child in a fixed order and stops at the first missing one, throwing with its
 * resource name, so a returned instance never holds a null field. No field aliases the root; each
 * of the eight comes from a child lookup.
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
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;

public final class SignedPaidUserRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is not exposed as a separate public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final FrameLayout flImg;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView paidOn;

  @NonNull
  public final SnapTextView stdParntName;

  /**
   * Typed as TransitionImageView, so the view under this ID must be that class; a plain ImageView
   * there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TransitionImageView userPic;

  private SignedPaidUserRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnapTextView amount, @NonNull ImageView eye, @NonNull FrameLayout flImg,
      @NonNull ImageView ivOption, @NonNull SnapTextView name, @NonNull SnapTextView paidOn,
      @NonNull SnapTextView stdParntName, @NonNull TransitionImageView userPic) {
    this.rootView = rootView;
    this.amount = amount;
    this.eye = eye;
    this.flImg = flImg;
    this.ivOption = ivOption;
    this.name = name;
    this.paidOn = paidOn;
    this.stdParntName = stdParntName;
    this.userPic = userPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignedPaidUserRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignedPaidUserRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    View root = inflater.inflate(R.layout.signed_paid_user_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignedPaidUserRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required child and reports its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both amount and eye are missing, only amount is
      // reported.
      id = R.id.amount;
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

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

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The snake_case IDs paid_on and std_parnt_name map to the camelCase fields paidOn and
      // stdParntName.
      id = R.id.paid_on;
      SnapTextView paidOn = ViewBindings.findChildViewById(rootView, id);
      if (paidOn == null) {
        break missingId;
      }

      id = R.id.std_parnt_name;
      SnapTextView stdParntName = ViewBindings.findChildViewById(rootView, id);
      if (stdParntName == null) {
        break missingId;
      }

      id = R.id.userPic;
      TransitionImageView userPic = ViewBindings.findChildViewById(rootView, id);
      if (userPic == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of the wrong type shows up as
      // ClassCastException only after every child has been found.
      return new SignedPaidUserRowBinding((ConstraintLayout) rootView, amount, eye, flImg, ivOption,
          name, paidOn, stdParntName, userPic);
    }
    // Turns the failing numeric ID into its full resource name, so the message shows a readable ID
    // instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

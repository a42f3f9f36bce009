/*
 * Turns the clap_user_invite_row layout into one holder of typed view references. inflate builds
 * the view tree and hands its root to bind, and bind can also be called directly on a tree that
 * already exists. bind looks up seven child views by id and passes them, with the root, to the
 * private constructor. Every field is final and set once there, so a caller gets either a complete
 * binding or an exception.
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
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapUserInviteRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final SnapTextView invite;

  @NonNull
  public final ImageView invitedImage;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final SnapTextView tvPO;

  private ClapUserInviteRowBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flProgress, @NonNull ImageView imageIcon, @NonNull SnapTextView invite,
      @NonNull ImageView invitedImage, @NonNull SnapTextView name, @NonNull SnapTextView role,
      @NonNull SnapTextView tvPO) {
    this.rootView = rootView;
    this.flProgress = flProgress;
    this.imageIcon = imageIcon;
    this.invite = invite;
    this.invitedImage = invitedImage;
    this.name = name;
    this.role = role;
    this.tvPO = tvPO;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClapUserInviteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapUserInviteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets layout parameters that fit it. Attaching is
    // always left to the next step, which keeps the view from being added twice.
    View root = inflater.inflate(R.layout.clap_user_invite_row, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it
    // directly. The one-argument inflate passes null and false, so it never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapUserInviteRowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each step sets id before its search. The first null result breaks out of this block to the
    // throw below, and the remaining ids are not checked; the return inside runs only when all
    // seven views are found.
    missingId: {
      id = R.id.flProgress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.invite;
      SnapTextView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.invitedImage;
      ImageView invitedImage = ViewBindings.findChildViewById(rootView, id);
      if (invitedImage == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.tvPO;
      SnapTextView tvPO = ViewBindings.findChildViewById(rootView, id);
      if (tvPO == null) {
        break missingId;
      }

      // The cast means a root that is not a RelativeLayout fails with ClassCastException, not with
      // the missing-view error.
      return new ClapUserInviteRowBinding((RelativeLayout) rootView, flProgress, imageIcon, invite,
          invitedImage, name, role, tvPO);
    }
    // getResourceName returns the full name, in the form package:id/entry, so the message names
    // the first view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

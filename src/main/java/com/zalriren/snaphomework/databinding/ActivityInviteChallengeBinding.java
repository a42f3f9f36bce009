/*
 * Holds typed references to the views of the invite-challenge screen, whose RelativeLayout root is
 * also exposed as rootFrame. Besides SnapTextViews and ImageViews, it binds an ExoPlayer
 * StyledPlayerView as playerView, plus two entries, view and view3, that are typed only as View.
 * inflate builds the layout and passes its root to bind. bind checks eleven child ids in order and
 * throws NullPointerException for the first one that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityInviteChallengeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SnapTextView inviteChallenge;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView placeHolder;

  /**
   * Bound from the id player_view. The field only holds the view; nothing in this class attaches a
   * player to it.
   */
  @NonNull
  public final StyledPlayerView playerView;

  /**
   * Found below the root, so this is a nested RelativeLayout distinct from rootView and rootFrame.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Same object as rootView, taken from the root by a cast because child lookups never match the
   * root itself.
   */
  @NonNull
  public final RelativeLayout rootFrame;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup; the same
   * holds for view3.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView view1;

  @NonNull
  public final ImageView view2;

  @NonNull
  public final View view3;

  @NonNull
  public final SnapTextView waiting;

  private ActivityInviteChallengeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull SnapTextView inviteChallenge,
      @NonNull ImageView leftIcon, @NonNull ImageView placeHolder, @NonNull StyledPlayerView playerView,
      @NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout rootFrame,
      @NonNull View view, @NonNull ImageView view1, @NonNull ImageView view2,
      @NonNull View view3, @NonNull SnapTextView waiting) {
    this.rootView = rootView;
    this.image = image;
    this.inviteChallenge = inviteChallenge;
    this.leftIcon = leftIcon;
    this.placeHolder = placeHolder;
    this.playerView = playerView;
    this.relativeLayout = relativeLayout;
    this.rootFrame = rootFrame;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root; passing true would
    // return parent instead. Attachment is therefore done separately, and bind always receives the
    // RelativeLayout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteChallengeBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception below names the first absent view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.inviteChallenge;
      SnapTextView inviteChallenge = ViewBindings.findChildViewById(rootView, id);
      if (inviteChallenge == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      ImageView placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // This cast sits between the relativeLayout and view lookups. A root that is not a
      // RelativeLayout therefore throws ClassCastException after the first six ids are found,
      // before view, view1, view2, view3 and waiting are checked.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      ImageView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      ImageView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.waiting;
      SnapTextView waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views, so every field of the new
      // instance is set.
      return new ActivityInviteChallengeBinding((RelativeLayout) rootView, image, inviteChallenge,
          leftIcon, placeHolder, playerView, relativeLayout, rootFrame, view, view1, view2, view3,
          waiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the player_activity layout, whose FrameLayout root holds an ExoPlayer StyledPlayerView
 * along with a header RelativeLayout, a FrameLayout, six ImageViews, two ProgressBars, a shadow
 * view and two SnapTextViews. inflate produces the tree and hands the root to bind. bind looks up
 * all fourteen children in field order and constructs the binding only when each one is found. The
 * first missing id stops the lookups and is reported by resource name in a NullPointerException,
 * so callers can use every field without null checks.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class PlayerActivityBinding implements ViewBinding {
  /**
   * The layout's root FrameLayout, returned by getRoot; it is kept private, unlike the children.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flShare;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final ImageView ivUser;

  /**
   * One of two ProgressBar fields; mLoader and progressBar are separate views with separate ids.
   */
  @NonNull
  public final ProgressBar mLoader;

  /**
   * Found by the id player_view; the field name is its camel-case form.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final View shadow;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  private PlayerActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flShare,
      @NonNull ImageView ivBack, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivShare, @NonNull ImageView ivTag, @NonNull ImageView ivUser,
      @NonNull ProgressBar mLoader, @NonNull StyledPlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlHeader, @NonNull View shadow,
      @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment) {
    this.rootView = rootView;
    this.flShare = flShare;
    this.ivBack = ivBack;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivShare = ivShare;
    this.ivTag = ivTag;
    this.ivUser = ivUser;
    this.mLoader = mLoader;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.rlHeader = rlHeader;
    this.shadow = shadow;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes from the layout file are not applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the FrameLayout root itself is returned to bind; attaching is done next
    // through addView, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break lands on the throw after this block with id still set to the lookup that failed.
    // For example, a null from player_view reports player_view even though the eight earlier views
    // were found.
    missingId: {
      id = R.id.flShare;
      FrameLayout flShare = ViewBindings.findChildViewById(rootView, id);
      if (flShare == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.mLoader;
      ProgressBar mLoader = ViewBindings.findChildViewById(rootView, id);
      if (mLoader == null) {
        break missingId;
      }

      id = R.id.player_view;
      // findChildViewById is generic, so its result is cast to StyledPlayerView here; a view of
      // another class under this id throws ClassCastException.
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvComment;
      SnapTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only after all fourteen children are found.
      return new PlayerActivityBinding((FrameLayout) rootView, flShare, ivBack, ivClap, ivComment,
          ivShare, ivTag, ivUser, mLoader, playerView, progressBar, rlHeader, shadow, tvClap,
          tvComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the full package-qualified resource name, which
    // shows which child the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

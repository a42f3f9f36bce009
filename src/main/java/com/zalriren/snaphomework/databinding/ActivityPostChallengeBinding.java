/*
 * Wraps the inflated activity_post_challenge layout and exposes its views as typed final fields,
 * so callers reach them without repeated lookups. Both inflate overloads inflate the layout and
 * pass its root to bind, and bind can also be called directly on a tree that is already inflated.
 * bind resolves each required child by id in a fixed order. It stops at the first absent one with
 * a NullPointerException naming it, and a built instance only holds references and never reassigns
 * them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.ExpendCollapsableTextView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityPostChallengeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView categoryTxt;

  @NonNull
  public final ExpendCollapsableTextView headertxt;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final SnapTextView post;

  @NonNull
  public final RelativeLayout postChallenge;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Not found by id: bind takes the layout root itself, so this is the same object that getRoot()
   * returns.
   */
  @NonNull
  public final RelativeLayout rootFrame;

  private ActivityPostChallengeBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView categoryTxt, @NonNull ExpendCollapsableTextView headertxt,
      @NonNull ImageView image, @NonNull ImageView leftIcon, @NonNull ProgressBar loader,
      @NonNull StyledPlayerView playerView, @NonNull SnapTextView post,
      @NonNull RelativeLayout postChallenge, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout rootFrame) {
    this.rootView = rootView;
    this.categoryTxt = categoryTxt;
    this.headertxt = headertxt;
    this.image = image;
    this.leftIcon = leftIcon;
    this.loader = loader;
    this.playerView = playerView;
    this.post = post;
    this.postChallenge = postChallenge;
    this.relativeLayout = relativeLayout;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater derive layout params from the
    // parent without attaching the root. Attaching happens below, so the same root object then
    // reaches bind.
    View root = inflater.inflate(R.layout.activity_post_challenge, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostChallengeBinding bind(@NonNull View rootView) {
    // Holds the id being resolved; after a break it still holds the failing id, which the message
    // below names.
    int id;
    // Each break leaves this labeled block and falls to the throw, so only a complete set of
    // lookups reaches the return. Checks run in field order: if both headertxt and post are
    // absent, the error names headertxt.
    missingId: {
      id = R.id.categoryTxt;
      // findChildViewById yields null when no view below the root carries the id. A view of
      // another class under that id passes the null check but fails the assignment with
      // ClassCastException.
      SnapTextView categoryTxt = ViewBindings.findChildViewById(rootView, id);
      if (categoryTxt == null) {
        break missingId;
      }

      id = R.id.headertxt;
      ExpendCollapsableTextView headertxt = ViewBindings.findChildViewById(rootView, id);
      if (headertxt == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.post;
      SnapTextView post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      id = R.id.postChallenge;
      RelativeLayout postChallenge = ViewBindings.findChildViewById(rootView, id);
      if (postChallenge == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up; a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      return new ActivityPostChallengeBinding((RelativeLayout) rootView, categoryTxt, headertxt,
          image, leftIcon, loader, playerView, post, postChallenge, relativeLayout, rootFrame);
    }
    // getResourceName turns the numeric id back into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

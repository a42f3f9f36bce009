/*
 * Binds the activity_challenge_accepted layout, whose root is a RelativeLayout, to typed fields
 * for seventeen child views plus the root. inflate creates the view tree and passes its root to
 * bind. bind finds each child by id in declaration order and either builds a fully populated
 * instance or throws a NullPointerException naming the first id that was not found. Because every
 * field is final and set only in the private constructor, a binding never changes which views it
 * points to after creation.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityChallengeAcceptedBinding implements ViewBinding {
  /**
   * Returned by getRoot; also stored in rootFrame.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView clapLeft;

  @NonNull
  public final SnapTextView clapRight;

  @NonNull
  public final SnapTextView days;

  @NonNull
  public final SnapTextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final CircularImageView leftImage;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ImageView placeHolder;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final SnapTextView postChallenge;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final CircularImageView rightImage;

  @NonNull
  public final RelativeLayout rootFrame;

  /**
   * Typed as plain View, so whatever class carries this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView view1;

  @NonNull
  public final ImageView view2;

  /**
   * Like view, kept as a plain View with no narrower type.
   */
  @NonNull
  public final View view3;

  /**
   * Only reachable from bind once all seventeen children have been found.
   */
  private ActivityChallengeAcceptedBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView clapLeft, @NonNull SnapTextView clapRight, @NonNull SnapTextView days,
      @NonNull SnapTextView description, @NonNull ImageView image, @NonNull ImageView leftIcon,
      @NonNull CircularImageView leftImage, @NonNull ProgressBar loader, @NonNull ImageView placeHolder,
      @NonNull StyledPlayerView playerView, @NonNull SnapTextView postChallenge,
      @NonNull RelativeLayout relativeLayout, @NonNull CircularImageView rightImage,
      @NonNull RelativeLayout rootFrame, @NonNull View view, @NonNull ImageView view1,
      @NonNull ImageView view2, @NonNull View view3) {
    this.rootView = rootView;
    this.clapLeft = clapLeft;
    this.clapRight = clapRight;
    this.days = days;
    this.description = description;
    this.image = image;
    this.leftIcon = leftIcon;
    this.leftImage = leftImage;
    this.loader = loader;
    this.placeHolder = placeHolder;
    this.playerView = playerView;
    this.postChallenge = postChallenge;
    this.relativeLayout = relativeLayout;
    this.rightImage = rightImage;
    this.rootFrame = rootFrame;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeAcceptedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeAcceptedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than parent;
    // parent still supplies the root's layout params, and must be non-null when attachToParent is
    // true because addView is called on it.
    View root = inflater.inflate(R.layout.activity_challenge_accepted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeAcceptedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search means a break leaves id holding the failing lookup's id, and
    // the order here decides which id is reported when several are absent.
    missingId: {
      id = R.id.clapLeft;
      SnapTextView clapLeft = ViewBindings.findChildViewById(rootView, id);
      if (clapLeft == null) {
        break missingId;
      }

      id = R.id.clapRight;
      SnapTextView clapRight = ViewBindings.findChildViewById(rootView, id);
      if (clapRight == null) {
        break missingId;
      }

      id = R.id.days;
      SnapTextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.description;
      SnapTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      // The generic lookup result is cast to the declared type on assignment, so a view with this
      // id but of another class throws ClassCastException here rather than breaking out.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftImage;
      CircularImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      ImageView placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      // The resource id is spelled player_view while the field is playerView, so renaming one does
      // not rename the other.
      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.postChallenge;
      SnapTextView postChallenge = ViewBindings.findChildViewById(rootView, id);
      if (postChallenge == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rightImage;
      CircularImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // No lookup is needed because rootFrame is the root itself; a root of another type throws
      // ClassCastException at this cast.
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

      // Every lookup has passed, so the new binding holds a non-null reference for each field.
      return new ActivityChallengeAcceptedBinding((RelativeLayout) rootView, clapLeft, clapRight,
          days, description, image, leftIcon, leftImage, loader, placeHolder, playerView,
          postChallenge, relativeLayout, rightImage, rootFrame, view, view1, view2, view3);
    }
    // Converts the id left by the failing step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

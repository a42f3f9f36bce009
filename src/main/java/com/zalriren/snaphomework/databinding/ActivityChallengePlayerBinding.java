/*
 * Holds typed references to the views of the inflated player screen. inflate creates the tree, and
 * bind checks ten children in a fixed order, from cardView to view, throwing at the first one
 * absent with its resource name. rootFrame is not looked up: it is the root cast to
 * RelativeLayout, so rootFrame and the value of getRoot are one object and a change to either
 * shows on both.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Binding for activity_challenge_player. The root is also the field rootFrame, whose layout
 * transition animates the thumbnail card between corners.
 */
public final class ActivityChallengePlayerBinding implements ViewBinding {
  /**
   * The layout's top view, also exposed as rootFrame.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final SnapTextView claps;

  @NonNull
  public final SnapTextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Found like the other views; the binding attaches no player to it.
   */
  @NonNull
  public final StyledPlayerView playerView;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout rootFrame;

  @NonNull
  public final CircularImageView userImage;

  @NonNull
  public final SnapTextView userName;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityChallengePlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardView, @NonNull SnapTextView claps, @NonNull SnapTextView description,
      @NonNull ImageView imageView, @NonNull LinearLayout layout, @NonNull ImageView leftIcon,
      @NonNull StyledPlayerView playerView, @NonNull RelativeLayout rootFrame,
      @NonNull CircularImageView userImage, @NonNull SnapTextView userName, @NonNull View view) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.claps = claps;
    this.description = description;
    this.imageView = imageView;
    this.layout = layout;
    this.leftIcon = leftIcon;
    this.playerView = playerView;
    this.rootFrame = rootFrame;
    this.userImage = userImage;
    this.userName = userName;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand below; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_challenge_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengePlayerBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break the message names the missing view.
    int id;
    // A break from any check skips the return and reaches the throw.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.claps;
      SnapTextView claps = ViewBindings.findChildViewById(rootView, id);
      if (claps == null) {
        break missingId;
      }

      id = R.id.description;
      SnapTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      SnapTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Needs no lookup and cannot be missing, because it is the root itself.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      // Returning here is the only way out of the block, so every field is set.
      return new ActivityChallengePlayerBinding((RelativeLayout) rootView, cardView, claps,
          description, imageView, layout, leftIcon, playerView, rootFrame, userImage, userName,
          view);
    }
    // The resource name of the first missing view, in the order checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

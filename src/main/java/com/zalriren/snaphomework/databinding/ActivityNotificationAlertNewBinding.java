/*
 * Wraps the notification-alert layout so callers get typed references to its views instead of
 * repeated lookups. Both inflate overloads inflate the layout and pass the result to bind. bind
 * finds each required child by id, then either builds an instance holding them all or throws,
 * naming the first one absent. The outer FrameLayout is kept privately and returned by getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityNotificationAlertNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardView;

  /**
   * Not found by id: bind fills this with the root view itself cast to FrameLayout, so it is the
   * same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameimageAnim;

  @NonNull
  public final SnapTextView header;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView imageAnim;

  @NonNull
  public final SnapTextView msg;

  @NonNull
  public final SnapTextView ok;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout root;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument arrives null.
   */
  private ActivityNotificationAlertNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardView, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout frameimageAnim, @NonNull SnapTextView header,
      @NonNull AppCompatImageView image, @NonNull AppCompatImageView imageAnim,
      @NonNull SnapTextView msg, @NonNull SnapTextView ok, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameLayout = frameLayout;
    this.frameimageAnim = frameimageAnim;
    this.header = header;
    this.image = image;
    this.imageAnim = imageAnim;
    this.msg = msg;
    this.ok = ok;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationAlertNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationAlertNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params that
    // suit it, while attaching is done by hand below; attachToParent true therefore needs a
    // non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_notification_alert_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationAlertNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor and landing on
    // the shared throw; reaching the return means every view was found.
    missingId: {
      id = R.id.cardView;
      FrameLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root itself serves as frameLayout, so no lookup can fail here, but a root that is not
      // a FrameLayout fails with a ClassCastException rather than the missing-view message.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.frameimageAnim;
      FrameLayout frameimageAnim = ViewBindings.findChildViewById(rootView, id);
      if (frameimageAnim == null) {
        break missingId;
      }

      id = R.id.header;
      SnapTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageAnim;
      AppCompatImageView imageAnim = ViewBindings.findChildViewById(rootView, id);
      if (imageAnim == null) {
        break missingId;
      }

      id = R.id.msg;
      SnapTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      SnapTextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      return new ActivityNotificationAlertNewBinding((FrameLayout) rootView, cardView, frameLayout,
          frameimageAnim, header, image, imageAnim, msg, ok, progressBar, root);
    }
    // For example, if cardView and frameimageAnim are found but header is not, id still holds
    // header's id at the break, so the message names header's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

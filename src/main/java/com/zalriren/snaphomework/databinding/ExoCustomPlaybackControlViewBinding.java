/*
 * Binds the exo_custom_playback_control_view layout to typed fields: a RelativeLayout root with
 * SnapTextView time labels, a DefaultTimeBar, a play/pause ImageButton, and expand and shrink
 * images. Both inflate overloads hand the inflated tree to bind. bind looks up six ids in a fixed
 * order and throws on the first that is absent. The private constructor runs only after all six
 * are found, so no field of an instance is null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ExoCustomPlaybackControlViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView exoDuration;

  @NonNull
  public final ImageView exoExpand;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final SnapTextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView exoShrink;

  private ExoCustomPlaybackControlViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView exoDuration, @NonNull ImageView exoExpand,
      @NonNull ImageButton exoPlayPause, @NonNull SnapTextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageView exoShrink) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoExpand = exoExpand;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoShrink = exoShrink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoCustomPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoCustomPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only shapes layout
    // params. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.exo_custom_playback_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoCustomPlaybackControlViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in field order. If both exo_expand and exo_shrink are absent, the exception
    // names exo_expand and exo_shrink is never looked up.
    missingId: {
      id = R.id.exo_duration;
      SnapTextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_expand;
      ImageView exoExpand = ViewBindings.findChildViewById(rootView, id);
      if (exoExpand == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      SnapTextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_shrink;
      ImageView exoShrink = ViewBindings.findChildViewById(rootView, id);
      if (exoShrink == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if the inflated root has another
      // type.
      return new ExoCustomPlaybackControlViewBinding((RelativeLayout) rootView, exoDuration,
          exoExpand, exoPlayPause, exoPosition, exoProgress, exoShrink);
    }
    // getResourceName gives the full "package:id/exo_duration" form, so the message identifies the
    // exact resource, not just the short id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

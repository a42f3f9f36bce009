/*
 * Holds typed references to the views of the audio player dialog layout: a CardView root, a play
 * ImageView, a progress SeekBar and two SnapTextViews. Both inflate overloads end in bind. bind
 * looks up each required child by ID and throws if one is absent, so every public field of a
 * returned instance is non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final SnapTextView tvLoading;

  @NonNull
  public final SnapTextView tvTime;

  /**
   * Private, so an instance only comes from bind, after all four lookups have succeeded.
   */
  private DialogAudioPlayerBinding(@NonNull CardView rootView, @NonNull ImageView ivPlay,
      @NonNull SeekBar sbProgress, @NonNull SnapTextView tvLoading, @NonNull SnapTextView tvTime) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.sbProgress = sbProgress;
    this.tvLoading = tvLoading;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the XML root are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still builds layout params from parent, but returns
    // the inflated root instead of parent; attaching is done by hand next. When attachToParent is
    // true, parent is dereferenced and must be non-null.
    View root = inflater.inflate(R.layout.dialog_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the first ID that was not
      // found; lookups stop at the first miss.
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      SnapTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SnapTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new DialogAudioPlayerBinding((CardView) rootView, ivPlay, sbProgress, tvLoading,
          tvTime);
    }
    // Reached only through a break; it turns the numeric ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

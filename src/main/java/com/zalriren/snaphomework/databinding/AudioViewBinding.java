/*
 * Binds the audio_view layout, a CardView holding a play ImageView, a SeekBar and two
 * SnapTextViews for loading and time text. bind finds each child by ID, reuses the root as
 * mainLay, and passes them all to the private constructor. inflate is the usual entry point and
 * runs bind on the freshly built tree.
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

public final class AudioViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivPlay;

  /**
   * The root CardView itself, not a separate child; getRoot returns the same object.
   */
  @NonNull
  public final CardView mainLay;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final SnapTextView tvLoading;

  @NonNull
  public final SnapTextView tvTime;

  private AudioViewBinding(@NonNull CardView rootView, @NonNull ImageView ivPlay,
      @NonNull CardView mainLay, @NonNull SeekBar sbProgress, @NonNull SnapTextView tvLoading,
      @NonNull SnapTextView tvTime) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.mainLay = mainLay;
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
  public static AudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws; with false, the view is returned
    // unattached for the caller to place.
    View root = inflater.inflate(R.layout.audio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Cast rather than looked up, so it needs no null check and leaves id at R.id.ivPlay until
      // the next lookup.
      CardView mainLay = (CardView) rootView;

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

      return new AudioViewBinding((CardView) rootView, ivPlay, mainLay, sbProgress, tvLoading,
          tvTime);
    }
    // Reached only through a break, with id naming the first of ivPlay, sbProgress, tvLoading or
    // tvTime that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

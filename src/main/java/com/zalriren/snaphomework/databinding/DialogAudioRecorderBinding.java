/*
 * Binds the audio recorder dialog layout, a ConstraintLayout holding two ImageViews and a
 * SnapTextView, to typed fields. inflate builds the view tree and hands it to bind. bind resolves
 * every child by ID and returns an instance only when all three were found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCapture;

  @NonNull
  public final ImageView ivCaptureIcon;

  @NonNull
  public final SnapTextView tvTime;

  /**
   * Private: bind calls it only after the three lookups succeed, which keeps every field non-null.
   */
  private DialogAudioRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCapture, @NonNull ImageView ivCaptureIcon, @NonNull SnapTextView tvTime) {
    this.rootView = rootView;
    this.ivCapture = ivCapture;
    this.ivCaptureIcon = ivCaptureIcon;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so nothing is attached and the root's layout_* attributes
    // get no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attach is false so root is the inflated
    // view, not parent. A true attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.dialog_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAudioRecorderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order ivCapture, ivCaptureIcon, tvTime; if both icons are missing, the
      // message names ivCapture.
      id = R.id.ivCapture;
      ImageView ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.ivCaptureIcon;
      ImageView ivCaptureIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptureIcon == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SnapTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting rootView requires a ConstraintLayout root.
      return new DialogAudioRecorderBinding((ConstraintLayout) rootView, ivCapture, ivCaptureIcon,
          tvTime);
    }
    // id holds the ID whose lookup returned null when the break was taken.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

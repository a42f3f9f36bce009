/*
 * Holds typed references to the views of the activity_camera_challenge layout, filled in once by
 * bind. Callers either inflate the layout through an inflate overload, which forwards to bind, or
 * pass an existing root straight to bind. bind runs ten child lookups in a fixed order and stops
 * at the first id it cannot find, throwing instead of returning a partly filled object. The root
 * RelativeLayout is returned by getRoot and is also the value of rootFrame.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCameraChallengeBinding implements ViewBinding {
  /**
   * Same object as rootFrame, since bind casts the one root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final SnapTextView hint;

  @NonNull
  public final AppCompatImageButton ivCapture;

  @NonNull
  public final AppCompatImageButton ivFacing;

  @NonNull
  public final AppCompatImageButton ivFlash;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout rootFrame;

  @NonNull
  public final AppCompatImageView schlArraow;

  @NonNull
  public final SnapTextView startTime;

  /**
   * Private so that only bind can build an instance, and only after all ten children were found.
   */
  private ActivityCameraChallengeBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraView camera, @NonNull SnapTextView hint, @NonNull AppCompatImageButton ivCapture,
      @NonNull AppCompatImageButton ivFacing, @NonNull AppCompatImageButton ivFlash,
      @NonNull ImageView leftIcon, @NonNull ProgressBar progress, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout rootFrame, @NonNull AppCompatImageView schlArraow,
      @NonNull SnapTextView startTime) {
    this.rootView = rootView;
    this.camera = camera;
    this.hint = hint;
    this.ivCapture = ivCapture;
    this.ivFacing = ivFacing;
    this.ivFlash = ivFlash;
    this.leftIcon = leftIcon;
    this.progress = progress;
    this.relativeLayout = relativeLayout;
    this.rootFrame = rootFrame;
    this.schlArraow = schlArraow;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent: the root is left unattached and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root; the manual addView
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraChallengeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable always holds the id of the current lookup, so the code after this block
    // knows which view was missing without a separate flag.
    missingId: {
      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.hint;
      SnapTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.ivCapture;
      AppCompatImageButton ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.ivFacing;
      AppCompatImageButton ivFacing = ViewBindings.findChildViewById(rootView, id);
      if (ivFacing == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      AppCompatImageButton ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The root itself is used as rootFrame; a root that is not a RelativeLayout fails here with
      // ClassCastException instead of the missing-view exception.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      id = R.id.schlArraow;
      AppCompatImageView schlArraow = ViewBindings.findChildViewById(rootView, id);
      if (schlArraow == null) {
        break missingId;
      }

      id = R.id.startTime;
      SnapTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // All lookups passed, so none of these arguments is null.
      return new ActivityCameraChallengeBinding((RelativeLayout) rootView, camera, hint, ivCapture,
          ivFacing, ivFlash, leftIcon, progress, relativeLayout, rootFrame, schlArraow, startTime);
    }
    // Resolves the failing id to its resource name so the exception shows a readable name and not
    // just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers the views of the activity_camera_celebrity layout into one object, so callers reach them
 * through typed fields instead of repeated id lookups. Both inflate overloads end in bind, and
 * bind can also be handed a root that was inflated elsewhere. bind checks twelve child ids in a
 * fixed order and calls the private constructor only when every lookup returned a view, so every
 * field is set on any instance that exists. getRoot hands back the root RelativeLayout, which
 * rootFrame also holds.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCameraCelebrityBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind stores this same object in rootFrame as well.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final FrameLayout flHint;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final SnapTextView hint;

  @NonNull
  public final AppCompatImageButton ivCapture;

  @NonNull
  public final AppCompatImageView ivClose;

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
  public final SnapTextView startTime;

  private ActivityCameraCelebrityBinding(@NonNull RelativeLayout rootView, @NonNull CameraView camera,
      @NonNull FrameLayout flHint, @NonNull SnapTextView headertext, @NonNull SnapTextView hint,
      @NonNull AppCompatImageButton ivCapture, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageButton ivFacing, @NonNull AppCompatImageButton ivFlash,
      @NonNull ImageView leftIcon, @NonNull ProgressBar progress, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout rootFrame, @NonNull SnapTextView startTime) {
    this.rootView = rootView;
    this.camera = camera;
    this.flHint = flHint;
    this.headertext = headertext;
    this.hint = hint;
    this.ivCapture = ivCapture;
    this.ivClose = ivClose;
    this.ivFacing = ivFacing;
    this.ivFlash = ivFlash;
    this.leftIcon = leftIcon;
    this.progress = progress;
    this.relativeLayout = relativeLayout;
    this.rootFrame = rootFrame;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCelebrityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller must add getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCelebrityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root's layout params from
    // parent without adding it, so bind receives the layout's own root and not the parent; when
    // attachToParent is true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_camera_celebrity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCelebrityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id it is about to search for before looking, so a break out of this
    // block leaves id naming the first missing view; with both camera and hint absent, the error
    // names camera.
    missingId: {
      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.flHint;
      FrameLayout flHint = ViewBindings.findChildViewById(rootView, id);
      if (flHint == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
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

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      // rootFrame needs no lookup because it is the root itself; this cast throws
      // ClassCastException if bind is given a root of another type.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      id = R.id.startTime;
      SnapTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new ActivityCameraCelebrityBinding((RelativeLayout) rootView, camera, flHint,
          headertext, hint, ivCapture, ivClose, ivFacing, ivFlash, leftIcon, progress,
          relativeLayout, rootFrame, startTime);
    }
    // getResourceName turns the numeric id left by the failing step into a readable resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

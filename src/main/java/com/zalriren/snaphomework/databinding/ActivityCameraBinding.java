/*
 * Gives typed access to the views of the activity_camera layout, including a CameraView from the
 * otaliastudios cameraview library and custom overlay and text views. Both inflate overloads
 * produce a root view and pass it to bind, which resolves twenty-four children by id plus the root
 * itself. When every lookup succeeds, bind builds the binding through the private constructor. The
 * first child not found ends the lookups with a NullPointerException naming its resource. The
 * resulting object is read-only: getRoot and the public final fields all point into the single
 * tree passed to bind.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.OverlayFrameLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCameraBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; the public field rootFrame refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are final and assigned once; after a successful bind each is non-null and was found
   * beneath the root by the id of the same name, except rootFrame.
   */
  @NonNull
  public final SnapTextView audiotext;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final LinearLayout cloudLay;

  @NonNull
  public final LinearLayout controlsFrame;

  @NonNull
  public final ImageView done;

  @NonNull
  public final ImageButton dropbox;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageButton gallery;

  @NonNull
  public final ImageButton googleDrive;

  @NonNull
  public final ImageButton ivCapture;

  @NonNull
  public final ImageButton ivFacing;

  @NonNull
  public final ImageButton ivFlash;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout localLay;

  @NonNull
  public final ImageButton mFilePicker;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final OverlayFrameLayout overlayFramelayout;

  @NonNull
  public final SnapTextView photo;

  @NonNull
  public final FrameLayout rippleLayout;

  /**
   * Not looked up by id: bind fills it with the root view cast to RelativeLayout, so rootFrame and
   * getRoot() return the same instance.
   */
  @NonNull
  public final RelativeLayout rootFrame;

  @NonNull
  public final SnapTextView sendText;

  @NonNull
  public final LinearLayout switchLay;

  @NonNull
  public final SnapTextView textHint;

  @NonNull
  public final SnapTextView tvRecordingTime;

  @NonNull
  public final SnapTextView videotext;

  /**
   * Only bind calls this, and only after every lookup succeeded; rootView and rootFrame receive
   * the same instance.
   */
  private ActivityCameraBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView audiotext,
      @NonNull CameraView camera, @NonNull LinearLayout cloudLay,
      @NonNull LinearLayout controlsFrame, @NonNull ImageView done, @NonNull ImageButton dropbox,
      @NonNull FrameLayout flLoading, @NonNull ImageButton gallery,
      @NonNull ImageButton googleDrive, @NonNull ImageButton ivCapture,
      @NonNull ImageButton ivFacing, @NonNull ImageButton ivFlash, @NonNull ImageView leftIcon,
      @NonNull LinearLayout localLay, @NonNull ImageButton mFilePicker,
      @NonNull RecyclerView mRecyclerView, @NonNull OverlayFrameLayout overlayFramelayout,
      @NonNull SnapTextView photo, @NonNull FrameLayout rippleLayout,
      @NonNull RelativeLayout rootFrame, @NonNull SnapTextView sendText,
      @NonNull LinearLayout switchLay, @NonNull SnapTextView textHint,
      @NonNull SnapTextView tvRecordingTime, @NonNull SnapTextView videotext) {
    this.rootView = rootView;
    this.audiotext = audiotext;
    this.camera = camera;
    this.cloudLay = cloudLay;
    this.controlsFrame = controlsFrame;
    this.done = done;
    this.dropbox = dropbox;
    this.flLoading = flLoading;
    this.gallery = gallery;
    this.googleDrive = googleDrive;
    this.ivCapture = ivCapture;
    this.ivFacing = ivFacing;
    this.ivFlash = ivFlash;
    this.leftIcon = leftIcon;
    this.localLay = localLay;
    this.mFilePicker = mFilePicker;
    this.mRecyclerView = mRecyclerView;
    this.overlayFramelayout = overlayFramelayout;
    this.photo = photo;
    this.rippleLayout = rippleLayout;
    this.rootFrame = rootFrame;
    this.sendText = sendText;
    this.switchLay = switchLay;
    this.textHint = textHint;
    this.tvRecordingTime = tvRecordingTime;
    this.videotext = videotext;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout; the value is the same object as
   * rootFrame.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's layout_ attributes are not turned into LayoutParams, and the
   * view is left detached for the caller to place.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because the root is then passed to
   * parent.addView.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the return value the inflated root; with true,
    // LayoutInflater would return parent, and bind would receive parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the RelativeLayout at the top of activity_camera; lookups run in a
   * fixed order and the first null stops them, so later views are never searched.
   */
  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path below, with
    // id left at the last id tried.
    missingId: {
      id = R.id.audiotext;
      // findChildViewById walks the children of rootView and yields null when nothing has this id;
      // the result is cast to SnapTextView, so a view of another class under this id throws
      // ClassCastException instead.
      SnapTextView audiotext = ViewBindings.findChildViewById(rootView, id);
      if (audiotext == null) {
        break missingId;
      }

      id = R.id.camera;
      CameraView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.cloudLay;
      LinearLayout cloudLay = ViewBindings.findChildViewById(rootView, id);
      if (cloudLay == null) {
        break missingId;
      }

      id = R.id.controlsFrame;
      LinearLayout controlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (controlsFrame == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.dropbox;
      ImageButton dropbox = ViewBindings.findChildViewById(rootView, id);
      if (dropbox == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageButton gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.googleDrive;
      ImageButton googleDrive = ViewBindings.findChildViewById(rootView, id);
      if (googleDrive == null) {
        break missingId;
      }

      id = R.id.ivCapture;
      ImageButton ivCapture = ViewBindings.findChildViewById(rootView, id);
      if (ivCapture == null) {
        break missingId;
      }

      id = R.id.ivFacing;
      ImageButton ivFacing = ViewBindings.findChildViewById(rootView, id);
      if (ivFacing == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      ImageButton ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.localLay;
      LinearLayout localLay = ViewBindings.findChildViewById(rootView, id);
      if (localLay == null) {
        break missingId;
      }

      id = R.id.mFilePicker;
      ImageButton mFilePicker = ViewBindings.findChildViewById(rootView, id);
      if (mFilePicker == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.overlayFramelayout;
      OverlayFrameLayout overlayFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayFramelayout == null) {
        break missingId;
      }

      id = R.id.photo;
      SnapTextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.rippleLayout;
      FrameLayout rippleLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleLayout == null) {
        break missingId;
      }

      // The root is the view rootFrame names, so it is cast rather than searched for; this runs
      // after the first nineteen lookups, so a root of another type throws ClassCastException only
      // once those nineteen views have been found.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      id = R.id.sendText;
      SnapTextView sendText = ViewBindings.findChildViewById(rootView, id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.switchLay;
      LinearLayout switchLay = ViewBindings.findChildViewById(rootView, id);
      if (switchLay == null) {
        break missingId;
      }

      id = R.id.textHint;
      SnapTextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      SnapTextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.videotext;
      SnapTextView videotext = ViewBindings.findChildViewById(rootView, id);
      if (videotext == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view; rootView is cast again for the
      // first argument, and rootFrame passes the same object in its later slot.
      return new ActivityCameraBinding((RelativeLayout) rootView, audiotext, camera, cloudLay,
          controlsFrame, done, dropbox, flLoading, gallery, googleDrive, ivCapture, ivFacing,
          ivFlash, leftIcon, localLay, mFilePicker, mRecyclerView, overlayFramelayout, photo,
          rippleLayout, rootFrame, sendText, switchLay, textHint, tvRecordingTime, videotext);
    }
    // Builds the message from the id that failed, e.g. if tvRecordingTime is absent, id is
    // R.id.tvRecordingTime and getResourceName yields a name of the form
    // package:id/tvRecordingTime.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull contract, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

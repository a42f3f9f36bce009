/*
 * Gives typed access to the views of the capture layout, so callers read fields instead of
 * repeating id lookups. Both inflate overloads lead into bind. bind looks up seven required ids
 * under the root, and the private constructor runs only after every lookup succeeds, so no field
 * on a built instance is null. A missing id stops construction with an exception that names it.
 * The instance holds only references into the view tree it was built from and keeps no other
 * state.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.zalriren.snaphomework.R;

public final class FragmentCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton ivCapture;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageButton ivFacing;

  @NonNull
  public final AppCompatImageButton ivFlash;

  @NonNull
  public final ImageView ivOverlay;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final CameraView mCameraView;

  /**
   * Not looked up by id: bind passes the same root object twice, so rootFrame and getRoot() return
   * one and the same layout.
   */
  @NonNull
  public final RelativeLayout rootFrame;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after all
   * lookups have succeeded.
   */
  private FragmentCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton ivCapture, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageButton ivFacing, @NonNull AppCompatImageButton ivFlash,
      @NonNull ImageView ivOverlay, @NonNull ImageView leftIcon, @NonNull CameraView mCameraView,
      @NonNull RelativeLayout rootFrame) {
    this.rootView = rootView;
    this.ivCapture = ivCapture;
    this.ivClose = ivClose;
    this.ivFacing = ivFacing;
    this.ivFlash = ivFlash;
    this.ivOverlay = ivOverlay;
    this.leftIcon = leftIcon;
    this.mCameraView = mCameraView;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build the root's layout
    // params from parent without adding it; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_capture, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The id checks live only in bind, so inflating and binding an existing view fail in the same
    // way when a view is missing.
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCapture;
      // Searches the views below rootView and assigns the generic result straight to the declared
      // widget type.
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

      id = R.id.ivOverlay;
      ImageView ivOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlay == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mCameraView;
      CameraView mCameraView = ViewBindings.findChildViewById(rootView, id);
      if (mCameraView == null) {
        break missingId;
      }

      // Casting requires the bound root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      RelativeLayout rootFrame = (RelativeLayout) rootView;

      return new FragmentCaptureBinding((RelativeLayout) rootView, ivCapture, ivClose, ivFacing,
          ivFlash, ivOverlay, leftIcon, mCameraView, rootFrame);
    }
    // Reached only through a break, so id holds the first lookup that failed. If both ivClose and
    // ivFlash are absent, ivClose is reported because it is checked first. getResourceName gives
    // the package:type/entry form, e.g. "Missing required view with ID:
    // com.zalriren.snaphomework:id/ivClose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

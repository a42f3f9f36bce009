/*
 * Binds the crop screen's layout, whose root is a LinearLayout holding two Buttons, a FrameLayout
 * container, an icon and a CropImageView from the cropper library, into one object with non-null
 * fields. Both inflate overloads delegate to bind. bind resolves the five ids in order and, if any
 * is missing, throws with that id's resource name instead of returning a partial binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalriren.snaphomework.R;

public final class FragmentCropImageBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already cast to LinearLayout by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button back;

  /**
   * Looked up by its own id like the other views, so it is a descendant of the root and not the
   * root itself.
   */
  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final ImageView cropIcon;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Button scanButton;

  /**
   * Private; bind calls it only after all five lookups have succeeded.
   */
  private FragmentCropImageBinding(@NonNull LinearLayout rootView, @NonNull Button back,
      @NonNull FrameLayout bottomView, @NonNull ImageView cropIcon,
      @NonNull CropImageView cropImageView, @NonNull Button scanButton) {
    this.rootView = rootView;
    this.back = back;
    this.bottomView = bottomView;
    this.cropIcon = cropIcon;
    this.cropImageView = cropImageView;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the root's layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_crop_image, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropImageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      // Lookups run in field order, so the first missing one in this order is the id the error
      // reports.
      Button back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomView;
      FrameLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cropIcon;
      ImageView cropIcon = ViewBindings.findChildViewById(rootView, id);
      if (cropIcon == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentCropImageBinding((LinearLayout) rootView, back, bottomView, cropIcon,
          cropImageView, scanButton);
    }
    // e.g. a layout without scanButton gives "Missing required view with ID:
    // com.zalriren.snaphomework:id/scanButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

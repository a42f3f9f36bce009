/*
 * Binds the scan result layout's views under a RelativeLayout root. These are the scanned image,
 * rotate and crop icons, a done label, four filter-mode labels and a bottom frame. Both inflate
 * overloads end in bind, which resolves the nine children in a fixed order. bind stops with a
 * NullPointerException naming the first ID it cannot find. Only a complete set reaches the private
 * constructor, so every field of a returned binding is non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ResultLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * BWMode is typed SnapTextView while the other mode labels are plain TextView. Changing the view
   * class in the layout requires the field type here and in bind to match.
   */
  @NonNull
  public final SnapTextView BWMode;

  @NonNull
  public final FrameLayout bottomview;

  @NonNull
  public final ImageView cropIcon;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView grayMode;

  @NonNull
  public final ImageView iconRotate;

  @NonNull
  public final TextView magicColor;

  @NonNull
  public final TextView original;

  @NonNull
  public final ImageView scannedImage;

  private ResultLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView BWMode,
      @NonNull FrameLayout bottomview, @NonNull ImageView cropIcon, @NonNull TextView doneButton,
      @NonNull TextView grayMode, @NonNull ImageView iconRotate, @NonNull TextView magicColor,
      @NonNull TextView original, @NonNull ImageView scannedImage) {
    this.rootView = rootView;
    this.BWMode = BWMode;
    this.bottomview = bottomview;
    this.cropIcon = cropIcon;
    this.doneButton = doneButton;
    this.grayMode = grayMode;
    this.iconRotate = iconRotate;
    this.magicColor = magicColor;
    this.original = original;
    this.scannedImage = scannedImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for layout params, then attached by hand when
    // requested. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.result_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to the ID that
    // failed.
    missingId: {
      id = R.id.BWMode;
      SnapTextView BWMode = ViewBindings.findChildViewById(rootView, id);
      if (BWMode == null) {
        break missingId;
      }

      id = R.id.bottomview;
      FrameLayout bottomview = ViewBindings.findChildViewById(rootView, id);
      if (bottomview == null) {
        break missingId;
      }

      id = R.id.cropIcon;
      ImageView cropIcon = ViewBindings.findChildViewById(rootView, id);
      if (cropIcon == null) {
        break missingId;
      }

      id = R.id.doneButton;
      // findChildViewById is generic, so the cast to TextView happens on assignment. A view with
      // this ID of an unrelated type throws ClassCastException, not the missing-view exception.
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.grayMode;
      TextView grayMode = ViewBindings.findChildViewById(rootView, id);
      if (grayMode == null) {
        break missingId;
      }

      id = R.id.iconRotate;
      ImageView iconRotate = ViewBindings.findChildViewById(rootView, id);
      if (iconRotate == null) {
        break missingId;
      }

      id = R.id.magicColor;
      TextView magicColor = ViewBindings.findChildViewById(rootView, id);
      if (magicColor == null) {
        break missingId;
      }

      id = R.id.original;
      TextView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.scannedImage;
      ImageView scannedImage = ViewBindings.findChildViewById(rootView, id);
      if (scannedImage == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all nine children are found.
      return new ResultLayoutBinding((RelativeLayout) rootView, BWMode, bottomview, cropIcon,
          doneButton, grayMode, iconRotate, magicColor, original, scannedImage);
    }
    // The missing ID is turned into its resource name so the exception identifies the view by
    // name, not by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects the nine named children of a square gallery cell behind a binding whose root is itself
 * a SquareRelativeLayout. Among those children are a checkbox, a thumbnail, a time label and a
 * video icon. inflate creates the cell from gallery_row_new and passes it to bind, which resolves
 * every child in a fixed order and stops at the first absent one. A binding is therefore either
 * fully populated or never created, so callers can read any field without null checks.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.galleryutils.SquareRelativeLayout;

public final class GalleryRowNewBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView cameraImage;

  /**
   * A second SquareRelativeLayout inside the cell, separate from the root that getRoot returns.
   */
  @NonNull
  public final SquareRelativeLayout cameraLay;

  @NonNull
  public final RelativeLayout iconLay;

  @NonNull
  public final SmoothCheckBox selected;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView time;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View transparentBg;

  @NonNull
  public final SnapTextView tvNoPreview;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Only bind calls this private constructor, so every argument has already passed a null check.
   */
  private GalleryRowNewBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView cameraImage, @NonNull SquareRelativeLayout cameraLay,
      @NonNull RelativeLayout iconLay, @NonNull SmoothCheckBox selected,
      @NonNull ImageView thumbImage, @NonNull TextView time, @NonNull View transparentBg,
      @NonNull SnapTextView tvNoPreview, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.cameraImage = cameraImage;
    this.cameraLay = cameraLay;
    this.iconLay = iconLay;
    this.selected = selected;
    this.thumbImage = thumbImage;
    this.time = time;
    this.transparentBg = transparentBg;
    this.tvNoPreview = tvNoPreview;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a cell that is not placed in any parent; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the cell root rather than the parent that inflate
    // would return when attaching.
    View root = inflater.inflate(R.layout.gallery_row_new, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryRowNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // When several views are absent, only the first in this sequence is reported, because the
      // first failed check breaks out at once.
      id = R.id.cameraImage;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.cameraLay;
      SquareRelativeLayout cameraLay = ViewBindings.findChildViewById(rootView, id);
      if (cameraLay == null) {
        break missingId;
      }

      id = R.id.iconLay;
      RelativeLayout iconLay = ViewBindings.findChildViewById(rootView, id);
      if (iconLay == null) {
        break missingId;
      }

      id = R.id.selected;
      SmoothCheckBox selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.transparent_bg;
      View transparentBg = ViewBindings.findChildViewById(rootView, id);
      if (transparentBg == null) {
        break missingId;
      }

      id = R.id.tvNoPreview;
      SnapTextView tvNoPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPreview == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // The cast requires the bound view to be a SquareRelativeLayout; any other type throws
      // ClassCastException after all nine lookups have passed.
      return new GalleryRowNewBinding((SquareRelativeLayout) rootView, cameraImage, cameraLay,
          iconLay, selected, thumbImage, time, transparentBg, tvNoPreview, videoIcon);
    }
    // Suppose the first eight lookups succeed and videoIcon fails: id holds R.id.videoIcon here,
    // and getResourceName turns it into a package:id/videoIcon string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

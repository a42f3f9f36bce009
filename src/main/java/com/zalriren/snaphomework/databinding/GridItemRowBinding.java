/*
 * Holds typed references to the views of the grid_item_row layout, whose root must be a
 * FrameLayout. inflate builds the view tree from that layout and hands it to bind, which looks up
 * each required child by id in a fixed order and stops at the first one that is absent, throwing
 * with that id's resource name. Once built, the object only returns the references it was given
 * and keeps no other state.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class GridItemRowBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same FrameLayout object as the public root field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ProgressBar dlBar;

  @NonNull
  public final SnapTextView fileName;

  @NonNull
  public final FrameLayout flDownload;

  @NonNull
  public final ImageView icnOpen;

  @NonNull
  public final LinearLayout iconLay;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final SnapTextView pages;

  /**
   * This view is not looked up. bind casts the row's own root view into this field, so it and
   * getRoot return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final ImageView videoIcon;

  private GridItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView checked,
      @NonNull ProgressBar dlBar, @NonNull SnapTextView fileName, @NonNull FrameLayout flDownload,
      @NonNull ImageView icnOpen, @NonNull LinearLayout iconLay, @NonNull ImageView imgThumb,
      @NonNull SnapTextView pages, @NonNull FrameLayout root, @NonNull ImageView thumb,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.checked = checked;
    this.dlBar = dlBar;
    this.fileName = fileName;
    this.flDownload = flDownload;
    this.icnOpen = icnOpen;
    this.iconLay = iconLay;
    this.imgThumb = imgThumb;
    this.pages = pages;
    this.root = root;
    this.thumb = thumb;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the parent only supplies layout
   * params. When attachToParent is true the view is added to parent afterwards, so parent must
   * then be non-null. The one-argument overload passes null and false, which gives a detached view
   * with no container layout params.
   */
  @NonNull
  public static GridItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the failing id, and
    // reaching the return means every child was found. For example, if dlBar is absent, the
    // checked lookup succeeds, id becomes R.id.dlBar, the break skips the rest, and the message
    // below ends with a name such as ...:id/dlBar.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.dlBar;
      ProgressBar dlBar = ViewBindings.findChildViewById(rootView, id);
      if (dlBar == null) {
        break missingId;
      }

      id = R.id.fileName;
      SnapTextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.flDownload;
      FrameLayout flDownload = ViewBindings.findChildViewById(rootView, id);
      if (flDownload == null) {
        break missingId;
      }

      id = R.id.icnOpen;
      ImageView icnOpen = ViewBindings.findChildViewById(rootView, id);
      if (icnOpen == null) {
        break missingId;
      }

      id = R.id.iconLay;
      LinearLayout iconLay = ViewBindings.findChildViewById(rootView, id);
      if (iconLay == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.pages;
      SnapTextView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout's top view is
      // not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      return new GridItemRowBinding((FrameLayout) rootView, checked, dlBar, fileName, flDownload,
          icnOpen, iconLay, imgThumb, pages, root, thumb, videoIcon);
    }
    // getResourceName gives the full package:type/entry form, and it throws
    // Resources.NotFoundException if id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

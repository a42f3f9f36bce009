/*
 * Wraps one inflated selected_images_view layout and finds its ten named child views once, so
 * callers read them as final fields. inflate builds the view tree and passes its root to bind.
 * bind looks up each child in a fixed order and stops at the first one that is absent. The private
 * constructor runs only after every lookup has succeeded, so it never receives null. The instance
 * holds view references and no other state.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SelectedImagesViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout iconLay;

  @NonNull
  public final LinearLayout imgLay;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final TextView pages;

  /**
   * The same object as rootView. It is taken by cast rather than lookup because the child search
   * never examines the root itself.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView time;

  @NonNull
  public final SnapTextView txtFileName;

  @NonNull
  public final ImageView videoIcon;

  private SelectedImagesViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout iconLay, @NonNull LinearLayout imgLay, @NonNull ImageView ivFilter,
      @NonNull TextView pages, @NonNull RelativeLayout root, @NonNull ImageView selected,
      @NonNull ImageView thumbImage, @NonNull TextView time, @NonNull SnapTextView txtFileName,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.iconLay = iconLay;
    this.imgLay = imgLay;
    this.ivFilter = ivFilter;
    this.pages = pages;
    this.root = root;
    this.selected = selected;
    this.thumbImage = thumbImage;
    this.time = time;
    this.txtFileName = txtFileName;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedImagesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedImagesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root instead of parent,
    // which is what bind needs. The parent still supplies layout params. A true attachToParent
    // requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.selected_images_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedImagesViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      id = R.id.iconLay;
      // findChildViewById searches only the root's descendants and returns null when no view
      // carries the ID.
      RelativeLayout iconLay = ViewBindings.findChildViewById(rootView, id);
      if (iconLay == null) {
        break missingId;
      }

      id = R.id.imgLay;
      LinearLayout imgLay = ViewBindings.findChildViewById(rootView, id);
      if (imgLay == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.pages;
      TextView pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      // The cast runs after the first four lookups, so a missing iconLay, imgLay, ivFilter or
      // pages is reported before a wrong root type is detected.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.txtFileName;
      SnapTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      return new SelectedImagesViewBinding((RelativeLayout) rootView, iconLay, imgLay, ivFilter,
          pages, root, selected, thumbImage, time, txtFileName, videoIcon);
    }
    // id still holds the last ID assigned before the break, so the message names the first missing
    // child. For example, if iconLay is present but imgLay is absent, id is R.id.imgLay and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

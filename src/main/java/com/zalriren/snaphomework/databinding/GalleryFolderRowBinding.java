/*
 * Holds the folder row layout's SquareRelativeLayout root plus its image and two text views, each
 * found once so callers skip repeated lookups. inflate builds the row, by default without
 * attaching it, and hands the result to bind. bind looks up image, tv_name and tv_number in that
 * order and either returns a complete binding or throws, naming the first absent id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.galleryutils.SquareRelativeLayout;

public final class GalleryFolderRowBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  private GalleryFolderRowBinding(@NonNull SquareRelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.image = image;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFolderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryFolderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the row itself, which bind casts. A
    // requested attach happens through addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.gallery_folder_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFolderRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Passing a view whose type is not SquareRelativeLayout fails at this cast with
      // ClassCastException.
      return new GalleryFolderRowBinding((SquareRelativeLayout) rootView, image, tvName, tvNumber);
    }
    // If image and tv_name exist but tv_number does not, id still holds R.id.tv_number when
    // control arrives here, so the exception names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

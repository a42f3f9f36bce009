/*
 * Wraps the mcam_image_row layout, whose LinearLayout root holds two ImageViews and two
 * SnapTextViews, in a binding with one final field per view. inflate builds the view tree and
 * passes its root to bind. bind resolves the child ids in order and returns a filled instance, or
 * throws naming the first id not found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class McamImageRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final SnapTextView pageName;

  /**
   * Same object as rootView: bind fills it with the cast root rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final SnapTextView tvAddPage;

  private McamImageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ImageView indicate, @NonNull SnapTextView pageName, @NonNull LinearLayout row,
      @NonNull SnapTextView tvAddPage) {
    this.rootView = rootView;
    this.image = image;
    this.indicate = indicate;
    this.pageName = pageName;
    this.row = row;
    this.tvAddPage = tvAddPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McamImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McamImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the row root itself; attaching, when
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.mcam_image_row, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McamImageRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.pageName;
      SnapTextView pageName = ViewBindings.findChildViewById(rootView, id);
      if (pageName == null) {
        break missingId;
      }

      // The root is cast partway through the lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after image, indicate and pageName have been found.
      LinearLayout row = (LinearLayout) rootView;

      id = R.id.tvAddPage;
      SnapTextView tvAddPage = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPage == null) {
        break missingId;
      }

      return new McamImageRowBinding((LinearLayout) rootView, image, indicate, pageName, row,
          tvAddPage);
    }
    // getResourceName turns the saved int id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the online_course_material_row layout, a RelativeLayout root holding two ImageViews and
 * one SnapTextView. The inflate overloads create the row and pass it to bind, or bind can wrap a
 * row that already exists. bind returns a binding only when all three children are found;
 * otherwise it throws naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class OnlineCourseMaterialRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ImageView fileType;

  @NonNull
  public final SnapTextView name;

  /**
   * Private, so the only ways to get an instance are inflate and bind, which make sure every
   * argument is a found, non-null view.
   */
  private OnlineCourseMaterialRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView download, @NonNull ImageView fileType, @NonNull SnapTextView name) {
    this.rootView = rootView;
    this.download = download;
    this.fileType = fileType;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineCourseMaterialRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and no attachment leaves the row detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineCourseMaterialRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the row, not the parent, which bind needs; if
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.online_course_material_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineCourseMaterialRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each lookup, so on break it still holds the view that was not found:
    // download first, then fileType, then name.
    missingId: {
      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.fileType;
      ImageView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and this is
      // checked only after every child was found.
      return new OnlineCourseMaterialRowBinding((RelativeLayout) rootView, download, fileType,
          name);
    }
    // The message carries the resource name of the failed id, for example one ending in
    // id/fileType when that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

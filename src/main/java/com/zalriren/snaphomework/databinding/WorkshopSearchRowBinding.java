/*
 * Holds typed references to the views of the workshop_search_row layout: a CardView root with a
 * loading FrameLayout, two ImageViews, a RoundedImageView thumbnail, five SnapTextView labels and
 * a plain View named view. Both inflate overloads inflate that layout and pass its root to bind,
 * which callers may also use on a root inflated elsewhere. bind checks all ten children by id in a
 * fixed order, and only when every one is present does it call the private constructor. The final
 * fields are set once there and are all non-null afterwards.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class WorkshopSearchRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ImageView ivCalender;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final RoundedImageView ivThumb;

  @NonNull
  public final SnapTextView supportedBy;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUserName;

  @NonNull
  public final View view;

  private WorkshopSearchRowBinding(@NonNull CardView rootView, @NonNull FrameLayout flLoading,
      @NonNull ImageView ivCalender, @NonNull ImageView ivProfilePic,
      @NonNull RoundedImageView ivThumb, @NonNull SnapTextView supportedBy,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvTitle, @NonNull SnapTextView tvUserName, @NonNull View view) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.ivCalender = ivCalender;
    this.ivProfilePic = ivProfilePic;
    this.ivThumb = ivThumb;
    this.supportedBy = supportedBy;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvUserName = tvUserName;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkshopSearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkshopSearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the row's own root; with true it
    // would return the parent. The parent still shapes the root's layout parameters, and a true
    // attachToParent requires it to be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.workshop_search_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkshopSearchRowBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.ivCalender;
      ImageView ivCalender = ViewBindings.findChildViewById(rootView, id);
      if (ivCalender == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ivThumb;
      // findChildViewById returns a generic view type, so the assignment to RoundedImageView
      // inserts a cast, and a view of another type under this id fails with ClassCastException
      // here rather than returning null.
      RoundedImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.supportedBy;
      SnapTextView supportedBy = ViewBindings.findChildViewById(rootView, id);
      if (supportedBy == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      SnapTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      SnapTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view;
      // Bound as a plain View, so callers get only View methods on it.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Returning here skips the exception below; the cast requires the layout's root to be a
      // CardView.
      return new WorkshopSearchRowBinding((CardView) rootView, flLoading, ivCalender, ivProfilePic,
          ivThumb, supportedBy, tvDateTime, tvName, tvTitle, tvUserName, view);
    }
    // Reached only through a break, with id holding the first child that was not found, so the
    // message names exactly one missing view even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

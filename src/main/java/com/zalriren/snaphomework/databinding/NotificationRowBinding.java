/*
 * Binds the notification_row layout to typed fields: an AppCompatImageView, a FrameLayout image
 * container and four SnapTextViews for text, description, time and title. inflate builds the tree
 * from the layout and hands its root to bind, which looks up every child by id and throws on the
 * first one absent. The RelativeLayout root is also stored as layout, so layout and getRoot() give
 * the same view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NotificationRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final FrameLayout layoutImage;

  @NonNull
  public final SnapTextView textView;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvTime;

  @NonNull
  public final SnapTextView tvTitle;

  private NotificationRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView image, @NonNull RelativeLayout layout,
      @NonNull FrameLayout layoutImage, @NonNull SnapTextView textView,
      @NonNull SnapTextView tvDescription, @NonNull SnapTextView tvTime,
      @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.image = image;
    this.layout = layout;
    this.layoutImage = layoutImage;
    this.textView = textView;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added with addView when attachToParent is true. In
    // that case parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.notification_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationRowBinding bind(@NonNull View rootView) {
    int id;
    // The search order is image, layoutImage, textView, tvDescription, tvTime, tvTitle. For
    // example, if tvTime is missing, the first four are found, id is set to R.id.tvTime, the
    // lookup returns null, and the break leaves id there, so the error names tvTime and tvTitle is
    // never checked.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // layout is the root cast directly, so it needs no lookup. A root that is not a
      // RelativeLayout fails here with a ClassCastException, even before layoutImage is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.layoutImage;
      FrameLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutImage == null) {
        break missingId;
      }

      id = R.id.textView;
      SnapTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTime;
      SnapTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new NotificationRowBinding((RelativeLayout) rootView, image, layout, layoutImage,
          textView, tvDescription, tvTime, tvTitle);
    }
    // getResourceName maps the id that was being looked up at the break to its package:type/entry
    // name, which is appended to the message of the NullPointerException thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

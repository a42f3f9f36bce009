/*
 * Caches seven views of the mshared_items_row layout under its RelativeLayout root: a CardView,
 * the flPlay FrameLayout, three ImageViews and two text views. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks the views up in field order and returns a holder
 * only when every one is found; otherwise it throws with the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MsharedItemsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout flPlay;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final SnapTextView tvDuration;

  @NonNull
  public final SnapTextView tvName;

  private MsharedItemsRowBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout flPlay, @NonNull ImageView ivDelete, @NonNull ImageView ivFileIcon,
      @NonNull ImageView ivImage, @NonNull SnapTextView tvDuration,
      @NonNull SnapTextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.flPlay = flPlay;
    this.ivDelete = ivDelete;
    this.ivFileIcon = ivFileIcon;
    this.ivImage = ivImage;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsharedItemsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsharedItemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // left to addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mshared_items_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsharedItemsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups search the views under rootView by id, and the first null result saves its id and
    // breaks out of this labelled block, jumping past the return to the throw. With cardView
    // missing, none of the six later lookups run.
    missingId: {
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        id = R.id.cardView;
        break missingId;
      }

      FrameLayout flPlay = ViewBindings.findChildViewById(rootView, R.id.flPlay);
      if (flPlay == null) {
        id = R.id.flPlay;
        break missingId;
      }

      ImageView ivDelete = ViewBindings.findChildViewById(rootView, R.id.ivDelete);
      if (ivDelete == null) {
        id = R.id.ivDelete;
        break missingId;
      }

      ImageView ivFileIcon = ViewBindings.findChildViewById(rootView, R.id.ivFileIcon);
      if (ivFileIcon == null) {
        id = R.id.ivFileIcon;
        break missingId;
      }

      ImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.ivImage);
      if (ivImage == null) {
        id = R.id.ivImage;
        break missingId;
      }

      SnapTextView tvDuration = ViewBindings.findChildViewById(rootView, R.id.tvDuration);
      if (tvDuration == null) {
        id = R.id.tvDuration;
        break missingId;
      }

      SnapTextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other type throws ClassCastException.
      return new MsharedItemsRowBinding((RelativeLayout) rootView, cardView, flPlay, ivDelete,
          ivFileIcon, ivImage, tvDuration, tvName);
    }
    // getResourceName maps the saved int id to its resource name, so the NullPointerException
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

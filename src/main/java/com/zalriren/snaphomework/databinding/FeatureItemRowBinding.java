/*
 * Binds feature_item_row, a CardView root holding an ImageView, to typed fields. bind searches
 * only for ivImage. The root CardView is taken by cast and stored both as rootView and as
 * mCardView, so getRoot() and mCardView are the same object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class FeatureItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final CardView mCardView;

  private FeatureItemRowBinding(@NonNull CardView rootView, @NonNull ImageView ivImage,
      @NonNull CardView mCardView) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.mCardView = mCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the parent, so a true attachToParent adds the view once
    // through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.feature_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Taken by cast rather than searched for, because the card is the root itself. The cast
      // throws ClassCastException if the root is not a CardView.
      CardView mCardView = (CardView) rootView;

      return new FeatureItemRowBinding((CardView) rootView, ivImage, mCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

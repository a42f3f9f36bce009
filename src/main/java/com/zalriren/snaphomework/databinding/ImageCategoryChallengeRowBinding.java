/*
 * Binds the image_category_challenge_row layout, a CardView root with two ImageView children,
 * itemImage and ivSelect. Both inflate methods end in bind, which finds each child by id and
 * throws naming the first absent one, so any returned binding has both fields set.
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

public final class ImageCategoryChallengeRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView ivSelect;

  private ImageCategoryChallengeRowBinding(@NonNull CardView rootView, @NonNull ImageView itemImage,
      @NonNull ImageView ivSelect) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.ivSelect = ivSelect;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCategoryChallengeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageCategoryChallengeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent by hand when asked; passing true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.image_category_challenge_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCategoryChallengeRowBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    // itemImage is checked before ivSelect, so if both are absent the error names itemImage.
    missingId: {
      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // The root is cast to CardView; a root of another type throws ClassCastException.
      return new ImageCategoryChallengeRowBinding((CardView) rootView, itemImage, ivSelect);
    }
    // Converts the id left in id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

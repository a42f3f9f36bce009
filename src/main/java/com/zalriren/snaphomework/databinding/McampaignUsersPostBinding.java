/*
 * Exposes the views of the mcampaign_users_post layout through final fields: a ConstraintLayout
 * root with a CardView, a RoundedImageView, a user ImageView and three SnapTextViews. Inflation
 * goes through bind, which looks up each id from the root in a fixed order. It returns a binding
 * with every field set, or throws naming the first id that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class McampaignUsersPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cvImage and ivImage are each looked up from the root, not one from the other, so the binding
   * does not rely on how they are nested.
   */
  @NonNull
  public final CardView cvImage;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final SnapTextView tvCount;

  @NonNull
  public final SnapTextView tvLocation;

  @NonNull
  public final SnapTextView tvName;

  private McampaignUsersPostBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvImage,
      @NonNull RoundedImageView ivImage, @NonNull ImageView ivUser, @NonNull SnapTextView tvCount,
      @NonNull SnapTextView tvLocation, @NonNull SnapTextView tvName) {
    this.rootView = rootView;
    this.cvImage = cvImage;
    this.ivImage = ivImage;
    this.ivUser = ivUser;
    this.tvCount = tvCount;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static McampaignUsersPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static McampaignUsersPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the new root that bind expects, even when
    // it is attached right after.
    View root = inflater.inflate(R.layout.mcampaign_users_post, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static McampaignUsersPostBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.ivImage;
      // RoundedImageView is a custom view in this app; a view with this id of another class fails
      // the assignment cast with ClassCastException.
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tvCount;
      SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      SnapTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new McampaignUsersPostBinding((ConstraintLayout) rootView, cvImage, ivImage, ivUser,
          tvCount, tvLocation, tvName);
    }
    // Runs only after a break, turning the id of the first missing view into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one row inflated from R.layout.social_campaign_item_row, whose root is a CardView. It
 * holds typed references to the thumbnail, the challenge container, the rounded layout, two spacer
 * views and three text views, so callers do not repeat id lookups. Both inflate overloads end in
 * bind, which resolves every required child once. It then either builds the holder or throws,
 * naming the first id it could not find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * All fields are final and set once in the private constructor, so an instance always points at
 * the same view tree. Another row needs its own inflate or bind call.
 */
public final class SocialCampaignItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RoundedImageView ivThumb;

  @NonNull
  public final RelativeLayout rlChallenge;

  @NonNull
  public final RoundCornerLayout roundLay;

  @NonNull
  public final View sBottom;

  @NonNull
  public final View sTop;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvTakeThisChallenge;

  @NonNull
  public final SnapTextView tvTitle;

  private SocialCampaignItemRowBinding(@NonNull CardView rootView, @NonNull RoundedImageView ivThumb,
      @NonNull RelativeLayout rlChallenge, @NonNull RoundCornerLayout roundLay,
      @NonNull View sBottom, @NonNull View sTop, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvTakeThisChallenge, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.rlChallenge = rlChallenge;
    this.roundLay = roundLay;
    this.sBottom = sBottom;
    this.sTop = sTop;
    this.tvDescription = tvDescription;
    this.tvTakeThisChallenge = tvTakeThisChallenge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialCampaignItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is inflated without parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialCampaignItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent with attach false so its layout params come from the
    // parent, and it is added by hand only when asked. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.social_campaign_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialCampaignItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      id = R.id.ivThumb;
      // Each lookup searches the views under rootView. The order of the checks decides which id is
      // reported: if both ivThumb and tvTitle are absent, the message names ivThumb.
      RoundedImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.rlChallenge;
      RelativeLayout rlChallenge = ViewBindings.findChildViewById(rootView, id);
      if (rlChallenge == null) {
        break missingId;
      }

      id = R.id.roundLay;
      RoundCornerLayout roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      id = R.id.sBottom;
      View sBottom = ViewBindings.findChildViewById(rootView, id);
      if (sBottom == null) {
        break missingId;
      }

      id = R.id.sTop;
      View sTop = ViewBindings.findChildViewById(rootView, id);
      if (sTop == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTakeThisChallenge;
      SnapTextView tvTakeThisChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeThisChallenge == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeed. The cast assumes the inflated
      // root is a CardView and throws ClassCastException otherwise.
      return new SocialCampaignItemRowBinding((CardView) rootView, ivThumb, rlChallenge, roundLay,
          sBottom, sTop, tvDescription, tvTakeThisChallenge, tvTitle);
    }
    // This line is reached only through a break, so id holds the first missing view.
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

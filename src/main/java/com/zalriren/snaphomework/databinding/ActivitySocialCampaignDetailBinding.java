/*
 * Wraps the social-campaign detail screen's inflated layout in an object that holds direct, typed
 * references to its views, so screen code skips repeated id lookups. Both inflate paths inflate
 * the layout and pass its root to bind, which resolves eight child views by id in a fixed order
 * and then builds the instance through the private constructor. All references are final and set
 * once, so a binding stays tied to the one view tree it was built from, and a missing view fails
 * at bind time rather than at first use.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapPlayerView;

public final class ActivitySocialCampaignDetailBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, kept as the FrameLayout it was cast to; getRoot returns
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvSocial;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final SnapPlayerView mPlayerView;

  /**
   * Still the ViewStub here; inflating a stub replaces it in the hierarchy, so this reference does
   * not point at the inflated content.
   */
  @NonNull
  public final ViewStub osLikeStub;

  @NonNull
  public final ProgressBar pbBar;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final RoundCornerLayout roundLay;

  @NonNull
  public final ViewStub stubSocialCampaign;

  private ActivitySocialCampaignDetailBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvSocial, @NonNull ImageView leftIcon, @NonNull SnapPlayerView mPlayerView,
      @NonNull ViewStub osLikeStub, @NonNull ProgressBar pbBar, @NonNull ImageView preview,
      @NonNull RoundCornerLayout roundLay, @NonNull ViewStub stubSocialCampaign) {
    this.rootView = rootView;
    this.cvSocial = cvSocial;
    this.leftIcon = leftIcon;
    this.mPlayerView = mPlayerView;
    this.osLikeStub = osLikeStub;
    this.pbBar = pbBar;
    this.preview = preview;
    this.roundLay = roundLay;
    this.stubSocialCampaign = stubSocialCampaign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialCampaignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialCampaignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root's layout params are built for it; attaching is done
    // separately because inflating with attach set to true returns the parent, not the layout root
    // that bind needs.
    View root = inflater.inflate(R.layout.activity_social_campaign_detail, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialCampaignDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labelled block so that after any break it still holds the id
    // whose lookup failed.
    missingId: {
      // Lookups stop at the first miss, so order decides what is reported: if both cvSocial and
      // preview were absent, only cvSocial is named.
      id = R.id.cvSocial;
      CardView cvSocial = ViewBindings.findChildViewById(rootView, id);
      if (cvSocial == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      SnapPlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      id = R.id.osLikeStub;
      ViewStub osLikeStub = ViewBindings.findChildViewById(rootView, id);
      if (osLikeStub == null) {
        break missingId;
      }

      id = R.id.pbBar;
      ProgressBar pbBar = ViewBindings.findChildViewById(rootView, id);
      if (pbBar == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.roundLay;
      RoundCornerLayout roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      id = R.id.stubSocialCampaign;
      ViewStub stubSocialCampaign = ViewBindings.findChildViewById(rootView, id);
      if (stubSocialCampaign == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySocialCampaignDetailBinding((FrameLayout) rootView, cvSocial, leftIcon,
          mPlayerView, osLikeStub, pbBar, preview, roundLay, stubSocialCampaign);
    }
    // Turns the numeric id back into its package:id/name form so the exception message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

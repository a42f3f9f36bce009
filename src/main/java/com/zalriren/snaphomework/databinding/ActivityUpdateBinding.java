/*
 * Ties the views of the activity_update layout to typed fields. Either inflate method builds the
 * hierarchy and passes its root to bind. bind looks up eleven child views by id, stops at the
 * first missing one and throws a NullPointerException naming it, and otherwise creates the binding
 * through the private constructor, whose final fields are never reassigned.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Every instance comes from bind, so the root and each of the eleven view fields are non-null once
 * an object exists.
 */
public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvForceRefresh;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView ivLoadingPic;

  @NonNull
  public final SnapTextView later;

  @NonNull
  public final SnapTextView msg;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView tvLoadinStaus;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView upgradeNow;

  /**
   * Only copies its twelve arguments; all null checks happen in bind before this is called.
   */
  private ActivityUpdateBinding(@NonNull FrameLayout rootView, @NonNull CardView cvForceRefresh,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView1,
      @NonNull ImageView ivLoadingPic, @NonNull SnapTextView later, @NonNull SnapTextView msg,
      @NonNull ProgressBar progressBar1, @NonNull SnapTextView title,
      @NonNull SnapTextView tvLoadinStaus, @NonNull SnapTextView tvTitle,
      @NonNull SnapTextView upgradeNow) {
    this.rootView = rootView;
    this.cvForceRefresh = cvForceRefresh;
    this.frameLayout = frameLayout;
    this.imageView1 = imageView1;
    this.ivLoadingPic = ivLoadingPic;
    this.later = later;
    this.msg = msg;
    this.progressBar1 = progressBar1;
    this.title = title;
    this.tvLoadinStaus = tvLoadinStaus;
    this.tvTitle = tvTitle;
    this.upgradeNow = upgradeNow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached.
   */
  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cvForceRefresh first and upgradeNow last; if, say, msg is absent, id holds R.id.msg
   * at the break, the remaining five lookups are skipped, and only msg is named in the error.
   */
  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this labeled block happens only through a break, since the success path returns
    // inside it.
    missingId: {
      id = R.id.cvForceRefresh;
      CardView cvForceRefresh = ViewBindings.findChildViewById(rootView, id);
      if (cvForceRefresh == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.ivLoadingPic;
      ImageView ivLoadingPic = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingPic == null) {
        break missingId;
      }

      id = R.id.later;
      SnapTextView later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.msg;
      SnapTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvLoadinStaus;
      SnapTextView tvLoadinStaus = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadinStaus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgradeNow;
      SnapTextView upgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (upgradeNow == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; any other root type throws a
      // ClassCastException here after all lookups succeeded.
      return new ActivityUpdateBinding((FrameLayout) rootView, cvForceRefresh, frameLayout,
          imageView1, ivLoadingPic, later, msg, progressBar1, title, tvLoadinStaus, tvTitle,
          upgradeNow);
    }
    // Turns the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

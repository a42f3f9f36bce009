/*
 * Gives typed access to the views of one item-row layout whose root is a CardView. An inflate
 * overload creates the view tree and passes it to bind, which looks up each required child by id
 * in declaration order. If any child is missing, bind stops with a NullPointerException naming the
 * first missing id; only when every child is found does it call the private constructor. mCardView
 * is never looked up because it is the root view itself, so mCardView and getRoot() return the
 * same object.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class ActivityItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SmoothCheckBox chBox;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final AppCompatImageView ivBookmark;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final FrameLayout mLoading;

  @NonNull
  public final SnapTextView tvAgo;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvLeftDays;

  @NonNull
  public final SnapTextView tvPaidCount;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvTag;

  @NonNull
  public final SnapTextView tvTitle;

  private ActivityItemRowBinding(@NonNull CardView rootView, @NonNull SmoothCheckBox chBox,
      @NonNull FrameLayout flCheck, @NonNull AppCompatImageView ivBookmark,
      @NonNull ImageView ivClap, @NonNull ImageView ivRedDot, @NonNull CardView mCardView,
      @NonNull FrameLayout mLoading, @NonNull SnapTextView tvAgo, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvLeftDays, @NonNull SnapTextView tvPaidCount,
      @NonNull SnapTextView tvReadCount, @NonNull SnapTextView tvTag, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.chBox = chBox;
    this.flCheck = flCheck;
    this.ivBookmark = ivBookmark;
    this.ivClap = ivClap;
    this.ivRedDot = ivRedDot;
    this.mCardView = mCardView;
    this.mLoading = mLoading;
    this.tvAgo = tvAgo;
    this.tvClap = tvClap;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvLeftDays = tvLeftDays;
    this.tvPaidCount = tvPaidCount;
    this.tvReadCount = tvReadCount;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the row's root gets no layout params from a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate returns the row's own CardView instead of the parent; when
    // attachToParent is true, the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_item_row, parent, false);
    if (attachToParent) {
      // Fails with a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this labeled block jumps past the return to the error report, and id then holds
    // the lookup that came back null. For example, with every view present except tvDateTime, the
    // lookups stop right after tvClap succeeds. id then equals R.id.tvDateTime, and the thrown
    // message names tvDateTime.
    missingId: {
      id = R.id.chBox;
      // findChildViewById is generic, so the view's type is fixed by this assignment; a view of
      // another class under this id fails with a ClassCastException, not with the missing-view
      // error.
      SmoothCheckBox chBox = ViewBindings.findChildViewById(rootView, id);
      if (chBox == null) {
        break missingId;
      }

      id = R.id.flCheck;
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      AppCompatImageView ivBookmark = ViewBindings.findChildViewById(rootView, id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivRedDot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      // No lookup is needed because the row's root is the card itself. A root that is not a
      // CardView fails here with a ClassCastException after five lookups. id keeps R.id.ivRedDot
      // at this point, and nothing can break out before it is reassigned for mLoading.
      CardView mCardView = (CardView) rootView;

      id = R.id.mLoading;
      FrameLayout mLoading = ViewBindings.findChildViewById(rootView, id);
      if (mLoading == null) {
        break missingId;
      }

      id = R.id.tvAgo;
      SnapTextView tvAgo = ViewBindings.findChildViewById(rootView, id);
      if (tvAgo == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      SnapTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLeftDays;
      SnapTextView tvLeftDays = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDays == null) {
        break missingId;
      }

      id = R.id.tvPaidCount;
      SnapTextView tvPaidCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidCount == null) {
        break missingId;
      }

      id = R.id.tvReadCount;
      SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.tvTag;
      SnapTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and mCardView refer
      // to the same card.
      return new ActivityItemRowBinding((CardView) rootView, chBox, flCheck, ivBookmark, ivClap,
          ivRedDot, mCardView, mLoading, tvAgo, tvClap, tvDateTime, tvDescription, tvLeftDays,
          tvPaidCount, tvReadCount, tvTag, tvTitle);
    }
    // Resolves the failed id to its resource name in package:id/name form, so the message reads
    // like "Missing required view with ID: " followed by that name ending in id/tvDateTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

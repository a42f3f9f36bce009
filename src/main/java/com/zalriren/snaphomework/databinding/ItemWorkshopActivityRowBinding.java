/*
 * Binds a list row with a ConstraintLayout root containing a CardView (hCV), an indicator and
 * thumbnail image, an amount container, a RecyclerView for tags and eight SnapTextViews for title,
 * name, designation, start date, status, amount, unread count and the watch-session label. inflate
 * always inflates detached, optionally adds the root to the given parent, then passes it to bind.
 * bind resolves the thirteen children in a fixed order and builds the binding only when every one
 * is found, so every public field is non-null for the binding's lifetime.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ItemWorkshopActivityRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView hCV;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final RoundedImageView ivNotesThumb;

  @NonNull
  public final LinearLayout llAmount;

  /**
   * Only the reference is held here; nothing in this class attaches an adapter or content to this
   * list.
   */
  @NonNull
  public final RecyclerView mTagsView;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvDesignation;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvStartDate;

  @NonNull
  public final SnapTextView tvStatus;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvUnreadCount;

  @NonNull
  public final SnapTextView watchSession;

  private ItemWorkshopActivityRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView hCV, @NonNull ImageView indicate, @NonNull RoundedImageView ivNotesThumb,
      @NonNull LinearLayout llAmount, @NonNull RecyclerView mTagsView,
      @NonNull SnapTextView tvAmount, @NonNull SnapTextView tvDesignation,
      @NonNull SnapTextView tvName, @NonNull SnapTextView tvStartDate,
      @NonNull SnapTextView tvStatus, @NonNull SnapTextView tvTitle,
      @NonNull SnapTextView tvUnreadCount, @NonNull SnapTextView watchSession) {
    this.rootView = rootView;
    this.hCV = hCV;
    this.indicate = indicate;
    this.ivNotesThumb = ivNotesThumb;
    this.llAmount = llAmount;
    this.mTagsView = mTagsView;
    this.tvAmount = tvAmount;
    this.tvDesignation = tvDesignation;
    this.tvName = tvName;
    this.tvStartDate = tvStartDate;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvUnreadCount = tvUnreadCount;
    this.watchSession = watchSession;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkshopActivityRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkshopActivityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same detached-inflation rule as the other bindings; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_workshop_activity_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkshopActivityRowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single-exit check: each lookup stores its ID in id first, so a break
    // leaves id naming the first missing child in lookup order, hCV first and watchSession last.
    // For example, if only tvStatus is absent, the nine earlier lookups succeed, id is
    // R.id.tvStatus, and the exception message ends with that view's resource name.
    missingId: {
      id = R.id.hCV;
      CardView hCV = ViewBindings.findChildViewById(rootView, id);
      if (hCV == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      RoundedImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      id = R.id.llAmount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.mTagsView;
      RecyclerView mTagsView = ViewBindings.findChildViewById(rootView, id);
      if (mTagsView == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDesignation;
      SnapTextView tvDesignation = ViewBindings.findChildViewById(rootView, id);
      if (tvDesignation == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      SnapTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      SnapTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      SnapTextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.watchSession;
      SnapTextView watchSession = ViewBindings.findChildViewById(rootView, id);
      if (watchSession == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups returned views; the root cast requires the
      // layout root to be a ConstraintLayout, otherwise it throws ClassCastException.
      return new ItemWorkshopActivityRowBinding((ConstraintLayout) rootView, hCV, indicate,
          ivNotesThumb, llAmount, mTagsView, tvAmount, tvDesignation, tvName, tvStartDate,
          tvStatus, tvTitle, tvUnreadCount, watchSession);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the error names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

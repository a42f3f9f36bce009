/*
 * Holds typed references to the views of the activity_book_order layout so callers can reach them
 * without their own id lookups. Both inflate overloads inflate that layout and hand its root to
 * bind. bind looks up twenty-four child views by id and stops at the first one it does not find.
 * It then either builds the binding through the private constructor or throws a
 * NullPointerException naming the absent id. Every field is final, so a binding stays tied to the
 * one view tree it was built from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityBookOrderBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is the same object passed to bind and is exposed only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final, set once by the constructor, and holds the child view whose id has
   * the same name; after a successful bind none of them is null.
   */
  @NonNull
  public final RelativeLayout amountLay;

  @NonNull
  public final ImageView animView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final View bottomShadow;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout flAnnouncement;

  @NonNull
  public final ImageView ivAnnouncementClose;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivUp;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RecyclerView mSelectedItems;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAlert;

  @NonNull
  public final RelativeLayout rlViews;

  @NonNull
  public final LinearLayout scanpay;

  @NonNull
  public final SnapEditText search;

  @NonNull
  public final FrameLayout searchLay;

  @NonNull
  public final SnapTextView tvAlertMsg;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvAnnouncement;

  @NonNull
  public final SnapTextView tvCount;

  @NonNull
  public final SnapTextView tvDeliveryCharge;

  @NonNull
  public final SnapTextView tvRS;

  /**
   * Private so that instances come only from bind, which calls it only after all twenty-four
   * lookups found a view; the parameter order must match the argument order at that call.
   */
  private ActivityBookOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout amountLay, @NonNull ImageView animView,
      @NonNull LinearLayout bottomBar, @NonNull View bottomShadow,
      @NonNull FrameLayout bottomSheet, @NonNull FrameLayout flAnnouncement,
      @NonNull ImageView ivAnnouncementClose, @NonNull ImageView ivCart,
      @NonNull ImageView ivClose, @NonNull ImageView ivUp,
      @NonNull RecyclerView mRecyclerView, @NonNull RecyclerView mSelectedItems,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlAlert,
      @NonNull RelativeLayout rlViews, @NonNull LinearLayout scanpay,
      @NonNull SnapEditText search, @NonNull FrameLayout searchLay,
      @NonNull SnapTextView tvAlertMsg, @NonNull SnapTextView tvAmount,
      @NonNull SnapTextView tvAnnouncement, @NonNull SnapTextView tvCount,
      @NonNull SnapTextView tvDeliveryCharge, @NonNull SnapTextView tvRS) {
    this.rootView = rootView;
    this.amountLay = amountLay;
    this.animView = animView;
    this.bottomBar = bottomBar;
    this.bottomShadow = bottomShadow;
    this.bottomSheet = bottomSheet;
    this.flAnnouncement = flAnnouncement;
    this.ivAnnouncementClose = ivAnnouncementClose;
    this.ivCart = ivCart;
    this.ivClose = ivClose;
    this.ivUp = ivUp;
    this.mRecyclerView = mRecyclerView;
    this.mSelectedItems = mSelectedItems;
    this.progressBar = progressBar;
    this.rlAlert = rlAlert;
    this.rlViews = rlViews;
    this.scanpay = scanpay;
    this.search = search;
    this.searchLay = searchLay;
    this.tvAlertMsg = tvAlertMsg;
    this.tvAmount = tvAmount;
    this.tvAnnouncement = tvAnnouncement;
    this.tvCount = tvCount;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvRS = tvRS;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to RelativeLayout, the type bind casts the
   * root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes are not turned into LayoutParams and the
   * view is left detached for the caller to place.
   */
  @NonNull
  public static ActivityBookOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because a true flag passes the root to
   * parent.addView.
   */
  @NonNull
  public static ActivityBookOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies LayoutParams,
    // and inflate then returns the layout's own root rather than parent, which is the view bind
    // needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_book_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the RelativeLayout at the top of activity_book_order; throws
   * NullPointerException if a required child is absent, and ClassCastException if the root or a
   * found view has an incompatible type.
   */
  @NonNull
  public static ActivityBookOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out past the return to the error path, with id still
    // holding the id that was not found; lookups run in field order and stop at the first absent
    // view, so only that one is reported even if several are absent.
    missingId: {
      id = R.id.amountLay;
      // findChildViewById searches the children of rootView and returns null when none has this
      // id; its generic result is cast to the declared type, so a view with this id but another
      // class throws ClassCastException here.
      RelativeLayout amountLay = ViewBindings.findChildViewById(rootView, id);
      if (amountLay == null) {
        break missingId;
      }

      id = R.id.animView;
      ImageView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomShadow;
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.flAnnouncement;
      FrameLayout flAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (flAnnouncement == null) {
        break missingId;
      }

      id = R.id.ivAnnouncementClose;
      ImageView ivAnnouncementClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementClose == null) {
        break missingId;
      }

      id = R.id.ivCart;
      ImageView ivCart = ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivUp;
      ImageView ivUp = ViewBindings.findChildViewById(rootView, id);
      if (ivUp == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSelectedItems;
      RecyclerView mSelectedItems = ViewBindings.findChildViewById(rootView, id);
      if (mSelectedItems == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlAlert;
      RelativeLayout rlAlert = ViewBindings.findChildViewById(rootView, id);
      if (rlAlert == null) {
        break missingId;
      }

      id = R.id.rlViews;
      RelativeLayout rlViews = ViewBindings.findChildViewById(rootView, id);
      if (rlViews == null) {
        break missingId;
      }

      id = R.id.scanpay;
      LinearLayout scanpay = ViewBindings.findChildViewById(rootView, id);
      if (scanpay == null) {
        break missingId;
      }

      id = R.id.search;
      SnapEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchLay;
      FrameLayout searchLay = ViewBindings.findChildViewById(rootView, id);
      if (searchLay == null) {
        break missingId;
      }

      id = R.id.tvAlertMsg;
      SnapTextView tvAlertMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMsg == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvAnnouncement;
      SnapTextView tvAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncement == null) {
        break missingId;
      }

      id = R.id.tvCount;
      SnapTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCharge;
      SnapTextView tvDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.tvRS;
      SnapTextView tvRS = ViewBindings.findChildViewById(rootView, id);
      if (tvRS == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the cast assumes the layout root is a
      // RelativeLayout.
      return new ActivityBookOrderBinding((RelativeLayout) rootView, amountLay, animView,
          bottomBar, bottomShadow, bottomSheet, flAnnouncement, ivAnnouncementClose, ivCart,
          ivClose, ivUp, mRecyclerView, mSelectedItems, progressBar, rlAlert, rlViews, scanpay,
          search, searchLay, tvAlertMsg, tvAmount, tvAnnouncement, tvCount, tvDeliveryCharge, tvRS);
    }
    // getResourceName turns the integer id into a package:type/entry string, e.g. if bottomBar is
    // absent, id is R.id.bottomBar and the message ends in :id/bottomBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result, so a layout lacking a view
    // fails at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

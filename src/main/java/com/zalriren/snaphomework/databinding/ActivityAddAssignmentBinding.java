/*
 * Gives typed, final references to the views of the activity_add_assignment layout, so callers do
 * not look them up one by one. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind can also be called directly on a tree inflated elsewhere. bind
 * looks up seven child views by ID in a fixed order and stops at the first one absent with a
 * NullPointerException naming it. Otherwise it casts the root to FrameLayout and hands everything
 * to the private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityAddAssignmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmoothCheckBox ivChecked;

  @NonNull
  public final MaterialProgressBar mProgress;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final SnapTextView textMsg;

  @NonNull
  public final SnapTextView tvPercentage;

  @NonNull
  public final SnapTextView tvUpMsg;

  /**
   * Private and called only from bind, which has already checked every view argument for null.
   */
  private ActivityAddAssignmentBinding(@NonNull FrameLayout rootView,
      @NonNull SmoothCheckBox ivChecked, @NonNull MaterialProgressBar mProgress,
      @NonNull RecyclerView mRecyclerView, @NonNull RelativeLayout rlLoading,
      @NonNull SnapTextView textMsg, @NonNull SnapTextView tvPercentage,
      @NonNull SnapTextView tvUpMsg) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.mProgress = mProgress;
    this.mRecyclerView = mRecyclerView;
    this.rlLoading = rlLoading;
    this.textMsg = textMsg;
    this.tvPercentage = tvPercentage;
    this.tvUpMsg = tvUpMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params for the root. Attaching
    // is left false here and done by addView below, so attachToParent true with a null parent
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAssignmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so leaving the block early keeps the ID of the view
    // just missed.
    missingId: {
      id = R.id.ivChecked;
      SmoothCheckBox ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.mProgress;
      MaterialProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rlLoading;
      RelativeLayout rlLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.textMsg;
      SnapTextView textMsg = ViewBindings.findChildViewById(rootView, id);
      if (textMsg == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      SnapTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tvUpMsg;
      SnapTextView tvUpMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvUpMsg == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new ActivityAddAssignmentBinding((FrameLayout) rootView, ivChecked, mProgress,
          mRecyclerView, rlLoading, textMsg, tvPercentage, tvUpMsg);
    }
    // Example: if ivChecked and mProgress are found but mRecyclerView is not, id is
    // R.id.mRecyclerView. getResourceName turns it into a package:id/mRecyclerView style name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

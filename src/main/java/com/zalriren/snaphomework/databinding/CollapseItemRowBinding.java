/*
 * Binds the collapse_item_row layout, whose root is a ConstraintLayout. inflate creates the tree
 * and then calls bind. bind resolves fourteen children by id, among them a SmoothCheckBox, two
 * plain Views and several SnapTextViews and ImageViews. It passes them to the private constructor,
 * which sets every final field once. A binding is only returned when all fourteen lookups succeed;
 * otherwise bind throws and names the first absent id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class CollapseItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothCheckBox chBox;

  /**
   * divider and vDiv are kept as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flCheck;

  @NonNull
  public final ImageView ivEdit;

  /**
   * ivLeftDays is typed as a SnapTextView, not an ImageView, and its lookup in bind assigns the
   * result to that type.
   */
  @NonNull
  public final SnapTextView ivLeftDays;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final SnapTextView tvAgo;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvPaidCount;

  @NonNull
  public final SnapTextView tvPostedBy;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvTag;

  @NonNull
  public final View vDiv;

  private CollapseItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull SmoothCheckBox chBox,
      @NonNull View divider, @NonNull FrameLayout flCheck, @NonNull ImageView ivEdit,
      @NonNull SnapTextView ivLeftDays, @NonNull ImageView ivRedDot, @NonNull SnapTextView tvAgo,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvPaidCount, @NonNull SnapTextView tvPostedBy,
      @NonNull SnapTextView tvReadCount, @NonNull SnapTextView tvTag, @NonNull View vDiv) {
    this.rootView = rootView;
    this.chBox = chBox;
    this.divider = divider;
    this.flCheck = flCheck;
    this.ivEdit = ivEdit;
    this.ivLeftDays = ivLeftDays;
    this.ivRedDot = ivRedDot;
    this.tvAgo = tvAgo;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvPaidCount = tvPaidCount;
    this.tvPostedBy = tvPostedBy;
    this.tvReadCount = tvReadCount;
    this.tvTag = tvTag;
    this.vDiv = vDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapseItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapseItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the root take layout parameters from
    // that parent. Attaching then happens only through the explicit addView.
    View root = inflater.inflate(R.layout.collapse_item_row, parent, false);
    // If this flag is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapseItemRowBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Ids are tried in the order chBox, divider, flCheck, ivEdit, ivLeftDays, ivRedDot, tvAgo,
    // tvDateTime, tvDescription, tvPaidCount, tvPostedBy, tvReadCount, tvTag, vDiv. A null at any
    // step skips the rest and goes straight to the throw.
    missingId: {
      id = R.id.chBox;
      // The result of findChildViewById is assigned to the variable's declared type. A child with
      // this id but of another class fails with ClassCastException rather than the missing-view
      // error.
      SmoothCheckBox chBox = ViewBindings.findChildViewById(rootView, id);
      if (chBox == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flCheck;
      FrameLayout flCheck = ViewBindings.findChildViewById(rootView, id);
      if (flCheck == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivLeftDays;
      SnapTextView ivLeftDays = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftDays == null) {
        break missingId;
      }

      id = R.id.ivRedDot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.tvAgo;
      SnapTextView tvAgo = ViewBindings.findChildViewById(rootView, id);
      if (tvAgo == null) {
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

      id = R.id.tvPaidCount;
      SnapTextView tvPaidCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidCount == null) {
        break missingId;
      }

      id = R.id.tvPostedBy;
      SnapTextView tvPostedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvPostedBy == null) {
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

      id = R.id.vDiv;
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout ties this binding to a layout whose top element is
      // that class.
      return new CollapseItemRowBinding((ConstraintLayout) rootView, chBox, divider, flCheck,
          ivEdit, ivLeftDays, ivRedDot, tvAgo, tvDateTime, tvDescription, tvPaidCount, tvPostedBy,
          tvReadCount, tvTag, vDiv);
    }
    // The resource name is resolved from id only at this point, so a successful bind never pays
    // for the name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

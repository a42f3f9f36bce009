/*
 * Holds direct references to the views of the payment_details layout, so callers reach them
 * through fields instead of repeated lookups. Either inflate method builds the layout and hands
 * its root to bind. bind is also the entry point when the layout is already inflated: it finds
 * each required child by id and passes them all to the private constructor. If any child is
 * absent, bind stops at the first gap and throws with that id's resource name, so an instance
 * exists only when every field points at a real view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class PaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout paymentDetail;

  @NonNull
  public final SnapTextView tvBank;

  @NonNull
  public final SnapTextView tvPD;

  @NonNull
  public final SnapTextView tvPId;

  @NonNull
  public final SnapTextView tvPMode;

  @NonNull
  public final SnapTextView tvPaidDate;

  @NonNull
  public final SnapTextView tvReceipt;

  @NonNull
  public final SnapTextView tvTA;

  @NonNull
  public final SnapTextView tvTotalAmount;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private PaymentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout paymentDetail, @NonNull SnapTextView tvBank,
      @NonNull SnapTextView tvPD, @NonNull SnapTextView tvPId, @NonNull SnapTextView tvPMode,
      @NonNull SnapTextView tvPaidDate, @NonNull SnapTextView tvReceipt, @NonNull SnapTextView tvTA,
      @NonNull SnapTextView tvTotalAmount, @NonNull View view5, @NonNull View view6) {
    this.rootView = rootView;
    this.paymentDetail = paymentDetail;
    this.tvBank = tvBank;
    this.tvPD = tvPD;
    this.tvPId = tvPId;
    this.tvPMode = tvPMode;
    this.tvPaidDate = tvPaidDate;
    this.tvReceipt = tvReceipt;
    this.tvTA = tvTA;
    this.tvTotalAmount = tvTotalAmount;
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, so the returned view is the
    // layout's own root rather than the parent, which bind needs; the parent still supplies layout
    // params. When attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out to the throw below with id still holding the
    // id that failed, and only a full pass reaches the return.
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout, before any child is
      // checked.
      ConstraintLayout paymentDetail = (ConstraintLayout) rootView;

      id = R.id.tvBank;
      SnapTextView tvBank = ViewBindings.findChildViewById(rootView, id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.tvPD;
      SnapTextView tvPD = ViewBindings.findChildViewById(rootView, id);
      if (tvPD == null) {
        break missingId;
      }

      id = R.id.tvPId;
      SnapTextView tvPId = ViewBindings.findChildViewById(rootView, id);
      if (tvPId == null) {
        break missingId;
      }

      id = R.id.tvPMode;
      SnapTextView tvPMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPMode == null) {
        break missingId;
      }

      id = R.id.tvPaidDate;
      SnapTextView tvPaidDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidDate == null) {
        break missingId;
      }

      id = R.id.tvReceipt;
      SnapTextView tvReceipt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceipt == null) {
        break missingId;
      }

      id = R.id.tvTA;
      SnapTextView tvTA = ViewBindings.findChildViewById(rootView, id);
      if (tvTA == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      SnapTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      return new PaymentDetailsBinding((ConstraintLayout) rootView, paymentDetail, tvBank, tvPD,
          tvPId, tvPMode, tvPaidDate, tvReceipt, tvTA, tvTotalAmount, view5, view6);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing id
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

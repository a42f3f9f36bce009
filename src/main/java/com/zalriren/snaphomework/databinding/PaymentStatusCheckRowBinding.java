/*
 * Binds one row of the payment_status_check_row layout: a CardView holding a check box, an image,
 * a progress bar, several SnapTextViews and a plain view. Row views are created by inflate, or an
 * existing row view is wrapped by bind. bind looks up all nine children in the order the fields
 * are declared, stops at the first missing one and throws with its resource name. The returned
 * object only keeps references; it reads or changes no view state.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class PaymentStatusCheckRowBinding implements ViewBinding {
  /**
   * The row's CardView, exposed only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SmoothCheckBox checkBox;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Looked up by the id payment_id; several fields here are camel-case forms of snake_case ids,
   * such as statusMsg for status_msg.
   */
  @NonNull
  public final SnapTextView paymentId;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView status;

  @NonNull
  public final SnapTextView statusMsg;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView transactionStatus;

  @NonNull
  public final View view;

  private PaymentStatusCheckRowBinding(@NonNull CardView rootView,
      @NonNull SmoothCheckBox checkBox, @NonNull AppCompatImageView imageView,
      @NonNull SnapTextView paymentId, @NonNull ProgressBar progress, @NonNull SnapTextView status,
      @NonNull SnapTextView statusMsg, @NonNull SnapTextView title,
      @NonNull SnapTextView transactionStatus, @NonNull View view) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.paymentId = paymentId;
    this.progress = progress;
    this.status = status;
    this.statusMsg = statusMsg;
    this.title = title;
    this.transactionStatus = transactionStatus;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusCheckRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root layout_ attributes are not applied and the row stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusCheckRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row's own CardView for bind,
    // while the parent, when given, still supplies layout params. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.payment_status_check_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentStatusCheckRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any lookup skips the return and reaches the throw with id set to the failing
    // lookup. For example, if status_msg is absent, checkBox through status were found and the
    // message names status_msg.
    missingId: {
      id = R.id.checkBox;
      SmoothCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.payment_id;
      SnapTextView paymentId = ViewBindings.findChildViewById(rootView, id);
      if (paymentId == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      SnapTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_msg;
      SnapTextView statusMsg = ViewBindings.findChildViewById(rootView, id);
      if (statusMsg == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transaction_status;
      SnapTextView transactionStatus = ViewBindings.findChildViewById(rootView, id);
      if (transactionStatus == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casts the root to CardView only after all nine children are found, so a wrong root type
      // surfaces as ClassCastException here rather than as a missing id.
      return new PaymentStatusCheckRowBinding((CardView) rootView, checkBox, imageView, paymentId,
          progress, status, statusMsg, title, transactionStatus, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the payment_status_confirmation_admission_no layout, a CardView with four SnapTextViews.
 * inflate builds the view tree and delegates to bind, which finds error, proceed, statusPayment
 * and title in that order. The binding is built only if all four exist; otherwise bind throws
 * naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class PaymentStatusConfirmationAdmissionNoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView error;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final SnapTextView statusPayment;

  @NonNull
  public final SnapTextView title;

  private PaymentStatusConfirmationAdmissionNoBinding(@NonNull CardView rootView,
      @NonNull SnapTextView error, @NonNull SnapTextView proceed,
      @NonNull SnapTextView statusPayment, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.error = error;
    this.proceed = proceed;
    this.statusPayment = statusPayment;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusConfirmationAdmissionNoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusConfirmationAdmissionNoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the CardView root that bind casts; attaching happens
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_status_confirmation_admission_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentStatusConfirmationAdmissionNoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null result breaks out of this block, so the code after it runs only for a missing
    // view, with id holding that view's id.
    missingId: {
      id = R.id.error;
      SnapTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.statusPayment;
      SnapTextView statusPayment = ViewBindings.findChildViewById(rootView, id);
      if (statusPayment == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a CardView.
      return new PaymentStatusConfirmationAdmissionNoBinding((CardView) rootView, error, proceed,
          statusPayment, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // as the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

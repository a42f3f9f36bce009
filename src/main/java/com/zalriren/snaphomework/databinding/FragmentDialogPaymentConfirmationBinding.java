/*
 * Gives typed access to the payment-confirmation dialog layout: a CardView root with three
 * SnapTextView children. inflate loads the layout and passes its root to bind. bind resolves
 * description, proceed and title in that order and builds the binding only when all three exist.
 * Otherwise it throws a NullPointerException naming the first absent ID.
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

public final class FragmentDialogPaymentConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView description;

  @NonNull
  public final SnapTextView proceed;

  @NonNull
  public final SnapTextView title;

  /**
   * bind is the only caller, and it has already checked each argument for null.
   */
  private FragmentDialogPaymentConfirmationBinding(@NonNull CardView rootView,
      @NonNull SnapTextView description, @NonNull SnapTextView proceed, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.proceed = proceed;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never given to the inflater; the root is added to parent below instead,
    // which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_dialog_payment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogPaymentConfirmationBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.description;
      SnapTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.proceed;
      SnapTextView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; a different root type makes it throw
      // ClassCastException.
      return new FragmentDialogPaymentConfirmationBinding((CardView) rootView, description, proceed,
          title);
    }
    // Example: if only title is absent, description and proceed were found first, id is
    // R.id.title, and getResourceName turns it into the full name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

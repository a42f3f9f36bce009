/*
 * Binds the payment_success_bottom_sheet layout, a RelativeLayout whose children are four
 * SnapTextViews and a SmoothCheckBox. inflate creates the tree and passes its root to bind. bind
 * looks up amount, download, downloadInfo, info and payment_id in that order. It either returns a
 * binding holding all five or throws with the name of the first id it could not find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class PaymentSuccessBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final SnapTextView download;

  @NonNull
  public final SnapTextView downloadInfo;

  /**
   * Typed as SmoothCheckBox: bind casts whatever view carries the id info to this type.
   */
  @NonNull
  public final SmoothCheckBox info;

  @NonNull
  public final SnapTextView paymentId;

  private PaymentSuccessBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView amount, @NonNull SnapTextView download,
      @NonNull SnapTextView downloadInfo, @NonNull SmoothCheckBox info,
      @NonNull SnapTextView paymentId) {
    this.rootView = rootView;
    this.amount = amount;
    this.download = download;
    this.downloadInfo = downloadInfo;
    this.info = info;
    this.paymentId = paymentId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSuccessBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the sheet's root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSuccessBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the RelativeLayout root as the returned view for bind; when
    // attachToParent is true, the parent, which must be non-null, receives the root through
    // addView.
    View root = inflater.inflate(R.layout.payment_success_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSuccessBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported: if both download and info are absent, the failure
    // names download because it is checked first.
    missingId: {
      id = R.id.amount;
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.download;
      SnapTextView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.downloadInfo;
      SnapTextView downloadInfo = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfo == null) {
        break missingId;
      }

      id = R.id.info;
      SmoothCheckBox info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.payment_id;
      SnapTextView paymentId = ViewBindings.findChildViewById(rootView, id);
      if (paymentId == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once all five children are found.
      return new PaymentSuccessBottomSheetBinding((RelativeLayout) rootView, amount, download,
          downloadInfo, info, paymentId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

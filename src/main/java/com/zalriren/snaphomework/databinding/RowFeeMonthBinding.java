/*
 * Inflates row_fee_month, or wraps a view inflated from it, and exposes a LinearLayout root with
 * four SnapTextView children and one nested RelativeLayout. Both inflate overloads pass the new
 * view to bind. bind resolves the five children by id in a fixed order. It builds the binding only
 * when all five are present, and otherwise throws, giving the resource name of the first id that
 * came back null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RowFeeMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView date;

  /**
   * layoutrelative is a descendant found by id like the text views, not the root.
   */
  @NonNull
  public final RelativeLayout layoutrelative;

  @NonNull
  public final SnapTextView monthamount;

  @NonNull
  public final SnapTextView paidFeeddetails;

  @NonNull
  public final SnapTextView pay;

  private RowFeeMonthBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView date,
      @NonNull RelativeLayout layoutrelative, @NonNull SnapTextView monthamount,
      @NonNull SnapTextView paidFeeddetails, @NonNull SnapTextView pay) {
    this.rootView = rootView;
    this.date = date;
    this.layoutrelative = layoutrelative;
    this.monthamount = monthamount;
    this.paidFeeddetails = paidFeeddetails;
    this.pay = pay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFeeMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root LinearLayout's layout_ attributes are ignored at inflation;
    // prefer the overload that takes the container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFeeMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false here makes root the row's LinearLayout and not the parent, so bind
    // searches the correct tree. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_fee_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFeeMonthBinding bind(@NonNull View rootView) {
    // A missing child breaks out with id holding that child's id.
    int id;
    // If several ids are missing, the message names the earliest in this order; for example, with
    // pay and date both absent, it reports date.
    missingId: {
      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.layoutrelative;
      RelativeLayout layoutrelative = ViewBindings.findChildViewById(rootView, id);
      if (layoutrelative == null) {
        break missingId;
      }

      id = R.id.monthamount;
      SnapTextView monthamount = ViewBindings.findChildViewById(rootView, id);
      if (monthamount == null) {
        break missingId;
      }

      id = R.id.paidFeeddetails;
      SnapTextView paidFeeddetails = ViewBindings.findChildViewById(rootView, id);
      if (paidFeeddetails == null) {
        break missingId;
      }

      id = R.id.pay;
      SnapTextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout; a RelativeLayout root here would
      // throw ClassCastException.
      return new RowFeeMonthBinding((LinearLayout) rootView, date, layoutrelative, monthamount,
          paidFeeddetails, pay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

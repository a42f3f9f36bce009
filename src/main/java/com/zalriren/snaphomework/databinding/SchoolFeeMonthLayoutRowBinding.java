/*
 * Binds the school_fee_month_layout_row layout, rooted in a CardView, to typed references for its
 * children, among them an editable amount field and a pay button text. inflate produces the view
 * tree and passes its root to bind. bind resolves eleven children by id and builds the binding
 * only when all are present. The root is reachable through both getRoot and the linlayout field,
 * which hold the same CardView. The first child not found ends binding with a NullPointerException
 * naming its id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SchoolFeeMonthLayoutRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout LinearLayoutrow;

  @NonNull
  public final View divider;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final SnapEditText editAmount;

  @NonNull
  public final LinearLayout linearzz;

  /**
   * Holds the same CardView as rootView, not a child found by id.
   */
  @NonNull
  public final CardView linlayout;

  @NonNull
  public final SnapTextView months;

  @NonNull
  public final SnapTextView payButton;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SnapTextView rup;

  @NonNull
  public final SnapTextView total;

  @NonNull
  public final SnapTextView totalamount;

  private SchoolFeeMonthLayoutRowBinding(@NonNull CardView rootView,
      @NonNull LinearLayout LinearLayoutrow, @NonNull View divider, @NonNull SnapTextView duedate,
      @NonNull SnapEditText editAmount, @NonNull LinearLayout linearzz, @NonNull CardView linlayout,
      @NonNull SnapTextView months, @NonNull SnapTextView payButton,
      @NonNull RelativeLayout relativeLayout, @NonNull SnapTextView rup,
      @NonNull SnapTextView total, @NonNull SnapTextView totalamount) {
    this.rootView = rootView;
    this.LinearLayoutrow = LinearLayoutrow;
    this.divider = divider;
    this.duedate = duedate;
    this.editAmount = editAmount;
    this.linearzz = linearzz;
    this.linlayout = linlayout;
    this.months = months;
    this.payButton = payButton;
    this.relativeLayout = relativeLayout;
    this.rup = rup;
    this.total = total;
    this.totalamount = totalamount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolFeeMonthLayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes in the XML yield no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolFeeMonthLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the card itself, not parent, which bind needs; attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.school_fee_month_layout_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolFeeMonthLayoutRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Order matters for the report: if months and rup are both missing, months is checked first
    // and named.
    missingId: {
      id = R.id.LinearLayoutrow;
      LinearLayout LinearLayoutrow = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutrow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.duedate;
      SnapTextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.editAmount;
      SnapEditText editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.linearzz;
      LinearLayout linearzz = ViewBindings.findChildViewById(rootView, id);
      if (linearzz == null) {
        break missingId;
      }

      // The root doubles as linlayout, so it is cast, not looked up; id is not reassigned, so a
      // failure in a later lookup still reports that later id. A root that is not a CardView
      // throws ClassCastException here.
      CardView linlayout = (CardView) rootView;

      id = R.id.months;
      SnapTextView months = ViewBindings.findChildViewById(rootView, id);
      if (months == null) {
        break missingId;
      }

      id = R.id.payButton;
      SnapTextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rup;
      SnapTextView rup = ViewBindings.findChildViewById(rootView, id);
      if (rup == null) {
        break missingId;
      }

      id = R.id.total;
      SnapTextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.totalamount;
      SnapTextView totalamount = ViewBindings.findChildViewById(rootView, id);
      if (totalamount == null) {
        break missingId;
      }

      // rootView and linlayout receive the same cast root; the other eleven arguments are the
      // children found above.
      return new SchoolFeeMonthLayoutRowBinding((CardView) rootView, LinearLayoutrow, divider,
          duedate, editAmount, linearzz, linlayout, months, payButton, relativeLayout, rup, total,
          totalamount);
    }
    // Example message: "Missing required view with ID:
    // com.zalriren.snaphomework:id/totalamount".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id names the child whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the school_fee_amount_row_new layout, whose root is a LinearLayout, to typed references
 * for nine children. inflate turns the layout into a view tree and passes its root to bind. bind
 * finds every child by id and stops at the first one that is absent; only a complete set reaches
 * the private constructor. Unlike SchoolFeeAmountRowBinding, no field aliases the root, so the
 * root is reachable only through getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class SchoolFeeAmountRowNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutbus;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final ImageView busfee;

  @NonNull
  public final SmoothCheckBox checkboxmain;

  @NonNull
  public final SnapTextView infotext;

  @NonNull
  public final RelativeLayout relLayout;

  @NonNull
  public final SnapTextView subcompent;

  @NonNull
  public final SnapTextView text;

  @NonNull
  public final View view2;

  private SchoolFeeAmountRowNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutbus, @NonNull SnapTextView amount,
      @NonNull ImageView busfee, @NonNull SmoothCheckBox checkboxmain,
      @NonNull SnapTextView infotext, @NonNull RelativeLayout relLayout,
      @NonNull SnapTextView subcompent, @NonNull SnapTextView text, @NonNull View view2) {
    this.rootView = rootView;
    this.LinearLayoutbus = LinearLayoutbus;
    this.amount = amount;
    this.busfee = busfee;
    this.checkboxmain = checkboxmain;
    this.infotext = infotext;
    this.relLayout = relLayout;
    this.subcompent = subcompent;
    this.text = text;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolFeeAmountRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout_ attributes have nothing to build layout
    // params from and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolFeeAmountRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row root, which bind needs;
    // with true the inflater would return parent instead.
    View root = inflater.inflate(R.layout.school_fee_amount_row_new, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolFeeAmountRowNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // Lookups run in field order, so when several children are missing the first in that order is
    // reported: with both busfee and text absent, busfee is named and text is never searched.
    missingId: {
      id = R.id.LinearLayoutbus;
      LinearLayout LinearLayoutbus = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutbus == null) {
        break missingId;
      }

      id = R.id.amount;
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.busfee;
      ImageView busfee = ViewBindings.findChildViewById(rootView, id);
      if (busfee == null) {
        break missingId;
      }

      id = R.id.checkboxmain;
      SmoothCheckBox checkboxmain = ViewBindings.findChildViewById(rootView, id);
      if (checkboxmain == null) {
        break missingId;
      }

      id = R.id.infotext;
      SnapTextView infotext = ViewBindings.findChildViewById(rootView, id);
      if (infotext == null) {
        break missingId;
      }

      id = R.id.relLayout;
      RelativeLayout relLayout = ViewBindings.findChildViewById(rootView, id);
      if (relLayout == null) {
        break missingId;
      }

      id = R.id.subcompent;
      SnapTextView subcompent = ViewBindings.findChildViewById(rootView, id);
      if (subcompent == null) {
        break missingId;
      }

      id = R.id.text;
      SnapTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // All nine lookups passed; the root cast throws ClassCastException if the layout's root is
      // not a LinearLayout.
      return new SchoolFeeAmountRowNewBinding((LinearLayout) rootView, LinearLayoutbus, amount,
          busfee, checkboxmain, infotext, relLayout, subcompent, text, view2);
    }
    // Example message: "Missing required view with ID: com.zalriren.snaphomework:id/busfee".
    String missingId = rootView.getResources().getResourceName(id);
    // The id here is the one assigned just before the break, never an earlier one that was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

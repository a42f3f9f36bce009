/*
 * Binds the school_fee_amount_row layout to typed references for its children, with a
 * RelativeLayout as root. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id and passes them all to the private constructor, so a
 * binding always holds every view. The root is exposed twice, through getRoot and the
 * relativeLayout field. If the layout lacks any listed child, bind throws a NullPointerException
 * naming that child's id.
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

public final class SchoolFeeAmountRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final SmoothCheckBox checkbox;

  @NonNull
  public final SnapTextView infotext1;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final SnapTextView text;

  @NonNull
  public final View view2;

  private SchoolFeeAmountRowBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView amount,
      @NonNull SmoothCheckBox checkbox, @NonNull SnapTextView infotext1,
      @NonNull RelativeLayout relativeLayout, @NonNull SnapTextView text, @NonNull View view2) {
    this.rootView = rootView;
    this.amount = amount;
    this.checkbox = checkbox;
    this.infotext1 = infotext1;
    this.relativeLayout = relativeLayout;
    this.text = text;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolFeeAmountRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root, so the root's layout_
    // attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolFeeAmountRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the row itself rather than the parent;
    // parent only supplies layout params, and attaching happens below through addView.
    View root = inflater.inflate(R.layout.school_fee_amount_row, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolFeeAmountRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.amount;
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.checkbox;
      SmoothCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.infotext1;
      SnapTextView infotext1 = ViewBindings.findChildViewById(rootView, id);
      if (infotext1 == null) {
        break missingId;
      }

      // No lookup here: relativeLayout is the root itself, cast, so it needs no id and cannot fail
      // a null check; a root of another type throws ClassCastException.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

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

      return new SchoolFeeAmountRowBinding((RelativeLayout) rootView, amount, checkbox, infotext1,
          relativeLayout, text, view2);
    }
    // Example message: "Missing required view with ID:
    // com.zalriren.snaphomework:id/checkbox".
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the value set before the failing lookup, so the message names that child, and
    // later children are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

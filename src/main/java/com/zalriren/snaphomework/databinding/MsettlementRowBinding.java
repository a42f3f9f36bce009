/*
 * Caches the ivArrow image and four text views of the msettlement_row layout under its
 * ConstraintLayout root. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up ivArrow, tvAmount, tvBankAccount, tvBankName and tvDate in that order and returns
 * a holder only when all five are present.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MsettlementRowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvBankAccount;

  @NonNull
  public final SnapTextView tvBankName;

  @NonNull
  public final SnapTextView tvDate;

  private MsettlementRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull SnapTextView tvAmount, @NonNull SnapTextView tvBankAccount,
      @NonNull SnapTextView tvBankName, @NonNull SnapTextView tvDate) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvAmount = tvAmount;
    this.tvBankAccount = tvBankAccount;
    this.tvBankName = tvBankName;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsettlementRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsettlementRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater give the root layout params
    // suited to parent. addView then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msettlement_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsettlementRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result records its id and breaks out of the block, skipping the return. If
    // tvBankAccount is absent, tvBankName and tvDate are never looked up and only tvBankAccount is
    // reported.
    missingId: {
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
      if (ivArrow == null) {
        id = R.id.ivArrow;
        break missingId;
      }

      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, R.id.tvAmount);
      if (tvAmount == null) {
        id = R.id.tvAmount;
        break missingId;
      }

      SnapTextView tvBankAccount = ViewBindings.findChildViewById(rootView, R.id.tvBankAccount);
      if (tvBankAccount == null) {
        id = R.id.tvBankAccount;
        break missingId;
      }

      SnapTextView tvBankName = ViewBindings.findChildViewById(rootView, R.id.tvBankName);
      if (tvBankName == null) {
        id = R.id.tvBankName;
        break missingId;
      }

      SnapTextView tvDate = ViewBindings.findChildViewById(rootView, R.id.tvDate);
      if (tvDate == null) {
        id = R.id.tvDate;
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new MsettlementRowBinding((ConstraintLayout) rootView, ivArrow, tvAmount,
          tvBankAccount, tvBankName, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the transaction_history_detail_row layout: a RelativeLayout root with four SnapTextViews
 * (price, quantity, title, tvSize). Both inflate methods delegate to bind, which looks the four up
 * in that order and either builds a binding with all of them set or throws naming the first one
 * absent.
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

public final class TransactionHistoryDetailRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView price;

  @NonNull
  public final SnapTextView quantity;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView tvSize;

  /**
   * Only bind calls this, and only after each of the four views was found, so no field is null.
   */
  private TransactionHistoryDetailRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView price, @NonNull SnapTextView quantity, @NonNull SnapTextView title,
      @NonNull SnapTextView tvSize) {
    this.rootView = rootView;
    this.price = price;
    this.quantity = quantity;
    this.title = title;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionHistoryDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only for layout params; adding to it is done here, and
   * requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static TransactionHistoryDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transaction_history_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionHistoryDetailRowBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.price;
      // The search covers the root's descendants but not the root itself.
      SnapTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      SnapTextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvSize;
      SnapTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The cast happens last, so a root that is not a RelativeLayout but has all children present
      // fails with ClassCastException rather than the missing-view error.
      return new TransactionHistoryDetailRowBinding((RelativeLayout) rootView, price, quantity,
          title, tvSize);
    }
    // For example, a missing tvSize gives com.zalriren.snaphomework:id/tvSize in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

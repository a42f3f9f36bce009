/*
 * Binds the mtransaction_history_row layout: a LinearLayout root with seven SnapTextView children,
 * an ImageView and a FrameLayout, each exposed as a public final field. inflate creates the view
 * tree and passes it to bind, while bind on its own can wrap a row view that was inflated
 * elsewhere. bind checks the nine ids one after another and constructs the binding only when all
 * of them resolve, so every field of a returned instance is a non-null view of its declared type.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MtransactionHistoryRowBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its concrete LinearLayout type, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SnapTextView orderID;

  @NonNull
  public final SnapTextView price;

  @NonNull
  public final SnapTextView status;

  @NonNull
  public final SnapTextView subTitle;

  @NonNull
  public final FrameLayout tagBg;

  @NonNull
  public final SnapTextView tagCircle;

  @NonNull
  public final SnapTextView title;

  private MtransactionHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView date,
      @NonNull ImageView icon, @NonNull SnapTextView orderID, @NonNull SnapTextView price,
      @NonNull SnapTextView status, @NonNull SnapTextView subTitle, @NonNull FrameLayout tagBg,
      @NonNull SnapTextView tagCircle, @NonNull SnapTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.orderID = orderID;
    this.price = price;
    this.status = status;
    this.subTitle = subTitle;
    this.tagBg = tagBg;
    this.tagCircle = tagCircle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtransactionHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with a null parent the root has no parent to create layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtransactionHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call; when attachToParent is true the root is added
    // afterwards with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mtransaction_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtransactionHistoryRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in the constructor's argument order, date through title; the first missing
      // view leaves the block, so with both icon and tagBg absent only icon is reported.
      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.orderID;
      SnapTextView orderID = ViewBindings.findChildViewById(rootView, id);
      if (orderID == null) {
        break missingId;
      }

      id = R.id.price;
      SnapTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.status;
      SnapTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subTitle;
      SnapTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tagBg;
      FrameLayout tagBg = ViewBindings.findChildViewById(rootView, id);
      if (tagBg == null) {
        break missingId;
      }

      id = R.id.tagCircle;
      SnapTextView tagCircle = ViewBindings.findChildViewById(rootView, id);
      if (tagCircle == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list; seven parameters share the
      // SnapTextView type, so swapping two of them would still compile but bind the wrong views.
      // The cast requires a LinearLayout root.
      return new MtransactionHistoryRowBinding((LinearLayout) rootView, date, icon, orderID, price,
          status, subTitle, tagBg, tagCircle, title);
    }
    // getResourceName returns package, type and entry, e.g.
    // "com.zalriren.snaphomework:id/orderID", so the message names the layout id exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

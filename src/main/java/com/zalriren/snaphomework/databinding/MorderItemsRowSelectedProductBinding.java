/*
 * Caches the nine child views of the morder_items_row_selected_product layout under a
 * RelativeLayout root, including the minus, plus and quantity texts and the quantityLay container.
 * Both inflate overloads build the view tree and hand its root to bind. bind looks the views up in
 * field order and returns a holder only when all nine are found; otherwise it throws, naming the
 * first absent id.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MorderItemsRowSelectedProductBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which the ViewBinding interface requires; it is the same
   * view that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final CircularImageView images;

  @NonNull
  public final SnapTextView minus;

  @NonNull
  public final SnapTextView plus;

  @NonNull
  public final SnapTextView quantity;

  @NonNull
  public final LinearLayout quantityLay;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvPrice;

  @NonNull
  public final SnapTextView tvSize;

  private MorderItemsRowSelectedProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closedbtn, @NonNull CircularImageView images,
      @NonNull SnapTextView minus, @NonNull SnapTextView plus, @NonNull SnapTextView quantity,
      @NonNull LinearLayout quantityLay, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvPrice, @NonNull SnapTextView tvSize) {
    this.rootView = rootView;
    this.closedbtn = closedbtn;
    this.images = images;
    this.minus = minus;
    this.plus = plus;
    this.quantity = quantity;
    this.quantityLay = quantityLay;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorderItemsRowSelectedProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the result has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorderItemsRowSelectedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater create parent-compatible layout
    // params for the root. The addView below then attaches it and requires parent to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.morder_items_row_selected_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorderItemsRowSelectedProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup is followed by a null check that saves the failing id and breaks out of this
    // labelled block, and leaving the block skips the return and reaches the throw. With minus
    // missing, closedbtn and images are found, minus fails, and the remaining six are never looked
    // up.
    missingId: {
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, R.id.closedbtn);
      if (closedbtn == null) {
        id = R.id.closedbtn;
        break missingId;
      }

      CircularImageView images = ViewBindings.findChildViewById(rootView, R.id.images);
      if (images == null) {
        id = R.id.images;
        break missingId;
      }

      SnapTextView minus = ViewBindings.findChildViewById(rootView, R.id.minus);
      if (minus == null) {
        id = R.id.minus;
        break missingId;
      }

      SnapTextView plus = ViewBindings.findChildViewById(rootView, R.id.plus);
      if (plus == null) {
        id = R.id.plus;
        break missingId;
      }

      SnapTextView quantity = ViewBindings.findChildViewById(rootView, R.id.quantity);
      if (quantity == null) {
        id = R.id.quantity;
        break missingId;
      }

      LinearLayout quantityLay = ViewBindings.findChildViewById(rootView, R.id.quantityLay);
      if (quantityLay == null) {
        id = R.id.quantityLay;
        break missingId;
      }

      SnapTextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      SnapTextView tvPrice = ViewBindings.findChildViewById(rootView, R.id.tvPrice);
      if (tvPrice == null) {
        id = R.id.tvPrice;
        break missingId;
      }

      SnapTextView tvSize = ViewBindings.findChildViewById(rootView, R.id.tvSize);
      if (tvSize == null) {
        id = R.id.tvSize;
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise ClassCastException
      // is thrown.
      return new MorderItemsRowSelectedProductBinding((RelativeLayout) rootView, closedbtn, images,
          minus, plus, quantity, quantityLay, tvName, tvPrice, tvSize);
    }
    // The saved id is turned into its resource name so the NullPointerException message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

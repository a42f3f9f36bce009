/*
 * Holds typed references to the views of the fragment_address_delivery layout, under a
 * ConstraintLayout root. Callers either go through one of the inflate overloads, which always end
 * in bind, or pass an already inflated view straight to bind. bind looks up nineteen child views
 * by id in a fixed order and builds the object only once every one is found. The first absent id
 * stops the search and is reported by resource name in a NullPointerException. All fields are
 * final and set once in the private constructor, so a binding never changes which views it points
 * at.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

@SuppressWarnings({"Unused"})
public final class FragmentAddressDeliveryBinding implements ViewBinding {
  // Top-level view of the layout, private here and reached through getRoot; it is the same object
  // bind was given, not a child found by id.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAddress;

  // Typed only as View, so bind accepts any kind of widget that carries this id.
  @NonNull
  public final View div;

  @NonNull
  public final ImageView ivTick1;

  @NonNull
  public final ImageView ivTick2;

  @NonNull
  public final LinearLayout llHomeDelivery;

  @NonNull
  public final LinearLayout llPickFromStore;

  @NonNull
  public final LinearLayout llQuantity;

  @NonNull
  public final SnapTextView tvAddHint;

  @NonNull
  public final SnapTextView tvAddress;

  @NonNull
  public final SnapTextView tvDelivery;

  @NonNull
  public final SnapTextView tvDeliveryCharge;

  @NonNull
  public final SnapTextView tvDeliveryHint;

  @NonNull
  public final SnapTextView tvHomeDelivery;

  @NonNull
  public final SnapTextView tvItem;

  @NonNull
  public final SnapTextView tvPay;

  @NonNull
  public final SnapTextView tvPickUpFromStore;

  @NonNull
  public final SnapTextView tvPrice;

  @NonNull
  public final SnapTextView tvTotalAmount;

  @NonNull
  public final SnapTextView tvUpdate;

  // Only bind calls this, and only after every lookup has succeeded, so no argument is null; the
  // values are stored without further checks.
  private FragmentAddressDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvAddress, @NonNull View div, @NonNull ImageView ivTick1,
      @NonNull ImageView ivTick2, @NonNull LinearLayout llHomeDelivery,
      @NonNull LinearLayout llPickFromStore, @NonNull LinearLayout llQuantity,
      @NonNull SnapTextView tvAddHint, @NonNull SnapTextView tvAddress,
      @NonNull SnapTextView tvDelivery, @NonNull SnapTextView tvDeliveryCharge,
      @NonNull SnapTextView tvDeliveryHint, @NonNull SnapTextView tvHomeDelivery,
      @NonNull SnapTextView tvItem, @NonNull SnapTextView tvPay,
      @NonNull SnapTextView tvPickUpFromStore, @NonNull SnapTextView tvPrice,
      @NonNull SnapTextView tvTotalAmount, @NonNull SnapTextView tvUpdate) {
    this.rootView = rootView;
    this.cvAddress = cvAddress;
    this.div = div;
    this.ivTick1 = ivTick1;
    this.ivTick2 = ivTick2;
    this.llHomeDelivery = llHomeDelivery;
    this.llPickFromStore = llPickFromStore;
    this.llQuantity = llQuantity;
    this.tvAddHint = tvAddHint;
    this.tvAddress = tvAddress;
    this.tvDelivery = tvDelivery;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDeliveryHint = tvDeliveryHint;
    this.tvHomeDelivery = tvHomeDelivery;
    this.tvItem = tvItem;
    this.tvPay = tvPay;
    this.tvPickUpFromStore = tvPickUpFromStore;
    this.tvPrice = tvPrice;
    this.tvTotalAmount = tvTotalAmount;
    this.tvUpdate = tvUpdate;
  }

  // Returns the view bind received, which is the same view inflate added to the parent when
  // attachToParent was true.
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // Inflates with no parent and no attachment, so the root gets no layout params from a parent and
  // the caller must add getRoot() to a container itself.
  @NonNull
  public static FragmentAddressDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Precondition: parent must be non-null whenever attachToParent is true, because addView is then
  // called on it.
  @NonNull
  public static FragmentAddressDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets parent supply layout params for the root. Adding the
    // root by hand afterwards keeps the returned view equal to the layout root rather than to
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_address_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Accepts any view whose subtree holds the expected ids, including one inflated elsewhere; the
  // lookups run in declaration order and stop at the first null.
  @NonNull
  public static FragmentAddressDeliveryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A break out of this labelled block skips the return and falls through to the throw below;
    // the block completes normally only by returning a binding.
    missingId: {
      // Example: if both ivTick1 and tvPay are absent, the search breaks at ivTick1 with id still
      // equal to R.id.ivTick1, so only that name appears in the message and tvPay is never looked
      // up.
      id = R.id.cvAddress;
      CardView cvAddress = ViewBindings.findChildViewById(rootView, id);
      if (cvAddress == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.ivTick1;
      ImageView ivTick1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick1 == null) {
        break missingId;
      }

      id = R.id.ivTick2;
      ImageView ivTick2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTick2 == null) {
        break missingId;
      }

      id = R.id.llHomeDelivery;
      LinearLayout llHomeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (llHomeDelivery == null) {
        break missingId;
      }

      id = R.id.llPickFromStore;
      LinearLayout llPickFromStore = ViewBindings.findChildViewById(rootView, id);
      if (llPickFromStore == null) {
        break missingId;
      }

      id = R.id.llQuantity;
      LinearLayout llQuantity = ViewBindings.findChildViewById(rootView, id);
      if (llQuantity == null) {
        break missingId;
      }

      id = R.id.tvAddHint;
      SnapTextView tvAddHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAddHint == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      SnapTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDelivery;
      SnapTextView tvDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivery == null) {
        break missingId;
      }

      id = R.id.tvDeliveryCharge;
      SnapTextView tvDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.tvDeliveryHint;
      SnapTextView tvDeliveryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryHint == null) {
        break missingId;
      }

      id = R.id.tvHomeDelivery;
      SnapTextView tvHomeDelivery = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeDelivery == null) {
        break missingId;
      }

      id = R.id.tvItem;
      SnapTextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tvPay;
      SnapTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPickUpFromStore;
      SnapTextView tvPickUpFromStore = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUpFromStore == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      SnapTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      SnapTextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      SnapTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new FragmentAddressDeliveryBinding((ConstraintLayout) rootView, cvAddress, div, ivTick1,
          ivTick2, llHomeDelivery, llPickFromStore, llQuantity, tvAddHint, tvAddress, tvDelivery,
          tvDeliveryCharge, tvDeliveryHint, tvHomeDelivery, tvItem, tvPay, tvPickUpFromStore,
          tvPrice, tvTotalAmount, tvUpdate);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so callers never
    // receive a half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

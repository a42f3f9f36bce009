/*
 * Binds the views of the mbank_account layout (a CardView root with two ImageViews and three
 * SnapTextViews) to final fields. The inflate overloads inflate the layout and pass the root to
 * bind, which can also be called on a root inflated elsewhere. bind looks up the ids in a fixed
 * order. It either returns an instance with every field set or throws on the first id it cannot
 * find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MbankAccountBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field
   * instead of looking up a child.
   */
  @NonNull
  public final CardView cvUpdateBilling;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final SnapTextView tvAccountNo;

  @NonNull
  public final SnapTextView tvBank;

  @NonNull
  public final SnapTextView tvPrimary;

  private MbankAccountBinding(@NonNull CardView rootView, @NonNull CardView cvUpdateBilling,
      @NonNull ImageView ivLogo, @NonNull ImageView ivOption, @NonNull SnapTextView tvAccountNo,
      @NonNull SnapTextView tvBank, @NonNull SnapTextView tvPrimary) {
    this.rootView = rootView;
    this.cvUpdateBilling = cvUpdateBilling;
    this.ivLogo = ivLogo;
    this.ivOption = ivOption;
    this.tvAccountNo = tvAccountNo;
    this.tvBank = tvBank;
    this.tvPrimary = tvPrimary;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MbankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MbankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested. The parent, if given, still
    // supplies layout params, and inflate returns the new root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.mbank_account, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MbankAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // A root that is not a CardView throws ClassCastException before any child lookup.
      CardView cvUpdateBilling = (CardView) rootView;

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.tvAccountNo;
      SnapTextView tvAccountNo = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNo == null) {
        break missingId;
      }

      id = R.id.tvBank;
      SnapTextView tvBank = ViewBindings.findChildViewById(rootView, id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.tvPrimary;
      SnapTextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      return new MbankAccountBinding((CardView) rootView, cvUpdateBilling, ivLogo, ivOption,
          tvAccountNo, tvBank, tvPrimary);
    }
    // Reached only through a break, so id holds the first lookup that returned null; for example,
    // a missing ivLogo stops before ivOption is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

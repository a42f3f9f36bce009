/*
 * Binds the entrepreneurship layout, a ConstraintLayout root, to twelve typed child fields.
 * inflate loads the layout and passes the root to bind. bind looks up every child by ID, in the
 * same order as the constructor's parameters. The binding is built only when all twelve are found.
 * Otherwise a NullPointerException reports the first absent ID, and nothing is partially built.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentEntrepreneurshipLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView btnBuyShare;

  @NonNull
  public final SnapEditText etQuantity;

  /**
   * A Guideline is a View, so it is found and held by ID like the other children.
   */
  @NonNull
  public final Guideline guide;

  /**
   * A separate ConstraintLayout found below the root by its own ID; it is not the same object as
   * rootView, even though both have this type.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found under a different ID from progressBar, so the layout must contain both progress bars.
   */
  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final SnapTextView tvAmountPerShare;

  @NonNull
  public final SnapTextView tvBuyShare;

  @NonNull
  public final SnapTextView tvDummy;

  @NonNull
  public final SnapTextView tvMaxQty;

  @NonNull
  public final SnapTextView tvNoShare;

  @NonNull
  public final SnapTextView tvPricePerShare;

  /**
   * bind is the only caller, so each of the twelve arguments has already passed a null check.
   */
  private FragmentEntrepreneurshipLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnapTextView btnBuyShare, @NonNull SnapEditText etQuantity, @NonNull Guideline guide,
      @NonNull ConstraintLayout mainLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarLoading, @NonNull SnapTextView tvAmountPerShare,
      @NonNull SnapTextView tvBuyShare, @NonNull SnapTextView tvDummy,
      @NonNull SnapTextView tvMaxQty, @NonNull SnapTextView tvNoShare,
      @NonNull SnapTextView tvPricePerShare) {
    this.rootView = rootView;
    this.btnBuyShare = btnBuyShare;
    this.etQuantity = etQuantity;
    this.guide = guide;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.progressBarLoading = progressBarLoading;
    this.tvAmountPerShare = tvAmountPerShare;
    this.tvBuyShare = tvBuyShare;
    this.tvDummy = tvDummy;
    this.tvMaxQty = tvMaxQty;
    this.tvNoShare = tvNoShare;
    this.tvPricePerShare = tvPricePerShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntrepreneurshipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntrepreneurshipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only lets it create layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_entrepreneurship_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntrepreneurshipLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.btnBuyShare;
      SnapTextView btnBuyShare = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyShare == null) {
        break missingId;
      }

      id = R.id.etQuantity;
      SnapEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      // The lookup is cast to Guideline by the assignment; a view of another type under this ID
      // throws ClassCastException.
      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // Lookups search below rootView, so this matches a descendant with ID mainLayout, not the
      // root itself.
      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.tvAmountPerShare;
      SnapTextView tvAmountPerShare = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountPerShare == null) {
        break missingId;
      }

      id = R.id.tvBuyShare;
      SnapTextView tvBuyShare = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyShare == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      SnapTextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvMaxQty;
      SnapTextView tvMaxQty = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxQty == null) {
        break missingId;
      }

      id = R.id.tvNoShare;
      SnapTextView tvNoShare = ViewBindings.findChildViewById(rootView, id);
      if (tvNoShare == null) {
        break missingId;
      }

      id = R.id.tvPricePerShare;
      SnapTextView tvPricePerShare = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerShare == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other root type throws
      // ClassCastException.
      return new FragmentEntrepreneurshipLayoutBinding((ConstraintLayout) rootView, btnBuyShare,
          etQuantity, guide, mainLayout, progressBar, progressBarLoading, tvAmountPerShare,
          tvBuyShare, tvDummy, tvMaxQty, tvNoShare, tvPricePerShare);
    }
    // Example: if tvMaxQty is the first absent view, the nine lookups before it succeeded, id is
    // R.id.tvMaxQty, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

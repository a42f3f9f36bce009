/*
 * View binding for the feecard_view layout. The root view is itself the fee card and holds a
 * required child LinearLayout, layoutfee. inflate builds the view detached, adds it to the parent
 * only when asked, then hands it to bind, which casts the root and looks up the child by id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class FeecardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewFee;

  @NonNull
  public final LinearLayout layoutfee;

  private FeecardViewBinding(@NonNull CardView rootView, @NonNull CardView cardViewFee,
      @NonNull LinearLayout layoutfee) {
    this.rootView = rootView;
    this.cardViewFee = cardViewFee;
    this.layoutfee = layoutfee;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeecardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeecardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and applies attachToParent afterwards with addView, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.feecard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeecardViewBinding bind(@NonNull View rootView) {
    // The root and cardViewFee are the same CardView object; the cast fails if the root is not a
    // CardView.
    CardView cardViewFee = (CardView) rootView;

    LinearLayout layoutfee = ViewBindings.findChildViewById(rootView, R.id.layoutfee);
    // A missing child fails at once, with the resource name in the message, instead of leaving a
    // null field.
    if (layoutfee == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layoutfee);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FeecardViewBinding((CardView) rootView, cardViewFee, layoutfee);
  }
}

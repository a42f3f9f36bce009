/*
 * Caches the views of the morder_item_details layout so callers reach them without repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * guideline, tvItem and tvPrice in that order and wraps them, with the root, in a holder whose
 * fields are final.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MorderItemDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View guideline;

  @NonNull
  public final SnapTextView tvItem;

  @NonNull
  public final SnapTextView tvPrice;

  private MorderItemDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View guideline,
      @NonNull SnapTextView tvItem, @NonNull SnapTextView tvPrice) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tvItem = tvItem;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorderItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorderItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent.
    // Parent must be non-null whenever attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.morder_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorderItemDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup stores its id and breaks out of this block, which skips the return. So only
    // the first missing view in this order is reported.
    missingId: {
      View guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }

      SnapTextView tvItem = ViewBindings.findChildViewById(rootView, R.id.tvItem);
      if (tvItem == null) {
        id = R.id.tvItem;
        break missingId;
      }

      SnapTextView tvPrice = ViewBindings.findChildViewById(rootView, R.id.tvPrice);
      if (tvPrice == null) {
        id = R.id.tvPrice;
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MorderItemDetailsBinding((ConstraintLayout) rootView, guideline, tvItem, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

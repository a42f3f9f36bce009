/*
 * Binds the snappay_item_row layout, a CardView root with eight looked-up children, to final typed
 * fields. Inflating delegates to bind, which searches for each child by id and treats the root
 * itself as mCardView. bind builds the instance only when every search succeeds; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SnappayItemRowBinding implements ViewBinding {
  /**
   * This is the same object as mCardView; both come from casting the view passed to bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvDueDate;

  @NonNull
  public final SnapTextView tvLeftDays;

  @NonNull
  public final SnapTextView tvPay;

  @NonNull
  public final SnapTextView tvTag;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final View vDiv;

  /**
   * Only bind calls this. It passes the root view twice, once as the root and again as mCardView.
   */
  private SnappayItemRowBinding(@NonNull CardView rootView, @NonNull FrameLayout flLoading,
      @NonNull CardView mCardView, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvDueDate, @NonNull SnapTextView tvLeftDays,
      @NonNull SnapTextView tvPay, @NonNull SnapTextView tvTag, @NonNull SnapTextView tvTitle,
      @NonNull View vDiv) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.mCardView = mCardView;
    this.tvDescription = tvDescription;
    this.tvDueDate = tvDueDate;
    this.tvLeftDays = tvLeftDays;
    this.tvPay = tvPay;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.vDiv = vDiv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SnappayItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root's layout attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnappayItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.snappay_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnappayItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed search breaks out with id set to that view's id, so all lookups earlier in the
    // block have already passed.
    missingId: {
      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a CardView throws ClassCastException
      // once flLoading is found, before tvDescription is searched. If flLoading is missing, the
      // NullPointerException below comes first.
      CardView mCardView = (CardView) rootView;

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      SnapTextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvLeftDays;
      SnapTextView tvLeftDays = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDays == null) {
        break missingId;
      }

      id = R.id.tvPay;
      SnapTextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvTag;
      SnapTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vDiv;
      // vDiv is typed as plain View, so a view of any class with this id passes.
      View vDiv = ViewBindings.findChildViewById(rootView, id);
      if (vDiv == null) {
        break missingId;
      }

      // The root is passed both as rootView and, through the cast above, as mCardView.
      return new SnappayItemRowBinding((CardView) rootView, flLoading, mCardView, tvDescription,
          tvDueDate, tvLeftDays, tvPay, tvTag, tvTitle, vDiv);
    }
    // Example: with tvPay absent, the four searches before it succeed, id stays R.id.tvPay, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds rate_alert_screen_new, a CardView root with two ImageViews and five SnapTextViews held as
 * public final fields. inflate creates the views and sends the root through bind, which looks up
 * the seven children one after another, reassigning id before each search so the failing id is
 * known. A complete set produces the binding, while any gap raises NullPointerException naming
 * that view, so a layout edit that drops or renames one of these ids surfaces at the first bind.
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

public final class RateAlertScreenNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final SnapTextView enjoying;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final SnapTextView noThanks;

  @NonNull
  public final SnapTextView ok;

  @NonNull
  public final SnapTextView rateSnap;

  @NonNull
  public final SnapTextView snaphw;

  /**
   * Private; bind supplies each view only after its null check, so every field is non-null.
   */
  private RateAlertScreenNewBinding(@NonNull CardView rootView, @NonNull ImageView closedbtn,
      @NonNull SnapTextView enjoying, @NonNull ImageView ivStar, @NonNull SnapTextView noThanks,
      @NonNull SnapTextView ok, @NonNull SnapTextView rateSnap, @NonNull SnapTextView snaphw) {
    this.rootView = rootView;
    this.closedbtn = closedbtn;
    this.enjoying = enjoying;
    this.ivStar = ivStar;
    this.noThanks = noThanks;
    this.ok = ok;
    this.rateSnap = rateSnap;
    this.snaphw = snaphw;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RateAlertScreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and nothing to attach the card to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateAlertScreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; addView below attaches the card once, and a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.rate_alert_screen_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateAlertScreenNewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The first lookup; if closedbtn is absent, none of the other six views are searched.
      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.enjoying;
      SnapTextView enjoying = ViewBindings.findChildViewById(rootView, id);
      if (enjoying == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.noThanks;
      SnapTextView noThanks = ViewBindings.findChildViewById(rootView, id);
      if (noThanks == null) {
        break missingId;
      }

      id = R.id.ok;
      SnapTextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rateSnap;
      SnapTextView rateSnap = ViewBindings.findChildViewById(rootView, id);
      if (rateSnap == null) {
        break missingId;
      }

      id = R.id.snaphw;
      SnapTextView snaphw = ViewBindings.findChildViewById(rootView, id);
      if (snaphw == null) {
        break missingId;
      }

      // The root cast requires a CardView at the top of the layout, otherwise ClassCastException.
      return new RateAlertScreenNewBinding((CardView) rootView, closedbtn, enjoying, ivStar,
          noThanks, ok, rateSnap, snaphw);
    }
    // Example: with ok missing but the four views before it found, id holds R.id.ok and that
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

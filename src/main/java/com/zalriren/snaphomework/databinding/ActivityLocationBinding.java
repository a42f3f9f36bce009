/*
 * Binds the location layout, whose root is a FrameLayout, to typed references for eight child
 * views: a LinearLayout, a CardView, two RelativeLayouts and four SnapTextViews. Both inflate
 * overloads feed into bind, which checks each id in field order and throws, naming the first one
 * absent. A binding that is returned therefore has every reference non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

@SuppressWarnings("all")
public final class ActivityLocationBinding implements ViewBinding {
  /**
   * No public field refers to the root; it can only be reached through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final RelativeLayout rlPermission;

  @NonNull
  public final SnapTextView tvCancel;

  @NonNull
  public final SnapTextView tvClose;

  @NonNull
  public final SnapTextView tvEP;

  @NonNull
  public final SnapTextView tvSetting;

  /**
   * Only bind calls this, after every lookup has succeeded. The four SnapTextView parameters are
   * adjacent and share a type, so their order must match bind's call.
   */
  private ActivityLocationBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llLocation,
      @NonNull CardView mCardView, @NonNull RelativeLayout rlError,
      @NonNull RelativeLayout rlPermission, @NonNull SnapTextView tvCancel,
      @NonNull SnapTextView tvClose, @NonNull SnapTextView tvEP, @NonNull SnapTextView tvSetting) {
    this.rootView = rootView;
    this.llLocation = llLocation;
    this.mCardView = mCardView;
    this.rlError = rlError;
    this.rlPermission = rlPermission;
    this.tvCancel = tvCancel;
    this.tvClose = tvClose;
    this.tvEP = tvEP;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent without
    // adding it; the add, if requested, comes next.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in the order llLocation, mCardView, rlError, rlPermission, then the four
    // text views. If rlError is missing, the first two lookups pass, id holds R.id.rlError, and
    // nothing after it is looked up.
    missingId: {
      id = R.id.llLocation;
      LinearLayout llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.mCardView;
      CardView mCardView = ViewBindings.findChildViewById(rootView, id);
      if (mCardView == null) {
        break missingId;
      }

      id = R.id.rlError;
      RelativeLayout rlError = ViewBindings.findChildViewById(rootView, id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.rlPermission;
      RelativeLayout rlPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlPermission == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      SnapTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvClose;
      SnapTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvEP;
      SnapTextView tvEP = ViewBindings.findChildViewById(rootView, id);
      if (tvEP == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      SnapTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup. A missing child is therefore
      // reported before a root of the wrong class causes a ClassCastException.
      return new ActivityLocationBinding((FrameLayout) rootView, llLocation, mCardView, rlError,
          rlPermission, tvCancel, tvClose, tvEP, tvSetting);
    }
    // Converts the failing id into its full resource name for the message, for example one ending
    // in id/rlError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

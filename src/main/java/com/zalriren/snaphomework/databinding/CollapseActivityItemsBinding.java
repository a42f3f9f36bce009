/*
 * Binds the collapse_activity_items layout, whose root is a CardView, to typed fields. inflate
 * creates the tree and calls bind. bind finds ten children by id, one of which, premium, is an
 * included layout. That view is wrapped in its own UpgradeToPemiumCardBinding, so the premium
 * field gives nested access instead of a raw view. All references are final and set once through
 * the private constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CollapseActivityItemsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout llToday;

  @NonNull
  public final RecyclerView mRecyclerView;

  /**
   * This field holds a binding rather than a view. The included layout's root is reached through
   * premium.getRoot(), and its children through premium's own fields.
   */
  @NonNull
  public final UpgradeToPemiumCardBinding premium;

  @NonNull
  public final RelativeLayout rlNoActivity;

  @NonNull
  public final SnapTextView tvDate;

  @NonNull
  public final SnapTextView tvDay;

  @NonNull
  public final SnapTextView tvMonth;

  @NonNull
  public final SnapTextView tvNoActivity;

  @NonNull
  public final SnapTextView tvToday;

  @NonNull
  public final SnapTextView tvViewMore;

  private CollapseActivityItemsBinding(@NonNull CardView rootView, @NonNull LinearLayout llToday,
      @NonNull RecyclerView mRecyclerView, @NonNull UpgradeToPemiumCardBinding premium,
      @NonNull RelativeLayout rlNoActivity, @NonNull SnapTextView tvDate,
      @NonNull SnapTextView tvDay, @NonNull SnapTextView tvMonth,
      @NonNull SnapTextView tvNoActivity, @NonNull SnapTextView tvToday,
      @NonNull SnapTextView tvViewMore) {
    this.rootView = rootView;
    this.llToday = llToday;
    this.mRecyclerView = mRecyclerView;
    this.premium = premium;
    this.rlNoActivity = rlNoActivity;
    this.tvDate = tvDate;
    this.tvDay = tvDay;
    this.tvMonth = tvMonth;
    this.tvNoActivity = tvNoActivity;
    this.tvToday = tvToday;
    this.tvViewMore = tvViewMore;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapseActivityItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollapseActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater but not attached here, so the root gets suitable layout
    // parameters. addView below is the only place it is attached.
    View root = inflater.inflate(R.layout.collapse_activity_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollapseActivityItemsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The lookups stop at the first absent id and jump to the throw below. With ten ids, a layout
    // lacking both tvDay and tvToday, for example, reports only tvDay.
    missingId: {
      id = R.id.llToday;
      LinearLayout llToday = ViewBindings.findChildViewById(rootView, id);
      if (llToday == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.premium;
      // premium is found as a plain View because its concrete type is decided by the included
      // layout. Only its presence is checked here.
      View premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }
      // The nested binding is built as soon as premium is found, before the five text views and
      // rlNoActivity that follow are looked up. The UpgradeToPemiumCardBinding is stored in place
      // of the raw view.
      UpgradeToPemiumCardBinding binding_premium = UpgradeToPemiumCardBinding.bind(premium);

      id = R.id.rlNoActivity;
      RelativeLayout rlNoActivity = ViewBindings.findChildViewById(rootView, id);
      if (rlNoActivity == null) {
        break missingId;
      }

      id = R.id.tvDate;
      SnapTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDay;
      SnapTextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      SnapTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvNoActivity;
      SnapTextView tvNoActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvNoActivity == null) {
        break missingId;
      }

      id = R.id.tvToday;
      SnapTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tvViewMore;
      SnapTextView tvViewMore = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMore == null) {
        break missingId;
      }

      // The root is cast to CardView. A root of another type fails with ClassCastException after
      // all ten lookups have succeeded.
      return new CollapseActivityItemsBinding((CardView) rootView, llToday, mRecyclerView,
          binding_premium, rlNoActivity, tvDate, tvDay, tvMonth, tvNoActivity, tvToday,
          tvViewMore);
    }
    // id still holds the resource id that failed, so the message names that view by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

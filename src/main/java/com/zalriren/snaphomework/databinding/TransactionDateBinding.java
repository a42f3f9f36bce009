/*
 * Gives typed access to the transaction_date layout, a LinearLayout root holding one SnapTextView
 * with id month, built by inflate or by bind on an existing view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class TransactionDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout32;

  @NonNull
  public final SnapTextView month;

  /**
   * Reached only from bind, after month was found.
   */
  private TransactionDateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout32,
      @NonNull SnapTextView month) {
    this.rootView = rootView;
    this.layout32 = layout32;
    this.month = month;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.transaction_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionDateBinding bind(@NonNull View rootView) {
    // layout32 is the root itself cast to LinearLayout, so it equals getRoot(); a root of another
    // type throws ClassCastException here.
    LinearLayout layout32 = (LinearLayout) rootView;

    int id = R.id.month;
    // With a single required child no label is needed: a missing month throws at once with the
    // id's full resource name.
    SnapTextView month = ViewBindings.findChildViewById(rootView, id);
    if (month == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TransactionDateBinding((LinearLayout) rootView, layout32, month);
  }
}

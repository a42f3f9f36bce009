/*
 * Binds the payment_status_check layout, whose FrameLayout root holds a RecyclerView and an
 * ImageView. Both inflate overloads go through bind, which looks the two children up in order. If
 * either is absent, bind throws naming the first absent id before any instance can be built.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class PaymentStatusCheckBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final ImageView relativeLayout;

  private PaymentStatusCheckBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull ImageView relativeLayout) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentStatusCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentStatusCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so that the inflated root, not the parent, goes to bind; a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.payment_status_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentStatusCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The recyclerview lookup runs first, so if both children are missing the message names
    // recyclerview.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ImageView relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The FrameLayout cast is reached only after both children are found; a root of another type
      // fails here with ClassCastException.
      return new PaymentStatusCheckBinding((FrameLayout) rootView, recyclerview, relativeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

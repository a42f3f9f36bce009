/*
 * Wraps a card layout that contains one required text child, looked up by id in bind. The inflate
 * overloads inflate that layout and hand it to bind. bind throws, naming the id, when the text
 * view is missing, and otherwise returns a holder for the card and the text view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NoTransactionsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView text;

  private NoTransactionsBinding(@NonNull CardView rootView, @NonNull SnapTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since the row is added by hand after
    // inflating with false.
    View root = inflater.inflate(R.layout.no_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoTransactionsBinding bind(@NonNull View rootView) {
    // With only one view to find, no labeled block is needed; the failure path sits inline.
    int id = R.id.text;
    SnapTextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes after the lookup, so a missing text view is reported before a wrong root type
    // would throw ClassCastException.
    return new NoTransactionsBinding((CardView) rootView, text);
  }
}

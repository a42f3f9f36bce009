/*
 * Binds the addword_item_row layout, whose only referenced view is its CardView root, so there are
 * no child lookups and the binding just keeps that root for getRoot.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class AddwordItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private AddwordItemRowBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddwordItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddwordItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addword_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddwordItemRowBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the ID lookups other bindings do; a view that is
    // not a CardView fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AddwordItemRowBinding((CardView) rootView);
  }
}

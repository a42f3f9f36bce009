/*
 * Wraps the mspecialize_add_item layout, whose root is a LinearLayout and which exposes no child
 * views, so binding only checks, casts and stores the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalriren.snaphomework.R;

public final class MspecializeAddItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MspecializeAddItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MspecializeAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MspecializeAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; addView is called on it directly when
    // attachToParent is true, so it must be non-null in that case.
    View root = inflater.inflate(R.layout.mspecialize_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MspecializeAddItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check gives a
    // NullPointerException naming rootView before the LinearLayout cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MspecializeAddItemBinding((LinearLayout) rootView);
  }
}

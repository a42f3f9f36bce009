/*
 * Binds a layout whose root is itself a MaterialButton, so there are no children to look up: bind
 * checks the view for null and casts it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zalriren.snaphomework.R;

public final class ItemOnlineClassTagBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton mTag;

  private ItemOnlineClassTagBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton mTag) {
    this.rootView = rootView;
    this.mTag = mTag;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineClassTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineClassTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_online_class_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineClassTagBinding bind(@NonNull View rootView) {
    // With no child lookups, the only failures are a null view, caught here, or a view that is not
    // a MaterialButton, which throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mTag and the root field refer to the same button object, so changes made through mTag change
    // the root view.
    MaterialButton mTag = (MaterialButton) rootView;

    return new ItemOnlineClassTagBinding((MaterialButton) rootView, mTag);
  }
}

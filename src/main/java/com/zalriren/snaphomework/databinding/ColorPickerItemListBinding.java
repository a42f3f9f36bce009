/*
 * Binds the color_picker_item_list layout: a RelativeLayout root with a single child,
 * colorPickerView. inflate creates the tree and passes its root to bind. bind finds that one
 * child, wraps it together with the root in a binding whose fields are final, and throws if the
 * child is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ColorPickerItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class can carry this id without breaking the typed lookup
   * in bind.
   */
  @NonNull
  public final View colorPickerView;

  private ColorPickerItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull View colorPickerView) {
    this.rootView = rootView;
    this.colorPickerView = colorPickerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching is done by the explicit
    // addView when the caller asks for it.
    View root = inflater.inflate(R.layout.color_picker_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemListBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // With one child the block holds a single check, but it keeps the same exit path as the
    // multi-view bindings. An absent color_picker_view breaks to the throw with id still set to
    // it.
    missingId: {
      id = R.id.color_picker_view;
      View colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root class fails with
      // ClassCastException.
      return new ColorPickerItemListBinding((RelativeLayout) rootView, colorPickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

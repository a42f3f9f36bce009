/*
 * Gives typed access to the views of the image-filter screen layout. The inflate methods build
 * that layout's view tree and pass its root to bind. bind looks up each required child by id in a
 * fixed order, then either returns a binding holding all of them or throws naming the first id it
 * could not find. The root view itself serves as both getRoot() and the keyboardHandleLay field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.KeyboardHandledLinearLayout;
import com.zalriren.snaphomework.customviews.SnapEditText;

public final class ActivitySelectImageFilterBinding implements ViewBinding {
  @NonNull
  private final KeyboardHandledLinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView done;

  @NonNull
  public final ImageView ivPreview;

  /**
   * Same object as the root view; bind assigns it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final KeyboardHandledLinearLayout keyboardHandleLay;

  @NonNull
  public final SnapEditText txtMsg;

  private ActivitySelectImageFilterBinding(@NonNull KeyboardHandledLinearLayout rootView,
      @NonNull ImageView cancel, @NonNull ImageView done, @NonNull ImageView ivPreview,
      @NonNull KeyboardHandledLinearLayout keyboardHandleLay, @NonNull SnapEditText txtMsg) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.ivPreview = ivPreview;
    this.keyboardHandleLay = keyboardHandleLay;
    this.txtMsg = txtMsg;
  }

  @Override
  @NonNull
  public KeyboardHandledLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectImageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so parent only supplies layout parameters, then adds the
   * view by hand when asked; attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ActivitySelectImageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_image_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectImageFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id it tried, so the
    // code after the block can report exactly which view is missing.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      // A root that is not a KeyboardHandledLinearLayout makes this cast throw ClassCastException
      // instead of the missing-view error.
      KeyboardHandledLinearLayout keyboardHandleLay = (KeyboardHandledLinearLayout) rootView;

      id = R.id.txtMsg;
      SnapEditText txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      return new ActivitySelectImageFilterBinding((KeyboardHandledLinearLayout) rootView, cancel,
          done, ivPreview, keyboardHandleLay, txtMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

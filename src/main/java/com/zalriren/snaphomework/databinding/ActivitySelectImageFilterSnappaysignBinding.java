/*
 * Gives typed access to the views of the activity_select_image_filter_snappaysign layout, which is
 * inflated straight into a caller-supplied parent. inflate adds the layout's views under parent
 * and then binds against parent itself, so the binding's root is the parent, not a newly created
 * view. bind resolves seven required children by id in a fixed order and throws naming the first
 * one that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;

public final class ActivitySelectImageFilterSnappaysignBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView done;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextInputEditText title;

  @NonNull
  public final TextInputLayout titleLay;

  @NonNull
  public final TextInputEditText txtMsg;

  @NonNull
  public final TextInputLayout txtMsgLay;

  private ActivitySelectImageFilterSnappaysignBinding(@NonNull View rootView,
      @NonNull ImageView cancel, @NonNull ImageView done, @NonNull ImageView ivPreview,
      @NonNull TextInputEditText title, @NonNull TextInputLayout titleLay,
      @NonNull TextInputEditText txtMsg, @NonNull TextInputLayout txtMsgLay) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.done = done;
    this.ivPreview = ivPreview;
    this.title = title;
    this.titleLay = titleLay;
    this.txtMsg = txtMsg;
    this.txtMsgLay = txtMsgLay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike an attach-flag variant, this one always leaves the layout's views inside parent, so
   * parent must not be null.
   */
  @NonNull
  public static ActivitySelectImageFilterSnappaysignBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the annotation, since a caller can still pass null; failing here
    // gives a clear message before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns parent, so its result is ignored and
    // the lookups run on parent.
    inflater.inflate(R.layout.activity_select_image_filter_snappaysign, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivitySelectImageFilterSnappaysignBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break jumps past the return with id set to the failed id, which then
    // becomes the resource name in the exception.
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

      id = R.id.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLay;
      TextInputLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.txtMsg;
      TextInputEditText txtMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtMsg == null) {
        break missingId;
      }

      id = R.id.txtMsgLay;
      TextInputLayout txtMsgLay = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgLay == null) {
        break missingId;
      }

      return new ActivitySelectImageFilterSnappaysignBinding(rootView, cancel, done, ivPreview,
          title, titleLay, txtMsg, txtMsgLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

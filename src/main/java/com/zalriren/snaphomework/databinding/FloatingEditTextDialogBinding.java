/*
 * Abstract data-binding holder for the floating_edit_text_dialog layout. It gives typed access to
 * the editText field and the ivPost image, and carries a bindable FloatingEditText in mMView. The
 * inflate and bind overloads get the concrete subclass through ViewDataBinding.inflateInternal or
 * bind with the layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.FloatingEditText;

public abstract class FloatingEditTextDialogBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView ivPost;

  @Bindable
  protected FloatingEditText mMView;

  protected FloatingEditTextDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editText, ImageView ivPost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.ivPost = ivPost;
  }

  /**
   * Implementations decide whether storing the view also schedules a rebind; getMView returns
   * whatever they put in mMView.
   */
  public abstract void setMView(@Nullable FloatingEditText mView);

  @Nullable
  public FloatingEditText getMView() {
    return mMView;
  }

  @NonNull
  public static FloatingEditTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FloatingEditTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FloatingEditTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation with no parent and no attachment.
    return ViewDataBinding.<FloatingEditTextDialogBinding>inflateInternal(inflater, R.layout.floating_edit_text_dialog, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FloatingEditTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal, so attachment follows LayoutInflater's
    // handling of that pair.
    return ViewDataBinding.<FloatingEditTextDialogBinding>inflateInternal(inflater, R.layout.floating_edit_text_dialog, root, attachToRoot, component);
  }

  public static FloatingEditTextDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatingEditTextDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from floating_edit_text_dialog; otherwise it throws
    // ClassCastException.
    return (FloatingEditTextDialogBinding)bind(component, view, R.layout.floating_edit_text_dialog);
  }
}

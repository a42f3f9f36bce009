/*
 * Abstract data-binding holder for the floating_edit_text layout. It exposes the dummyEditText
 * text view and carries one bindable FloatingEditText variable, mMView. The static inflate and
 * bind overloads all lead to ViewDataBinding.inflateInternal or bind with that layout id. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). Subclasses
 * provide setMView.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.FloatingEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class FloatingEditTextBinding extends ViewDataBinding {
  @NonNull
  public final SnapTextView dummyEditText;

  @Bindable
  protected FloatingEditText mMView;

  protected FloatingEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapTextView dummyEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dummyEditText = dummyEditText;
  }

  /**
   * Implementations keep the value in mMView, which getMView returns and the concrete click
   * callback reads at click time.
   */
  public abstract void setMView(@Nullable FloatingEditText mView);

  @Nullable
  public FloatingEditText getMView() {
    return mMView;
  }

  @NonNull
  public static FloatingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FloatingEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FloatingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and false for attachment, so the result is a detached view.
    return ViewDataBinding.<FloatingEditTextBinding>inflateInternal(inflater, R.layout.floating_edit_text, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FloatingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FloatingEditTextBinding>inflateInternal(inflater, R.layout.floating_edit_text, root, attachToRoot, component);
  }

  public static FloatingEditTextBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FloatingEditTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from floating_edit_text; otherwise it throws
    // ClassCastException.
    return (FloatingEditTextBinding)bind(component, view, R.layout.floating_edit_text);
  }
}

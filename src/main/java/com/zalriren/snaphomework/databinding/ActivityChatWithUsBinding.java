/*
 * Gives callers typed handles to the chat screen's views, plus static factories that either
 * inflate activity_chat_with_us or wrap a tree of it that is already inflated. Every overload ends
 * in one of two ViewDataBinding entry points, inflateInternal or bind, and each passes
 * R.layout.activity_chat_with_us so the library builds the matching concrete subclass. That
 * subclass maps the views and fills these final fields through the protected constructor.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;

/**
 * Data-binding base for activity_chat_with_us: the back icon and the button that opens the chat.
 */
public abstract class ActivityChatWithUsBinding extends ViewDataBinding {
  /**
   * Assigned once, in the constructor, from the view the subclass found under R.id.btnChatWithUs.
   */
  @NonNull
  public final SnapButton btnChatWithUs;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Only subclasses call this, after they have mapped the views; _localFieldCount is the number of
   * observable slots the base class reserves, and it is zero for this layout.
   */
  protected ActivityChatWithUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton btnChatWithUs, ImageView leftIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChatWithUs = btnChatWithUs;
    this.leftIcon = leftIcon;
  }

  /**
   * Uses whatever default component DataBindingUtil currently holds, then inflates with no parent
   * and no attachment, so the caller must add the returned root to a window or container itself.
   */
  @NonNull
  public static ActivityChatWithUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Follows LayoutInflater rules: with attachToParent false, parent only supplies layout
   * parameters for the new root; with true, the root is also added to parent.
   */
  @NonNull
  public static ActivityChatWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChatWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatWithUsBinding>inflateInternal(inflater, R.layout.activity_chat_with_us, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static ActivityChatWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToParent false.
    return ViewDataBinding.<ActivityChatWithUsBinding>inflateInternal(inflater, R.layout.activity_chat_with_us, null, false, component);
  }

  /**
   * Wraps a tree that is already inflated instead of creating one, using the default component.
   */
  public static ActivityChatWithUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatWithUsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks this class in DataBinderMapperImpl; the view must carry the root tag
    // "layout/activity_chat_with_us_0".
    return (ActivityChatWithUsBinding)bind(component, view, R.layout.activity_chat_with_us);
  }
}

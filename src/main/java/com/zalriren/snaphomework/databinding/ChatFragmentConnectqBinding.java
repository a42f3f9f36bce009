/*
 * Declares the data-binding type for the chat_fragment_connectq layout: it holds final references
 * to nineteen views of a chat screen, including an included empty-screen layout exposed as its own
 * binding. The class is abstract; the static inflate and bind methods go through ViewDataBinding,
 * which selects the concrete class for the layout id and calls the protected constructor. The
 * overloads without a component parameter fill in DataBindingUtil.getDefaultComponent(), and the
 * component-taking overloads are deprecated.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public abstract class ChatFragmentConnectqBinding extends ViewDataBinding {
  @NonNull
  public final EditText editMessage;

  /**
   * Typed as a nested binding instead of a View because the empty screen is its own layout with
   * its own binding class.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyView;

  @NonNull
  public final FrameLayout flAttachedment;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final CardView footerLay;

  @NonNull
  public final LinearLayout footerShadow;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView icAttachment;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final LinearLayout layouttext;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView mAttachedmentView;

  @NonNull
  public final RecyclerView messagesRecycleview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SnapTextView tvPosting;

  /**
   * _localFieldCount is passed on to ViewDataBinding and sizes its tracking of observable fields;
   * the subclass passes 0.
   */
  protected ChatFragmentConnectqBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editMessage, EmptyScreenLayoutBinding emptyView, FrameLayout flAttachedment,
      RelativeLayout footer, CardView footerLay, LinearLayout footerShadow,
      SnapTextView headertext, ImageView icAttachment, ImageView ivGallery,
      LinearLayout layouttext, ImageView leftIcon, LinearLayout llEmpty, ProgressBar loading,
      RecyclerView mAttachedmentView, RecyclerView messagesRecycleview, ProgressBar progress,
      ImageView sendButton, Toolbar toolbar, SnapTextView tvPosting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editMessage = editMessage;
    this.emptyView = emptyView;
    this.flAttachedment = flAttachedment;
    this.footer = footer;
    this.footerLay = footerLay;
    this.footerShadow = footerShadow;
    this.headertext = headertext;
    this.icAttachment = icAttachment;
    this.ivGallery = ivGallery;
    this.layouttext = layouttext;
    this.leftIcon = leftIcon;
    this.llEmpty = llEmpty;
    this.loading = loading;
    this.mAttachedmentView = mAttachedmentView;
    this.messagesRecycleview = messagesRecycleview;
    this.progress = progress;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
    this.tvPosting = tvPosting;
  }

  @NonNull
  public static ChatFragmentConnectqBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component has been set on DataBindingUtil, which may be null.
    return ChatFragmentConnectqBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatFragmentConnectqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout id tells inflateInternal which binding to produce; the parent is null and attach
    // is false, so the root view comes back unattached.
    return ViewDataBinding.<ChatFragmentConnectqBinding>inflateInternal(inflater, R.layout.chat_fragment_connectq, null, false, component);
  }

  @NonNull
  public static ChatFragmentConnectqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the three-argument inflate of a plain binding, but the call is routed through the
    // component-aware overload.
    return ChatFragmentConnectqBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatFragmentConnectqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, inflateInternal attaches the inflated layout to root; the generic
    // parameter fixes the return type with no cast.
    return ViewDataBinding.<ChatFragmentConnectqBinding>inflateInternal(inflater, R.layout.chat_fragment_connectq, root, attachToRoot, component);
  }

  /**
   * Binds an already inflated view, such as a fragment's view, using the default component.
   */
  public static ChatFragmentConnectqBinding bind(@NonNull View view) {
    return ChatFragmentConnectqBinding.bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatFragmentConnectqBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind looks up the binding for this layout id and the result is cast
    // down to this type.
    return (ChatFragmentConnectqBinding)bind(component, view, R.layout.chat_fragment_connectq);
  }
}

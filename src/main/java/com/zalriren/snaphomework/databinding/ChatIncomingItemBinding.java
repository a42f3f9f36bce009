/*
 * Keeps direct references to the views of the chat_incoming_item layout so callers skip repeated
 * lookups. Either inflate overload produces the root and hands it to bind. bind finds the avatar,
 * the frame and three text views by id, and builds an instance only when all five are present;
 * otherwise it throws, naming the first id that was not found. getRoot then returns the
 * RelativeLayout that holds them.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChatIncomingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SnapTextView textMessageBody;

  @NonNull
  public final SnapTextView textMessageDate;

  @NonNull
  public final SnapTextView textMessageSender;

  private ChatIncomingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularImageView avatarImageView, @NonNull FrameLayout frameLayout,
      @NonNull SnapTextView textMessageBody, @NonNull SnapTextView textMessageDate,
      @NonNull SnapTextView textMessageSender) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.frameLayout = frameLayout;
    this.textMessageBody = textMessageBody;
    this.textMessageDate = textMessageDate;
    this.textMessageSender = textMessageSender;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatIncomingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatIncomingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when asked to. Passing parent only lets the root's
    // layout params be built for that container; attaching happens separately below, so bind
    // always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.chat_incoming_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatIncomingItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so breaking out leaves id at the first view in this
    // order that was not found, and later views are not searched.
    missingId: {
      id = R.id.avatar_image_view;
      CircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.text_message_body;
      SnapTextView textMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (textMessageBody == null) {
        break missingId;
      }

      id = R.id.text_message_date;
      SnapTextView textMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (textMessageDate == null) {
        break missingId;
      }

      id = R.id.text_message_sender;
      SnapTextView textMessageSender = ViewBindings.findChildViewById(rootView, id);
      if (textMessageSender == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new ChatIncomingItemBinding((RelativeLayout) rootView, avatarImageView, frameLayout,
          textMessageBody, textMessageDate, textMessageSender);
    }
    // getResourceName turns the int id into package:id/name form, for example
    // package:id/text_message_date when the date view is absent, which gives a readable failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

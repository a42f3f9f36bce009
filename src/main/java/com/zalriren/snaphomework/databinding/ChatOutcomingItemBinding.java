/*
 * Binds the chat_outcoming_item layout: a ConstraintLayout root holding a frame, a status icon and
 * the body and date text views. The inflate overloads create the tree, and the bind step looks up
 * each child by id. An instance exists only when all four are found; otherwise an exception
 * reports the missing id by resource name.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChatOutcomingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView messageStatusImageView;

  @NonNull
  public final SnapTextView textMessageBody;

  @NonNull
  public final SnapTextView textMessageDate;

  private ChatOutcomingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView messageStatusImageView,
      @NonNull SnapTextView textMessageBody, @NonNull SnapTextView textMessageDate) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.messageStatusImageView = messageStatusImageView;
    this.textMessageBody = textMessageBody;
    this.textMessageDate = textMessageDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOutcomingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOutcomingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that bind runs on the inflated root; if bind got a
    // parent, lookups and the root cast would target the wrong view.
    View root = inflater.inflate(R.layout.chat_outcoming_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOutcomingItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order frame, status icon, body, date, and the first one that is absent
    // stops the search.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.message_status_image_view;
      ImageView messageStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImageView == null) {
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

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have succeeded.
      return new ChatOutcomingItemBinding((ConstraintLayout) rootView, frameLayout,
          messageStatusImageView, textMessageBody, textMessageDate);
    }
    // Only the break path reaches here, so id is always one of the four ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

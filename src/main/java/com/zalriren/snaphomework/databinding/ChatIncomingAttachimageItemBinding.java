/*
 * Binds the chat_incoming_attachimage_item layout, a ConstraintLayout root with seven required
 * child views for an incoming attachment bubble: an attachment image and name, an avatar, a bubble
 * frame, a play icon, and date and sender text. inflate builds the view tree and passes it to
 * bind, which resolves each child by its snake_case id and stores it under a camelCase field. If
 * any id is absent, bind throws a NullPointerException naming the first missing resource, so a
 * returned binding always has every field populated.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChatIncomingAttachimageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentImageView;

  @NonNull
  public final SnapTextView attachmentName;

  @NonNull
  public final CircularImageView avatarImageView;

  @NonNull
  public final LinearLayout bubbleFrame;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SnapTextView textMessageDate;

  @NonNull
  public final SnapTextView textMessageSender;

  /**
   * Private, so only bind can create it, and only after every lookup has produced a non-null view.
   */
  private ChatIncomingAttachimageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentImageView, @NonNull SnapTextView attachmentName,
      @NonNull CircularImageView avatarImageView, @NonNull LinearLayout bubbleFrame,
      @NonNull ImageView playIcon, @NonNull SnapTextView textMessageDate,
      @NonNull SnapTextView textMessageSender) {
    this.rootView = rootView;
    this.attachmentImageView = attachmentImageView;
    this.attachmentName = attachmentName;
    this.avatarImageView = avatarImageView;
    this.bubbleFrame = bubbleFrame;
    this.playIcon = playIcon;
    this.textMessageDate = textMessageDate;
    this.textMessageSender = textMessageSender;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatIncomingAttachimageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatIncomingAttachimageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; the view is attached by hand below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.chat_incoming_attachimage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatIncomingAttachimageItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block runs lookups in the order attachment_image_view, attachment_name,
    // avatar_image_view, bubble_frame, playIcon, text_message_date, text_message_sender, updating
    // id before each one. The first null breaks out with id still naming that view; for example, a
    // layout without playIcon passes four checks and leaves id equal to R.id.playIcon.
    missingId: {
      id = R.id.attachment_image_view;
      ImageView attachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageView == null) {
        break missingId;
      }

      id = R.id.attachment_name;
      SnapTextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      CircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bubble_frame;
      LinearLayout bubbleFrame = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFrame == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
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

      // The root must be a ConstraintLayout, not the RelativeLayout used by the other row
      // bindings, or this cast throws ClassCastException.
      return new ChatIncomingAttachimageItemBinding((ConstraintLayout) rootView,
          attachmentImageView, attachmentName, avatarImageView, bubbleFrame, playIcon,
          textMessageDate, textMessageSender);
    }
    // Reached only through a break; the resource name turns the numeric id into a readable
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

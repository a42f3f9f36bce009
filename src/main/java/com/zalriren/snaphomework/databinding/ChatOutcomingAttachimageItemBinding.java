/*
 * Binds the chat_outcoming_attachimage_item layout: a ConstraintLayout root with an attachment
 * image, a name, a bubble frame, a status icon, a play icon, a progress bar and a date. inflate
 * builds the view tree and passes its root to bind. bind looks up the seven children in a fixed
 * order and either returns an instance that holds all of them, or throws, naming the first id that
 * was not found. Callers then reach each view through the public final fields, which stay fixed
 * for the life of the instance.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChatOutcomingAttachimageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentImageView;

  @NonNull
  public final SnapTextView attachmentName;

  @NonNull
  public final LinearLayout bubbleFrame;

  @NonNull
  public final ImageView messageStatusImageView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final SnapTextView textMessageDate;

  private ChatOutcomingAttachimageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentImageView, @NonNull SnapTextView attachmentName,
      @NonNull LinearLayout bubbleFrame, @NonNull ImageView messageStatusImageView,
      @NonNull ImageView playIcon, @NonNull ProgressBar progressbar,
      @NonNull SnapTextView textMessageDate) {
    this.rootView = rootView;
    this.attachmentImageView = attachmentImageView;
    this.attachmentName = attachmentName;
    this.bubbleFrame = bubbleFrame;
    this.messageStatusImageView = messageStatusImageView;
    this.playIcon = playIcon;
    this.progressbar = progressbar;
    this.textMessageDate = textMessageDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOutcomingAttachimageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params for the root, so this overload suits
    // roots that will be added or measured by hand later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOutcomingAttachimageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_outcoming_attachimage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOutcomingAttachimageItemBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup ends the block. If both playIcon and progressbar are absent, for
    // example, the message names playIcon, because it is searched first.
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

      id = R.id.bubble_frame;
      LinearLayout bubbleFrame = ViewBindings.findChildViewById(rootView, id);
      if (bubbleFrame == null) {
        break missingId;
      }

      id = R.id.message_status_image_view;
      ImageView messageStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImageView == null) {
        break missingId;
      }

      // This id is camelCase while the others are snake_case; the R.id name has to be matched
      // exactly as written.
      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.text_message_date;
      SnapTextView textMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (textMessageDate == null) {
        break missingId;
      }

      // bind needs a ConstraintLayout root; any other root type fails this cast with
      // ClassCastException.
      return new ChatOutcomingAttachimageItemBinding((ConstraintLayout) rootView, attachmentImageView,
          attachmentName, bubbleFrame, messageStatusImageView, playIcon, progressbar,
          textMessageDate);
    }
    // The NullPointerException carries the resolved resource name, for example
    // package:id/progressbar, rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds the fragment container and the loader in the inflated layout and keeps them as fields.
 * bind throws, naming the first id it cannot find, so a caller never gets a partly filled binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

/**
 * Binding for activity_chat: the frame that holds the chat fragments and the loader shown while the
 * expert chat connects.
 */
public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The FrameLayout child with id mContainer, a separate view from the root FrameLayout.
   */
  @NonNull
  public final FrameLayout mContainer;

  @NonNull
  public final ProgressBar progress;

  private ActivityChatBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mContainer,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.mContainer = mContainer;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand, so the parent only supplies layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is checked before the loader, so if both are absent the message names
      // mContainer.
      id = R.id.mContainer;
      FrameLayout mContainer = ViewBindings.findChildViewById(rootView, id);
      if (mContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout.
      return new ActivityChatBinding((FrameLayout) rootView, mContainer, progress);
    }
    // Reached only after a break, with id still set to the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

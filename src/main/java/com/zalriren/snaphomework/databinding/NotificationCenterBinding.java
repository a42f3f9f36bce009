/*
 * Binds the notification_center layout, whose FrameLayout root holds an included header, a
 * RecyclerView, a ProgressBar and a tvNoChat text view. inflate builds the tree and passes the
 * root to bind. bind resolves the header first, wraps it in its own HeaderNewBinding, and then
 * checks the remaining children in order. The first missing id ends binding with an exception that
 * names it.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NotificationCenterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnapTextView tvNoChat;

  private NotificationCenterBinding(@NonNull FrameLayout rootView, @NonNull HeaderNewBinding header,
      @NonNull RecyclerView mRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull SnapTextView tvNoChat) {
    this.rootView = rootView;
    this.header = header;
    this.mRecyclerView = mRecyclerView;
    this.progressBar = progressBar;
    this.tvNoChat = tvNoChat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; when attachToParent is true, the view is added by
    // addView below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      // The header is fetched as a plain View because it is bound separately into a nested
      // HeaderNewBinding, not stored as a widget.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // HeaderNewBinding.bind runs before mRecyclerView, progressBar and tvNoChat are looked up,
      // so if it throws, those lookups never happen and this method's own message is not produced.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvNoChat;
      SnapTextView tvNoChat = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChat == null) {
        break missingId;
      }

      return new NotificationCenterBinding((FrameLayout) rootView, binding_header, mRecyclerView,
          progressBar, tvNoChat);
    }
    // Reached only through a break, with id left at the view that could not be found;
    // getResourceName converts it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

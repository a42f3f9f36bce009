/*
 * Binds the user_subscriber_list layout, a RelativeLayout root, to a progress bar, a RecyclerView
 * and an included header. inflate builds the tree and hands the root to bind. bind looks up each
 * child by id in order. The header view is wrapped in its own HeaderNewBinding, so the header
 * field is that nested binding rather than a plain View.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class UserSubscriberListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included header. Its views are reached through this object, not found
   * directly on this layout.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private UserSubscriberListBinding(@NonNull RelativeLayout rootView, @NonNull HeaderNewBinding header,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserSubscriberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSubscriberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters. The root is attached by hand below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_subscriber_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserSubscriberListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the last id looked up, which is reported.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is found as a plain View and bound immediately, before the other lookups. Any
      // exception HeaderNewBinding.bind raises propagates out of this method directly, not through
      // the throw below.
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new UserSubscriberListBinding((RelativeLayout) rootView, binding_header, progressBar,
          recyclerView);
    }
    // Reached only through a break. id holds the last id searched, so the message names the first
    // missing view among header, progressBar and recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the clap_level_activity layout, whose root is a NestedScrollView, to seven typed fields.
 * bind checks the children in the order of the fields, throws on the first absent id, and wraps
 * the header view in a HeaderNewBinding before continuing with the rest.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ClapLevelActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type is narrowed to NestedScrollView so callers need no
   * cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final SnapTextView level;

  @NonNull
  public final SnapTextView levelNeed;

  @NonNull
  public final RecyclerView recylerView;

  @NonNull
  public final LinearLayout view;

  @NonNull
  public final SnapTextView your;

  /**
   * Private; reachable only from bind once all seven lookups have passed.
   */
  private ClapLevelActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull ProgressBar downLoader, @NonNull HeaderNewBinding header,
      @NonNull SnapTextView level, @NonNull SnapTextView levelNeed,
      @NonNull RecyclerView recylerView, @NonNull LinearLayout view, @NonNull SnapTextView your) {
    this.rootView = rootView;
    this.downLoader = downLoader;
    this.header = header;
    this.level = level;
    this.levelNeed = levelNeed;
    this.recylerView = recylerView;
    this.view = view;
    this.your = your;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the returned root is unattached until the caller adds it somewhere.
   */
  @NonNull
  public static ClapLevelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapLevelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself, which bind needs; the manual
    // addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.clap_level_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClapLevelActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because it is handed straight to HeaderNewBinding.bind.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.level;
      SnapTextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      // The id level_need becomes the field levelNeed.
      id = R.id.level_need;
      SnapTextView levelNeed = ViewBindings.findChildViewById(rootView, id);
      if (levelNeed == null) {
        break missingId;
      }

      id = R.id.recylerView;
      RecyclerView recylerView = ViewBindings.findChildViewById(rootView, id);
      if (recylerView == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.your;
      SnapTextView your = ViewBindings.findChildViewById(rootView, id);
      if (your == null) {
        break missingId;
      }

      // Cast after all lookups; a root other than a NestedScrollView fails with
      // ClassCastException, not the missing-view message.
      return new ClapLevelActivityBinding((NestedScrollView) rootView, downLoader, binding_header,
          level, levelNeed, recylerView, view, your);
    }
    // With downLoader present but level_need absent, id holds R.id.level_need here, so the message
    // names level_need even though header and level were already found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the my_clap_level_item_row layout, whose FrameLayout root contains a FrameLayout, an
 * ImageView and two SnapTextView children. inflate builds the tree and hands it to bind. bind
 * looks up the four ids in order and throws NullPointerException naming the first one absent;
 * otherwise it returns a binding whose fields are all non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MyClapLevelItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout imageLevel;

  /**
   * Bound to the snake_case id level_name rather than an id matching the field name; levelRank and
   * levelValue follow the same pattern.
   */
  @NonNull
  public final SnapTextView levelName;

  @NonNull
  public final ImageView levelRank;

  @NonNull
  public final SnapTextView levelValue;

  private MyClapLevelItemRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout imageLevel,
      @NonNull SnapTextView levelName, @NonNull ImageView levelRank,
      @NonNull SnapTextView levelValue) {
    this.rootView = rootView;
    this.imageLevel = imageLevel;
    this.levelName = levelName;
    this.levelRank = levelRank;
    this.levelValue = levelValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyClapLevelItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyClapLevelItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.my_clap_level_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyClapLevelItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // The order imageLevel, level_name, level_rank, level_value decides which id is reported
      // when several are missing; with level_name and level_value both absent, level_name is
      // named.
      id = R.id.imageLevel;
      FrameLayout imageLevel = ViewBindings.findChildViewById(rootView, id);
      if (imageLevel == null) {
        break missingId;
      }

      id = R.id.level_name;
      SnapTextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.level_rank;
      ImageView levelRank = ViewBindings.findChildViewById(rootView, id);
      if (levelRank == null) {
        break missingId;
      }

      id = R.id.level_value;
      SnapTextView levelValue = ViewBindings.findChildViewById(rootView, id);
      if (levelValue == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast fails with ClassCastException if
      // rootView is not a FrameLayout.
      return new MyClapLevelItemRowBinding((FrameLayout) rootView, imageLevel, levelName, levelRank,
          levelValue);
    }
    // The message uses the layout id, e.g. "com.zalriren.snaphomework:id/level_rank", not the
    // field name levelRank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

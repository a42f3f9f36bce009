/*
 * Binds the notes_select_item_row layout's views to typed fields: inflate builds the view tree and
 * passes its root to bind, which finds each required child by id and throws if one is absent. The
 * root FrameLayout is also stored as mItem, so both fields refer to the same view.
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

public final class NotesSelectItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView flSelect;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final FrameLayout mItem;

  @NonNull
  public final SnapTextView tvName;

  private NotesSelectItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView flSelect,
      @NonNull ImageView ivImage, @NonNull FrameLayout mItem, @NonNull SnapTextView tvName) {
    this.rootView = rootView;
    this.flSelect = flSelect;
    this.ivImage = ivImage;
    this.mItem = mItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesSelectItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesSelectItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only supplies layout params, and the
    // view is added by hand below. When attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.notes_select_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesSelectItemRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and the block is left, id
    // still names the missing view. The first missing view ends the search and later ones are not
    // checked.
    missingId: {
      id = R.id.flSelect;
      ImageView flSelect = ViewBindings.findChildViewById(rootView, id);
      if (flSelect == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // mItem is the root itself, so no lookup is done; the cast throws a ClassCastException if
      // rootView is not a FrameLayout.
      FrameLayout mItem = (FrameLayout) rootView;

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new NotesSelectItemRowBinding((FrameLayout) rootView, flSelect, ivImage, mItem, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

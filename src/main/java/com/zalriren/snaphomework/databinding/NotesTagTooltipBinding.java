/*
 * Binds the notes_tag_tooltip layout, which has a ConstraintLayout root holding an edit icon and
 * two SnapTextViews. inflate builds the tree and calls bind, which looks up ivEdit, title and
 * tvTags in that order. bind throws a NullPointerException naming the first one it cannot find.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NotesTagTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView tvTags;

  private NotesTagTooltipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivEdit,
      @NonNull SnapTextView title, @NonNull SnapTextView tvTags) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.title = title;
    this.tvTags = tvTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesTagTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesTagTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied with addView below rather than by the inflater, so it needs a
    // non-null parent. With a null parent, the root is inflated without parent layout params.
    View root = inflater.inflate(R.layout.notes_tag_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesTagTooltipBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup being tried, so a break from this block leaves id at
    // the first missing view, and the message below reports that view.
    missingId: {
      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvTags;
      SnapTextView tvTags = ViewBindings.findChildViewById(rootView, id);
      if (tvTags == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new NotesTagTooltipBinding((ConstraintLayout) rootView, ivEdit, title, tvTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

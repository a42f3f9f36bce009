/*
 * Binds the choose_challenge_category_row layout: a LinearLayout root with a title and a nested
 * RecyclerView list. inflate builds the row and bind fills the fields. The root itself is also
 * exposed as the layout field, so only two children are actually searched.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ChooseChallengeCategoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView itemTitle;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RecyclerView recyclerViewList;

  private ChooseChallengeCategoryRowBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView itemTitle, @NonNull LinearLayout layout,
      @NonNull RecyclerView recyclerViewList) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.layout = layout;
    this.recyclerViewList = recyclerViewList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseChallengeCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseChallengeCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_challenge_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseChallengeCategoryRowBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.itemTitle;
      SnapTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // layout is the root itself, not a child. findChildViewById skips the root, so the root is
      // reused without a lookup or null check, and layout is always the same object that getRoot
      // returns.
      LinearLayout layout = (LinearLayout) rootView;

      // id still holds R.id.itemTitle until here, which is harmless because no break can happen in
      // between.
      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      return new ChooseChallengeCategoryRowBinding((LinearLayout) rootView, itemTitle, layout,
          recyclerViewList);
    }
    // Reached only when itemTitle or the list is absent; the cast on the root is not reached on
    // this path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

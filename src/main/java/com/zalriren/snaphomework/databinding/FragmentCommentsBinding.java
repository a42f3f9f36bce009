/*
 * Wraps the comments layout's views in one object whose fields are all non-null: a toggle image, a
 * RecyclerView, a ProgressBar and three SnapTextViews. Inflation always ends in bind. bind checks
 * the six ids in a fixed order and either builds the binding through the private constructor or
 * throws, naming the first id it could not find. Callers keep the instance and the root from
 * getRoot for as long as they use that view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCommentToggle;

  @NonNull
  public final RecyclerView mCommentListView;

  @NonNull
  public final ProgressBar mCommentLoader;

  @NonNull
  public final SnapTextView tvBottomComment;

  @NonNull
  public final SnapTextView tvBottombelow;

  @NonNull
  public final SnapTextView tvNoComment;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private FragmentCommentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCommentToggle,
      @NonNull RecyclerView mCommentListView, @NonNull ProgressBar mCommentLoader,
      @NonNull SnapTextView tvBottomComment, @NonNull SnapTextView tvBottombelow,
      @NonNull SnapTextView tvNoComment) {
    this.rootView = rootView;
    this.ivCommentToggle = ivCommentToggle;
    this.mCommentListView = mCommentListView;
    this.mCommentLoader = mCommentLoader;
    this.tvBottomComment = tvBottomComment;
    this.tvBottombelow = tvBottombelow;
    this.tvNoComment = tvNoComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params here; it is attached in a separate
    // step just below.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as its tree contains all six ids and its
   * root is a LinearLayout.
   */
  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivCommentToggle;
      // Lookups run in field order, and that order decides which id the error names when several
      // are missing.
      ImageView ivCommentToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentToggle == null) {
        break missingId;
      }

      id = R.id.mCommentListView;
      RecyclerView mCommentListView = ViewBindings.findChildViewById(rootView, id);
      if (mCommentListView == null) {
        break missingId;
      }

      id = R.id.mCommentLoader;
      ProgressBar mCommentLoader = ViewBindings.findChildViewById(rootView, id);
      if (mCommentLoader == null) {
        break missingId;
      }

      id = R.id.tvBottomComment;
      SnapTextView tvBottomComment = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomComment == null) {
        break missingId;
      }

      id = R.id.tvBottombelow;
      SnapTextView tvBottombelow = ViewBindings.findChildViewById(rootView, id);
      if (tvBottombelow == null) {
        break missingId;
      }

      id = R.id.tvNoComment;
      SnapTextView tvNoComment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoComment == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and throws ClassCastException if it is
      // not.
      return new FragmentCommentsBinding((LinearLayout) rootView, ivCommentToggle,
          mCommentListView, mCommentLoader, tvBottomComment, tvBottombelow, tvNoComment);
    }
    // id still holds the id of the failed lookup, e.g. a missing mCommentLoader gives "Missing
    // required view with ID: com.zalriren.snaphomework:id/mCommentLoader".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

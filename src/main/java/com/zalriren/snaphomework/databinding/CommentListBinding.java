/*
 * Wraps the comment_list layout in a typed holder whose public fields point at its child views.
 * inflate builds the view tree from the layout and passes the root to bind. bind finds each
 * required child by id and, only when all are present, hands them with the root to the private
 * constructor. A CommentListBinding therefore always carries non-null views, and callers can use
 * its fields without null checks.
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

public final class CommentListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as llCommentList, since bind uses the root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider6;

  @NonNull
  public final ImageView ivCommentToggle;

  @NonNull
  public final ImageView ivNoComment;

  @NonNull
  public final LinearLayout llCommentList;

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
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * checked for null.
   */
  private CommentListBinding(@NonNull LinearLayout rootView, @NonNull View divider6,
      @NonNull ImageView ivCommentToggle, @NonNull ImageView ivNoComment,
      @NonNull LinearLayout llCommentList, @NonNull RecyclerView mCommentListView,
      @NonNull ProgressBar mCommentLoader, @NonNull SnapTextView tvBottomComment,
      @NonNull SnapTextView tvBottombelow, @NonNull SnapTextView tvNoComment) {
    this.rootView = rootView;
    this.divider6 = divider6;
    this.ivCommentToggle = ivCommentToggle;
    this.ivNoComment = ivNoComment;
    this.llCommentList = llCommentList;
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
  public static CommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout parameters from a container, and the caller
    // must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout
    // parameters and addView does the attaching. Passing attachToParent true with a null parent
    // fails at parent.addView.
    View root = inflater.inflate(R.layout.comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. id then still holds
    // the id that was not found, and the throw below uses it.
    missingId: {
      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.ivCommentToggle;
      ImageView ivCommentToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentToggle == null) {
        break missingId;
      }

      id = R.id.ivNoComment;
      ImageView ivNoComment = ViewBindings.findChildViewById(rootView, id);
      if (ivNoComment == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as llCommentList, so this step cannot fail and
      // leaves id unchanged. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llCommentList = (LinearLayout) rootView;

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

      return new CommentListBinding((LinearLayout) rootView, divider6, ivCommentToggle, ivNoComment,
          llCommentList, mCommentListView, mCommentLoader, tvBottomComment, tvBottombelow,
          tvNoComment);
    }
    // Example: if divider6 and ivCommentToggle are found but ivNoComment is not, id equals
    // R.id.ivNoComment and the message ends with that entry's full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

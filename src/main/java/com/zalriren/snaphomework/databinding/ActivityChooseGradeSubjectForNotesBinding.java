/*
 * Gives typed access to the views of the grade and subject chooser layout, so callers can use them
 * without doing their own id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each required child by id, wraps the two loader children in nested
 * SnapLoaderBinding objects and hands everything to the private constructor. If any child is
 * absent, bind throws instead of returning, so a binding that exists never holds a null field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityChooseGradeSubjectForNotesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same RelativeLayout object here and in dialogContent.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot always refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout dialogContent;

  @NonNull
  public final ImageView ivCir1;

  @NonNull
  public final ImageView ivCir2;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RoundedImageView ivRoundImg;

  @NonNull
  public final RecyclerView mRecyclerView1;

  @NonNull
  public final RecyclerView mRecyclerView2;

  @NonNull
  public final ViewAnimator mViewAnimator;

  /**
   * Built in bind from the child with id snap_loader1, so the loader's own views are reached
   * through this nested binding; snapLoader2 works the same way with snap_loader2.
   */
  @NonNull
  public final SnapLoaderBinding snapLoader1;

  @NonNull
  public final SnapLoaderBinding snapLoader2;

  @NonNull
  public final SnapTextView tvNext;

  @NonNull
  public final SnapTextView tvTitle1;

  @NonNull
  public final SnapTextView tvTitle2;

  private ActivityChooseGradeSubjectForNotesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogContent, @NonNull ImageView ivCir1, @NonNull ImageView ivCir2,
      @NonNull ImageView ivClose, @NonNull RoundedImageView ivRoundImg,
      @NonNull RecyclerView mRecyclerView1, @NonNull RecyclerView mRecyclerView2,
      @NonNull ViewAnimator mViewAnimator, @NonNull SnapLoaderBinding snapLoader1,
      @NonNull SnapLoaderBinding snapLoader2, @NonNull SnapTextView tvNext,
      @NonNull SnapTextView tvTitle1, @NonNull SnapTextView tvTitle2) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.ivCir1 = ivCir1;
    this.ivCir2 = ivCir2;
    this.ivClose = ivClose;
    this.ivRoundImg = ivRoundImg;
    this.mRecyclerView1 = mRecyclerView1;
    this.mRecyclerView2 = mRecyclerView2;
    this.mViewAnimator = mViewAnimator;
    this.snapLoader1 = snapLoader1;
    this.snapLoader2 = snapLoader2;
    this.tvNext = tvNext;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseGradeSubjectForNotesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached anywhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseGradeSubjectForNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params for it. Attaching is
    // always false here so the inflater returns the layout's own root, and attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.activity_choose_grade_subject_for_notes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseGradeSubjectForNotesBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after an early exit it still holds the id of the first view that
    // was not found.
    int id;
    // A break from this labeled block skips the return and continues at the error path that
    // follows the block.
    missingId: {
      // Throws ClassCastException before any child lookup if the given view is not a
      // RelativeLayout.
      RelativeLayout dialogContent = (RelativeLayout) rootView;

      id = R.id.ivCir1;
      // Returns the first descendant of the root with this id, cast to the declared type, or null
      // when none has it.
      ImageView ivCir1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCir1 == null) {
        break missingId;
      }

      id = R.id.ivCir2;
      ImageView ivCir2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCir2 == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivRoundImg;
      RoundedImageView ivRoundImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRoundImg == null) {
        break missingId;
      }

      id = R.id.mRecyclerView1;
      RecyclerView mRecyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView1 == null) {
        break missingId;
      }

      id = R.id.mRecyclerView2;
      RecyclerView mRecyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView2 == null) {
        break missingId;
      }

      id = R.id.mViewAnimator;
      ViewAnimator mViewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (mViewAnimator == null) {
        break missingId;
      }

      id = R.id.snap_loader1;
      View snapLoader1 = ViewBindings.findChildViewById(rootView, id);
      if (snapLoader1 == null) {
        break missingId;
      }
      // The nested binding treats the loader view as its own root and checks that view's children
      // separately.
      SnapLoaderBinding binding_snapLoader1 = SnapLoaderBinding.bind(snapLoader1);

      id = R.id.snap_loader2;
      View snapLoader2 = ViewBindings.findChildViewById(rootView, id);
      if (snapLoader2 == null) {
        break missingId;
      }
      SnapLoaderBinding binding_snapLoader2 = SnapLoaderBinding.bind(snapLoader2);

      id = R.id.tvNext;
      SnapTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvTitle1;
      SnapTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tvTitle2;
      SnapTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      return new ActivityChooseGradeSubjectForNotesBinding((RelativeLayout) rootView, dialogContent,
          ivCir1, ivCir2, ivClose, ivRoundImg, mRecyclerView1, mRecyclerView2, mViewAnimator,
          binding_snapLoader1, binding_snapLoader2, tvNext, tvTitle1, tvTitle2);
    }
    // For example, if only tvTitle2 is absent, the eleven earlier lookups succeed, id still holds
    // R.id.tvTitle2, and the message ends with a resource name ending in id/tvTitle2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

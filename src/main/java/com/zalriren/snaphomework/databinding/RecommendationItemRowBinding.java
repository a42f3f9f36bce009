/*
 * Binds the views of the recommendation item row layout to typed, non-null fields so callers can
 * reach each one without calling findViewById. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing root to bind. Both routes end in bind, which looks up
 * the twenty child views in a fixed order and stops at the first one it cannot find. Only a full
 * set of views reaches the private constructor. The result is an immutable holder whose getRoot
 * hands back the ConstraintLayout at the top of the row.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class RecommendationItemRowBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot. Its type is ConstraintLayout
   * because bind casts the root to that class before calling the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor. Because bind constructs
   * the object only after each lookup returned a view, none of these fields is ever null.
   */
  @NonNull
  public final CardView cvImage;

  @NonNull
  public final View div;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivNotesThumb;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final SnapTextView lcByTeacher;

  @NonNull
  public final SnapTextView lcCount;

  @NonNull
  public final LinearLayout llClap;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLikeComment;

  @NonNull
  public final ProgressBar shareLoader;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it always
   * supplies arguments in the same order as the fields are declared.
   */
  private RecommendationItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvImage, @NonNull View div, @NonNull ImageView indicate,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivNotesThumb, @NonNull AppCompatImageView ivSave,
      @NonNull ImageView ivShare, @NonNull SnapTextView lcByTeacher, @NonNull SnapTextView lcCount,
      @NonNull LinearLayout llClap, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLikeComment, @NonNull ProgressBar shareLoader,
      @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment,
      @NonNull SnapTextView tvDescription, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.cvImage = cvImage;
    this.div = div;
    this.indicate = indicate;
    this.ivAvatar = ivAvatar;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivNotesThumb = ivNotesThumb;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.lcByTeacher = lcByTeacher;
    this.lcCount = lcCount;
    this.llClap = llClap;
    this.llComment = llComment;
    this.llLikeComment = llLikeComment;
    this.shareLoader = shareLoader;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendationItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params come from it, but attachToParent is false
    // here. Adding the view is done separately below.
    View root = inflater.inflate(R.layout.recommendation_item_row, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with a null parent this call would throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationItemRowBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Any missing view breaks out of this block, which skips the constructor call and falls
    // through to the exception below.
    missingId: {
      id = R.id.cvImage;
      // Returns null when no view with this ID exists under the root. If one exists but is not a
      // CardView, the generic return is cast on assignment and a ClassCastException is thrown
      // instead.
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.div;
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      ImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      id = R.id.ivSave;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.lcByTeacher;
      SnapTextView lcByTeacher = ViewBindings.findChildViewById(rootView, id);
      if (lcByTeacher == null) {
        break missingId;
      }

      id = R.id.lcCount;
      SnapTextView lcCount = ViewBindings.findChildViewById(rootView, id);
      if (lcCount == null) {
        break missingId;
      }

      id = R.id.llClap;
      LinearLayout llClap = ViewBindings.findChildViewById(rootView, id);
      if (llClap == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = ViewBindings.findChildViewById(rootView, id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.llLikeComment;
      LinearLayout llLikeComment = ViewBindings.findChildViewById(rootView, id);
      if (llLikeComment == null) {
        break missingId;
      }

      id = R.id.shareLoader;
      ProgressBar shareLoader = ViewBindings.findChildViewById(rootView, id);
      if (shareLoader == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvComment;
      SnapTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed. If the root is not a
      // ConstraintLayout, it throws ClassCastException rather than the missing-view error.
      return new RecommendationItemRowBinding((ConstraintLayout) rootView, cvImage, div, indicate,
          ivAvatar, ivClap, ivComment, ivNotesThumb, ivSave, ivShare, lcByTeacher, lcCount, llClap,
          llComment, llLikeComment, shareLoader, tvClap, tvComment, tvDescription, tvTitle);
    }
    // Turns the numeric ID into a readable name of the form package:id/entry, e.g.
    // "com.zalriren.snaphomework:id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only tvClap is absent, id still holds R.id.tvClap at the break, so the
    // message names tvClap even though sixteen earlier lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the row layout R.layout.wl_playlist_activity_row, rooted in a FrameLayout, to twenty-four
 * public final child-view fields. A row is created through inflate, which hands the new tree to
 * bind, or by calling bind on an existing root. bind resolves each id in field order; the first id
 * that yields no view ends the lookups and becomes the message of a NullPointerException.
 * overView, stack1 and stack2 are typed as plain View, so any view type with those ids passes.
 * Every other view must match its declared class, or the generic lookup fails with a cast error.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Constructed only by bind, and holds only references to views, so one binding belongs to exactly
 * one inflated row.
 */
public final class WlPlaylistActivityRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivNotesThumb;

  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTrapezoid;

  @NonNull
  public final LinearLayout llClap;

  @NonNull
  public final LinearLayout llComment;

  @NonNull
  public final LinearLayout llLikeComment;

  @NonNull
  public final ConstraintLayout mConstraintLay;

  @NonNull
  public final CardView mySnapWorldLibrary;

  @NonNull
  public final View overView;

  @NonNull
  public final RoundCornerLayout roundLay;

  @NonNull
  public final ProgressBar shareLoader;

  @NonNull
  public final View stack1;

  @NonNull
  public final View stack2;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvNotesCount;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * Parameter order must match the argument order in bind. Several neighbouring parameters share a
   * type (ImageView, SnapTextView, View), so a swap would still compile but bind the wrong views.
   */
  private WlPlaylistActivityRowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView indicate, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivNotesThumb, @NonNull ImageView ivProfilePic,
      @NonNull AppCompatImageView ivSave, @NonNull ImageView ivShare,
      @NonNull ImageView ivTrapezoid, @NonNull LinearLayout llClap, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llLikeComment, @NonNull ConstraintLayout mConstraintLay,
      @NonNull CardView mySnapWorldLibrary, @NonNull View overView,
      @NonNull RoundCornerLayout roundLay, @NonNull ProgressBar shareLoader, @NonNull View stack1,
      @NonNull View stack2, @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvNotesCount, @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.indicate = indicate;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivNotesThumb = ivNotesThumb;
    this.ivProfilePic = ivProfilePic;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.ivTrapezoid = ivTrapezoid;
    this.llClap = llClap;
    this.llComment = llComment;
    this.llLikeComment = llLikeComment;
    this.mConstraintLay = mConstraintLay;
    this.mySnapWorldLibrary = mySnapWorldLibrary;
    this.overView = overView;
    this.roundLay = roundLay;
    this.shareLoader = shareLoader;
    this.stack1 = stack1;
    this.stack2 = stack2;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
    this.tvNotesCount = tvNotesCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlPlaylistActivityRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlPlaylistActivityRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated FrameLayout rather than the
    // parent, which bind needs as its root.
    View root = inflater.inflate(R.layout.wl_playlist_activity_row, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlPlaylistActivityRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a failed lookup it identifies the missing
    // view.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so a missing indicate is reported even
      // if later views are also absent.
      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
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

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ivSave;
      // Looked up as AppCompatImageView while its siblings are plain ImageView, so the view with
      // this id must be that class or a subclass of it.
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivTrapezoid;
      ImageView ivTrapezoid = ViewBindings.findChildViewById(rootView, id);
      if (ivTrapezoid == null) {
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

      id = R.id.mConstraintLay;
      ConstraintLayout mConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (mConstraintLay == null) {
        break missingId;
      }

      id = R.id.mySnapWorldLibrary;
      CardView mySnapWorldLibrary = ViewBindings.findChildViewById(rootView, id);
      if (mySnapWorldLibrary == null) {
        break missingId;
      }

      id = R.id.overView;
      // The lookup is typed as View, so any view present with this id satisfies the check.
      View overView = ViewBindings.findChildViewById(rootView, id);
      if (overView == null) {
        break missingId;
      }

      id = R.id.roundLay;
      RoundCornerLayout roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      id = R.id.shareLoader;
      ProgressBar shareLoader = ViewBindings.findChildViewById(rootView, id);
      if (shareLoader == null) {
        break missingId;
      }

      id = R.id.stack1;
      View stack1 = ViewBindings.findChildViewById(rootView, id);
      if (stack1 == null) {
        break missingId;
      }

      id = R.id.stack2;
      View stack2 = ViewBindings.findChildViewById(rootView, id);
      if (stack2 == null) {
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

      id = R.id.tvDateTime;
      SnapTextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNotesCount;
      SnapTextView tvNotesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reachable only after all twenty-four lookups succeed. Casting the root to FrameLayout
      // throws ClassCastException if the layout's root is another type.
      return new WlPlaylistActivityRowBinding((FrameLayout) rootView, indicate, ivClap, ivComment,
          ivNotesThumb, ivProfilePic, ivSave, ivShare, ivTrapezoid, llClap, llComment,
          llLikeComment, mConstraintLay, mySnapWorldLibrary, overView, roundLay, shareLoader, stack1,
          stack2, tvClap, tvComment, tvDateTime, tvName, tvNotesCount, tvTitle);
    }
    // Example: when tvTitle is absent, every earlier lookup has succeeded and id equals
    // R.id.tvTitle, so the message is the fixed prefix followed by the package:id/tvTitle resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

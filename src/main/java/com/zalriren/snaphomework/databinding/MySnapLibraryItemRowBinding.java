/*
 * Builds a typed holder for the snap library row, whose root is a card containing many images,
 * layouts and text views. Both inflate overloads inflate the row layout and pass it to bind. bind
 * then looks up each required child by id in a fixed order and stores them through the private
 * constructor. If any lookup returns null, it throws a NullPointerException that names the first
 * missing id. The holder keeps only these references, so a layout change that drops or retypes a
 * view fails loudly at bind time instead of later.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MySnapLibraryItemRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivChild;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivNotesThumb;

  @NonNull
  public final ImageView ivPending;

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
  public final LinearLayout llEditPublish;

  @NonNull
  public final LinearLayout llLikeComment;

  @NonNull
  public final CardView mySnapWorldLibrary;

  @NonNull
  public final LinearLayout reasonLay;

  @NonNull
  public final RoundCornerLayout roundLay;

  @NonNull
  public final ProgressBar shareLoader;

  @NonNull
  public final SnapTextView tvChild;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvComment;

  @NonNull
  public final SnapTextView tvDateTime;

  @NonNull
  public final SnapTextView tvDelete;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvEdit;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvPublish;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvReason;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvWLteam;

  /**
   * Many parameters share a type, so swapping two arguments in the call from bind would still
   * compile; the parameter order here must match the argument order there exactly.
   */
  private MySnapLibraryItemRowBinding(@NonNull CardView rootView, @NonNull ImageView indicate,
      @NonNull ImageView ivChild, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivNotesThumb, @NonNull ImageView ivPending,
      @NonNull ImageView ivProfilePic, @NonNull AppCompatImageView ivSave,
      @NonNull ImageView ivShare, @NonNull ImageView ivTrapezoid, @NonNull LinearLayout llClap,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llEditPublish,
      @NonNull LinearLayout llLikeComment, @NonNull CardView mySnapWorldLibrary,
      @NonNull LinearLayout reasonLay, @NonNull RoundCornerLayout roundLay,
      @NonNull ProgressBar shareLoader, @NonNull SnapTextView tvChild, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvComment, @NonNull SnapTextView tvDateTime,
      @NonNull SnapTextView tvDelete, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvEdit, @NonNull SnapTextView tvGrade, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvPublish, @NonNull SnapTextView tvReadCount,
      @NonNull SnapTextView tvReason, @NonNull SnapTextView tvTitle, @NonNull SnapTextView tvWLteam) {
    this.rootView = rootView;
    this.indicate = indicate;
    this.ivChild = ivChild;
    this.ivClap = ivClap;
    this.ivComment = ivComment;
    this.ivNotesThumb = ivNotesThumb;
    this.ivPending = ivPending;
    this.ivProfilePic = ivProfilePic;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.ivTrapezoid = ivTrapezoid;
    this.llClap = llClap;
    this.llComment = llComment;
    this.llEditPublish = llEditPublish;
    this.llLikeComment = llLikeComment;
    this.mySnapWorldLibrary = mySnapWorldLibrary;
    this.reasonLay = reasonLay;
    this.roundLay = roundLay;
    this.shareLoader = shareLoader;
    this.tvChild = tvChild;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvDateTime = tvDateTime;
    this.tvDelete = tvDelete;
    this.tvDescription = tvDescription;
    this.tvEdit = tvEdit;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvPublish = tvPublish;
    this.tvReadCount = tvReadCount;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
    this.tvWLteam = tvWLteam;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the card bind received, not the nested mySnapWorldLibrary card.
    return rootView;
  }

  @NonNull
  public static MySnapLibraryItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to derive layout params from, so the root
    // keeps whatever the layout alone yields.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySnapLibraryItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater so this call returns the row itself;
    // when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.my_snap_library_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws only once the row is already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static MySnapLibraryItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out of this block and falls through to the throw below, with id naming
    // the failed view; because the lookups run top to bottom, a layout missing both indicate and
    // tvTitle reports only indicate.
    missingId: {
      // Each lookup writes id before searching, which is what keeps the failure path accurate
      // without a separate variable per view.
      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivChild;
      ImageView ivChild = ViewBindings.findChildViewById(rootView, id);
      if (ivChild == null) {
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

      id = R.id.ivPending;
      ImageView ivPending = ViewBindings.findChildViewById(rootView, id);
      if (ivPending == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ivSave;
      // The generic lookup infers AppCompatImageView from the target variable, so this is where a
      // wrongly typed layout element would throw.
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

      id = R.id.llEditPublish;
      LinearLayout llEditPublish = ViewBindings.findChildViewById(rootView, id);
      if (llEditPublish == null) {
        break missingId;
      }

      id = R.id.llLikeComment;
      LinearLayout llLikeComment = ViewBindings.findChildViewById(rootView, id);
      if (llLikeComment == null) {
        break missingId;
      }

      id = R.id.mySnapWorldLibrary;
      // Looked up by id like any child, even though it has the same class as the root.
      CardView mySnapWorldLibrary = ViewBindings.findChildViewById(rootView, id);
      if (mySnapWorldLibrary == null) {
        break missingId;
      }

      id = R.id.reasonLay;
      LinearLayout reasonLay = ViewBindings.findChildViewById(rootView, id);
      if (reasonLay == null) {
        break missingId;
      }

      id = R.id.roundLay;
      RoundCornerLayout roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      id = R.id.shareLoader;
      // The lookup is generic, so the ProgressBar type comes from the variable; a mismatched
      // element throws ClassCastException here, not a NullPointerException.
      ProgressBar shareLoader = ViewBindings.findChildViewById(rootView, id);
      if (shareLoader == null) {
        break missingId;
      }

      id = R.id.tvChild;
      SnapTextView tvChild = ViewBindings.findChildViewById(rootView, id);
      if (tvChild == null) {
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

      id = R.id.tvDelete;
      SnapTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      SnapTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvGrade;
      SnapTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPublish;
      SnapTextView tvPublish = ViewBindings.findChildViewById(rootView, id);
      if (tvPublish == null) {
        break missingId;
      }

      id = R.id.tvReadCount;
      SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.tvReason;
      SnapTextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWLteam;
      // This is the last required view; reaching past its check means all of the views before it
      // were found.
      SnapTextView tvWLteam = ViewBindings.findChildViewById(rootView, id);
      if (tvWLteam == null) {
        break missingId;
      }

      // The cast to CardView happens only here, after every child lookup has succeeded, so a wrong
      // root type surfaces only when the layout is otherwise complete.
      return new MySnapLibraryItemRowBinding((CardView) rootView, indicate, ivChild, ivClap,
          ivComment, ivNotesThumb, ivPending, ivProfilePic, ivSave, ivShare, ivTrapezoid, llClap,
          llComment, llEditPublish, llLikeComment, mySnapWorldLibrary, reasonLay, roundLay,
          shareLoader, tvChild, tvClap, tvComment, tvDateTime, tvDelete, tvDescription, tvEdit,
          tvGrade, tvName, tvPublish, tvReadCount, tvReason, tvTitle, tvWLteam);
    }
    // getResourceName converts the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

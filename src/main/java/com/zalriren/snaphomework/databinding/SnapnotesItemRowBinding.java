/*
 * Holds the 27 child views of the snapnotes_item_row layout, whose root is a CardView, as final
 * typed fields. Both inflate overloads end in bind, which searches for each child in the order the
 * fields are declared. bind stops at the first child it cannot find and reports that child's
 * resource name in a NullPointerException. Only after all 27 are found does bind cast the root and
 * call the private constructor, so every field of an instance is non-null. The binding keeps no
 * state besides these references, and getRoot returns the same CardView on every call.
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

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class SnapnotesItemRowBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. bind casts it to CardView only after every lookup
   * passes, so a root of another type throws ClassCastException at that point.
   */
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

  /**
   * Declared as AppCompatImageView rather than ImageView. The view with id ivSave must be an
   * AppCompatImageView, or the assignment in bind fails with ClassCastException.
   */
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

  /**
   * This CardView is found by id under the root, in a lookup separate from the CardView root held
   * in rootView.
   */
  @NonNull
  public final CardView mySnapWorldLibrary;

  /**
   * Typed only as View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View overView;

  /**
   * bind requires the view with id roundLay to be a RoundCornerLayout; a view of another class
   * fails the assignment.
   */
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
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvGrade;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvReadCount;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * Private, and called only from bind once all 27 children are non-null. The parameter order
   * matches the field order, so adding a view means updating the parameter list, the assignments
   * and the bind call together.
   */
  private SnapnotesItemRowBinding(@NonNull CardView rootView, @NonNull ImageView indicate,
      @NonNull ImageView ivChild, @NonNull ImageView ivClap, @NonNull ImageView ivComment,
      @NonNull ImageView ivNotesThumb, @NonNull ImageView ivPending,
      @NonNull ImageView ivProfilePic, @NonNull AppCompatImageView ivSave,
      @NonNull ImageView ivShare, @NonNull ImageView ivTrapezoid, @NonNull LinearLayout llClap,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llLikeComment,
      @NonNull ConstraintLayout mConstraintLay, @NonNull CardView mySnapWorldLibrary,
      @NonNull View overView, @NonNull RoundCornerLayout roundLay,
      @NonNull ProgressBar shareLoader, @NonNull SnapTextView tvChild,
      @NonNull SnapTextView tvClap, @NonNull SnapTextView tvComment,
      @NonNull SnapTextView tvDateTime, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvGrade, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvReadCount, @NonNull SnapTextView tvTitle) {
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
    this.llLikeComment = llLikeComment;
    this.mConstraintLay = mConstraintLay;
    this.mySnapWorldLibrary = mySnapWorldLibrary;
    this.overView = overView;
    this.roundLay = roundLay;
    this.shareLoader = shareLoader;
    this.tvChild = tvChild;
    this.tvClap = tvClap;
    this.tvComment = tvComment;
    this.tvDateTime = tvDateTime;
    this.tvDescription = tvDescription;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvReadCount = tvReadCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapnotesItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from the XML root are not applied until the view
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnapnotesItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. When attachToParent is true, the root is added with addView
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.snapnotes_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapnotesItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id carries the last id tried out of this labeled block, so the code after the block knows
    // which lookup failed without a separate flag.
    missingId: {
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

      // Example: if ivClap is absent, indicate and ivChild are found, the search for ivClap yields
      // null, and the break leaves id equal to R.id.ivClap.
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
      // A wrong view class for this or any other id fails the assignment with ClassCastException,
      // not with the missing-view exception below.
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

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      id = R.id.tvReadCount;
      SnapTextView tvReadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast here is unchecked, so a root
      // that is not a CardView throws ClassCastException rather than the missing-view exception.
      return new SnapnotesItemRowBinding((CardView) rootView, indicate, ivChild, ivClap, ivComment,
          ivNotesThumb, ivPending, ivProfilePic, ivSave, ivShare, ivTrapezoid, llClap, llComment,
          llLikeComment, mConstraintLay, mySnapWorldLibrary, overView, roundLay, shareLoader,
          tvChild, tvClap, tvComment, tvDateTime, tvDescription, tvGrade, tvName, tvReadCount,
          tvTitle);
    }
    // Turns the numeric id into its full resource name for the message. Callers of bind therefore
    // see a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

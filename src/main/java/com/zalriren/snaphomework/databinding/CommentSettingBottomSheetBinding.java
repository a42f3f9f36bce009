/*
 * Holds typed references to the views of the comment_setting_bottom_sheet layout. inflate creates
 * the tree from that layout and passes its root to bind. bind resolves eight children by id and
 * builds the holder only if every one exists; otherwise it throws, naming the missing id.
 * Instances are immutable once built and keep no state beyond these view references.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class CommentSettingBottomSheetBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot. bind casts the root to LinearLayout, so the layout
   * must keep that root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivCommentToggle;

  @NonNull
  public final ImageView ivMuteComment;

  @NonNull
  public final LinearLayout llAttachment;

  /**
   * A container that is looked up and null-checked in the same way as the leaf views.
   */
  @NonNull
  public final RelativeLayout rlMuteLay;

  @NonNull
  public final SnapTextView tvBottomComment;

  @NonNull
  public final SnapTextView tvBottombelow;

  @NonNull
  public final SnapTextView tvMuteComment;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private CommentSettingBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAttachment, @NonNull ImageView ivCommentToggle,
      @NonNull ImageView ivMuteComment, @NonNull LinearLayout llAttachment,
      @NonNull RelativeLayout rlMuteLay, @NonNull SnapTextView tvBottomComment,
      @NonNull SnapTextView tvBottombelow, @NonNull SnapTextView tvMuteComment) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.ivCommentToggle = ivCommentToggle;
    this.ivMuteComment = ivMuteComment;
    this.llAttachment = llAttachment;
    this.rlMuteLay = rlMuteLay;
    this.tvBottomComment = tvBottomComment;
    this.tvBottombelow = tvBottombelow;
    this.tvMuteComment = tvMuteComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stands alone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentSettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag to the inflater stays false. Attaching happens through addView below, so
    // bind always receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.comment_setting_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentSettingBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing, only the earliest is
      // reported; with ivAttachment absent, the later ones are never checked.
      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivCommentToggle;
      ImageView ivCommentToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentToggle == null) {
        break missingId;
      }

      id = R.id.ivMuteComment;
      ImageView ivMuteComment = ViewBindings.findChildViewById(rootView, id);
      if (ivMuteComment == null) {
        break missingId;
      }

      id = R.id.llAttachment;
      LinearLayout llAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llAttachment == null) {
        break missingId;
      }

      id = R.id.rlMuteLay;
      RelativeLayout rlMuteLay = ViewBindings.findChildViewById(rootView, id);
      if (rlMuteLay == null) {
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

      id = R.id.tvMuteComment;
      SnapTextView tvMuteComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMuteComment == null) {
        break missingId;
      }

      // All lookups have succeeded by this point; the only failure left is a ClassCastException if
      // the root is not a LinearLayout.
      return new CommentSettingBottomSheetBinding((LinearLayout) rootView, ivAttachment,
          ivCommentToggle, ivMuteComment, llAttachment, rlMuteLay, tvBottomComment, tvBottombelow,
          tvMuteComment);
    }
    // The int id is turned into its resource name, such as package:id/rlMuteLay when rlMuteLay was
    // the missing view, so the message is readable without the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

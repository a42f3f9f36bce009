/*
 * Gives typed access to the drive confirmation dialog layout: a CardView root holding two
 * ImageViews and two SnapTextViews, plus mCardView, which is that same root. Callers inflate the
 * layout or bind an existing tree. bind checks the four child IDs in turn and throws on the first
 * absent one; otherwise it builds an instance whose fields are all non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DialogDriveConfirmationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivG;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final SnapTextView tvAgree;

  @NonNull
  public final SnapTextView tvMsg;

  /**
   * Private; only bind calls it, after every lookup succeeded.
   */
  private DialogDriveConfirmationBinding(@NonNull CardView rootView, @NonNull ImageView ivG,
      @NonNull ImageView ivS, @NonNull CardView mCardView, @NonNull SnapTextView tvAgree,
      @NonNull SnapTextView tvMsg) {
    this.rootView = rootView;
    this.ivG = ivG;
    this.ivS = ivS;
    this.mCardView = mCardView;
    this.tvAgree = tvAgree;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDriveConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached, and the root's layout_* attributes are not applied against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriveConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns this layout's root rather than parent; parent
    // still supplies layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_drive_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDriveConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned ahead of each lookup, so a break leaves it naming the view not found. For
      // example, if ivS is absent the message names ivS, and tvAgree and tvMsg are not searched.
      id = R.id.ivG;
      ImageView ivG = ViewBindings.findChildViewById(rootView, id);
      if (ivG == null) {
        break missingId;
      }

      id = R.id.ivS;
      ImageView ivS = ViewBindings.findChildViewById(rootView, id);
      if (ivS == null) {
        break missingId;
      }

      // mCardView is not looked up by ID; it is the root itself, so it and getRoot() return the
      // same object, and no missing-view message can ever name it. A non-CardView root throws
      // ClassCastException here.
      CardView mCardView = (CardView) rootView;

      id = R.id.tvAgree;
      SnapTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new DialogDriveConfirmationBinding((CardView) rootView, ivG, ivS, mCardView, tvAgree,
          tvMsg);
    }
    // Resolves the numeric ID left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

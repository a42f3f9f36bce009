/*
 * Holds typed handles to the ten child views of the online_classes_item_row layout and its
 * ConstraintLayout root. Either inflate overload inflates the layout and passes the new root to
 * bind. Callers can also call bind directly on a row that is already inflated. bind finds each
 * child by id, one after another, and returns a binding whose fields are all non-null, or it
 * throws naming the first id it could not find. Every field is final and set once in the private
 * constructor, so a binding keeps pointing at the views it was built from.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class OnlineClassesItemRowBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView hCV;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final RoundedImageView ivNotesThumb;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final SnapTextView tvAmount;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvStartDate;

  @NonNull
  public final SnapTextView tvStatus;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView watchSession;

  private OnlineClassesItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull CardView hCV,
      @NonNull ImageView indicate, @NonNull RoundedImageView ivNotesThumb,
      @NonNull LinearLayout llAmount, @NonNull SnapTextView tvAmount, @NonNull SnapTextView tvName,
      @NonNull SnapTextView tvStartDate, @NonNull SnapTextView tvStatus,
      @NonNull SnapTextView tvTitle, @NonNull SnapTextView watchSession) {
    this.rootView = rootView;
    this.hCV = hCV;
    this.indicate = indicate;
    this.ivNotesThumb = ivNotesThumb;
    this.llAmount = llAmount;
    this.tvAmount = tvAmount;
    this.tvName = tvName;
    this.tvStartDate = tvStartDate;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.watchSession = watchSession;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row gets no layout params from a container and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static OnlineClassesItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineClassesItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the row itself rather than the parent, while a
    // non-null parent still shapes the row's layout params; attaching is done by hand, so passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.online_classes_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineClassesItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so a break leaves id holding the view that
    // failed; the checks run in field order and stop at the first missing view, so later ids are
    // never checked.
    missingId: {
      id = R.id.hCV;
      CardView hCV = ViewBindings.findChildViewById(rootView, id);
      if (hCV == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      RoundedImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      id = R.id.llAmount;
      LinearLayout llAmount = ViewBindings.findChildViewById(rootView, id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      SnapTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      SnapTextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      SnapTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.watchSession;
      SnapTextView watchSession = ViewBindings.findChildViewById(rootView, id);
      if (watchSession == null) {
        break missingId;
      }

      // This cast runs only after all ten children were found; a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new OnlineClassesItemRowBinding((ConstraintLayout) rootView, hCV, indicate,
          ivNotesThumb, llAmount, tvAmount, tvName, tvStartDate, tvStatus, tvTitle, watchSession);
    }
    // Turns the numeric id into its resource name; for example, a layout without tvName yields a
    // message ending in id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

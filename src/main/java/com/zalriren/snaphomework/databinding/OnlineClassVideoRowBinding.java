/*
 * Binds the online_class_video_row layout, whose LinearLayout root holds a day text view, an
 * indicator image, a notes thumbnail and a CardView. inflate builds the tree from the layout and
 * passes its root to bind. bind finds dayValue, indicate, ivNotesThumb and roundLay in that order
 * and throws a NullPointerException that names the first id it cannot resolve.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class OnlineClassVideoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView dayValue;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivNotesThumb;

  @NonNull
  public final CardView roundLay;

  private OnlineClassVideoRowBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView dayValue, @NonNull ImageView indicate, @NonNull ImageView ivNotesThumb,
      @NonNull CardView roundLay) {
    this.rootView = rootView;
    this.dayValue = dayValue;
    this.indicate = indicate;
    this.ivNotesThumb = ivNotesThumb;
    this.roundLay = roundLay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineClassVideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineClassVideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so attachToParent set to true needs
    // a non-null parent. parent is passed here only for its layout params.
    View root = inflater.inflate(R.layout.online_class_video_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineClassVideoRowBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought, so a break from this block carries
    // the missing view's id to the error code. Example: if roundLay is absent, the three earlier
    // views are found, id is R.id.roundLay, and the message names roundLay.
    missingId: {
      id = R.id.dayValue;
      SnapTextView dayValue = ViewBindings.findChildViewById(rootView, id);
      if (dayValue == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      ImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      id = R.id.roundLay;
      CardView roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; if rootView is not a
      // LinearLayout, this cast throws a ClassCastException.
      return new OnlineClassVideoRowBinding((LinearLayout) rootView, dayValue, indicate,
          ivNotesThumb, roundLay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

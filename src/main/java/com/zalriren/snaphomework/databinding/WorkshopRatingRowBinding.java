/*
 * Binds the workshop_rating_row layout's views to typed fields: a RelativeLayout root holding two
 * SnapTextView labels, percentage and star, and a ProgressBar. Both inflate overloads inflate that
 * layout and pass its root to bind. bind looks each child up by id and throws NullPointerException
 * naming the first one it cannot find. Only when all three are found does it call the private
 * constructor, so the final fields are set once and are all non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class WorkshopRatingRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView percentage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView star;

  private WorkshopRatingRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView percentage, @NonNull ProgressBar progress, @NonNull SnapTextView star) {
    this.rootView = rootView;
    this.percentage = percentage;
    this.progress = progress;
    this.star = star;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkshopRatingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkshopRatingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only shapes the root's layout parameters; attaching is done separately by
    // addView so that bind receives the row's root and not the parent.
    View root = inflater.inflate(R.layout.workshop_rating_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkshopRatingRowBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id left in `id`.
    int id;
    missingId: {
      // Children are checked in the order percentage, progress, star, so when progress and star
      // are both missing only progress is named in the exception.
      id = R.id.percentage;
      SnapTextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.star;
      SnapTextView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or it throws
      // ClassCastException.
      return new WorkshopRatingRowBinding((RelativeLayout) rootView, percentage, progress, star);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

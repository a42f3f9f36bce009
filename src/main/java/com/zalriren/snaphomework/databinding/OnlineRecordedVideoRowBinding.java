/*
 * Binds the online_recorded_video_row layout, a RelativeLayout root holding two SnapTextViews and
 * an ImageView. The inflate overloads create the row and hand it to bind. bind can also wrap a row
 * that already exists. bind looks up the three children in the order day, fileType, name, and
 * returns a binding only if all are present; otherwise it throws with the first missing id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class OnlineRecordedVideoRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView day;

  @NonNull
  public final ImageView fileType;

  @NonNull
  public final SnapTextView name;

  /**
   * Private, so callers can get a binding only through bind, which passes views it has already
   * checked for null.
   */
  private OnlineRecordedVideoRowBinding(@NonNull RelativeLayout rootView, @NonNull SnapTextView day,
      @NonNull ImageView fileType, @NonNull SnapTextView name) {
    this.rootView = rootView;
    this.day = day;
    this.fileType = fileType;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineRecordedVideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlineRecordedVideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row rather than the parent because false is passed; attaching is
    // then done through addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.online_recorded_video_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineRecordedVideoRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before every lookup so that, after a break, it names the view not found, for
    // example R.id.name when only the day and fileType views exist.
    missingId: {
      id = R.id.day;
      SnapTextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.fileType;
      ImageView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three children are found; another root type
      // throws ClassCastException here.
      return new OnlineRecordedVideoRowBinding((RelativeLayout) rootView, day, fileType, name);
    }
    // Converts the leftover id into its resource name for the message, such as one ending in
    // id/day.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

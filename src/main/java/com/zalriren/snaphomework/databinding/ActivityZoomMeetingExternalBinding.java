/*
 * Binds the activity_zoom_meeting_external layout, a ConstraintLayout root holding a LinearLayout
 * and an open-in-app text view. inflate creates the views and passes the root to bind, which looks
 * up the two children in order and returns a holder only when both are found. The first missing
 * one stops the lookups, and its id name goes into the NullPointerException message.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityZoomMeetingExternalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llZoom;

  @NonNull
  public final SnapTextView tvOpenInZoomApp;

  private ActivityZoomMeetingExternalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llZoom, @NonNull SnapTextView tvOpenInZoomApp) {
    this.rootView = rootView;
    this.llZoom = llZoom;
    this.tvOpenInZoomApp = tvOpenInZoomApp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomMeetingExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomMeetingExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; the optional add follows, and
    // bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_zoom_meeting_external, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomMeetingExternalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so it names whichever view broke the block; with both missing,
    // only llZoom is reported.
    missingId: {
      id = R.id.llZoom;
      LinearLayout llZoom = ViewBindings.findChildViewById(rootView, id);
      if (llZoom == null) {
        break missingId;
      }

      id = R.id.tvOpenInZoomApp;
      SnapTextView tvOpenInZoomApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenInZoomApp == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityZoomMeetingExternalBinding((ConstraintLayout) rootView, llZoom,
          tvOpenInZoomApp);
    }
    // Resolves the failing numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

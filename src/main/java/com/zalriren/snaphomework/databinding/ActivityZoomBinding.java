/*
 * Binds the activity_zoom layout. inflate expands the layout and passes its root to bind, which
 * casts the root to the tab content container and looks up the one required child, the meeting tab
 * text view. If that child is missing, bind throws a NullPointerException naming its id instead of
 * returning a partial binding.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityZoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final SnapTextView viewTabMeeting;

  private ActivityZoomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout tabcontent,
      @NonNull SnapTextView viewTabMeeting) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
    this.viewTabMeeting = viewTabMeeting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, so bind
    // gets the layout root either way.
    View root = inflater.inflate(R.layout.activity_zoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZoomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Root and tabcontent are the same object, taken by cast with no lookup or null check.
      FrameLayout tabcontent = (FrameLayout) rootView;

      id = R.id.viewTabMeeting;
      SnapTextView viewTabMeeting = ViewBindings.findChildViewById(rootView, id);
      if (viewTabMeeting == null) {
        break missingId;
      }

      return new ActivityZoomBinding((FrameLayout) rootView, tabcontent, viewTabMeeting);
    }
    // id can only be the meeting tab id here, since that lookup is the one way out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the my_meeting_layout layout, rooted at a LinearLayout, to seven Button fields, a content
 * view and a nested LinearLayout. An instance comes from inflate, which inflates and optionally
 * attaches the root before calling bind, or from bind on an existing view. bind resolves the nine
 * IDs in a fixed order. It builds the binding only if all nine are present; otherwise it throws an
 * exception naming the first ID that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class MyMeetingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAudio;

  @NonNull
  public final Button btnLeaveZoomMeeting;

  @NonNull
  public final Button btnMoreOptions;

  @NonNull
  public final Button btnParticipants;

  @NonNull
  public final Button btnShareCustom;

  @NonNull
  public final Button btnStopCustomShare;

  @NonNull
  public final Button btnSwitchToNextCamera;

  /**
   * Typed as plain View, so bind accepts any view class under this ID, and callers must cast to
   * use more than View methods.
   */
  @NonNull
  public final View meetingContent;

  /**
   * A LinearLayout below the root, distinct from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout viewTabMeeting;

  /**
   * Private, so every instance passes through bind and holds nine non-null children.
   */
  private MyMeetingLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAudio,
      @NonNull Button btnLeaveZoomMeeting, @NonNull Button btnMoreOptions,
      @NonNull Button btnParticipants, @NonNull Button btnShareCustom,
      @NonNull Button btnStopCustomShare, @NonNull Button btnSwitchToNextCamera,
      @NonNull View meetingContent, @NonNull LinearLayout viewTabMeeting) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnLeaveZoomMeeting = btnLeaveZoomMeeting;
    this.btnMoreOptions = btnMoreOptions;
    this.btnParticipants = btnParticipants;
    this.btnShareCustom = btnShareCustom;
    this.btnStopCustomShare = btnStopCustomShare;
    this.btnSwitchToNextCamera = btnSwitchToNextCamera;
    this.meetingContent = meetingContent;
    this.viewTabMeeting = viewTabMeeting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMeetingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMeetingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own LinearLayout root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.my_meeting_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMeetingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view, whose ID is then reported.
    int id;
    missingId: {
      id = R.id.btnAudio;
      // The result is cast to Button on assignment, so a view of another class under this ID
      // throws ClassCastException instead of reaching the missing-view path.
      Button btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btnLeaveZoomMeeting;
      Button btnLeaveZoomMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveZoomMeeting == null) {
        break missingId;
      }

      id = R.id.btnMoreOptions;
      Button btnMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreOptions == null) {
        break missingId;
      }

      id = R.id.btnParticipants;
      Button btnParticipants = ViewBindings.findChildViewById(rootView, id);
      if (btnParticipants == null) {
        break missingId;
      }

      id = R.id.btnShareCustom;
      Button btnShareCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnShareCustom == null) {
        break missingId;
      }

      id = R.id.btnStopCustomShare;
      Button btnStopCustomShare = ViewBindings.findChildViewById(rootView, id);
      if (btnStopCustomShare == null) {
        break missingId;
      }

      id = R.id.btnSwitchToNextCamera;
      Button btnSwitchToNextCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchToNextCamera == null) {
        break missingId;
      }

      id = R.id.meetingContent;
      View meetingContent = ViewBindings.findChildViewById(rootView, id);
      if (meetingContent == null) {
        break missingId;
      }

      id = R.id.viewTabMeeting;
      LinearLayout viewTabMeeting = ViewBindings.findChildViewById(rootView, id);
      if (viewTabMeeting == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new MyMeetingLayoutBinding((LinearLayout) rootView, btnAudio, btnLeaveZoomMeeting,
          btnMoreOptions, btnParticipants, btnShareCustom, btnStopCustomShare,
          btnSwitchToNextCamera, meetingContent, viewTabMeeting);
    }
    // id holds the lookup that failed, for example R.id.btnMoreOptions when the first two buttons
    // were found, and getResourceName turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

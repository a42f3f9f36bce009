/*
 * Binds the fragment_profile_option_dialog layout, a FrameLayout root with an image view, four
 * dividers and five SnapTextView rows, to typed final fields. inflate builds the layout and calls
 * bind, and a caller with an existing root can call bind directly. bind resolves the ten IDs in
 * order, stops at the first one absent, and otherwise passes all ten views to the private
 * constructor. A binding therefore exists only when every listed view is present.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class FragmentProfileOptionDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularImageView circularImageView;

  /**
   * Typed as plain View, so any kind of view carrying the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final SnapTextView selectProfilePicture;

  @NonNull
  public final SnapTextView selectProfileVideo;

  @NonNull
  public final SnapTextView takeNewProfileVideo;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView viewProfile;

  /**
   * Five SnapTextView parameters sit side by side, so swapping two in the call from bind would
   * compile and quietly bind the wrong rows.
   */
  private FragmentProfileOptionDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CircularImageView circularImageView, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull SnapTextView selectProfilePicture,
      @NonNull SnapTextView selectProfileVideo, @NonNull SnapTextView takeNewProfileVideo,
      @NonNull SnapTextView title, @NonNull SnapTextView viewProfile) {
    this.rootView = rootView;
    this.circularImageView = circularImageView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.selectProfilePicture = selectProfilePicture;
    this.selectProfileVideo = selectProfileVideo;
    this.takeNewProfileVideo = takeNewProfileVideo;
    this.title = title;
    this.viewProfile = viewProfile;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attaching is left to addView below so the inflated
    // root, not the parent, is what bind receives. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_profile_option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileOptionDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup checks descendants of rootView. A null from any of the ten jumps straight to
      // the error path below, with id left at that failing ID.
      id = R.id.circularImageView;
      CircularImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      // Resource IDs here are snake_case, such as select_profile_picture, while the fields are
      // camelCase; the R constant is what the lookup matches on.
      id = R.id.select_profile_picture;
      SnapTextView selectProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (selectProfilePicture == null) {
        break missingId;
      }

      id = R.id.select_profile_video;
      SnapTextView selectProfileVideo = ViewBindings.findChildViewById(rootView, id);
      if (selectProfileVideo == null) {
        break missingId;
      }

      id = R.id.take_new_profile_video;
      SnapTextView takeNewProfileVideo = ViewBindings.findChildViewById(rootView, id);
      if (takeNewProfileVideo == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_profile;
      SnapTextView viewProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewProfile == null) {
        break missingId;
      }

      // All ten views were found. The cast requires the layout's root to be a FrameLayout, or a
      // ClassCastException is thrown.
      return new FragmentProfileOptionDialogBinding((FrameLayout) rootView, circularImageView,
          divider1, divider2, divider3, divider4, selectProfilePicture, selectProfileVideo,
          takeNewProfileVideo, title, viewProfile);
    }
    // If divider3 were missing, the lookups for divider4 and the text rows would never run, and
    // the message would end in id/divider3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

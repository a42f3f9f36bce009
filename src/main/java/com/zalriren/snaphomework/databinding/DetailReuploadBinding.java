/*
 * Binds the detail_reupload layout, whose RelativeLayout root holds five children looked up by id.
 * Inflating delegates to bind, which checks those children in turn and stops at the first missing
 * one with a NullPointerException naming it. The root itself is exposed twice, through getRoot and
 * through the rlReupload field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class DetailReuploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnapTextView brokenMediaTeacher;

  @NonNull
  public final SnapTextView expandTextView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageIgnore;

  @NonNull
  public final SnapTextView reuploadMedia;

  /**
   * Refers to the same object as the root view; it is never found by id lookup, so it cannot cause
   * a missing-view error.
   */
  @NonNull
  public final RelativeLayout rlReupload;

  private DetailReuploadBinding(@NonNull RelativeLayout rootView,
      @NonNull SnapTextView brokenMediaTeacher, @NonNull SnapTextView expandTextView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageIgnore,
      @NonNull SnapTextView reuploadMedia, @NonNull RelativeLayout rlReupload) {
    this.rootView = rootView;
    this.brokenMediaTeacher = brokenMediaTeacher;
    this.expandTextView = expandTextView;
    this.frameLayout = frameLayout;
    this.imageIgnore = imageIgnore;
    this.reuploadMedia = reuploadMedia;
    this.rlReupload = rlReupload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailReuploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailReuploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_reupload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailReuploadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Children are checked in the order broken_media_teacher, expand_text_view, frameLayout,
    // image_ignore, reupload_media. If both image_ignore and reupload_media were absent, the error
    // would name image_ignore because it is checked first.
    missingId: {
      id = R.id.broken_media_teacher;
      SnapTextView brokenMediaTeacher = ViewBindings.findChildViewById(rootView, id);
      if (brokenMediaTeacher == null) {
        break missingId;
      }

      id = R.id.expand_text_view;
      SnapTextView expandTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandTextView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image_ignore;
      ImageView imageIgnore = ViewBindings.findChildViewById(rootView, id);
      if (imageIgnore == null) {
        break missingId;
      }

      id = R.id.reupload_media;
      SnapTextView reuploadMedia = ViewBindings.findChildViewById(rootView, id);
      if (reuploadMedia == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a RelativeLayout throws
      // ClassCastException at this line rather than the NullPointerException used for missing
      // children.
      RelativeLayout rlReupload = (RelativeLayout) rootView;

      // rootView is passed twice, as the root and as rlReupload, so both refer to one view.
      return new DetailReuploadBinding((RelativeLayout) rootView, brokenMediaTeacher,
          expandTextView, frameLayout, imageIgnore, reuploadMedia, rlReupload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

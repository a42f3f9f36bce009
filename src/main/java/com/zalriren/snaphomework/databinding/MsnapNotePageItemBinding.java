/*
 * Holds typed references to the views of the msnap_note_page_item layout: a FrameLayout root
 * containing two FrameLayouts, an ImageView, a VideoView, a PhotoView and a ProgressBar. Callers
 * either inflate the layout through one of the two inflate methods, which both end in bind, or
 * pass an already inflated view straight to bind. bind resolves every id in a fixed order and
 * builds the object only when all six are present, so an instance never holds a null view.
 * Otherwise it throws NullPointerException naming the first id that was not found.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.R;

public final class MsnapNotePageItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its FrameLayout type so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final FrameLayout indicateLay;

  @NonNull
  public final VideoView mVideoView;

  @NonNull
  public final PhotoView preview;

  @NonNull
  public final ProgressBar progressBar1;

  private MsnapNotePageItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flVideo,
      @NonNull ImageView indicate, @NonNull FrameLayout indicateLay, @NonNull VideoView mVideoView,
      @NonNull PhotoView preview, @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.flVideo = flVideo;
    this.indicate = indicate;
    this.indicateLay = indicateLay;
    this.mVideoView = mVideoView;
    this.preview = preview;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsnapNotePageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes have no parent to create layout
    // params from, and the view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsnapNotePageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the inflater build layout params from
    // the parent; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.msnap_note_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsnapNotePageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.flVideo;
      FrameLayout flVideo = ViewBindings.findChildViewById(rootView, id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.indicateLay;
      FrameLayout indicateLay = ViewBindings.findChildViewById(rootView, id);
      if (indicateLay == null) {
        break missingId;
      }

      id = R.id.mVideoView;
      VideoView mVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mVideoView == null) {
        break missingId;
      }

      id = R.id.preview;
      PhotoView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other view type throws
      // ClassCastException here, even after all six lookups have succeeded.
      return new MsnapNotePageItemBinding((FrameLayout) rootView, flVideo, indicate, indicateLay,
          mVideoView, preview, progressBar1);
    }
    // getResourceName gives the full name, e.g. "com.zalriren.snaphomework:id/progressBar1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

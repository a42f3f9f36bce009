/*
 * Gives typed access to the views of the sign_image_row layout: a FrameLayout root, a PhotoView
 * preview and a ProgressBar. inflate builds the layout and hands its root to bind. bind looks up
 * the two children, throws naming the first missing ID, and otherwise returns an instance whose
 * fields are all non-null.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.R;

public final class SignImageRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root; bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final FrameLayout page;

  @NonNull
  public final PhotoView preview;

  @NonNull
  public final ProgressBar progressBar1;

  private SignImageRowBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout page,
      @NonNull PhotoView preview, @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.page = page;
    this.preview = preview;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive layout params; the attach is done below with addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_image_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignImageRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required child and reports its ID.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a FrameLayout throws ClassCastException
      // before the ID checks run.
      FrameLayout page = (FrameLayout) rootView;

      id = R.id.preview;
      PhotoView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // If preview is present and progressBar1 is absent, id holds R.id.progressBar1 at the break
      // and that name appears in the message.
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      return new SignImageRowBinding((FrameLayout) rootView, page, preview, progressBar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the images_row layout, a FrameLayout root holding a TextView contentRemoved, a PhotoView
 * preview and a ProgressBar progressBar1. Both inflate methods inflate without attaching, add the
 * root to parent by hand if asked, then call bind. bind finds the three children in a fixed order
 * and either returns a fully filled binding or throws naming the first absent id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalriren.snaphomework.R;

public final class ImagesRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView contentRemoved;

  @NonNull
  public final PhotoView preview;

  @NonNull
  public final ProgressBar progressBar1;

  private ImagesRowBinding(@NonNull FrameLayout rootView, @NonNull TextView contentRemoved,
      @NonNull PhotoView preview, @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.contentRemoved = contentRemoved;
    this.preview = preview;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagesRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is done on the next lines.
    View root = inflater.inflate(R.layout.images_row, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagesRowBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    // Order of checks is contentRemoved, preview, progressBar1; id holds the current one so the
    // error names the first absent child.
    missingId: {
      id = R.id.contentRemoved;
      TextView contentRemoved = ViewBindings.findChildViewById(rootView, id);
      if (contentRemoved == null) {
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

      // The root is cast to FrameLayout; another root type throws ClassCastException.
      return new ImagesRowBinding((FrameLayout) rootView, contentRemoved, preview, progressBar1);
    }
    // getResourceName gives the readable name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

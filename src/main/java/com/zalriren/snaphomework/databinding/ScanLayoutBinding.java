/*
 * Binds the scan_layout layout to typed fields: a LinearLayout root holding a bottomBar container,
 * crop and rotate containers with their text labels, and an ImageView. inflate creates the tree
 * and forwards it to bind, and bind can also wrap a tree inflated elsewhere. bind fetches six
 * children by id in the order bottomBar, crop, croptext, imageView, rotate, rotatetext, stopping
 * at the first that is absent. Because the constructor is private and fed only by bind, every
 * public field of a returned instance refers to a live child of the root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ScanLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout crop;

  @NonNull
  public final TextView croptext;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout rotate;

  @NonNull
  public final TextView rotatetext;

  /**
   * Reached only from bind once all six lookups have succeeded.
   */
  private ScanLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout crop, @NonNull TextView croptext, @NonNull ImageView imageView,
      @NonNull LinearLayout rotate, @NonNull TextView rotatetext) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.crop = crop;
    this.croptext = croptext;
    this.imageView = imageView;
    this.rotate = rotate;
    this.rotatetext = rotatetext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachment happens in the next step, and
    // requesting it with a null parent throws at addView.
    View root = inflater.inflate(R.layout.scan_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Every lookup sets id before searching, so on a break id names exactly the view that was
    // missing; if crop is absent, croptext and the later lookups are never tried.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.crop;
      LinearLayout crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.croptext;
      TextView croptext = ViewBindings.findChildViewById(rootView, id);
      if (croptext == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rotate;
      LinearLayout rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.rotatetext;
      TextView rotatetext = ViewBindings.findChildViewById(rootView, id);
      if (rotatetext == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ScanLayoutBinding((LinearLayout) rootView, bottomBar, crop, croptext, imageView,
          rotate, rotatetext);
    }
    // Turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

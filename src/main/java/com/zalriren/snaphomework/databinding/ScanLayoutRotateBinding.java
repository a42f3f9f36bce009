/*
 * Binds the scan_layout_rotate layout to typed fields: a LinearLayout root with a bottomBar
 * container, four ImageViews named draw, filter, imageView and rotate, and an AppCompatSeekBar.
 * inflate creates the tree and forwards it to bind, while bind can also wrap an existing tree.
 * Children are resolved in a fixed order, and the first missing id stops binding with an exception
 * naming that id. Because the constructor is reached only from bind, a returned instance holds all
 * six views.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;

public final class ScanLayoutRotateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView draw;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView rotate;

  @NonNull
  public final AppCompatSeekBar seekbar;

  /**
   * Every argument comes from a lookup in bind that returned non-null.
   */
  private ScanLayoutRotateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull ImageView draw, @NonNull ImageView filter, @NonNull ImageView imageView,
      @NonNull ImageView rotate, @NonNull AppCompatSeekBar seekbar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.draw = draw;
    this.filter = filter;
    this.imageView = imageView;
    this.rotate = rotate;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanLayoutRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanLayoutRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; adding to it happens below and needs it to
    // be non-null.
    View root = inflater.inflate(R.layout.scan_layout_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanLayoutRotateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the error.
    int id;
    // Lookups run in declared order, so if both filter and seekbar are missing, filter is the id
    // reported.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.draw;
      ImageView draw = ViewBindings.findChildViewById(rootView, id);
      if (draw == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rotate;
      ImageView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // The view under this id must be an AppCompatSeekBar or the assignment throws
      // ClassCastException.
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ScanLayoutRotateBinding((LinearLayout) rootView, bottomBar, draw, filter, imageView,
          rotate, seekbar);
    }
    // id still holds the failed lookup, which becomes its full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapPlayerView;

/**
 * A view binding class for the resource layout <b>lc_media_item_row</b> that provides
 * direct access to the views within the layout.
 */
public final class LcMediaItemRowBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A reference to the view with ID
   * <b>indicate</b>. It is non-null.
   */
  @NonNull
  public final ImageView indicate;

  /**
   * A reference to the view with ID
   * <b>ivPreview</b>. It is non-null.
   */
  @NonNull
  public final ImageView ivPreview;

  /**
   * A reference to the view with ID
   * <b>mPlayerView</b>. It is non-null.
   */
  @NonNull
  public final SnapPlayerView mPlayerView;

  /**
   * A reference to the view with ID
   * <b>transLayer</b>. It is non-null.
   */
  @NonNull
  public final View transLayer;

  /**
   * Only bind calls this, with every reference already checked for null.
   */
  private LcMediaItemRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView indicate,
      @NonNull ImageView ivPreview, @NonNull SnapPlayerView mPlayerView,
      @NonNull View transLayer) {
    this.rootView = rootView;
    this.indicate = indicate;
    this.ivPreview = ivPreview;
    this.mPlayerView = mPlayerView;
    this.transLayer = transLayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LcMediaItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LcMediaItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent still supplies layout params, then adds the
    // view by hand. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.lc_media_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LcMediaItemRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception reports the first missing ID in this order.
    missingId: {
      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.mPlayerView;
      SnapPlayerView mPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayerView == null) {
        break missingId;
      }

      id = R.id.transLayer;
      View transLayer = ViewBindings.findChildViewById(rootView, id);
      if (transLayer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, for example a view
      // inflated from another layout.
      return new LcMediaItemRowBinding((FrameLayout) rootView, indicate, ivPreview, mPlayerView,
          transLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

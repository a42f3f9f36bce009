/*
 * Binds the activity_custom_gallery layout. inflate builds the views and passes the root to bind,
 * which requires three children: a ProgressBar, a RecyclerView and a SnapTextView. It throws
 * naming the first absent one. The LinearLayout root is private behind getRoot, and the three
 * children are public final fields set once.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityCustomGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadImages;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SnapTextView tvPermission;

  private ActivityCustomGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadImages, @NonNull RecyclerView recyclerView,
      @NonNull SnapTextView tvPermission) {
    this.rootView = rootView;
    this.loadImages = loadImages;
    this.recyclerView = recyclerView;
    this.tvPermission = tvPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root. When attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_custom_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomGalleryBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block at the first missing view and reports its id.
    int id;
    // Checks run in the order loadImages, recycler_view, tvPermission, so with both loadImages and
    // tvPermission absent, the message names loadImages.
    missingId: {
      id = R.id.loadImages;
      ProgressBar loadImages = ViewBindings.findChildViewById(rootView, id);
      if (loadImages == null) {
        break missingId;
      }

      // The id is R.id.recycler_view while the field is recyclerView, so the layout uses the
      // underscored name.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPermission;
      SnapTextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only here, after all three lookups succeed; a root of
      // another type throws ClassCastException.
      return new ActivityCustomGalleryBinding((LinearLayout) rootView, loadImages, recyclerView,
          tvPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Caches the ivThumb image and tvTitle text of the mplaylist_item_row layout under its
 * RelativeLayout root. Both inflate overloads build the view tree and pass it to bind, which finds
 * the two views and throws a NullPointerException naming the first one that is absent.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MplaylistItemRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final SnapTextView tvTitle;

  private MplaylistItemRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivThumb,
      @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MplaylistItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MplaylistItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens through addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mplaylist_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MplaylistItemRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If ivThumb is missing, its id is saved and the block exits at once, so tvTitle is not looked
    // up and only ivThumb is named.
    missingId: {
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, R.id.ivThumb);
      if (ivThumb == null) {
        id = R.id.ivThumb;
        break missingId;
      }

      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // The cast assumes a RelativeLayout root and throws ClassCastException for any other type.
      return new MplaylistItemRowBinding((RelativeLayout) rootView, ivThumb, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

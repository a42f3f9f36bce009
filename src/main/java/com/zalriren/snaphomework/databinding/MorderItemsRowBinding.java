/*
 * Caches the seven child views of the morder_items_row layout, which sit under a FrameLayout root,
 * so callers reach them without repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind, and bind also accepts a view that was inflated elsewhere. Lookups run in
 * field order, from closedbtn to tvSize, and the holder is built only if every one of them is
 * found.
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
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class MorderItemsRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closedbtn;

  @NonNull
  public final RelativeLayout frame;

  @NonNull
  public final CircularImageView images;

  @NonNull
  public final SnapTextView tvAdd;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvPrice;

  @NonNull
  public final SnapTextView tvSize;

  private MorderItemsRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView closedbtn,
      @NonNull RelativeLayout frame, @NonNull CircularImageView images,
      @NonNull SnapTextView tvAdd, @NonNull SnapTextView tvName, @NonNull SnapTextView tvPrice,
      @NonNull SnapTextView tvSize) {
    this.rootView = rootView;
    this.closedbtn = closedbtn;
    this.frame = frame;
    this.images = images;
    this.tvAdd = tvAdd;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorderItemsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and stays
    // detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorderItemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params during inflation. Attaching happens
    // separately through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.morder_items_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorderItemsRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup searches below rootView by id, and the first null result saves that id and
    // breaks out of the block, so the return is skipped. For example, if tvName and tvSize are
    // both absent, only tvName is reported because its check comes first.
    missingId: {
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, R.id.closedbtn);
      if (closedbtn == null) {
        id = R.id.closedbtn;
        break missingId;
      }

      RelativeLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);
      if (frame == null) {
        id = R.id.frame;
        break missingId;
      }

      CircularImageView images = ViewBindings.findChildViewById(rootView, R.id.images);
      if (images == null) {
        id = R.id.images;
        break missingId;
      }

      SnapTextView tvAdd = ViewBindings.findChildViewById(rootView, R.id.tvAdd);
      if (tvAdd == null) {
        id = R.id.tvAdd;
        break missingId;
      }

      SnapTextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      SnapTextView tvPrice = ViewBindings.findChildViewById(rootView, R.id.tvPrice);
      if (tvPrice == null) {
        id = R.id.tvPrice;
        break missingId;
      }

      SnapTextView tvSize = ViewBindings.findChildViewById(rootView, R.id.tvSize);
      if (tvSize == null) {
        id = R.id.tvSize;
        break missingId;
      }

      // The cast assumes a FrameLayout root; another root type fails here with ClassCastException.
      return new MorderItemsRowBinding((FrameLayout) rootView, closedbtn, frame, images, tvAdd,
          tvName, tvPrice, tvSize);
    }
    // getResourceName converts the saved int id into its resource name, so the exception message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

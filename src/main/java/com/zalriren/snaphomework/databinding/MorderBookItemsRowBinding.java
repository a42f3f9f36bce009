/*
 * Binds the morder_book_items_row layout, finding seven children under a FrameLayout root: an
 * ImageView, a RelativeLayout, a CircularImageView and four SnapTextViews. The inflate overloads
 * produce the root and call bind. bind builds the binding only after every lookup returns
 * non-null; otherwise it throws, naming the first child that is missing.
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

public final class MorderBookItemsRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closedbtn;

  /**
   * This RelativeLayout is found below the FrameLayout root and is a different view from rootView,
   * so getRoot and frame never return the same object.
   */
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

  /**
   * The constructor is private, so bind is the only way to get an instance. bind passes the views
   * in field order, and four of them share the SnapTextView type.
   */
  private MorderBookItemsRowBinding(@NonNull FrameLayout rootView, @NonNull ImageView closedbtn,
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
  public static MorderBookItemsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent and false. The result is detached, and its layout
    // params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorderBookItemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false in this call. When attachToParent is true the root is added by
    // addView afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.morder_book_items_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorderBookItemsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView, not rootView itself. It overwrites id
      // first so that the code after the block knows which lookup failed.
      id = R.id.closedbtn;
      ImageView closedbtn = ViewBindings.findChildViewById(rootView, id);
      if (closedbtn == null) {
        break missingId;
      }

      id = R.id.frame;
      RelativeLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.images;
      CircularImageView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      SnapTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      SnapTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSize;
      SnapTextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root is any other view type.
      return new MorderBookItemsRowBinding((FrameLayout) rootView, closedbtn, frame, images, tvAdd,
          tvName, tvPrice, tvSize);
    }
    // For example "com.zalriren.snaphomework:id/closedbtn" when closedbtn is absent, even if
    // later children are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

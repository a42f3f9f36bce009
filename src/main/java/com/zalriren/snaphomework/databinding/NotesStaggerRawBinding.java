/*
 * Binds the notes_stagger_raw layout to typed fields: four FrameLayout thumbnail frames, four
 * ImageView thumbnails, an indicator image, a LinearLayout and an image-count text view. inflate
 * builds the tree from the layout and hands its root to bind, which resolves every child by id in
 * a fixed order and fails on the first one it cannot find. The root RelativeLayout is also stored
 * as imagesLay, so getRoot() and imagesLay return the same view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class NotesStaggerRawBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flThumb1;

  @NonNull
  public final FrameLayout flThumb2;

  @NonNull
  public final FrameLayout flThumb3;

  @NonNull
  public final FrameLayout flThumb4;

  @NonNull
  public final RelativeLayout imagesLay;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivThumb1;

  @NonNull
  public final ImageView ivThumb2;

  @NonNull
  public final ImageView ivThumb3;

  @NonNull
  public final ImageView ivThumb4;

  @NonNull
  public final LinearLayout llThumb;

  @NonNull
  public final SnapTextView tvImgCount;

  private NotesStaggerRawBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flThumb1,
      @NonNull FrameLayout flThumb2, @NonNull FrameLayout flThumb3, @NonNull FrameLayout flThumb4,
      @NonNull RelativeLayout imagesLay, @NonNull ImageView indicate, @NonNull ImageView ivThumb1,
      @NonNull ImageView ivThumb2, @NonNull ImageView ivThumb3, @NonNull ImageView ivThumb4,
      @NonNull LinearLayout llThumb, @NonNull SnapTextView tvImgCount) {
    this.rootView = rootView;
    this.flThumb1 = flThumb1;
    this.flThumb2 = flThumb2;
    this.flThumb3 = flThumb3;
    this.flThumb4 = flThumb4;
    this.imagesLay = imagesLay;
    this.indicate = indicate;
    this.ivThumb1 = ivThumb1;
    this.ivThumb2 = ivThumb2;
    this.ivThumb3 = ivThumb3;
    this.ivThumb4 = ivThumb4;
    this.llThumb = llThumb;
    this.tvImgCount = tvImgCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesStaggerRawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesStaggerRawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachToParent is applied by hand afterwards. A true attachToParent with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.notes_stagger_raw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesStaggerRawBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out of this block if the view is not found.
    // Control reaches the exception code below only through such a break. Example: if ivThumb3 is
    // absent, flThumb1 to flThumb4, indicate, ivThumb1 and ivThumb2 are found, id becomes
    // R.id.ivThumb3, and the lookup returns null. The break leaves id at R.id.ivThumb3, so the
    // message names ivThumb3. ivThumb4, llThumb and tvImgCount are never searched.
    missingId: {
      id = R.id.flThumb1;
      FrameLayout flThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (flThumb1 == null) {
        break missingId;
      }

      id = R.id.flThumb2;
      FrameLayout flThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (flThumb2 == null) {
        break missingId;
      }

      id = R.id.flThumb3;
      FrameLayout flThumb3 = ViewBindings.findChildViewById(rootView, id);
      if (flThumb3 == null) {
        break missingId;
      }

      id = R.id.flThumb4;
      FrameLayout flThumb4 = ViewBindings.findChildViewById(rootView, id);
      if (flThumb4 == null) {
        break missingId;
      }

      // imagesLay is the root view cast directly, with no id lookup. A root that is not a
      // RelativeLayout throws a ClassCastException here, before indicate is searched.
      RelativeLayout imagesLay = (RelativeLayout) rootView;

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivThumb1;
      ImageView ivThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb1 == null) {
        break missingId;
      }

      id = R.id.ivThumb2;
      ImageView ivThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb2 == null) {
        break missingId;
      }

      id = R.id.ivThumb3;
      ImageView ivThumb3 = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb3 == null) {
        break missingId;
      }

      id = R.id.ivThumb4;
      ImageView ivThumb4 = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb4 == null) {
        break missingId;
      }

      id = R.id.llThumb;
      LinearLayout llThumb = ViewBindings.findChildViewById(rootView, id);
      if (llThumb == null) {
        break missingId;
      }

      id = R.id.tvImgCount;
      SnapTextView tvImgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImgCount == null) {
        break missingId;
      }

      // Once the constructor runs, all twelve child fields are non-null, which matches their
      // NonNull annotations.
      return new NotesStaggerRawBinding((RelativeLayout) rootView, flThumb1, flThumb2, flThumb3,
          flThumb4, imagesLay, indicate, ivThumb1, ivThumb2, ivThumb3, ivThumb4, llThumb,
          tvImgCount);
    }
    // getResourceName turns the failing id back into its package:type/entry name, so the message
    // shows which view the layout lacks instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

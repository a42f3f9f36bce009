/*
 * Binds the mix_media_page layout, whose ConstraintLayout root has among its descendants a
 * SmoothCheckBox, two ImageViews, three SnapTextViews and two plain Views. bind searches for eight
 * children and takes a ninth, constraintLay, straight from the root. It builds the binding only
 * once every searched child exists. Both inflate overloads funnel into bind.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;

public final class MixMediaPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bShadow;

  @NonNull
  public final SmoothCheckBox checkBox;

  /**
   * Holds the same object as rootView, which bind casts rather than searches for.
   * findChildViewById looks only below the root, so the root could not be found that way.
   */
  @NonNull
  public final ConstraintLayout constraintLay;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final View shadow;

  @NonNull
  public final SnapTextView tvFileName;

  @NonNull
  public final SnapTextView tvPages;

  @NonNull
  public final SnapTextView tvSigned;

  private MixMediaPageBinding(@NonNull ConstraintLayout rootView, @NonNull View bShadow,
      @NonNull SmoothCheckBox checkBox, @NonNull ConstraintLayout constraintLay,
      @NonNull ImageView indicate, @NonNull ImageView ivThumbnail, @NonNull View shadow,
      @NonNull SnapTextView tvFileName, @NonNull SnapTextView tvPages,
      @NonNull SnapTextView tvSigned) {
    this.rootView = rootView;
    this.bShadow = bShadow;
    this.checkBox = checkBox;
    this.constraintLay = constraintLay;
    this.indicate = indicate;
    this.ivThumbnail = ivThumbnail;
    this.shadow = shadow;
    this.tvFileName = tvFileName;
    this.tvPages = tvPages;
    this.tvSigned = tvSigned;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixMediaPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixMediaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Only afterwards, and only when asked, is it added to
    // parent, which must then be non-null.
    View root = inflater.inflate(R.layout.mix_media_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixMediaPageBinding bind(@NonNull View rootView) {
    // id is written before each lookup so that a break reports the first absent child. The lookups
    // run bShadow, checkBox, indicate, ivThumbnail, shadow, tvFileName, tvPages, tvSigned.
    int id;
    missingId: {
      id = R.id.bShadow;
      View bShadow = ViewBindings.findChildViewById(rootView, id);
      if (bShadow == null) {
        break missingId;
      }

      id = R.id.checkBox;
      SmoothCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // No id is set and no null check is made here. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException before indicate and the later children are searched.
      ConstraintLayout constraintLay = (ConstraintLayout) rootView;

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      SnapTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvPages;
      SnapTextView tvPages = ViewBindings.findChildViewById(rootView, id);
      if (tvPages == null) {
        break missingId;
      }

      id = R.id.tvSigned;
      SnapTextView tvSigned = ViewBindings.findChildViewById(rootView, id);
      if (tvSigned == null) {
        break missingId;
      }

      // rootView is cast a second time here, and both casts yield the same object. getRoot and
      // constraintLay therefore return the same view.
      return new MixMediaPageBinding((ConstraintLayout) rootView, bShadow, checkBox, constraintLay,
          indicate, ivThumbnail, shadow, tvFileName, tvPages, tvSigned);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

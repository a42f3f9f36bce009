/*
 * Binds the horizontal_wl_item_row layout, whose root is a ConstraintLayout, to eight typed child
 * fields. inflate creates the tree from the layout, optionally adds it to a parent, then hands it
 * to bind; bind can also be called directly on a tree inflated elsewhere. bind looks up the eight
 * children in a fixed order and builds the object only when all are present. The first absent
 * child ends the lookups with an exception naming its id.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.RoundedImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class HorizontalWlItemRowBinding implements ViewBinding {
  /**
   * Exposed through getRoot typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView hCV;

  @NonNull
  public final ImageView indicate;

  @NonNull
  public final ImageView ivCir1;

  @NonNull
  public final RoundedImageView ivNotesThumb;

  @NonNull
  public final SnapTextView tvClap;

  @NonNull
  public final SnapTextView tvName;

  @NonNull
  public final SnapTextView tvTitle;

  @NonNull
  public final SnapTextView tvViews;

  /**
   * Called only from bind, once each child reference is known to be non-null.
   */
  private HorizontalWlItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull CardView hCV,
      @NonNull ImageView indicate, @NonNull ImageView ivCir1,
      @NonNull RoundedImageView ivNotesThumb, @NonNull SnapTextView tvClap,
      @NonNull SnapTextView tvName, @NonNull SnapTextView tvTitle, @NonNull SnapTextView tvViews) {
    this.rootView = rootView;
    this.hCV = hCV;
    this.indicate = indicate;
    this.ivCir1 = ivCir1;
    this.ivNotesThumb = ivNotesThumb;
    this.tvClap = tvClap;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalWlItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalWlItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only serves to create the root's
    // LayoutParams, and adding happens below.
    View root = inflater.inflate(R.layout.horizontal_wl_item_row, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalWlItemRowBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    // id always holds the id of the lookup in progress, so at a break it names the child that was
    // null; hCV is checked first and tvViews last, so if both are absent the error names hCV.
    missingId: {
      id = R.id.hCV;
      CardView hCV = ViewBindings.findChildViewById(rootView, id);
      if (hCV == null) {
        break missingId;
      }

      id = R.id.indicate;
      ImageView indicate = ViewBindings.findChildViewById(rootView, id);
      if (indicate == null) {
        break missingId;
      }

      id = R.id.ivCir1;
      ImageView ivCir1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCir1 == null) {
        break missingId;
      }

      id = R.id.ivNotesThumb;
      RoundedImageView ivNotesThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivNotesThumb == null) {
        break missingId;
      }

      id = R.id.tvClap;
      SnapTextView tvClap = ViewBindings.findChildViewById(rootView, id);
      if (tvClap == null) {
        break missingId;
      }

      id = R.id.tvName;
      SnapTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      SnapTextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new HorizontalWlItemRowBinding((ConstraintLayout) rootView, hCV, indicate, ivCir1,
          ivNotesThumb, tvClap, tvName, tvTitle, tvViews);
    }
    // The numeric id is turned into its resource name so the message says which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

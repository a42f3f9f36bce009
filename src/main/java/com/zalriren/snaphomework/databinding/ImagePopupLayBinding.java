/*
 * Binds the image_popup_lay layout, whose root is a FrameLayout, to seven children found by id
 * plus a root field. inflate builds the tree, optionally attaches it to a parent, and passes it to
 * bind, which can also take a tree inflated elsewhere. bind stops at the first absent child and
 * throws naming its id, so a returned binding has no null field. The public root field and getRoot
 * return the same FrameLayout.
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
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;

public final class ImagePopupLayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final SnapTextView header;

  @NonNull
  public final RelativeLayout headerLay;

  @NonNull
  public final View headerShadow;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final SnapViewPager pager;

  /**
   * Not a child lookup: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout root;

  private ImagePopupLayBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull SnapTextView header, @NonNull RelativeLayout headerLay,
      @NonNull View headerShadow, @NonNull ImageView ivPrint, @NonNull ImageView ivShare,
      @NonNull SnapViewPager pager, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.close = close;
    this.header = header;
    this.headerLay = headerLay;
    this.headerShadow = headerShadow;
    this.ivPrint = ivPrint;
    this.ivShare = ivShare;
    this.pager = pager;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePopupLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagePopupLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides LayoutParams, and a true flag with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.image_popup_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagePopupLayBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    // Seven lookups run in order from close to pager; id keeps the one being tried, so if header
    // and pager are both absent the error names header.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      SnapTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerLay;
      RelativeLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.headerShadow;
      View headerShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = R.id.ivPrint;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.pager;
      SnapViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Cast with no lookup; throws ClassCastException if the root is not a FrameLayout.
      FrameLayout root = (FrameLayout) rootView;

      // The first and last arguments are the same object, which is why root and getRoot agree.
      return new ImagePopupLayBinding((FrameLayout) rootView, close, header, headerLay,
          headerShadow, ivPrint, ivShare, pager, root);
    }
    // The id of the failed lookup becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

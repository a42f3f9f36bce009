/*
 * Wraps the view tree of the homescreen_header_new layout, whose root is a Toolbar, and exposes
 * each required child as a final public field. Callers either inflate the layout through one of
 * the two inflate methods or pass an already inflated tree to bind. Both routes end in bind, which
 * looks up every child by id and calls the private constructor only when all of them are found. If
 * any lookup comes back null, bind throws with the resource name of that id instead of returning a
 * partly filled object. The toolbar field and getRoot both refer to the root view itself.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;

public final class HomescreenHeaderNewBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; it is the same object as the public toolbar
   * field, because bind passes the cast root for both arguments.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final SnapTextView badgeCount;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final AppCompatImageView ivNotification;

  @NonNull
  public final ImageView ivSelectSchool;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RecyclerView mRecyclerViewTags;

  @NonNull
  public final FrameLayout notificationLay;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final RelativeLayout rlClap;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Not looked up by id: bind fills it with the root view cast to Toolbar, so it always equals
   * getRoot().
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RollingTextView tvClapCount;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so none of the
   * stored references is null.
   */
  private HomescreenHeaderNewBinding(@NonNull Toolbar rootView, @NonNull SnapTextView badgeCount,
      @NonNull ImageView closeTag, @NonNull SnapTextView displayTag,
      @NonNull RelativeLayout displayTagLay, @NonNull View divider, @NonNull ImageView dot,
      @NonNull SnapTextView headertext, @NonNull ImageView ivClap,
      @NonNull AppCompatImageView ivNotification, @NonNull ImageView ivSelectSchool,
      @NonNull ImageView leftIcon, @NonNull RecyclerView mRecyclerViewTags,
      @NonNull FrameLayout notificationLay, @NonNull AppCompatImageView rightIcon,
      @NonNull RelativeLayout rlClap, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull RollingTextView tvClapCount) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.divider = divider;
    this.dot = dot;
    this.headertext = headertext;
    this.ivClap = ivClap;
    this.ivNotification = ivNotification;
    this.ivSelectSchool = ivSelectSchool;
    this.leftIcon = leftIcon;
    this.mRecyclerViewTags = mRecyclerViewTags;
    this.notificationLay = notificationLay;
    this.rightIcon = rightIcon;
    this.rlClap = rlClap;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvClapCount = tvClapCount;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static HomescreenHeaderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomescreenHeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies the LayoutParams for the
    // root, and attaching is done by hand below so that the same bind path runs either way.
    View root = inflater.inflate(R.layout.homescreen_header_new, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException even though the parameter is marked Nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomescreenHeaderNewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block to the error below.
    int id;
    // Each lookup stores its id in id before searching, so at a break id names the first absent
    // child in this order; for example, if badgeCount is present but closeTag is not, id holds
    // R.id.closeTag when the block is left.
    missingId: {
      id = R.id.badgeCount;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no child has the id.
      SnapTextView badgeCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeCount == null) {
        break missingId;
      }

      id = R.id.closeTag;
      ImageView closeTag = ViewBindings.findChildViewById(rootView, id);
      if (closeTag == null) {
        break missingId;
      }

      id = R.id.displayTag;
      SnapTextView displayTag = ViewBindings.findChildViewById(rootView, id);
      if (displayTag == null) {
        break missingId;
      }

      id = R.id.displayTagLay;
      RelativeLayout displayTagLay = ViewBindings.findChildViewById(rootView, id);
      if (displayTagLay == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.ivClap;
      ImageView ivClap = ViewBindings.findChildViewById(rootView, id);
      if (ivClap == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      AppCompatImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ivSelectSchool;
      ImageView ivSelectSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectSchool == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mRecyclerViewTags;
      RecyclerView mRecyclerViewTags = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerViewTags == null) {
        break missingId;
      }

      id = R.id.notificationLay;
      FrameLayout notificationLay = ViewBindings.findChildViewById(rootView, id);
      if (notificationLay == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rlClap;
      RelativeLayout rlClap = ViewBindings.findChildViewById(rootView, id);
      if (rlClap == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root needs no lookup: it is cast directly, and the cast throws ClassCastException if
      // the view passed to bind is not a Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvClapCount;
      RollingTextView tvClapCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClapCount == null) {
        break missingId;
      }

      // Reached only when all seventeen id lookups have found a view; the root is passed twice,
      // once as rootView and once as toolbar.
      return new HomescreenHeaderNewBinding((Toolbar) rootView, badgeCount, closeTag, displayTag,
          displayTagLay, divider, dot, headertext, ivClap, ivNotification, ivSelectSchool, leftIcon,
          mRecyclerViewTags, notificationLay, rightIcon, rlClap, tabLayout, toolbar, tvClapCount);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, is what guarantees callers never get a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

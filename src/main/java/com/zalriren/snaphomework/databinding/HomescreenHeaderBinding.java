/*
 * Holds typed references to the views of the homescreen_header layout, rooted at a Toolbar and
 * including a TabLayout and a RollingTextView. inflate creates the tree from that layout and
 * passes it to bind, which looks up thirteen children by id in declaration order and throws on the
 * first absent one, naming it by its resource name. The toolbar field and getRoot both return the
 * root view. The object keeps only these references and changes nothing after construction.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;

public final class HomescreenHeaderBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same Toolbar object as the public toolbar field.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final FrameLayout flClap;

  @NonNull
  public final FrameLayout flSnapPay;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Typed as AppCompatImageView, so the layout's rightIcon view must be one. Otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Counter view from the project's rollingview package. Like every other child it is required,
   * and bind fails if it is absent.
   */
  @NonNull
  public final RollingTextView tvClapCount;

  private HomescreenHeaderBinding(@NonNull Toolbar rootView, @NonNull ImageView closeTag,
      @NonNull SnapTextView displayTag, @NonNull RelativeLayout displayTagLay,
      @NonNull LinearLayout divider, @NonNull ImageView dot, @NonNull FrameLayout flClap,
      @NonNull FrameLayout flSnapPay, @NonNull SnapTextView headertext, @NonNull ImageView ivClap,
      @NonNull ImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull RollingTextView tvClapCount) {
    this.rootView = rootView;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.divider = divider;
    this.dot = dot;
    this.flClap = flClap;
    this.flSnapPay = flSnapPay;
    this.headertext = headertext;
    this.ivClap = ivClap;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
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
  public static HomescreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated with attachToRoot false. When attachToParent is true it is then
   * added to parent, which must be non-null. The one-argument overload passes null and false,
   * giving a detached view with no container layout params.
   */
  @NonNull
  public static HomescreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.homescreen_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomescreenHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id holding the lookup that failed, and reaching the return means all thirteen
    // views exist. For example, if the layout has no dot view, the first four lookups succeed, id
    // becomes R.id.dot, control jumps past the return, and the exception message ends with dot's
    // resource name.
    missingId: {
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
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.flClap;
      FrameLayout flClap = ViewBindings.findChildViewById(rootView, id);
      if (flClap == null) {
        break missingId;
      }

      id = R.id.flSnapPay;
      FrameLayout flSnapPay = ViewBindings.findChildViewById(rootView, id);
      if (flSnapPay == null) {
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

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up. The cast throws ClassCastException if
      // the top view is not a Toolbar. Because this runs before the last lookup, a non-Toolbar
      // root fails here even when tvClapCount is also missing.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvClapCount;
      RollingTextView tvClapCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClapCount == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and toolbar end up as the same object.
      return new HomescreenHeaderBinding((Toolbar) rootView, closeTag, displayTag, displayTagLay,
          divider, dot, flClap, flSnapPay, headertext, ivClap, leftIcon, rightIcon, tabLayout,
          toolbar, tvClapCount);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if id has
    // no name, and that exception then replaces this one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Resolves the eight child views of the activity_approve_teacher layout into typed fields. The
 * inflate overloads inflate it and hand the root to bind, which resolves each child by id and
 * builds the binding only once all are present, so no public field is null. getRoot returns the
 * LinearLayout those lookups were made under.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityApproveTeacherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeTag;

  @NonNull
  public final SnapTextView displayTag;

  @NonNull
  public final RelativeLayout displayTagLay;

  /**
   * Typed as plain View, so any view class under this id is accepted, and only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout dotsLayout;

  @NonNull
  public final ViewPager mPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Also plain View; its lookup below can fail only by absence, never by a class mismatch.
   */
  @NonNull
  public final View view2;

  /**
   * Private; instances come only from bind after every lookup succeeded.
   */
  private ActivityApproveTeacherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeTag, @NonNull SnapTextView displayTag,
      @NonNull RelativeLayout displayTagLay, @NonNull View divider,
      @NonNull LinearLayout dotsLayout, @NonNull ViewPager mPager, @NonNull TabLayout tabLayout,
      @NonNull View view2) {
    this.rootView = rootView;
    this.closeTag = closeTag;
    this.displayTag = displayTag;
    this.displayTagLay = displayTagLay;
    this.divider = divider;
    this.dotsLayout = dotsLayout;
    this.mPager = mPager;
    this.tabLayout = tabLayout;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApproveTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApproveTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand, so that bind is given the layout root; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_approve_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApproveTeacherBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // The first child absent in this order is reported, so if both closeTag and mPager are
    // missing, the message names closeTag.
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
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotsLayout;
      LinearLayout dotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotsLayout == null) {
        break missingId;
      }

      id = R.id.mPager;
      // A view with this id that is not a ViewPager throws ClassCastException on assignment rather
      // than breaking out.
      ViewPager mPager = ViewBindings.findChildViewById(rootView, id);
      if (mPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ActivityApproveTeacherBinding((LinearLayout) rootView, closeTag, displayTag,
          displayTagLay, divider, dotsLayout, mPager, tabLayout, view2);
    }
    // Only a break arrives here, with id naming the missing child; getResourceName makes it
    // readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to twenty-six views of one layout whose root is a FrameLayout, so callers
 * need no findViewById call per view. inflate builds the tree from the layout resource and hands
 * its root to bind. bind looks up twenty-five children by id in declaration order, stops at the
 * first one absent and throws naming it, and uses the root itself as the twenty-sixth. Only a
 * complete set reaches the private constructor, so every public field of a built instance is
 * non-null and fixed for its lifetime.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityPaymentsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as rootContainer, because bind passes one reference
   * to both constructor slots.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow3;

  @NonNull
  public final ImageView arrow4;

  @NonNull
  public final CardView cvOnlineClasses;

  @NonNull
  public final CardView cvSharesProgram;

  @NonNull
  public final CardView cvSnappay;

  @NonNull
  public final LinearLayout divider;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RelativeLayout headerLay;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final ImageView ivSharesProgram;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ProgressBar mProgress;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final RecyclerView mSnappayView;

  /**
   * Not looked up by id: it is the root of the tree, so changes made through this field and
   * through getRoot affect one view.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final SnapTextView tvExpertOnline;

  @NonNull
  public final SnapTextView tvNoSnappay;

  @NonNull
  public final SnapTextView tvOnlineExpert;

  @NonNull
  public final SnapTextView tvPayHint;

  @NonNull
  public final SnapTextView tvSharerProgram;

  @NonNull
  public final SnapTextView tvSharerProgramDes;

  @NonNull
  public final SnapTextView tvSnappay;

  /**
   * Arguments are positional and many share a type, so swapping two ImageView or SnapTextView
   * arguments here or at the call in bind still compiles but binds the wrong view; the order must
   * stay in step with the field list.
   */
  private ActivityPaymentsBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow1,
      @NonNull ImageView arrow3, @NonNull ImageView arrow4, @NonNull CardView cvOnlineClasses,
      @NonNull CardView cvSharesProgram, @NonNull CardView cvSnappay, @NonNull LinearLayout divider,
      @NonNull FrameLayout flContainer, @NonNull RelativeLayout headerLay,
      @NonNull SnapTextView headertext, @NonNull ImageView ivOnline, @NonNull ImageView ivPay,
      @NonNull ImageView ivSharesProgram, @NonNull ImageView leftIcon,
      @NonNull ProgressBar mProgress, @NonNull NestedScrollView mScrollView,
      @NonNull RecyclerView mSnappayView, @NonNull FrameLayout rootContainer,
      @NonNull TabLayout tabLayout, @NonNull SnapTextView tvExpertOnline,
      @NonNull SnapTextView tvNoSnappay, @NonNull SnapTextView tvOnlineExpert,
      @NonNull SnapTextView tvPayHint, @NonNull SnapTextView tvSharerProgram,
      @NonNull SnapTextView tvSharerProgramDes, @NonNull SnapTextView tvSnappay) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.arrow3 = arrow3;
    this.arrow4 = arrow4;
    this.cvOnlineClasses = cvOnlineClasses;
    this.cvSharesProgram = cvSharesProgram;
    this.cvSnappay = cvSnappay;
    this.divider = divider;
    this.flContainer = flContainer;
    this.headerLay = headerLay;
    this.headertext = headertext;
    this.ivOnline = ivOnline;
    this.ivPay = ivPay;
    this.ivSharesProgram = ivSharesProgram;
    this.leftIcon = leftIcon;
    this.mProgress = mProgress;
    this.mScrollView = mScrollView;
    this.mSnappayView = mSnappayView;
    this.rootContainer = rootContainer;
    this.tabLayout = tabLayout;
    this.tvExpertOnline = tvExpertOnline;
    this.tvNoSnappay = tvNoSnappay;
    this.tvOnlineExpert = tvOnlineExpert;
    this.tvPayHint = tvPayHint;
    this.tvSharerProgram = tvSharerProgram;
    this.tvSharerProgramDes = tvSharerProgramDes;
    this.tvSnappay = tvSnappay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the layout_ attributes of the root element, so
    // the root has no layout parameters from the resource until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded: inflating with false returns the inflated root rather than
    // parent, which bind needs, and the addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentsBinding bind(@NonNull View rootView) {
    // Shared by every step of the block below; its value at the break is the id that failed, and
    // the message after the block relies on it.
    int id;
    missingId: {
      id = R.id.arrow1;
      // findChildViewById is generic, so the declared type is checked only at this assignment: a
      // view with this id but of another class throws ClassCastException here instead of reaching
      // the missing-view path.
      ImageView arrow1 = ViewBindings.findChildViewById(rootView, id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow3;
      ImageView arrow3 = ViewBindings.findChildViewById(rootView, id);
      if (arrow3 == null) {
        break missingId;
      }

      id = R.id.arrow4;
      ImageView arrow4 = ViewBindings.findChildViewById(rootView, id);
      if (arrow4 == null) {
        break missingId;
      }

      id = R.id.cvOnlineClasses;
      CardView cvOnlineClasses = ViewBindings.findChildViewById(rootView, id);
      if (cvOnlineClasses == null) {
        break missingId;
      }

      id = R.id.cvSharesProgram;
      CardView cvSharesProgram = ViewBindings.findChildViewById(rootView, id);
      if (cvSharesProgram == null) {
        break missingId;
      }

      id = R.id.cvSnappay;
      CardView cvSnappay = ViewBindings.findChildViewById(rootView, id);
      if (cvSnappay == null) {
        break missingId;
      }

      // Worked case: if arrow1 through cvSnappay all resolve but no child has R.id.divider, the
      // break leaves id set to R.id.divider and bind throws with a message naming that id; none of
      // the later lookups run.
      id = R.id.divider;
      LinearLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.headerLay;
      RelativeLayout headerLay = ViewBindings.findChildViewById(rootView, id);
      if (headerLay == null) {
        break missingId;
      }

      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.ivPay;
      ImageView ivPay = ViewBindings.findChildViewById(rootView, id);
      if (ivPay == null) {
        break missingId;
      }

      id = R.id.ivSharesProgram;
      ImageView ivSharesProgram = ViewBindings.findChildViewById(rootView, id);
      if (ivSharesProgram == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mProgress;
      ProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      id = R.id.mScrollView;
      NestedScrollView mScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mScrollView == null) {
        break missingId;
      }

      id = R.id.mSnappayView;
      RecyclerView mSnappayView = ViewBindings.findChildViewById(rootView, id);
      if (mSnappayView == null) {
        break missingId;
      }

      // The root view itself is also exposed as rootContainer.
      FrameLayout rootContainer = (FrameLayout) rootView;
      // rootContainer was cast just above, so a root that is not a FrameLayout fails with
      // ClassCastException only after the seventeen earlier lookups succeed, and before tabLayout
      // is checked.
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvExpertOnline;
      SnapTextView tvExpertOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertOnline == null) {
        break missingId;
      }

      id = R.id.tvNoSnappay;
      SnapTextView tvNoSnappay = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSnappay == null) {
        break missingId;
      }

      id = R.id.tvOnlineExpert;
      SnapTextView tvOnlineExpert = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineExpert == null) {
        break missingId;
      }

      id = R.id.tvPayHint;
      SnapTextView tvPayHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPayHint == null) {
        break missingId;
      }

      id = R.id.tvSharerProgram;
      SnapTextView tvSharerProgram = ViewBindings.findChildViewById(rootView, id);
      if (tvSharerProgram == null) {
        break missingId;
      }

      id = R.id.tvSharerProgramDes;
      SnapTextView tvSharerProgramDes = ViewBindings.findChildViewById(rootView, id);
      if (tvSharerProgramDes == null) {
        break missingId;
      }

      id = R.id.tvSnappay;
      SnapTextView tvSnappay = ViewBindings.findChildViewById(rootView, id);
      if (tvSnappay == null) {
        break missingId;
      }

      // rootContainer fills both the rootView slot and the rootContainer slot, and that is what
      // ties getRoot to that field.
      return new ActivityPaymentsBinding(rootContainer, arrow1, arrow3, arrow4,
          cvOnlineClasses, cvSharesProgram, cvSnappay, divider, flContainer, headerLay, headertext,
          ivOnline, ivPay, ivSharesProgram, leftIcon, mProgress, mScrollView, mSnappayView,
          rootContainer, tabLayout, tvExpertOnline, tvNoSnappay, tvOnlineExpert, tvPayHint,
          tvSharerProgram, tvSharerProgramDes, tvSnappay);
    }
    // getResourceName gives the id in package:type/entry form, so the message names the view; a
    // layout that lacks any required child ends in this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_payments layout to typed fields, so callers reach its views without looking
 * each one up themselves. An instance comes from one of two paths. inflate builds
 * R.layout.fragment_payments and then calls bind, or a caller passes an already inflated root
 * straight to bind. bind looks up each ID under the root in a fixed order and hands the two nested
 * layout roots to their own binding classes before calling the private constructor. A lookup that
 * fails aborts the whole bind, so a binding either holds all 33 references or is never created,
 * and its final fields never change afterwards.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Every field is final and set once by the private constructor, so the static bind is the only way
 * to get an instance.
 */
public final class FragmentPaymentsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a CoordinatorLayout rather than
   * a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow3;

  @NonNull
  public final ImageView arrow4;

  @NonNull
  public final ImageView arrow5;

  @NonNull
  public final CardView cvOnlineClasses;

  @NonNull
  public final CardView cvPayLater;

  @NonNull
  public final CardView cvSharesProgram;

  @NonNull
  public final CardView cvSnappay;

  @NonNull
  public final CardView cvSwitch;

  /**
   * Holds a nested binding rather than a View; callers reach the included layout's views through
   * it.
   */
  @NonNull
  public final EmptyScreenLayoutBinding emptyLay;

  /**
   * Also a nested binding, built from the view found under R.id.header.
   */
  @NonNull
  public final HomescreenHeaderNewBinding header;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView ivPay;

  @NonNull
  public final ImageView ivPayLater;

  @NonNull
  public final ImageView ivS;

  @NonNull
  public final ImageView ivSharesProgram;

  @NonNull
  public final ProgressBar mProgress;

  @NonNull
  public final NestedScrollView mScrollView;

  @NonNull
  public final RecyclerView mSnappayView;

  @NonNull
  public final LinearLayout othersReceipt;

  @NonNull
  public final SnapTextView tvExpertOnline;

  @NonNull
  public final SnapTextView tvMsg;

  @NonNull
  public final SnapTextView tvNoSnappay;

  @NonNull
  public final SnapTextView tvOnlineExpert;

  @NonNull
  public final SnapTextView tvPayHint;

  @NonNull
  public final SnapTextView tvPayLater;

  @NonNull
  public final SnapTextView tvPayLaterDes;

  @NonNull
  public final SnapTextView tvSharerProgram;

  @NonNull
  public final SnapTextView tvSharerProgramDes;

  @NonNull
  public final SnapTextView tvSnappay;

  @NonNull
  public final SnapTextView tvSwitch;

  @NonNull
  public final SnapTextView tvTitle;

  /**
   * Arguments must arrive in the same order as the fields. Several neighbours share a type, such
   * as arrow1 to arrow5 or the twelve SnapTextViews, so swapping two of them still compiles but
   * binds the wrong view.
   */
  private FragmentPaymentsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView arrow1, @NonNull ImageView arrow3, @NonNull ImageView arrow4,
      @NonNull ImageView arrow5, @NonNull CardView cvOnlineClasses, @NonNull CardView cvPayLater,
      @NonNull CardView cvSharesProgram, @NonNull CardView cvSnappay, @NonNull CardView cvSwitch,
      @NonNull EmptyScreenLayoutBinding emptyLay, @NonNull HomescreenHeaderNewBinding header,
      @NonNull ImageView ivOnline, @NonNull ImageView ivPay, @NonNull ImageView ivPayLater,
      @NonNull ImageView ivS, @NonNull ImageView ivSharesProgram, @NonNull ProgressBar mProgress,
      @NonNull NestedScrollView mScrollView, @NonNull RecyclerView mSnappayView,
      @NonNull LinearLayout othersReceipt, @NonNull SnapTextView tvExpertOnline,
      @NonNull SnapTextView tvMsg, @NonNull SnapTextView tvNoSnappay,
      @NonNull SnapTextView tvOnlineExpert, @NonNull SnapTextView tvPayHint,
      @NonNull SnapTextView tvPayLater, @NonNull SnapTextView tvPayLaterDes,
      @NonNull SnapTextView tvSharerProgram, @NonNull SnapTextView tvSharerProgramDes,
      @NonNull SnapTextView tvSnappay, @NonNull SnapTextView tvSwitch,
      @NonNull SnapTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow1 = arrow1;
    this.arrow3 = arrow3;
    this.arrow4 = arrow4;
    this.arrow5 = arrow5;
    this.cvOnlineClasses = cvOnlineClasses;
    this.cvPayLater = cvPayLater;
    this.cvSharesProgram = cvSharesProgram;
    this.cvSnappay = cvSnappay;
    this.cvSwitch = cvSwitch;
    this.emptyLay = emptyLay;
    this.header = header;
    this.ivOnline = ivOnline;
    this.ivPay = ivPay;
    this.ivPayLater = ivPayLater;
    this.ivS = ivS;
    this.ivSharesProgram = ivSharesProgram;
    this.mProgress = mProgress;
    this.mScrollView = mScrollView;
    this.mSnappayView = mSnappayView;
    this.othersReceipt = othersReceipt;
    this.tvExpertOnline = tvExpertOnline;
    this.tvMsg = tvMsg;
    this.tvNoSnappay = tvNoSnappay;
    this.tvOnlineExpert = tvOnlineExpert;
    this.tvPayHint = tvPayHint;
    this.tvPayLater = tvPayLater;
    this.tvPayLaterDes = tvPayLaterDes;
    this.tvSharerProgram = tvSharerProgram;
    this.tvSharerProgramDes = tvSharerProgramDes;
    this.tvSnappay = tvSnappay;
    this.tvSwitch = tvSwitch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Narrows ViewBinding's View return type to CoordinatorLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams of the parent's type, but attachToRoot
    // stays false because LayoutInflater would then return the parent instead of the inflated root
    // that bind needs.
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Can throw the NullPointerException from bind if the inflated layout lacks any required ID.
    return bind(root);
  }

  /**
   * The view passed in must be the layout's root. Lookups search its descendants, and the final
   * cast requires it to be a CoordinatorLayout.
   */
  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first, so a missing view can be reported by name.
    int id;
    // The labelled block turns each failed lookup into a jump past the return. Code after the
    // block runs only through a break, with id still holding the ID that failed.
    missingId: {
      id = R.id.appBar;
      // findChildViewById returns null when no descendant carries the ID. That null is the signal
      // each check below acts on.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first miss. If both arrow1 and tvTitle
      // were absent, only arrow1 would be reported.
      id = R.id.arrow1;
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

      id = R.id.arrow5;
      ImageView arrow5 = ViewBindings.findChildViewById(rootView, id);
      if (arrow5 == null) {
        break missingId;
      }

      id = R.id.cvOnlineClasses;
      CardView cvOnlineClasses = ViewBindings.findChildViewById(rootView, id);
      if (cvOnlineClasses == null) {
        break missingId;
      }

      id = R.id.cvPayLater;
      CardView cvPayLater = ViewBindings.findChildViewById(rootView, id);
      if (cvPayLater == null) {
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

      id = R.id.cvSwitch;
      CardView cvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cvSwitch == null) {
        break missingId;
      }

      id = R.id.emptyLay;
      // Fetched as a plain View because it is the root of a nested layout; the typed wrapper is
      // made just below.
      View emptyLay = ViewBindings.findChildViewById(rootView, id);
      if (emptyLay == null) {
        break missingId;
      }
      // Runs only after the null check, so EmptyScreenLayoutBinding.bind never receives null.
      EmptyScreenLayoutBinding binding_emptyLay = EmptyScreenLayoutBinding.bind(emptyLay);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Same pattern as emptyLay: the header's root is located first, then passed to
      // HomescreenHeaderNewBinding.bind, whose result is what the field stores.
      HomescreenHeaderNewBinding binding_header = HomescreenHeaderNewBinding.bind(header);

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

      id = R.id.ivPayLater;
      ImageView ivPayLater = ViewBindings.findChildViewById(rootView, id);
      if (ivPayLater == null) {
        break missingId;
      }

      id = R.id.ivS;
      ImageView ivS = ViewBindings.findChildViewById(rootView, id);
      if (ivS == null) {
        break missingId;
      }

      id = R.id.ivSharesProgram;
      ImageView ivSharesProgram = ViewBindings.findChildViewById(rootView, id);
      if (ivSharesProgram == null) {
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

      id = R.id.othersReceipt;
      LinearLayout othersReceipt = ViewBindings.findChildViewById(rootView, id);
      if (othersReceipt == null) {
        break missingId;
      }

      id = R.id.tvExpertOnline;
      SnapTextView tvExpertOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvExpertOnline == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      SnapTextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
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

      id = R.id.tvPayLater;
      SnapTextView tvPayLater = ViewBindings.findChildViewById(rootView, id);
      if (tvPayLater == null) {
        break missingId;
      }

      id = R.id.tvPayLaterDes;
      SnapTextView tvPayLaterDes = ViewBindings.findChildViewById(rootView, id);
      if (tvPayLaterDes == null) {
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

      id = R.id.tvSwitch;
      SnapTextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SnapTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new FragmentPaymentsBinding((CoordinatorLayout) rootView, appBar, arrow1, arrow3,
          arrow4, arrow5, cvOnlineClasses, cvPayLater, cvSharesProgram, cvSnappay, cvSwitch,
          binding_emptyLay, binding_header, ivOnline, ivPay, ivPayLater, ivS, ivSharesProgram,
          mProgress, mScrollView, mSnappayView, othersReceipt, tvExpertOnline, tvMsg, tvNoSnappay,
          tvOnlineExpert, tvPayHint, tvPayLater, tvPayLaterDes, tvSharerProgram, tvSharerProgramDes,
          tvSnappay, tvSwitch, tvTitle);
    }
    // Turns the numeric ID into its resource name of the form package:type/entry. If tvMsg were
    // missing, the lookups would stop there and the name would end in id/tvMsg.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, which matches bind's NonNull contract of never returning
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

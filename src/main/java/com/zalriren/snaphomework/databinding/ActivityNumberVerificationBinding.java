/*
 * Wraps the number-verification layout in a holder of typed view references, one final field per
 * required child plus the ConstraintLayout root returned by getRoot. Callers reach it through
 * inflate, which inflates the layout and hands the root to bind, or through bind directly when the
 * view tree already exists. bind looks up thirteen children by id in a fixed order. It constructs
 * the binding only if all thirteen are present; otherwise it throws a NullPointerException naming
 * the first absent id.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityNumberVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapTextView headertext;

  @NonNull
  public final ImageView imageProgress;

  @NonNull
  public final ImageView leftIcon;

  /**
   * Typed as MaterialProgressBar from the materialprogressbar library, so the view under this id
   * must be of that class, or assigning the lookup result in bind fails with a ClassCastException.
   */
  @NonNull
  public final MaterialProgressBar mProgress;

  @NonNull
  public final SnapTextView tv1;

  @NonNull
  public final SnapTextView tv2;

  @NonNull
  public final SnapTextView tv3;

  @NonNull
  public final SnapTextView tvEditNumber;

  @NonNull
  public final SnapTextView tvGetOTP;

  @NonNull
  public final SnapTextView tvPhoneNumber;

  @NonNull
  public final SnapTextView tvSecond;

  @NonNull
  public final SnapTextView tvStatus;

  /**
   * Declared as a plain View, so any view class under this id satisfies the lookup, and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View vGetOTP;

  /**
   * Reached only from bind once every lookup has succeeded, so each field is non-null for the
   * binding's whole life.
   */
  private ActivityNumberVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnapTextView headertext, @NonNull ImageView imageProgress,
      @NonNull ImageView leftIcon, @NonNull MaterialProgressBar mProgress, @NonNull SnapTextView tv1,
      @NonNull SnapTextView tv2, @NonNull SnapTextView tv3, @NonNull SnapTextView tvEditNumber,
      @NonNull SnapTextView tvGetOTP, @NonNull SnapTextView tvPhoneNumber,
      @NonNull SnapTextView tvSecond, @NonNull SnapTextView tvStatus, @NonNull View vGetOTP) {
    this.rootView = rootView;
    this.headertext = headertext;
    this.imageProgress = imageProgress;
    this.leftIcon = leftIcon;
    this.mProgress = mProgress;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvEditNumber = tvEditNumber;
    this.tvGetOTP = tvGetOTP;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvSecond = tvSecond;
    this.tvStatus = tvStatus;
    this.vGetOTP = vGetOTP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumberVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent-derived layout
    // params; the caller has to add it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumberVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can derive layout params, and attaching happens
    // by hand below; passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_number_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNumberVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this block to the throw after it. Lookups run in field order,
    // so if both tv2 and tvStatus are missing, the break at tv2 fires first and only tv2 is named.
    missingId: {
      id = R.id.headertext;
      SnapTextView headertext = ViewBindings.findChildViewById(rootView, id);
      if (headertext == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.mProgress;
      MaterialProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      id = R.id.tv1;
      SnapTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      SnapTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      SnapTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvEditNumber;
      SnapTextView tvEditNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNumber == null) {
        break missingId;
      }

      id = R.id.tvGetOTP;
      SnapTextView tvGetOTP = ViewBindings.findChildViewById(rootView, id);
      if (tvGetOTP == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      SnapTextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvSecond;
      SnapTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      SnapTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vGetOTP;
      View vGetOTP = ViewBindings.findChildViewById(rootView, id);
      if (vGetOTP == null) {
        break missingId;
      }

      // The root is cast only here, after all child lookups have passed, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ActivityNumberVerificationBinding((ConstraintLayout) rootView, headertext,
          imageProgress, leftIcon, mProgress, tv1, tv2, tv3, tvEditNumber, tvGetOTP, tvPhoneNumber,
          tvSecond, tvStatus, vGetOTP);
    }
    // id holds whichever id was assigned last before the break, which is the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

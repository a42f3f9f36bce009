/*
 * Holds typed references to the splash screen's views so screen code can reach its buttons, images
 * and progress bar without its own id lookups. inflate builds the layout tree and hands its root
 * to bind, which resolves eight children by id, stopping at the first absent one, and reuses the
 * root itself as splashScreen. The resulting object is immutable and tied to that single tree, so
 * each inflation needs its own binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapButton;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnapButton existingUser;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivMakeInIndia;

  @NonNull
  public final ImageView ivSplash;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final SnapButton newUser;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id: it is the same ConstraintLayout object as rootView, so both fields name
   * one view.
   */
  @NonNull
  public final ConstraintLayout splashScreen;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnapButton existingUser, @NonNull ImageView ivFlag, @NonNull ImageView ivLogo,
      @NonNull ImageView ivMakeInIndia, @NonNull ImageView ivSplash,
      @NonNull LinearLayout llBottom, @NonNull SnapButton newUser,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout splashScreen) {
    this.rootView = rootView;
    this.existingUser = existingUser;
    this.ivFlag = ivFlag;
    this.ivLogo = ivLogo;
    this.ivMakeInIndia = ivMakeInIndia;
    this.ivSplash = ivSplash;
    this.llBottom = llBottom;
    this.newUser = newUser;
    this.progressBar = progressBar;
    this.splashScreen = splashScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-specific layout params until
    // something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root receives layout params matched to
    // parent while bind still receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block jumps to the error path with id still set to the failed lookup's id.
    missingId: {
      // Lookup order decides which missing view is named: with existingUser present but ivFlag
      // absent, the message names ivFlag.
      id = R.id.existingUser;
      SnapButton existingUser = ViewBindings.findChildViewById(rootView, id);
      if (existingUser == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivMakeInIndia;
      ImageView ivMakeInIndia = ViewBindings.findChildViewById(rootView, id);
      if (ivMakeInIndia == null) {
        break missingId;
      }

      id = R.id.ivSplash;
      ImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.newUser;
      SnapButton newUser = ViewBindings.findChildViewById(rootView, id);
      if (newUser == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root doubles as splashScreen; this cast throws ClassCastException if the layout's root
      // is not a ConstraintLayout.
      ConstraintLayout splashScreen = (ConstraintLayout) rootView;

      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, existingUser, ivFlag,
          ivLogo, ivMakeInIndia, ivSplash, llBottom, newUser, progressBar, splashScreen);
    }
    // Resolves id to its full resource name for the message; only the first missing view is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

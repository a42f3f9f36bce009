/*
 * Binds the school logo splash layout: two image views found by id, plus the ConstraintLayout
 * root. The root is exposed twice, through getRoot and through the splashScreen field. bind checks
 * ivLogo and then ivSplash, and throws a NullPointerException naming the first one missing. Both
 * inflate methods end in bind.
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

public final class ActivitySchoolLogoSplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivSplash;

  /**
   * The same object as rootView; bind fills it from the root itself rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout splashScreen;

  private ActivitySchoolLogoSplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLogo, @NonNull ImageView ivSplash,
      @NonNull ConstraintLayout splashScreen) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivSplash = ivSplash;
    this.splashScreen = splashScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchoolLogoSplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchoolLogoSplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens afterwards, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_school_logo_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchoolLogoSplashScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // If ivLogo is present but ivSplash is absent, id holds R.id.ivSplash when the block is left,
    // and the message names ivSplash.
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivSplash;
      ImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      // The root is taken by cast rather than through findChildViewById, which searches only the
      // root's descendants and would never return the root itself, so this step needs no
      // missing-view check.
      ConstraintLayout splashScreen = (ConstraintLayout) rootView;

      // rootView is cast twice, and both casts yield the same object; a root that is not a
      // ConstraintLayout already fails with ClassCastException at the line above.
      return new ActivitySchoolLogoSplashScreenBinding((ConstraintLayout) rootView, ivLogo, ivSplash,
          splashScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

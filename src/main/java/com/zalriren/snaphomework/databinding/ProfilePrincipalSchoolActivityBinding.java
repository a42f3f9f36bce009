/*
 * Binds profile_principal_school_activity, whose root is a NestedScrollView and whose fourteen
 * child views are exposed as public final fields. inflate builds the view tree and passes its root
 * to bind, which looks up each child in the same order as the constructor's parameters, stops at
 * the first one it cannot find, and otherwise builds the binding. Every field is non-null once
 * constructed, so holders of an object returned from inflate or bind can use the views without
 * null checks.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ProfilePrincipalSchoolActivityBinding implements ViewBinding {
  /**
   * The scrolling container at the top of the layout; getRoot returns it with its concrete type
   * rather than as a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView contributorrecylerView;

  /**
   * Held as a LinearLayout, so bind fails with ClassCastException if the view with this id is of
   * another type.
   */
  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final CircularImageView schoolImage;

  @NonNull
  public final SnapTextView schoolName;

  @NonNull
  public final SnapTextView schoolRanking;

  @NonNull
  public final SnapTextView schoolRankingValue;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final SnapTextView topContributor;

  /**
   * Typed as RelativeLayout; the view with this id must be that class or a subclass of it.
   */
  @NonNull
  public final RelativeLayout view;

  /**
   * Private so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ProfilePrincipalSchoolActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView contributorrecylerView, @NonNull LinearLayout frameLayout,
      @NonNull CircularImageView imageView, @NonNull AppCompatImageView ivClose,
      @NonNull SnapTextView name, @NonNull ProgressBar progressBar, @NonNull SnapTextView role,
      @NonNull CircularImageView schoolImage, @NonNull SnapTextView schoolName,
      @NonNull SnapTextView schoolRanking, @NonNull SnapTextView schoolRankingValue,
      @NonNull AppCompatImageView shareIcon, @NonNull SnapTextView topContributor,
      @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.contributorrecylerView = contributorrecylerView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.ivClose = ivClose;
    this.name = name;
    this.progressBar = progressBar;
    this.role = role;
    this.schoolImage = schoolImage;
    this.schoolName = schoolName;
    this.schoolRanking = schoolRanking;
    this.schoolRankingValue = schoolRankingValue;
    this.shareIcon = shareIcon;
    this.topContributor = topContributor;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePrincipalSchoolActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the scroll view is returned unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePrincipalSchoolActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching is done by addView below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.profile_principal_school_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePrincipalSchoolActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Checks run in field order and the first null ends the block, so once one view is missing
      // the later ones are never looked up.
      id = R.id.contributorrecylerView;
      RecyclerView contributorrecylerView = ViewBindings.findChildViewById(rootView, id);
      if (contributorrecylerView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      LinearLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircularImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // SnapTextView lookups return the custom view type directly; a plain TextView under this id
      // would fail the assignment with ClassCastException.
      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.schoolImage;
      CircularImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
        break missingId;
      }

      id = R.id.schoolName;
      SnapTextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.schoolRanking;
      SnapTextView schoolRanking = ViewBindings.findChildViewById(rootView, id);
      if (schoolRanking == null) {
        break missingId;
      }

      id = R.id.schoolRankingValue;
      SnapTextView schoolRankingValue = ViewBindings.findChildViewById(rootView, id);
      if (schoolRankingValue == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.topContributor;
      SnapTextView topContributor = ViewBindings.findChildViewById(rootView, id);
      if (topContributor == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root cast throws ClassCastException
      // if the layout's top element is not a NestedScrollView.
      return new ProfilePrincipalSchoolActivityBinding((NestedScrollView) rootView,
          contributorrecylerView, frameLayout, imageView, ivClose, name, progressBar, role,
          schoolImage, schoolName, schoolRanking, schoolRankingValue, shareIcon, topContributor,
          view);
    }
    // Example: if ivClose is absent, id still equals R.id.ivClose, the message names that
    // resource, and name through view are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of layout clap_profile_activity_other_user to typed final fields so callers
 * reach them without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up twenty-four child views by id in a fixed order. Only when all of them are found
 * does it call the private constructor; otherwise it throws, naming the first absent id. Once
 * built, the object keeps the same view references, and getRoot hands back the LinearLayout root.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.smoothprogressbar.SmoothProgressBar;

public final class ClapProfileActivityOtherUserBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView bio;

  @NonNull
  public final SnapTextView challenge;

  @NonNull
  public final ImageView challengerList;

  @NonNull
  public final SnapTextView clapsCount;

  @NonNull
  public final ImageView editbio;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivClapsCount;

  @NonNull
  public final SnapTextView level;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final SnapTextView mostClap;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView nameprincipal;

  @NonNull
  public final SnapTextView perActivityClap;

  @NonNull
  public final ImageView play;

  @NonNull
  public final CardView principalCard;

  @NonNull
  public final CircularImageView principalImage;

  @NonNull
  public final SnapTextView schoolname;

  @NonNull
  public final ImageView share;

  @NonNull
  public final SmoothProgressBar smoothprogressbar;

  @NonNull
  public final SnapTextView snapworldRanking;

  @NonNull
  public final SnapTextView totalActivity;

  /**
   * Typed RelativeLayout, so the view with id view in the layout must be a RelativeLayout or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final RelativeLayout view;

  @NonNull
  public final SnapTextView viewProfile;

  private ClapProfileActivityOtherUserBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView bio, @NonNull SnapTextView challenge,
      @NonNull ImageView challengerList, @NonNull SnapTextView clapsCount,
      @NonNull ImageView editbio, @NonNull CircularImageView imageView,
      @NonNull ImageView ivBottomBg, @NonNull ImageView ivClapsCount, @NonNull SnapTextView level,
      @NonNull ProgressBar loaderProgress, @NonNull SnapTextView mostClap,
      @NonNull SnapTextView name, @NonNull SnapTextView nameprincipal,
      @NonNull SnapTextView perActivityClap, @NonNull ImageView play,
      @NonNull CardView principalCard, @NonNull CircularImageView principalImage,
      @NonNull SnapTextView schoolname, @NonNull ImageView share,
      @NonNull SmoothProgressBar smoothprogressbar, @NonNull SnapTextView snapworldRanking,
      @NonNull SnapTextView totalActivity, @NonNull RelativeLayout view,
      @NonNull SnapTextView viewProfile) {
    this.rootView = rootView;
    this.bio = bio;
    this.challenge = challenge;
    this.challengerList = challengerList;
    this.clapsCount = clapsCount;
    this.editbio = editbio;
    this.imageView = imageView;
    this.ivBottomBg = ivBottomBg;
    this.ivClapsCount = ivClapsCount;
    this.level = level;
    this.loaderProgress = loaderProgress;
    this.mostClap = mostClap;
    this.name = name;
    this.nameprincipal = nameprincipal;
    this.perActivityClap = perActivityClap;
    this.play = play;
    this.principalCard = principalCard;
    this.principalImage = principalImage;
    this.schoolname = schoolname;
    this.share = share;
    this.smoothprogressbar = smoothprogressbar;
    this.snapworldRanking = snapworldRanking;
    this.totalActivity = totalActivity;
    this.view = view;
    this.viewProfile = viewProfile;
  }

  /**
   * Returns the same root instance that bind received and cast, on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes have no parent
   * to resolve against. The caller must attach the root itself, for example with
   * setContentView(getRoot()).
   */
  @NonNull
  public static ClapProfileActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClapProfileActivityOtherUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only to build layout
    // params for the root. If attaching is asked for, it is done by hand below.
    View root = inflater.inflate(R.layout.clap_profile_activity_other_user, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a required view is missing, the exception
    // comes with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ClapProfileActivityOtherUserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block used as an early exit: each lookup either falls through to the next or breaks
    // out past the constructor to the throw below, with id still holding the failed lookup's id.
    // Because the checks run in this fixed order, the first missing view is the one reported; if
    // bio and share were both absent, the message would name bio.
    missingId: {
      id = R.id.bio;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another class throws ClassCastException here rather than breaking
      // out.
      SnapTextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.challenge;
      SnapTextView challenge = ViewBindings.findChildViewById(rootView, id);
      if (challenge == null) {
        break missingId;
      }

      id = R.id.challengerList;
      ImageView challengerList = ViewBindings.findChildViewById(rootView, id);
      if (challengerList == null) {
        break missingId;
      }

      id = R.id.clapsCount;
      SnapTextView clapsCount = ViewBindings.findChildViewById(rootView, id);
      if (clapsCount == null) {
        break missingId;
      }

      id = R.id.editbio;
      ImageView editbio = ViewBindings.findChildViewById(rootView, id);
      if (editbio == null) {
        break missingId;
      }

      id = R.id.imageView;
      CircularImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivBottomBg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.ivClapsCount;
      ImageView ivClapsCount = ViewBindings.findChildViewById(rootView, id);
      if (ivClapsCount == null) {
        break missingId;
      }

      id = R.id.level;
      SnapTextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.loaderProgress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.mostClap;
      SnapTextView mostClap = ViewBindings.findChildViewById(rootView, id);
      if (mostClap == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameprincipal;
      SnapTextView nameprincipal = ViewBindings.findChildViewById(rootView, id);
      if (nameprincipal == null) {
        break missingId;
      }

      id = R.id.perActivityClap;
      SnapTextView perActivityClap = ViewBindings.findChildViewById(rootView, id);
      if (perActivityClap == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.principalCard;
      CardView principalCard = ViewBindings.findChildViewById(rootView, id);
      if (principalCard == null) {
        break missingId;
      }

      id = R.id.principalImage;
      CircularImageView principalImage = ViewBindings.findChildViewById(rootView, id);
      if (principalImage == null) {
        break missingId;
      }

      id = R.id.schoolname;
      SnapTextView schoolname = ViewBindings.findChildViewById(rootView, id);
      if (schoolname == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.smoothprogressbar;
      SmoothProgressBar smoothprogressbar = ViewBindings.findChildViewById(rootView, id);
      if (smoothprogressbar == null) {
        break missingId;
      }

      id = R.id.snapworldRanking;
      SnapTextView snapworldRanking = ViewBindings.findChildViewById(rootView, id);
      if (snapworldRanking == null) {
        break missingId;
      }

      id = R.id.totalActivity;
      SnapTextView totalActivity = ViewBindings.findChildViewById(rootView, id);
      if (totalActivity == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewProfile;
      SnapTextView viewProfile = ViewBindings.findChildViewById(rootView, id);
      if (viewProfile == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of another
      // class throws ClassCastException even when all twenty-four ids are present.
      return new ClapProfileActivityOtherUserBinding((LinearLayout) rootView, bio, challenge,
          challengerList, clapsCount, editbio, imageView, ivBottomBg, ivClapsCount, level,
          loaderProgress, mostClap, name, nameprincipal, perActivityClap, play, principalCard,
          principalImage, schoolname, share, smoothprogressbar, snapworldRanking, totalActivity,
          view, viewProfile);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so a missing bio is reported as ending in id/bio rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no field of a built binding is ever left
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

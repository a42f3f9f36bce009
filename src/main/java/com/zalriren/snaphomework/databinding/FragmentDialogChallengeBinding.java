/*
 * Binds the children of the fragment_dialog_challenge layout to typed final fields, so callers
 * work with each view directly rather than looking it up by ID. The inflate overloads build the
 * hierarchy from that layout, optionally attach it to a parent, and pass the root to bind. bind
 * searches for 33 child IDs in a fixed order, stops at the first one that is absent, and reports
 * its resource name in a NullPointerException. Only when all are found does it cast the root to
 * FrameLayout and call the private constructor, so every field of a returned instance refers to a
 * real view. getRoot returns that FrameLayout for the caller to display.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.smoothprogressbar.SmoothProgressBar;

/**
 * The private constructor leaves bind and the two inflate overloads as the only ways to obtain an
 * instance, and implementing ViewBinding makes it usable through the AndroidX binding interface.
 */
public final class FragmentDialogChallengeBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class; a root of another class gets
   * past every child lookup and then fails with ClassCastException at the cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * All public fields are final and non-null, and bind assigns them only after every lookup has
   * succeeded, so they can be used without null checks.
   */
  @NonNull
  public final ImageView challengerClap;

  @NonNull
  public final ImageView challengerImageCrown;

  @NonNull
  public final SnapTextView challengerName;

  @NonNull
  public final SnapTextView challengerResult;

  @NonNull
  public final SnapTextView challengerWins;

  @NonNull
  public final ImageView clap;

  @NonNull
  public final SnapTextView clapsCount;

  @NonNull
  public final SnapTextView clapsCount1;

  @NonNull
  public final SnapTextView draw;

  @NonNull
  public final SnapTextView dummy;

  /**
   * Found by its own ID under the root and distinct from the root FrameLayout held in rootView,
   * even though both share the same class.
   */
  @NonNull
  public final FrameLayout forFrameLayout;

  @NonNull
  public final SnapTextView fordays;

  @NonNull
  public final SnapTextView hint;

  /**
   * image and image1 are CircularImageView from the app's customviews package. The lookup matches
   * by ID alone, so a view of another class under that ID would fail with ClassCastException at
   * the assignment in bind rather than in the null check.
   */
  @NonNull
  public final CircularImageView image;

  @NonNull
  public final CircularImageView image1;

  @NonNull
  public final ImageView imageCrown;

  @NonNull
  public final SnapTextView me;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final SnapTextView name1;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final SnapTextView result;

  @NonNull
  public final SmoothProgressBar smoothprogressbar;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final SnapTextView startChallenge;

  @NonNull
  public final SnapTextView title;

  @NonNull
  public final SnapTextView username2;

  /**
   * view through view3 are held as plain View, so callers get only View methods without a cast,
   * and their lookups can fail only by the ID being absent.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final SnapTextView winmatches;

  @NonNull
  public final SnapTextView winmatches1;

  @NonNull
  public final SnapTextView wins;

  /**
   * Stores the 34 references exactly as given. It validates nothing, so it must be reached only
   * through bind, which guarantees each argument is a found view.
   */
  private FragmentDialogChallengeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView challengerClap, @NonNull ImageView challengerImageCrown,
      @NonNull SnapTextView challengerName, @NonNull SnapTextView challengerResult,
      @NonNull SnapTextView challengerWins, @NonNull ImageView clap,
      @NonNull SnapTextView clapsCount, @NonNull SnapTextView clapsCount1,
      @NonNull SnapTextView draw, @NonNull SnapTextView dummy,
      @NonNull FrameLayout forFrameLayout, @NonNull SnapTextView fordays,
      @NonNull SnapTextView hint, @NonNull CircularImageView image,
      @NonNull CircularImageView image1, @NonNull ImageView imageCrown, @NonNull SnapTextView me,
      @NonNull SnapTextView name, @NonNull SnapTextView name1,
      @NonNull RelativeLayout relativeLayout2, @NonNull SnapTextView result,
      @NonNull SmoothProgressBar smoothprogressbar, @NonNull Spinner spinner1,
      @NonNull SnapTextView startChallenge, @NonNull SnapTextView title,
      @NonNull SnapTextView username2, @NonNull View view, @NonNull View view1,
      @NonNull View view2, @NonNull View view3, @NonNull SnapTextView winmatches,
      @NonNull SnapTextView winmatches1, @NonNull SnapTextView wins) {
    this.rootView = rootView;
    this.challengerClap = challengerClap;
    this.challengerImageCrown = challengerImageCrown;
    this.challengerName = challengerName;
    this.challengerResult = challengerResult;
    this.challengerWins = challengerWins;
    this.clap = clap;
    this.clapsCount = clapsCount;
    this.clapsCount1 = clapsCount1;
    this.draw = draw;
    this.dummy = dummy;
    this.forFrameLayout = forFrameLayout;
    this.fordays = fordays;
    this.hint = hint;
    this.image = image;
    this.image1 = image1;
    this.imageCrown = imageCrown;
    this.me = me;
    this.name = name;
    this.name1 = name1;
    this.relativeLayout2 = relativeLayout2;
    this.result = result;
    this.smoothprogressbar = smoothprogressbar;
    this.spinner1 = spinner1;
    this.startChallenge = startChallenge;
    this.title = title;
    this.username2 = username2;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.winmatches = winmatches;
    this.winmatches1 = winmatches1;
    this.wins = wins;
  }

  /**
   * Returns the FrameLayout that bind received, the same object on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root's XML layout parameters unresolved against any
   * container, and the returned root unattached.
   */
  @NonNull
  public static FragmentDialogChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands parent to the inflater only so layout parameters are built for it, and always inflates
   * unattached; attachment then happens once through addView. A true attachToParent needs a
   * non-null parent, because addView is called on it unchecked.
   */
  @NonNull
  public static FragmentDialogChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attachment, so if a child ID is missing, the exception is thrown
    // while the root may already be a child of parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDialogChallengeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this labeled block and skips the constructor. Success returns
    // from inside the block, so the lines after it run only when a view was not found.
    missingId: {
      // Order matters for the report. For example, if clapsCount1 were absent, the first seven
      // lookups would succeed, id would hold R.id.clapsCount1 at the eighth, and none of the
      // remaining 25 IDs would be searched.
      id = R.id.challenger_clap;
      ImageView challengerClap = ViewBindings.findChildViewById(rootView, id);
      if (challengerClap == null) {
        break missingId;
      }

      id = R.id.challenger_imageCrown;
      ImageView challengerImageCrown = ViewBindings.findChildViewById(rootView, id);
      if (challengerImageCrown == null) {
        break missingId;
      }

      id = R.id.challenger_name;
      SnapTextView challengerName = ViewBindings.findChildViewById(rootView, id);
      if (challengerName == null) {
        break missingId;
      }

      id = R.id.challenger_result;
      SnapTextView challengerResult = ViewBindings.findChildViewById(rootView, id);
      if (challengerResult == null) {
        break missingId;
      }

      id = R.id.challenger_wins;
      SnapTextView challengerWins = ViewBindings.findChildViewById(rootView, id);
      if (challengerWins == null) {
        break missingId;
      }

      id = R.id.clap;
      ImageView clap = ViewBindings.findChildViewById(rootView, id);
      if (clap == null) {
        break missingId;
      }

      id = R.id.clapsCount;
      SnapTextView clapsCount = ViewBindings.findChildViewById(rootView, id);
      if (clapsCount == null) {
        break missingId;
      }

      id = R.id.clapsCount1;
      SnapTextView clapsCount1 = ViewBindings.findChildViewById(rootView, id);
      if (clapsCount1 == null) {
        break missingId;
      }

      id = R.id.draw;
      SnapTextView draw = ViewBindings.findChildViewById(rootView, id);
      if (draw == null) {
        break missingId;
      }

      id = R.id.dummy;
      SnapTextView dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.forFrameLayout;
      FrameLayout forFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (forFrameLayout == null) {
        break missingId;
      }

      id = R.id.fordays;
      SnapTextView fordays = ViewBindings.findChildViewById(rootView, id);
      if (fordays == null) {
        break missingId;
      }

      id = R.id.hint;
      SnapTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.image;
      CircularImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image1;
      CircularImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.imageCrown;
      ImageView imageCrown = ViewBindings.findChildViewById(rootView, id);
      if (imageCrown == null) {
        break missingId;
      }

      id = R.id.me;
      SnapTextView me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = R.id.name;
      SnapTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name1;
      SnapTextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.result;
      SnapTextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = R.id.smoothprogressbar;
      // The SmoothProgressBar comes from the app's customviews package, and like every other child
      // here it is required; a layout without this ID makes bind throw.
      SmoothProgressBar smoothprogressbar = ViewBindings.findChildViewById(rootView, id);
      if (smoothprogressbar == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.startChallenge;
      SnapTextView startChallenge = ViewBindings.findChildViewById(rootView, id);
      if (startChallenge == null) {
        break missingId;
      }

      id = R.id.title;
      SnapTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username2;
      SnapTextView username2 = ViewBindings.findChildViewById(rootView, id);
      if (username2 == null) {
        break missingId;
      }

      // The four plain View lookups accept any view class under their IDs, unlike the typed ones
      // above.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.winmatches;
      SnapTextView winmatches = ViewBindings.findChildViewById(rootView, id);
      if (winmatches == null) {
        break missingId;
      }

      id = R.id.winmatches1;
      SnapTextView winmatches1 = ViewBindings.findChildViewById(rootView, id);
      if (winmatches1 == null) {
        break missingId;
      }

      id = R.id.wins;
      SnapTextView wins = ViewBindings.findChildViewById(rootView, id);
      if (wins == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout. Arguments go in by position, and
      // nineteen of them are SnapTextView, three ImageView and four View, so swapping two of the
      // same type in either list would compile and silently bind the wrong views.
      return new FragmentDialogChallengeBinding((FrameLayout) rootView, challengerClap,
          challengerImageCrown, challengerName, challengerResult, challengerWins, clap, clapsCount,
          clapsCount1, draw, dummy, forFrameLayout, fordays, hint, image, image1, imageCrown, me,
          name, name1, relativeLayout2, result, smoothprogressbar, spinner1, startChallenge, title,
          username2, view, view1, view2, view3, winmatches, winmatches1, wins);
    }
    // Runs only after a break. getResourceName converts the id left by the failed lookup into its
    // package:type/entry form, which requires the ID to be defined in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces any partial binding, so a caller either gets all 33 children or none.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_educator_profile layout, so callers do not
 * repeat id lookups. Either inflate overload creates the layout and passes its root to bind, and
 * bind can also wrap a view tree that was inflated elsewhere. bind resolves all twenty-two child
 * views by id in a fixed order, and builds the binding only once every one of them is found. The
 * first id that cannot be found ends the lookup with a NullPointerException naming that id. The
 * layout root must be a NestedScrollView, because bind casts it to that type.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityEducatorProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot, which returns it
   * typed as the layout's NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SnapTextView aboutInstructor;

  @NonNull
  public final SnapTextView bio;

  @NonNull
  public final SnapTextView courseCount;

  @NonNull
  public final ProgressBar downLoader;

  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivWorldLibraryLoader;

  @NonNull
  public final SnapTextView name;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SnapTextView rating;

  @NonNull
  public final RecyclerView recylerView;

  /**
   * Bound from R.id.review_count: the snake-case id becomes this camel-case field, as with
   * teacherTrainer and teacherTrainerDot below.
   */
  @NonNull
  public final SnapTextView reviewCount;

  @NonNull
  public final SnapTextView role;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final SnapTextView subscribe;

  @NonNull
  public final SnapTextView subscriber;

  @NonNull
  public final SnapTextView teacherTrainer;

  @NonNull
  public final ImageView teacherTrainerDot;

  /**
   * Bound from R.id.view; despite the name, it is typed as a RelativeLayout container, not a plain
   * View.
   */
  @NonNull
  public final RelativeLayout view;

  @NonNull
  public final SnapTextView viewAll;

  @NonNull
  public final SnapTextView worldLibrary;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityEducatorProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull SnapTextView aboutInstructor, @NonNull SnapTextView bio,
      @NonNull SnapTextView courseCount, @NonNull ProgressBar downLoader,
      @NonNull LinearLayout frameLayout, @NonNull CircularImageView imageView,
      @NonNull AppCompatImageView ivClose, @NonNull ImageView ivWorldLibraryLoader,
      @NonNull SnapTextView name, @NonNull ProgressBar progressBar, @NonNull SnapTextView rating,
      @NonNull RecyclerView recylerView, @NonNull SnapTextView reviewCount,
      @NonNull SnapTextView role, @NonNull AppCompatImageView shareIcon,
      @NonNull SnapTextView subscribe, @NonNull SnapTextView subscriber,
      @NonNull SnapTextView teacherTrainer, @NonNull ImageView teacherTrainerDot,
      @NonNull RelativeLayout view, @NonNull SnapTextView viewAll,
      @NonNull SnapTextView worldLibrary) {
    this.rootView = rootView;
    this.aboutInstructor = aboutInstructor;
    this.bio = bio;
    this.courseCount = courseCount;
    this.downLoader = downLoader;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.ivClose = ivClose;
    this.ivWorldLibraryLoader = ivWorldLibraryLoader;
    this.name = name;
    this.progressBar = progressBar;
    this.rating = rating;
    this.recylerView = recylerView;
    this.reviewCount = reviewCount;
    this.role = role;
    this.shareIcon = shareIcon;
    this.subscribe = subscribe;
    this.subscriber = subscriber;
    this.teacherTrainer = teacherTrainer;
    this.teacherTrainerDot = teacherTrainerDot;
    this.view = view;
    this.viewAll = viewAll;
    this.worldLibrary = worldLibrary;
  }

  /**
   * Returns the exact view passed to bind, not a copy or a child of it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityEducatorProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEducatorProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent rather than the layout root that bind needs; the parent is still passed so
    // the root's layout params are built for that parent.
    View root = inflater.inflate(R.layout.activity_educator_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEducatorProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id' for the error message.
    int id;
    // Every lookup in this block follows the same pattern, so their order decides which id is
    // reported when several are missing: if both bio and name are absent, only bio is named,
    // because it is checked first.
    missingId: {
      id = R.id.aboutInstructor;
      SnapTextView aboutInstructor = ViewBindings.findChildViewById(rootView, id);
      if (aboutInstructor == null) {
        break missingId;
      }

      id = R.id.bio;
      SnapTextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.courseCount;
      SnapTextView courseCount = ViewBindings.findChildViewById(rootView, id);
      if (courseCount == null) {
        break missingId;
      }

      id = R.id.downLoader;
      ProgressBar downLoader = ViewBindings.findChildViewById(rootView, id);
      if (downLoader == null) {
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

      id = R.id.ivWorldLibraryLoader;
      ImageView ivWorldLibraryLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivWorldLibraryLoader == null) {
        break missingId;
      }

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

      id = R.id.rating;
      SnapTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recylerView;
      RecyclerView recylerView = ViewBindings.findChildViewById(rootView, id);
      if (recylerView == null) {
        break missingId;
      }

      id = R.id.review_count;
      SnapTextView reviewCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.role;
      SnapTextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.subscribe;
      SnapTextView subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscriber;
      SnapTextView subscriber = ViewBindings.findChildViewById(rootView, id);
      if (subscriber == null) {
        break missingId;
      }

      id = R.id.teacher_trainer;
      SnapTextView teacherTrainer = ViewBindings.findChildViewById(rootView, id);
      if (teacherTrainer == null) {
        break missingId;
      }

      id = R.id.teacher_trainer_dot;
      ImageView teacherTrainerDot = ViewBindings.findChildViewById(rootView, id);
      if (teacherTrainerDot == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.viewAll;
      SnapTextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.worldLibrary;
      SnapTextView worldLibrary = ViewBindings.findChildViewById(rootView, id);
      if (worldLibrary == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a NestedScrollView.
      return new ActivityEducatorProfileBinding((NestedScrollView) rootView, aboutInstructor, bio,
          courseCount, downLoader, frameLayout, imageView, ivClose, ivWorldLibraryLoader, name,
          progressBar, rating, recylerView, reviewCount, role, shareIcon, subscribe, subscriber,
          teacherTrainer, teacherTrainerDot, view, viewAll, worldLibrary);
    }
    // getResourceName turns the numeric id of the first missing view into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the rating-workshop screen layout so callers get typed, non-null references to its views
 * instead of looking each one up. Callers either call inflate to build the layout, which then
 * delegates to bind, or call bind directly on a view tree that already exists. bind looks up every
 * required child by id, in a fixed order, and stops at the first one it cannot find by throwing.
 * Because it either throws or fills every field, a returned instance never holds a missing view.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Instances come only from bind, because the constructor is private, and every field is final.
 */
public final class ActivityRatingWorkshopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapTextView compliment;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final FrameLayout conatiner;

  @NonNull
  public final SnapTextView educatorContent;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * A nested binding for the included header layout, rather than a plain view.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final CircularImageView imageView;

  @NonNull
  public final SnapEditText msg;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final SnapTextView ratingLabel;

  @NonNull
  public final SnapTextView register;

  @NonNull
  public final SnapTextView tvtitle;

  @NonNull
  public final SnapTextView workshopContent;

  private ActivityRatingWorkshopBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView compliment, @NonNull FrameLayout conatiner,
      @NonNull SnapTextView educatorContent, @NonNull FrameLayout frameLayout,
      @NonNull HeaderNewBinding header, @NonNull CircularImageView imageView,
      @NonNull SnapEditText msg, @NonNull ProgressBar progressBar1, @NonNull RatingBar ratingBar,
      @NonNull SnapTextView ratingLabel, @NonNull SnapTextView register,
      @NonNull SnapTextView tvtitle, @NonNull SnapTextView workshopContent) {
    this.rootView = rootView;
    this.compliment = compliment;
    this.conatiner = conatiner;
    this.educatorContent = educatorContent;
    this.frameLayout = frameLayout;
    this.header = header;
    this.imageView = imageView;
    this.msg = msg;
    this.progressBar1 = progressBar1;
    this.ratingBar = ratingBar;
    this.ratingLabel = ratingLabel;
    this.register = register;
    this.tvtitle = tvtitle;
    this.workshopContent = workshopContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRatingWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, then adds the view by hand below; the parent still
    // supplies layout parameters, and bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_rating_workshop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRatingWorkshopBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so leaving this block early leaves id naming the
    // first view that could not be found.
    missingId: {
      id = R.id.compliment;
      SnapTextView compliment = ViewBindings.findChildViewById(rootView, id);
      if (compliment == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout; no null
      // check is needed because rootView is the argument itself.
      FrameLayout conatiner = (FrameLayout) rootView;

      id = R.id.educatorContent;
      SnapTextView educatorContent = ViewBindings.findChildViewById(rootView, id);
      if (educatorContent == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because it is the root of an included layout;
      // HeaderNewBinding.bind then checks that layout's own children.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.imageView;
      CircularImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.msg;
      SnapEditText msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingLabel;
      SnapTextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.register;
      SnapTextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.tvtitle;
      SnapTextView tvtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtitle == null) {
        break missingId;
      }

      id = R.id.workshopContent;
      SnapTextView workshopContent = ViewBindings.findChildViewById(rootView, id);
      if (workshopContent == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivityRatingWorkshopBinding((FrameLayout) rootView, compliment, conatiner,
          educatorContent, frameLayout, binding_header, imageView, msg, progressBar1, ratingBar,
          ratingLabel, register, tvtitle, workshopContent);
    }
    // Turns the saved id into its full resource name for the message. For example, if msg is
    // absent the error ends with a name of the form package:id/msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

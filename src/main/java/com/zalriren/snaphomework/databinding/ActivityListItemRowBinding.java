/*
 * Wraps one inflated list-row layout whose root is a CardView and holds a typed reference to each
 * named view in it. Twenty-two of these references are found by id, and one, cardView, is the root
 * itself. Both inflate overloads end in bind, which looks up every child once, in field order, and
 * throws on the first one that is absent. Because the fields are final, the binding is a fixed
 * snapshot of the tree it was built from and never queries that tree again.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.skyline.widget.layout.RoundCornerLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

@SuppressWarnings("all")
public final class ActivityListItemRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind also stores in cardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SnapTextView agoTime;

  @NonNull
  public final SnapTextView attachment;

  @NonNull
  public final SnapTextView bookmark;

  @NonNull
  public final LinearLayout bookmarklayout;

  /**
   * This view is not found by id: bind fills it by casting the root, so cardView == getRoot()
   * always holds.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final SnapTextView description;

  @NonNull
  public final SnapTextView gradename;

  @NonNull
  public final SnapTextView heart;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final SnapTextView leftDaysHint;

  @NonNull
  public final SnapTextView percentage;

  @NonNull
  public final FrameLayout readLay;

  @NonNull
  public final SnapTextView readcount;

  @NonNull
  public final RoundCornerLayout roundLay;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final SnapTextView sentBy;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final FrameLayout tagBg;

  @NonNull
  public final SnapTextView tagCircle;

  @NonNull
  public final SnapTextView tvMoving;

  @NonNull
  public final ProgressBar uploadingBar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null. The
   * arguments are positional and many share the type SnapTextView, so swapping two of them would
   * still compile but would wire views to the wrong fields.
   */
  private ActivityListItemRowBinding(@NonNull CardView rootView, @NonNull SnapTextView agoTime,
      @NonNull SnapTextView attachment, @NonNull SnapTextView bookmark,
      @NonNull LinearLayout bookmarklayout, @NonNull CardView cardView,
      @NonNull ImageView checkIcon, @NonNull ProgressBar circleProgressBar,
      @NonNull SnapTextView description, @NonNull SnapTextView gradename, @NonNull SnapTextView heart,
      @NonNull ImageView imageIcon, @NonNull SnapTextView leftDaysHint,
      @NonNull SnapTextView percentage, @NonNull FrameLayout readLay,
      @NonNull SnapTextView readcount, @NonNull RoundCornerLayout roundLay,
      @NonNull LinearLayout row, @NonNull SnapTextView sentBy, @NonNull ImageView starIcon,
      @NonNull FrameLayout tagBg, @NonNull SnapTextView tagCircle, @NonNull SnapTextView tvMoving,
      @NonNull ProgressBar uploadingBar) {
    this.rootView = rootView;
    this.agoTime = agoTime;
    this.attachment = attachment;
    this.bookmark = bookmark;
    this.bookmarklayout = bookmarklayout;
    this.cardView = cardView;
    this.checkIcon = checkIcon;
    this.circleProgressBar = circleProgressBar;
    this.description = description;
    this.gradename = gradename;
    this.heart = heart;
    this.imageIcon = imageIcon;
    this.leftDaysHint = leftDaysHint;
    this.percentage = percentage;
    this.readLay = readLay;
    this.readcount = readcount;
    this.roundLay = roundLay;
    this.row = row;
    this.sentBy = sentBy;
    this.starIcon = starIcon;
    this.tagBg = tagBg;
    this.tagCircle = tagCircle;
    this.tvMoving = tvMoving;
    this.uploadingBar = uploadingBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater derive the root's layout
    // params from parent without adding it yet; any add happens in the next step.
    View root = inflater.inflate(R.layout.activity_list_item_row, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on both paths, so an inflated layout that lacks a required id fails here with the
    // same exception as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityListItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming exactly that
    // view, and later views are never checked. For example, if agoTime is found but attachment is
    // not, id stays R.id.attachment and the exception names attachment.
    missingId: {
      id = R.id.agoTime;
      // The lookup is typed only by the assignment, so a view of another class carrying this id
      // fails here with a ClassCastException rather than the missing-view error.
      SnapTextView agoTime = ViewBindings.findChildViewById(rootView, id);
      if (agoTime == null) {
        break missingId;
      }

      id = R.id.attachment;
      SnapTextView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.bookmark;
      SnapTextView bookmark = ViewBindings.findChildViewById(rootView, id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bookmarklayout;
      LinearLayout bookmarklayout = ViewBindings.findChildViewById(rootView, id);
      if (bookmarklayout == null) {
        break missingId;
      }

      // There is no lookup here because the root is the card. A root of any other class throws
      // ClassCastException at this point, before checkIcon is examined.
      CardView cardView = (CardView) rootView;

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // The resource id is circle_progress_bar while the field is circleProgressBar, and the error
      // message reports the id form.
      id = R.id.circle_progress_bar;
      ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.description;
      SnapTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gradename;
      SnapTextView gradename = ViewBindings.findChildViewById(rootView, id);
      if (gradename == null) {
        break missingId;
      }

      id = R.id.heart;
      SnapTextView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.leftDaysHint;
      SnapTextView leftDaysHint = ViewBindings.findChildViewById(rootView, id);
      if (leftDaysHint == null) {
        break missingId;
      }

      id = R.id.percentage;
      SnapTextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.readLay;
      FrameLayout readLay = ViewBindings.findChildViewById(rootView, id);
      if (readLay == null) {
        break missingId;
      }

      id = R.id.readcount;
      SnapTextView readcount = ViewBindings.findChildViewById(rootView, id);
      if (readcount == null) {
        break missingId;
      }

      id = R.id.roundLay;
      RoundCornerLayout roundLay = ViewBindings.findChildViewById(rootView, id);
      if (roundLay == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.sentBy;
      SnapTextView sentBy = ViewBindings.findChildViewById(rootView, id);
      if (sentBy == null) {
        break missingId;
      }

      id = R.id.starIcon;
      ImageView starIcon = ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.tagBg;
      FrameLayout tagBg = ViewBindings.findChildViewById(rootView, id);
      if (tagBg == null) {
        break missingId;
      }

      id = R.id.tagCircle;
      SnapTextView tagCircle = ViewBindings.findChildViewById(rootView, id);
      if (tagCircle == null) {
        break missingId;
      }

      id = R.id.tvMoving;
      SnapTextView tvMoving = ViewBindings.findChildViewById(rootView, id);
      if (tvMoving == null) {
        break missingId;
      }

      id = R.id.uploadingBar;
      ProgressBar uploadingBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadingBar == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned views. The root cast cannot fail here, since the
      // same cast already passed above.
      return new ActivityListItemRowBinding((CardView) rootView, agoTime, attachment, bookmark,
          bookmarklayout, cardView, checkIcon, circleProgressBar, description, gradename, heart,
          imageIcon, leftDaysHint, percentage, readLay, readcount, roundLay, row, sentBy, starIcon,
          tagBg, tagCircle, tvMoving, uploadingBar);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message ends
    // in something like id/attachment rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of both inflate overloads as well; a layout that drops an id
    // fails at bind time instead of leaving a null field to trip over later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

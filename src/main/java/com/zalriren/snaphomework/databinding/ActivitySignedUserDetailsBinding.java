/*
 * Binds the views of the activity_signed_user_details layout to typed, final fields so other code
 * can reach each one directly. An instance can be made in two ways: inflate builds the layout and
 * passes its root to bind, or bind is called on a root that already exists. bind looks up all
 * thirty-one ids in a fixed order and throws on the first one it cannot find, so any instance it
 * returns has every field set. The constructor is private and only bind calls it, so instances
 * come from nowhere else.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivitySignedUserDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated layout, returned by getRoot; bind casts the root it is given to
   * LinearLayout, so it must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView am;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final SnapTextView attachment;

  @NonNull
  public final SnapTextView bankname;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final SnapTextView datetime;

  @NonNull
  public final SnapTextView description;

  @NonNull
  public final ImageView digitalSigned;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  @NonNull
  public final SnapTextView grade;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final SnapTextView issuedate;

  /**
   * Declared as plain View because only the base View type is needed here; the field can hold a
   * view of any subclass.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final LinearLayout mediaContainerCheque;

  @NonNull
  public final LinearLayout paymentDetail;

  @NonNull
  public final SnapTextView paymentMode;

  @NonNull
  public final SnapTextView percentage;

  @NonNull
  public final FrameLayout readLay;

  @NonNull
  public final SnapTextView readcount;

  @NonNull
  public final FrameLayout tagBg;

  @NonNull
  public final SnapTextView tagCircle;

  @NonNull
  public final SnapTextView totalAmount;

  @NonNull
  public final SnapTextView transactionId;

  @NonNull
  public final SnapTextView username;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  /**
   * Stores the views that bind has already found, without checking them again, so any caller must
   * pass views that are not null.
   */
  private ActivitySignedUserDetailsBinding(@NonNull LinearLayout rootView, @NonNull SnapTextView am,
      @NonNull SnapTextView amount, @NonNull SnapTextView attachment,
      @NonNull SnapTextView bankname, @NonNull ProgressBar circleProgressBar,
      @NonNull SnapTextView datetime, @NonNull SnapTextView description,
      @NonNull ImageView digitalSigned, @NonNull SnapTextView duedate,
      @NonNull LinearLayout duedateLay, @NonNull SnapTextView grade, @NonNull ImageView imageIcon,
      @NonNull SnapTextView issuedate, @NonNull View line, @NonNull RecyclerView mRecyclerView,
      @NonNull LinearLayout mediaContainer, @NonNull LinearLayout mediaContainerCheque,
      @NonNull LinearLayout paymentDetail, @NonNull SnapTextView paymentMode,
      @NonNull SnapTextView percentage, @NonNull FrameLayout readLay,
      @NonNull SnapTextView readcount, @NonNull FrameLayout tagBg, @NonNull SnapTextView tagCircle,
      @NonNull SnapTextView totalAmount, @NonNull SnapTextView transactionId,
      @NonNull SnapTextView username, @NonNull View view1, @NonNull View view2,
      @NonNull View view5, @NonNull View view6) {
    this.rootView = rootView;
    this.am = am;
    this.amount = amount;
    this.attachment = attachment;
    this.bankname = bankname;
    this.circleProgressBar = circleProgressBar;
    this.datetime = datetime;
    this.description = description;
    this.digitalSigned = digitalSigned;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.grade = grade;
    this.imageIcon = imageIcon;
    this.issuedate = issuedate;
    this.line = line;
    this.mRecyclerView = mRecyclerView;
    this.mediaContainer = mediaContainer;
    this.mediaContainerCheque = mediaContainerCheque;
    this.paymentDetail = paymentDetail;
    this.paymentMode = paymentMode;
    this.percentage = percentage;
    this.readLay = readLay;
    this.readcount = readcount;
    this.tagBg = tagBg;
    this.tagCircle = tagCircle;
    this.totalAmount = totalAmount;
    this.transactionId = transactionId;
    this.username = username;
    this.view1 = view1;
    this.view2 = view2;
    this.view5 = view5;
    this.view6 = view6;
  }

  /**
   * Returns the same LinearLayout that was handed to bind, so a caller can pass it to
   * setContentView or add it to another view group.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static ActivitySignedUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must not be null, because the method calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivitySignedUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the XML layout parameters are built for that container, but always
    // passes false for attaching; attaching is done by hand below so that bind still gets the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_signed_user_details, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and holds children with all the required
   * ids; a tree that lacks one id fails with a NullPointerException naming it.
   */
  @NonNull
  public static ActivitySignedUserDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, then breaks out on null, so after the block id names
    // the first missing view. For example, if grade is absent, the checks for am through
    // duedateLay pass, id becomes R.id.grade, and the break skips every later lookup.
    missingId: {
      id = R.id.am;
      // findChildViewById searches the views below rootView and casts the match to the type of the
      // variable; a view whose id matches but whose class differs fails on that cast.
      SnapTextView am = ViewBindings.findChildViewById(rootView, id);
      if (am == null) {
        break missingId;
      }

      id = R.id.amount;
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.attachment;
      SnapTextView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.bankname;
      SnapTextView bankname = ViewBindings.findChildViewById(rootView, id);
      if (bankname == null) {
        break missingId;
      }

      // The resource id uses underscores while the field name is camelCase; the id given here is
      // what the layout must declare.
      id = R.id.circle_progress_bar;
      ProgressBar circleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressBar == null) {
        break missingId;
      }

      id = R.id.datetime;
      SnapTextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.description;
      SnapTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.digitalSigned;
      ImageView digitalSigned = ViewBindings.findChildViewById(rootView, id);
      if (digitalSigned == null) {
        break missingId;
      }

      id = R.id.duedate;
      SnapTextView duedate = ViewBindings.findChildViewById(rootView, id);
      if (duedate == null) {
        break missingId;
      }

      id = R.id.duedateLay;
      LinearLayout duedateLay = ViewBindings.findChildViewById(rootView, id);
      if (duedateLay == null) {
        break missingId;
      }

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.issuedate;
      SnapTextView issuedate = ViewBindings.findChildViewById(rootView, id);
      if (issuedate == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      LinearLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.mediaContainerCheque;
      LinearLayout mediaContainerCheque = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainerCheque == null) {
        break missingId;
      }

      id = R.id.paymentDetail;
      LinearLayout paymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetail == null) {
        break missingId;
      }

      id = R.id.paymentMode;
      SnapTextView paymentMode = ViewBindings.findChildViewById(rootView, id);
      if (paymentMode == null) {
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

      // Also an underscored id, total_amount, bound to totalAmount; keep the two in step if either
      // one is renamed.
      id = R.id.total_amount;
      SnapTextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.transaction_id;
      SnapTextView transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      id = R.id.username;
      SnapTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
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

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // Runs only after all thirty-one lookups have succeeded. Casting to LinearLayout throws
      // ClassCastException if the layout root is some other type; the arguments must follow the
      // constructor's order.
      return new ActivitySignedUserDetailsBinding((LinearLayout) rootView, am, amount, attachment,
          bankname, circleProgressBar, datetime, description, digitalSigned, duedate, duedateLay,
          grade, imageIcon, issuedate, line, mRecyclerView, mediaContainer, mediaContainerCheque,
          paymentDetail, paymentMode, percentage, readLay, readcount, tagBg, tagCircle, totalAmount,
          transactionId, username, view1, view2, view5, view6);
    }
    // Reached only through a break, so id is the id of the first missing view; getResourceName
    // turns it into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the missing id by name, which shows which view the layout lacks; for
    // example, a missing grade view gives a message ending in id/grade.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

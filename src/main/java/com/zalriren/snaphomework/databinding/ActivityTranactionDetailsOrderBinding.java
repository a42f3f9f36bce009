/*
 * Connects the views of the activity_tranaction_details_order layout to typed fields so callers
 * can reach them without their own lookups. Callers either inflate the layout through one of the
 * two inflate methods, which always hand the new root to bind, or call bind on a view they already
 * hold. bind looks up 33 child views by id in a fixed order, stops at the first one that is
 * absent, and throws a NullPointerException naming that id. Only when all 33 are found does it
 * build the binding through the private constructor, and the resulting object holds nothing beyond
 * these final references.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Holds one final reference per required view plus the root FrameLayout; instances come only from
 * bind, so every field of a constructed object is non-null.
 */
public final class ActivityTranactionDetailsOrderBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, exposed only through getRoot; bind casts the view it receives to
   * this type, so the layout's top element has to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public view fields are assigned once in the constructor and never reassigned; their order
   * here, in the constructor and in the lookups in bind is the same.
   */
  @NonNull
  public final SnapTextView activityId;

  @NonNull
  public final SnapTextView activityIdValue;

  @NonNull
  public final SnapTextView admissionNo;

  @NonNull
  public final SnapTextView admissionNoValue;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final SnapTextView collectproduct;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView dummy;

  @NonNull
  public final SnapTextView issue;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapTextView paidTo;

  @NonNull
  public final SnapTextView paidToValue;

  @NonNull
  public final SnapTextView parentName;

  @NonNull
  public final SnapTextView parentNameValue;

  @NonNull
  public final RelativeLayout payLayout;

  @NonNull
  public final SnapTextView payNow;

  @NonNull
  public final SnapTextView payNowPlace;

  @NonNull
  public final SnapTextView paymentId;

  @NonNull
  public final SnapTextView paymentMode;

  @NonNull
  public final SnapTextView paymentModeValue;

  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SnapTextView status;

  @NonNull
  public final SnapTextView studentName;

  @NonNull
  public final SnapTextView totalAmount;

  @NonNull
  public final SnapTextView totalAmountValue;

  @NonNull
  public final ImageView userinfo;

  @NonNull
  public final View view;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View viewdivider;

  /**
   * Private so that only bind can create an instance, after every lookup has succeeded; it copies
   * its 34 arguments into fields and does no checks of its own.
   */
  private ActivityTranactionDetailsOrderBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView activityId, @NonNull SnapTextView activityIdValue,
      @NonNull SnapTextView admissionNo, @NonNull SnapTextView admissionNoValue,
      @NonNull RelativeLayout bottomLayout, @NonNull SnapTextView collectproduct,
      @NonNull SnapTextView date, @NonNull SnapTextView dummy, @NonNull SnapTextView issue,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapTextView paidTo,
      @NonNull SnapTextView paidToValue, @NonNull SnapTextView parentName,
      @NonNull SnapTextView parentNameValue, @NonNull RelativeLayout payLayout,
      @NonNull SnapTextView payNow, @NonNull SnapTextView payNowPlace,
      @NonNull SnapTextView paymentId, @NonNull SnapTextView paymentMode,
      @NonNull SnapTextView paymentModeValue, @NonNull LinearLayout printLayout,
      @NonNull ProgressBar progress, @NonNull SnapTextView status,
      @NonNull SnapTextView studentName, @NonNull SnapTextView totalAmount,
      @NonNull SnapTextView totalAmountValue, @NonNull ImageView userinfo, @NonNull View view,
      @NonNull View view1, @NonNull View view2, @NonNull View view4, @NonNull View view5,
      @NonNull View viewdivider) {
    this.rootView = rootView;
    this.activityId = activityId;
    this.activityIdValue = activityIdValue;
    this.admissionNo = admissionNo;
    this.admissionNoValue = admissionNoValue;
    this.bottomLayout = bottomLayout;
    this.collectproduct = collectproduct;
    this.date = date;
    this.dummy = dummy;
    this.issue = issue;
    this.mRecyclerView = mRecyclerView;
    this.paidTo = paidTo;
    this.paidToValue = paidToValue;
    this.parentName = parentName;
    this.parentNameValue = parentNameValue;
    this.payLayout = payLayout;
    this.payNow = payNow;
    this.payNowPlace = payNowPlace;
    this.paymentId = paymentId;
    this.paymentMode = paymentMode;
    this.paymentModeValue = paymentModeValue;
    this.printLayout = printLayout;
    this.progress = progress;
    this.status = status;
    this.studentName = studentName;
    this.totalAmount = totalAmount;
    this.totalAmountValue = totalAmountValue;
    this.userinfo = userinfo;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view4 = view4;
    this.view5 = view5;
    this.viewdivider = viewdivider;
  }

  /**
   * Returns the same FrameLayout that bind received, which is the top of the inflated layout, not
   * the parent it may have been added to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root is detached and the layout
   * attributes on its top element are not resolved against any container.
   */
  @NonNull
  public static ActivityTranactionDetailsOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranactionDetailsOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: with true the inflater would return the
    // parent instead of the layout root, and bind needs the layout root; the parent still supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_tranaction_details_order, parent, false);
    // Attaching is done by hand here, so a true attachToParent needs a non-null parent; with a
    // null parent addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root has been added, so a missing required view throws with the root
    // already attached to parent.
    return bind(root);
  }

  /**
   * Returns a binding only if all 33 views are present. For example, if activity_id through
   * collectproduct are found but date is not, id holds R.id.date at the break, the later lookups
   * never run, and the exception names only date even if later views are missing too.
   */
  @NonNull
  public static ActivityTranactionDetailsOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block used as a forward jump: each failed check breaks to the code after the block,
    // while success returns from inside it, so leaving the block means a lookup returned null.
    missingId: {
      id = R.id.activity_id;
      // findChildViewById searches the children of rootView rather than rootView itself, and its
      // result is cast to the declared variable type, so a view with this id but another class
      // fails with a ClassCastException rather than a null.
      SnapTextView activityId = ViewBindings.findChildViewById(rootView, id);
      if (activityId == null) {
        break missingId;
      }

      id = R.id.activity_id_value;
      SnapTextView activityIdValue = ViewBindings.findChildViewById(rootView, id);
      if (activityIdValue == null) {
        break missingId;
      }

      id = R.id.admission_no;
      SnapTextView admissionNo = ViewBindings.findChildViewById(rootView, id);
      if (admissionNo == null) {
        break missingId;
      }

      id = R.id.admission_no_value;
      SnapTextView admissionNoValue = ViewBindings.findChildViewById(rootView, id);
      if (admissionNoValue == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collectproduct;
      SnapTextView collectproduct = ViewBindings.findChildViewById(rootView, id);
      if (collectproduct == null) {
        break missingId;
      }

      id = R.id.date;
      SnapTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dummy;
      SnapTextView dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.issue;
      SnapTextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.paid_to;
      SnapTextView paidTo = ViewBindings.findChildViewById(rootView, id);
      if (paidTo == null) {
        break missingId;
      }

      id = R.id.paid_to_value;
      SnapTextView paidToValue = ViewBindings.findChildViewById(rootView, id);
      if (paidToValue == null) {
        break missingId;
      }

      id = R.id.parent_name;
      SnapTextView parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.parent_name_value;
      SnapTextView parentNameValue = ViewBindings.findChildViewById(rootView, id);
      if (parentNameValue == null) {
        break missingId;
      }

      id = R.id.payLayout;
      RelativeLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.payNow;
      SnapTextView payNow = ViewBindings.findChildViewById(rootView, id);
      if (payNow == null) {
        break missingId;
      }

      id = R.id.payNowPlace;
      SnapTextView payNowPlace = ViewBindings.findChildViewById(rootView, id);
      if (payNowPlace == null) {
        break missingId;
      }

      id = R.id.payment_id;
      SnapTextView paymentId = ViewBindings.findChildViewById(rootView, id);
      if (paymentId == null) {
        break missingId;
      }

      id = R.id.payment_mode;
      SnapTextView paymentMode = ViewBindings.findChildViewById(rootView, id);
      if (paymentMode == null) {
        break missingId;
      }

      id = R.id.payment_mode_value;
      SnapTextView paymentModeValue = ViewBindings.findChildViewById(rootView, id);
      if (paymentModeValue == null) {
        break missingId;
      }

      id = R.id.printLayout;
      LinearLayout printLayout = ViewBindings.findChildViewById(rootView, id);
      if (printLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      SnapTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.studentName;
      SnapTextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.total_amount;
      SnapTextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.total_amount_value;
      SnapTextView totalAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAmountValue == null) {
        break missingId;
      }

      id = R.id.userinfo;
      ImageView userinfo = ViewBindings.findChildViewById(rootView, id);
      if (userinfo == null) {
        break missingId;
      }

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

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.viewdivider;
      View viewdivider = ViewBindings.findChildViewById(rootView, id);
      if (viewdivider == null) {
        break missingId;
      }

      // Reached only when all 33 lookups returned non-null; the cast throws a ClassCastException
      // if the layout's root is not a FrameLayout.
      return new ActivityTranactionDetailsOrderBinding((FrameLayout) rootView, activityId,
          activityIdValue, admissionNo, admissionNoValue, bottomLayout, collectproduct, date, dummy,
          issue, mRecyclerView, paidTo, paidToValue, parentName, parentNameValue, payLayout, payNow,
          payNowPlace, paymentId, paymentMode, paymentModeValue, printLayout, progress, status,
          studentName, totalAmount, totalAmountValue, userinfo, view, view1, view2, view4, view5,
          viewdivider);
    }
    // id still holds the value set just before the failing lookup, so getResourceName yields the
    // absent view's full name in the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces here at bind time with that name in the message, rather than later at
    // the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

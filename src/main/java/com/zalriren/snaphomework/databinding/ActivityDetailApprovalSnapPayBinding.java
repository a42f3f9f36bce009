/*
 * Holds direct references to twenty views of a layout whose root is a LinearLayout: eight
 * SnapTextView fields, six LinearLayout containers, two Buttons, one ImageView and three plain
 * View fields. Either inflate overload loads the layout and passes its root to bind. bind looks up
 * each view and throws at the first one missing; otherwise it calls the private constructor.
 * Callers then read the public final fields and getRoot with no further lookup.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Implementing ViewBinding lets code that handles bindings generically reach the root through
 * getRoot.
 */
public final class ActivityDetailApprovalSnapPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnapTextView amount;

  @NonNull
  public final LinearLayout amountLay;

  @NonNull
  public final Button approve;

  @NonNull
  public final SnapTextView datetime;

  @NonNull
  public final SnapTextView description;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; the same holds
   * for view1 and view2.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SnapTextView documentToSigned;

  @NonNull
  public final LinearLayout documentsLay;

  @NonNull
  public final SnapTextView duedate;

  @NonNull
  public final LinearLayout duedateLay;

  @NonNull
  public final SnapTextView grade;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final LinearLayout llSnapPayMediaContainer;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final LinearLayout paytm;

  @NonNull
  public final Button reject;

  @NonNull
  public final SnapTextView totalAmount;

  @NonNull
  public final SnapTextView username;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private and reached only from bind, after all twenty lookups have returned non-null, which is
   * what makes the NonNull annotations hold.
   */
  private ActivityDetailApprovalSnapPayBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView amount, @NonNull LinearLayout amountLay, @NonNull Button approve,
      @NonNull SnapTextView datetime, @NonNull SnapTextView description, @NonNull View divider,
      @NonNull SnapTextView documentToSigned, @NonNull LinearLayout documentsLay,
      @NonNull SnapTextView duedate, @NonNull LinearLayout duedateLay, @NonNull SnapTextView grade,
      @NonNull ImageView imageIcon, @NonNull LinearLayout llSnapPayMediaContainer,
      @NonNull LinearLayout mediaContainer, @NonNull LinearLayout paytm, @NonNull Button reject,
      @NonNull SnapTextView totalAmount, @NonNull SnapTextView username, @NonNull View view1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountLay = amountLay;
    this.approve = approve;
    this.datetime = datetime;
    this.description = description;
    this.divider = divider;
    this.documentToSigned = documentToSigned;
    this.documentsLay = documentsLay;
    this.duedate = duedate;
    this.duedateLay = duedateLay;
    this.grade = grade;
    this.imageIcon = imageIcon;
    this.llSnapPayMediaContainer = llSnapPayMediaContainer;
    this.mediaContainer = mediaContainer;
    this.paytm = paytm;
    this.reject = reject;
    this.totalAmount = totalAmount;
    this.username = username;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityDetailApprovalSnapPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not applied, because no
    // container exists to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailApprovalSnapPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always refused here so the call returns the layout root rather than the
    // parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_detail_approval_snap_pay, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailApprovalSnapPayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.amount;
      // The result is cast to the local's declared type, so an id held by a different view class
      // fails with ClassCastException rather than returning null.
      SnapTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountLay;
      LinearLayout amountLay = ViewBindings.findChildViewById(rootView, id);
      if (amountLay == null) {
        break missingId;
      }

      id = R.id.approve;
      Button approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The XML id uses underscores while the field is camel case; renaming the id in the layout
      // breaks this reference at compile time.
      id = R.id.document_to_signed;
      SnapTextView documentToSigned = ViewBindings.findChildViewById(rootView, id);
      if (documentToSigned == null) {
        break missingId;
      }

      id = R.id.documentsLay;
      LinearLayout documentsLay = ViewBindings.findChildViewById(rootView, id);
      if (documentsLay == null) {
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

      id = R.id.llSnapPayMediaContainer;
      LinearLayout llSnapPayMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSnapPayMediaContainer == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      LinearLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.paytm;
      LinearLayout paytm = ViewBindings.findChildViewById(rootView, id);
      if (paytm == null) {
        break missingId;
      }

      id = R.id.reject;
      Button reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      SnapTextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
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

      // Last of twenty checks; reaching the return below shows every field is non-null.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups pass, so a missing view is
      // reported ahead of a wrong root type.
      return new ActivityDetailApprovalSnapPayBinding((LinearLayout) rootView, amount, amountLay,
          approve, datetime, description, divider, documentToSigned, documentsLay, duedate,
          duedateLay, grade, imageIcon, llSnapPayMediaContainer, mediaContainer, paytm, reject,
          totalAmount, username, view1, view2);
    }
    // Example: if every view from amount through reject is present but totalAmount is missing, id
    // was last set to R.id.totalAmount. The message then reads "Missing required view with ID: "
    // followed by a package:id/totalAmount style name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of inflate get the same exception, because inflate ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of layout activity_my_tranaction_details in one object with a typed final
 * field for each required view, so callers never look views up by id themselves. The inflate
 * methods build the tree detached, optionally add it to a parent, and then hand its root to bind.
 * bind looks up every required view by id in a fixed order and turns the header include into its
 * own HeaderNewBinding. It then passes all results to the private constructor. The first id that
 * cannot be found stops the search with a NullPointerException that names that id, and a root that
 * is not a FrameLayout fails at the final cast.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Every public field is assigned once in the private constructor, and bind only calls that
 * constructor after each lookup has succeeded, so no field is null on a returned instance.
 */
public final class ActivityMyTranactionDetailsBinding implements ViewBinding {
  /**
   * This is the top-level view of the inflated layout, which is the same object bind received,
   * cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SnapTextView activityId;

  @NonNull
  public final SnapTextView activityIdValue;

  @NonNull
  public final SnapTextView admissionNo;

  @NonNull
  public final SnapTextView admissionNoValue;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView dummy;

  /**
   * Unlike the other fields, this holds a nested binding for the included header layout rather
   * than a plain View, so the header's inner views are reached through HeaderNewBinding's own
   * fields.
   */
  @NonNull
  public final HeaderNewBinding header;

  @NonNull
  public final SnapTextView issue;

  @NonNull
  public final SnapTextView parentName;

  @NonNull
  public final SnapTextView parentNameValue;

  @NonNull
  public final SnapTextView paymentId;

  @NonNull
  public final SnapTextView paymentMode;

  @NonNull
  public final SnapTextView paymentModeValue;

  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final SnapTextView status;

  @NonNull
  public final SnapTextView studentName;

  @NonNull
  public final SnapTextView totalAmount;

  @NonNull
  public final SnapTextView totalAmountValue;

  @NonNull
  public final SnapTextView tvDescription;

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
  public final View viewdivider;

  /**
   * The constructor is private so instances come only from bind, which guarantees every argument
   * was found in the tree; the parameters follow the same order as the lookups in bind.
   */
  private ActivityMyTranactionDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView activityId, @NonNull SnapTextView activityIdValue,
      @NonNull SnapTextView admissionNo, @NonNull SnapTextView admissionNoValue,
      @NonNull SnapTextView date, @NonNull SnapTextView dummy, @NonNull HeaderNewBinding header,
      @NonNull SnapTextView issue, @NonNull SnapTextView parentName,
      @NonNull SnapTextView parentNameValue, @NonNull SnapTextView paymentId,
      @NonNull SnapTextView paymentMode, @NonNull SnapTextView paymentModeValue,
      @NonNull LinearLayout printLayout, @NonNull SnapTextView status,
      @NonNull SnapTextView studentName, @NonNull SnapTextView totalAmount,
      @NonNull SnapTextView totalAmountValue, @NonNull SnapTextView tvDescription,
      @NonNull ImageView userinfo, @NonNull View view, @NonNull View view1, @NonNull View view2,
      @NonNull View view4, @NonNull View viewdivider) {
    this.rootView = rootView;
    this.activityId = activityId;
    this.activityIdValue = activityIdValue;
    this.admissionNo = admissionNo;
    this.admissionNoValue = admissionNoValue;
    this.date = date;
    this.dummy = dummy;
    this.header = header;
    this.issue = issue;
    this.parentName = parentName;
    this.parentNameValue = parentNameValue;
    this.paymentId = paymentId;
    this.paymentMode = paymentMode;
    this.paymentModeValue = paymentModeValue;
    this.printLayout = printLayout;
    this.status = status;
    this.studentName = studentName;
    this.totalAmount = totalAmount;
    this.totalAmountValue = totalAmountValue;
    this.tvDescription = tvDescription;
    this.userinfo = userinfo;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view4 = view4;
    this.viewdivider = viewdivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This returns the same root on every call, because the binding keeps one view tree and never
    // inflates again.
    return rootView;
  }

  @NonNull
  public static ActivityMyTranactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): with no parent, the root's layout_
    // attributes have no container to build LayoutParams from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyTranactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root rather than parent, while a non-null parent still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_my_tranaction_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups search the same subtree whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActivityMyTranactionDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first missing
    // view's id, and the code after this labeled block can name it.
    missingId: {
      // findChildViewById searches rootView's descendants; the first null result ends the block,
      // so ids after it are never checked.
      id = R.id.activity_id;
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

      // This lookup finds the root View of the included header, and HeaderNewBinding.bind then
      // resolves that include's own inner views.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderNewBinding binding_header = HeaderNewBinding.bind(header);

      id = R.id.issue;
      SnapTextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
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

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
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

      id = R.id.viewdivider;
      View viewdivider = ViewBindings.findChildViewById(rootView, id);
      if (viewdivider == null) {
        break missingId;
      }

      // The cast only succeeds when the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new ActivityMyTranactionDetailsBinding((FrameLayout) rootView, activityId,
          activityIdValue, admissionNo, admissionNoValue, date, dummy, binding_header, issue,
          parentName, parentNameValue, paymentId, paymentMode, paymentModeValue, printLayout, status,
          studentName, totalAmount, totalAmountValue, tvDescription, userinfo, view, view1, view2,
          view4, viewdivider);
    }
    // Reached only through a break. For a missing activity_id the message ends with
    // "com.zalriren.snaphomework:id/activity_id".
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing admission_no, the exception text is the fixed prefix followed by the resource
    // name of R.id.admission_no, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

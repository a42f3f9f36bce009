/*
 * Binds the views of the activity_tranaction_details layout to typed fields so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or passes an already inflated root straight to
 * bind. bind looks up every id in a fixed order. Only if all are found does it call the private
 * constructor, which stores each view once in a final field. A binding therefore never holds a
 * null view: a missing id makes bind throw instead.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Holds one reference per looked-up view plus the root. All fields are final and set only by the
 * constructor, so a newly inflated tree needs a new binding.
 */
public final class ActivityTranactionDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FrameLayout rather than
   * plain View.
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

  @NonNull
  public final SnapTextView errorStatusCheck;

  @NonNull
  public final SnapTextView grade;

  @NonNull
  public final SnapTextView gradeName;

  @NonNull
  public final SnapTextView issue;

  /**
   * The only RecyclerView in the binding. bind checks it exactly like the text views and sets
   * neither an adapter nor a layout manager on it, so those are left to the caller.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final SnapTextView month;

  @NonNull
  public final SnapTextView paidfor;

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

  /**
   * Typed as LinearLayout, so the lookup for printLayout expects that class; a view of another
   * class under that id fails the cast at the assignment in bind.
   */
  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final SnapTextView schoolAddress;

  @NonNull
  public final ImageView schoolLogo;

  @NonNull
  public final SnapTextView schoolName;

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

  /**
   * view, view1, view2, view4, view5 and viewdivider are held as plain View, so any view class
   * under those ids is accepted.
   */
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
   * Private, so a binding can only come from bind, which passes views already checked as non-null.
   * Arguments follow the same order as the fields.
   */
  private ActivityTranactionDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull SnapTextView activityId, @NonNull SnapTextView activityIdValue,
      @NonNull SnapTextView admissionNo, @NonNull SnapTextView admissionNoValue,
      @NonNull SnapTextView date, @NonNull SnapTextView dummy, @NonNull SnapTextView errorStatusCheck,
      @NonNull SnapTextView grade, @NonNull SnapTextView gradeName, @NonNull SnapTextView issue,
      @NonNull RecyclerView mRecyclerView, @NonNull SnapTextView month,
      @NonNull SnapTextView paidfor, @NonNull SnapTextView parentName,
      @NonNull SnapTextView parentNameValue, @NonNull SnapTextView paymentId,
      @NonNull SnapTextView paymentMode, @NonNull SnapTextView paymentModeValue,
      @NonNull LinearLayout printLayout, @NonNull SnapTextView schoolAddress,
      @NonNull ImageView schoolLogo, @NonNull SnapTextView schoolName, @NonNull SnapTextView status,
      @NonNull SnapTextView studentName, @NonNull SnapTextView totalAmount,
      @NonNull SnapTextView totalAmountValue, @NonNull SnapTextView tvDescription,
      @NonNull ImageView userinfo, @NonNull View view, @NonNull View view1, @NonNull View view2,
      @NonNull View view4, @NonNull View view5, @NonNull View viewdivider) {
    // Stores references only. No view is changed, so building a binding adds no state to the tree.
    this.rootView = rootView;
    this.activityId = activityId;
    this.activityIdValue = activityIdValue;
    this.admissionNo = admissionNo;
    this.admissionNoValue = admissionNoValue;
    this.date = date;
    this.dummy = dummy;
    this.errorStatusCheck = errorStatusCheck;
    this.grade = grade;
    this.gradeName = gradeName;
    this.issue = issue;
    this.mRecyclerView = mRecyclerView;
    this.month = month;
    this.paidfor = paidfor;
    this.parentName = parentName;
    this.parentNameValue = parentNameValue;
    this.paymentId = paymentId;
    this.paymentMode = paymentMode;
    this.paymentModeValue = paymentModeValue;
    this.printLayout = printLayout;
    this.schoolAddress = schoolAddress;
    this.schoolLogo = schoolLogo;
    this.schoolName = schoolName;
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
    this.view5 = view5;
    this.viewdivider = viewdivider;
  }

  /**
   * Satisfies ViewBinding while narrowing the return type to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; the three-argument form supplies a parent for those.
   */
  @NonNull
  public static ActivityTranactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; with a
   * null parent that call throws a NullPointerException.
   */
  @NonNull
  public static ActivityTranactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent. The parent, if given, is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_tranaction_details, parent, false);
    // Attaching is done here by hand so that bind below receives the layout root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path to a binding passes through bind, so the missing-view check also covers freshly
    // inflated layouts.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a FrameLayout holding all the listed ids, including one
   * inflated elsewhere. If the root is another class, the cast in the constructor call throws
   * ClassCastException, but only after all lookups succeed.
   */
  @NonNull
  public static ActivityTranactionDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    // Each step stores the id before looking it up, so when a break leaves the block, id names
    // exactly the view that failed. For example, if activity_id and activity_id_value are found
    // but admission_no is not, id holds R.id.admission_no and no later id is tried.
    missingId: {
      id = R.id.activity_id;
      // findChildViewById searches the children of rootView and their descendants, so an id set on
      // the root itself would not be found here. The result is cast to the declared local type.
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

      id = R.id.errorStatusCheck;
      SnapTextView errorStatusCheck = ViewBindings.findChildViewById(rootView, id);
      if (errorStatusCheck == null) {
        break missingId;
      }

      id = R.id.grade;
      SnapTextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.grade_name;
      SnapTextView gradeName = ViewBindings.findChildViewById(rootView, id);
      if (gradeName == null) {
        break missingId;
      }

      id = R.id.issue;
      SnapTextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      // Looked up the same way as the text views; only the local's type differs, which makes this
      // lookup expect a RecyclerView.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.month;
      SnapTextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.paidfor;
      SnapTextView paidfor = ViewBindings.findChildViewById(rootView, id);
      if (paidfor == null) {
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

      id = R.id.schoolAddress;
      SnapTextView schoolAddress = ViewBindings.findChildViewById(rootView, id);
      if (schoolAddress == null) {
        break missingId;
      }

      id = R.id.schoolLogo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }

      id = R.id.schoolName;
      SnapTextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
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

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // Last check. Reaching the return below means all 34 lookups returned non-null.
      id = R.id.viewdivider;
      View viewdivider = ViewBindings.findChildViewById(rootView, id);
      if (viewdivider == null) {
        break missingId;
      }

      // Only reached when no lookup failed, so every argument is non-null, matching the @NonNull
      // fields.
      return new ActivityTranactionDetailsBinding((FrameLayout) rootView, activityId,
          activityIdValue, admissionNo, admissionNoValue, date, dummy, errorStatusCheck, grade,
          gradeName, issue, mRecyclerView, month, paidfor, parentName, parentNameValue, paymentId,
          paymentMode, paymentModeValue, printLayout, schoolAddress, schoolLogo, schoolName, status,
          studentName, totalAmount, totalAmountValue, tvDescription, userinfo, view, view1, view2,
          view4, view5, viewdivider);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so the message says which view is missing rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported even if several are absent, because the block stops at
    // the first break. The same layout therefore fails with the same message on every call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

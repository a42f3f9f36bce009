/*
 * Exposes the views of the activity_receipt_share_program layout as typed, non-null fields so
 * callers need no id lookups of their own. The inflate overloads turn the layout into a view tree,
 * optionally add it to a parent, and then hand the tree to bind. bind searches the tree for each
 * required id in a fixed order and, only when every search succeeds, passes the results to the
 * private constructor, which stores them once in final fields. A single absent id stops the whole
 * binding with a NullPointerException that names that id, so a partially filled binding never
 * exists.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;

public final class ActivityReceiptShareProgramBinding implements ViewBinding {
  /**
   * The tree's root, cast to ScrollView in bind; callers reach it only through getRoot, while
   * every other view is a public field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like each public field below, this is final, assigned once in the constructor, and non-null
   * because bind only constructs the object after every lookup has returned a view.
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
  public final SnapTextView btnBuyShare;

  @NonNull
  public final ConstraintLayout buyMoreLayout;

  @NonNull
  public final CardView certificateCard;

  @NonNull
  public final SnapTextView date;

  @NonNull
  public final SnapTextView dummy;

  /**
   * The only field typed as an editable text widget; its lookup in bind fails with a
   * ClassCastException if the view under etQuantity is of another type.
   */
  @NonNull
  public final SnapEditText etQuantity;

  /**
   * Guideline is a ConstraintLayout helper view, so it needs an id and a lookup like any visible
   * widget.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final Guideline guideCard;

  @NonNull
  public final SnapTextView issue;

  @NonNull
  public final ImageView ivCertificate;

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

  /**
   * Held as a ProgressBar; bind accepts only a view of that type under progressBarLoading.
   */
  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout receiptLayout;

  @NonNull
  public final SnapTextView status;

  @NonNull
  public final SnapTextView studentName;

  @NonNull
  public final SnapTextView totalAmount;

  @NonNull
  public final SnapTextView totalAmountValue;

  @NonNull
  public final SnapTextView tvAmountPerShare;

  @NonNull
  public final SnapTextView tvBuyShare;

  @NonNull
  public final SnapTextView tvDate;

  @NonNull
  public final SnapTextView tvDescription;

  @NonNull
  public final SnapTextView tvDownloadCertificate;

  @NonNull
  public final SnapTextView tvDummy;

  @NonNull
  public final SnapTextView tvDummyInvested;

  @NonNull
  public final SnapTextView tvDummyReturned;

  @NonNull
  public final SnapTextView tvInvestedAmount;

  @NonNull
  public final SnapTextView tvMaxQty;

  @NonNull
  public final SnapTextView tvNoShare;

  @NonNull
  public final SnapTextView tvPricePerShare;

  @NonNull
  public final SnapTextView tvQty;

  @NonNull
  public final ImageView userinfo;

  /**
   * Typed as plain View, so any kind of widget carrying this id satisfies bind; only its presence
   * is checked.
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
  public final View viewLine;

  @NonNull
  public final View viewdivider;

  /**
   * Private, so bind is the only way to build an instance. It copies each argument into the field
   * of the same name and does no checks of its own; the order of arguments must match the order
   * used at the call in bind, because many share the SnapTextView type and a swap would still
   * compile.
   */
  private ActivityReceiptShareProgramBinding(@NonNull ScrollView rootView,
      @NonNull SnapTextView activityId, @NonNull SnapTextView activityIdValue,
      @NonNull SnapTextView admissionNo, @NonNull SnapTextView admissionNoValue,
      @NonNull SnapTextView btnBuyShare, @NonNull ConstraintLayout buyMoreLayout,
      @NonNull CardView certificateCard, @NonNull SnapTextView date, @NonNull SnapTextView dummy,
      @NonNull SnapEditText etQuantity, @NonNull Guideline guide, @NonNull Guideline guideCard,
      @NonNull SnapTextView issue, @NonNull ImageView ivCertificate,
      @NonNull SnapTextView parentName, @NonNull SnapTextView parentNameValue,
      @NonNull SnapTextView paymentId, @NonNull SnapTextView paymentMode,
      @NonNull SnapTextView paymentModeValue, @NonNull LinearLayout printLayout,
      @NonNull ProgressBar progressBarLoading, @NonNull RelativeLayout receiptLayout,
      @NonNull SnapTextView status, @NonNull SnapTextView studentName,
      @NonNull SnapTextView totalAmount, @NonNull SnapTextView totalAmountValue,
      @NonNull SnapTextView tvAmountPerShare, @NonNull SnapTextView tvBuyShare,
      @NonNull SnapTextView tvDate, @NonNull SnapTextView tvDescription,
      @NonNull SnapTextView tvDownloadCertificate, @NonNull SnapTextView tvDummy,
      @NonNull SnapTextView tvDummyInvested, @NonNull SnapTextView tvDummyReturned,
      @NonNull SnapTextView tvInvestedAmount, @NonNull SnapTextView tvMaxQty,
      @NonNull SnapTextView tvNoShare, @NonNull SnapTextView tvPricePerShare,
      @NonNull SnapTextView tvQty, @NonNull ImageView userinfo, @NonNull View view,
      @NonNull View view1, @NonNull View view2, @NonNull View view4, @NonNull View viewLine,
      @NonNull View viewdivider) {
    this.rootView = rootView;
    this.activityId = activityId;
    this.activityIdValue = activityIdValue;
    this.admissionNo = admissionNo;
    this.admissionNoValue = admissionNoValue;
    this.btnBuyShare = btnBuyShare;
    this.buyMoreLayout = buyMoreLayout;
    this.certificateCard = certificateCard;
    this.date = date;
    this.dummy = dummy;
    this.etQuantity = etQuantity;
    this.guide = guide;
    this.guideCard = guideCard;
    this.issue = issue;
    this.ivCertificate = ivCertificate;
    this.parentName = parentName;
    this.parentNameValue = parentNameValue;
    this.paymentId = paymentId;
    this.paymentMode = paymentMode;
    this.paymentModeValue = paymentModeValue;
    this.printLayout = printLayout;
    this.progressBarLoading = progressBarLoading;
    this.receiptLayout = receiptLayout;
    this.status = status;
    this.studentName = studentName;
    this.totalAmount = totalAmount;
    this.totalAmountValue = totalAmountValue;
    this.tvAmountPerShare = tvAmountPerShare;
    this.tvBuyShare = tvBuyShare;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvDownloadCertificate = tvDownloadCertificate;
    this.tvDummy = tvDummy;
    this.tvDummyInvested = tvDummyInvested;
    this.tvDummyReturned = tvDummyReturned;
    this.tvInvestedAmount = tvInvestedAmount;
    this.tvMaxQty = tvMaxQty;
    this.tvNoShare = tvNoShare;
    this.tvPricePerShare = tvPricePerShare;
    this.tvQty = tvQty;
    this.userinfo = userinfo;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view4 = view4;
    this.viewLine = viewLine;
    this.viewdivider = viewdivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView on every call; it is the view an activity would pass to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityReceiptShareProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so LayoutInflater creates no layout params for the root from
    // a parent and the tree is left detached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiptShareProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, even when a parent is given: the parent is used only so the
    // root gets matching layout params, and the attach, if wanted, happens in the next step.
    View root = inflater.inflate(R.layout.activity_receipt_share_program, parent, false);
    // attachToParent set to true requires a non-null parent, since the next line calls addView on
    // it directly.
    if (attachToParent) {
      // Attaching after inflation and before bind means the lookups run on the same tree whether
      // or not it was added to a parent.
      parent.addView(root);
    }
    // Lookups run on the new root's subtree, so each returned field refers to a view inside this
    // inflation.
    return bind(root);
  }

  @NonNull
  public static ActivityReceiptShareProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one ends the lookup.
    int id;
    // Labeled block: each failed lookup breaks out of it with id still holding the id that failed,
    // and the code after the block turns that into the error. Only the successful path returns
    // from inside the block.
    missingId: {
      // Assigning id before each lookup is what lets the error name the view; for example, if the
      // layout had no tvMaxQty, every earlier lookup would succeed, id would be R.id.tvMaxQty when
      // the break happens, the later lookups would be skipped, and the message would name
      // tvMaxQty's resource.
      id = R.id.activity_id;
      // findChildViewById is generic, so the declared type on the left (here SnapTextView) sets
      // the expected class, and a view of another class under this id causes a ClassCastException
      // instead of a null.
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

      id = R.id.btnBuyShare;
      SnapTextView btnBuyShare = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyShare == null) {
        break missingId;
      }

      id = R.id.buyMoreLayout;
      // A container type is checked here: the view under buyMoreLayout must be a ConstraintLayout,
      // not just any ViewGroup.
      ConstraintLayout buyMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyMoreLayout == null) {
        break missingId;
      }

      id = R.id.certificateCard;
      CardView certificateCard = ViewBindings.findChildViewById(rootView, id);
      if (certificateCard == null) {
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

      id = R.id.etQuantity;
      SnapEditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.guide;
      // The same null check applies to guidelines, so removing one from the layout makes the whole
      // bind fail even though it has no visible content.
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideCard;
      Guideline guideCard = ViewBindings.findChildViewById(rootView, id);
      if (guideCard == null) {
        break missingId;
      }

      id = R.id.issue;
      SnapTextView issue = ViewBindings.findChildViewById(rootView, id);
      if (issue == null) {
        break missingId;
      }

      id = R.id.ivCertificate;
      ImageView ivCertificate = ViewBindings.findChildViewById(rootView, id);
      if (ivCertificate == null) {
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
      // printLayout must be a LinearLayout; changing its tag in the layout to another container
      // breaks this lookup with a cast error, not a null.
      LinearLayout printLayout = ViewBindings.findChildViewById(rootView, id);
      if (printLayout == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.receiptLayout;
      // receiptLayout is expected as a RelativeLayout, so the layout and this declared type must
      // change together.
      RelativeLayout receiptLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiptLayout == null) {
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

      id = R.id.tvAmountPerShare;
      SnapTextView tvAmountPerShare = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountPerShare == null) {
        break missingId;
      }

      id = R.id.tvBuyShare;
      SnapTextView tvBuyShare = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyShare == null) {
        break missingId;
      }

      id = R.id.tvDate;
      SnapTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      SnapTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDownloadCertificate;
      SnapTextView tvDownloadCertificate = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCertificate == null) {
        break missingId;
      }

      id = R.id.tvDummy;
      SnapTextView tvDummy = ViewBindings.findChildViewById(rootView, id);
      if (tvDummy == null) {
        break missingId;
      }

      id = R.id.tvDummyInvested;
      SnapTextView tvDummyInvested = ViewBindings.findChildViewById(rootView, id);
      if (tvDummyInvested == null) {
        break missingId;
      }

      id = R.id.tvDummyReturned;
      SnapTextView tvDummyReturned = ViewBindings.findChildViewById(rootView, id);
      if (tvDummyReturned == null) {
        break missingId;
      }

      id = R.id.tvInvestedAmount;
      SnapTextView tvInvestedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvestedAmount == null) {
        break missingId;
      }

      id = R.id.tvMaxQty;
      SnapTextView tvMaxQty = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxQty == null) {
        break missingId;
      }

      id = R.id.tvNoShare;
      SnapTextView tvNoShare = ViewBindings.findChildViewById(rootView, id);
      if (tvNoShare == null) {
        break missingId;
      }

      id = R.id.tvPricePerShare;
      SnapTextView tvPricePerShare = ViewBindings.findChildViewById(rootView, id);
      if (tvPricePerShare == null) {
        break missingId;
      }

      id = R.id.tvQty;
      SnapTextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.userinfo;
      // userinfo is typed as ImageView, so any view bound here must be an ImageView or a subclass
      // of it.
      ImageView userinfo = ViewBindings.findChildViewById(rootView, id);
      if (userinfo == null) {
        break missingId;
      }

      id = R.id.view;
      // Plain View lookups accept any widget class under the id; the only failure they can produce
      // is a missing id.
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

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewdivider;
      // Last lookup; reaching the next statement means every required view was found.
      View viewdivider = ViewBindings.findChildViewById(rootView, id);
      if (viewdivider == null) {
        break missingId;
      }

      // rootView is cast to ScrollView only after all lookups pass, so passing a tree whose root
      // is another type fails here with a ClassCastException, after the searches have already run.
      return new ActivityReceiptShareProgramBinding((ScrollView) rootView, activityId,
          activityIdValue, admissionNo, admissionNoValue, btnBuyShare, buyMoreLayout,
          certificateCard, date, dummy, etQuantity, guide, guideCard, issue, ivCertificate,
          parentName, parentNameValue, paymentId, paymentMode, paymentModeValue, printLayout,
          progressBarLoading, receiptLayout, status, studentName, totalAmount, totalAmountValue,
          tvAmountPerShare, tvBuyShare, tvDate, tvDescription, tvDownloadCertificate, tvDummy,
          tvDummyInvested, tvDummyReturned, tvInvestedAmount, tvMaxQty, tvNoShare,
          tvPricePerShare, tvQty, userinfo, view, view1, view2, view4, viewLine, viewdivider);
    }
    // Reached only through a break, with id holding the first id not found; getResourceName turns
    // the integer into its full resource name for a readable message, and it throws
    // Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown because the missing view would otherwise become a null in a
    // field declared non-null; the message appends the resource name, so the failing id appears in
    // the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

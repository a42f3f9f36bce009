/*
 * Gives typed access to the views of the payment mode layout, whose root is a LinearLayout. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up the 31 required
 * children by id, one after another, and hands them with the root to the private constructor. The
 * first absent child ends the search and makes bind throw, so a returned binding never holds a
 * null field. The root is reached only through getRoot and is not also exposed as a named child
 * field.
 */
package com.zalriren.snaphomework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * All fields are final and set once by the private constructor, so a binding keeps pointing at the
 * same views for its whole life; inflating again gives a new binding over a new tree.
 */
public final class ActivityChoosePaymentmodeBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot and cast to LinearLayout only after every child lookup
   * has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field's type is the class that bind casts the found view to. If the view with this id
   * changes class in the layout, assignment in bind throws ClassCastException unless the field
   * type changes with it.
   */
  @NonNull
  public final SnapTextView amountpayable;

  @NonNull
  public final SnapTextView ccCharge;

  @NonNull
  public final SnapTextView charge;

  @NonNull
  public final SnapTextView charges;

  @NonNull
  public final SnapTextView chargess;

  @NonNull
  public final SnapTextView creditcard;

  /**
   * One of five RelativeLayout fields, with debit, emiLayout, netbankLayout and upiLayout; each is
   * looked up and null-checked like the text fields.
   */
  @NonNull
  public final RelativeLayout creditcardLayout;

  @NonNull
  public final ImageView creditcardimage;

  @NonNull
  public final SnapTextView dcCharge;

  @NonNull
  public final RelativeLayout debit;

  @NonNull
  public final SnapTextView debitcard;

  @NonNull
  public final ImageView debitcardimage;

  @NonNull
  public final SnapTextView emi;

  @NonNull
  public final SnapTextView emiCharge;

  @NonNull
  public final RelativeLayout emiLayout;

  @NonNull
  public final SnapTextView emibanking;

  @NonNull
  public final SnapTextView emichargess;

  @NonNull
  public final ImageView emiimage;

  @NonNull
  public final SnapTextView ibCharge;

  /**
   * llConFee and paymentoptions are LinearLayout children found under the root, separate from the
   * root LinearLayout itself.
   */
  @NonNull
  public final LinearLayout llConFee;

  @NonNull
  public final RelativeLayout netbankLayout;

  @NonNull
  public final ImageView netbankimage;

  @NonNull
  public final SnapTextView netbanking;

  @NonNull
  public final LinearLayout paymentoptions;

  @NonNull
  public final SnapTextView tvConFee;

  @NonNull
  public final SnapTextView tvPayingFor;

  @NonNull
  public final SnapTextView upiAmountCharge;

  /**
   * Looked up under its own id, separate from upiAmountCharge; both must be present for bind to
   * succeed.
   */
  @NonNull
  public final SnapTextView upiAmountChargeDummy;

  @NonNull
  public final SnapTextView upiBanking;

  @NonNull
  public final ImageView upiImage;

  @NonNull
  public final RelativeLayout upiLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivityChoosePaymentmodeBinding(@NonNull LinearLayout rootView,
      @NonNull SnapTextView amountpayable, @NonNull SnapTextView ccCharge,
      @NonNull SnapTextView charge, @NonNull SnapTextView charges, @NonNull SnapTextView chargess,
      @NonNull SnapTextView creditcard, @NonNull RelativeLayout creditcardLayout,
      @NonNull ImageView creditcardimage, @NonNull SnapTextView dcCharge,
      @NonNull RelativeLayout debit, @NonNull SnapTextView debitcard,
      @NonNull ImageView debitcardimage, @NonNull SnapTextView emi, @NonNull SnapTextView emiCharge,
      @NonNull RelativeLayout emiLayout, @NonNull SnapTextView emibanking,
      @NonNull SnapTextView emichargess, @NonNull ImageView emiimage,
      @NonNull SnapTextView ibCharge, @NonNull LinearLayout llConFee,
      @NonNull RelativeLayout netbankLayout, @NonNull ImageView netbankimage,
      @NonNull SnapTextView netbanking, @NonNull LinearLayout paymentoptions,
      @NonNull SnapTextView tvConFee, @NonNull SnapTextView tvPayingFor,
      @NonNull SnapTextView upiAmountCharge, @NonNull SnapTextView upiAmountChargeDummy,
      @NonNull SnapTextView upiBanking, @NonNull ImageView upiImage,
      @NonNull RelativeLayout upiLayout) {
    this.rootView = rootView;
    this.amountpayable = amountpayable;
    this.ccCharge = ccCharge;
    this.charge = charge;
    this.charges = charges;
    this.chargess = chargess;
    this.creditcard = creditcard;
    this.creditcardLayout = creditcardLayout;
    this.creditcardimage = creditcardimage;
    this.dcCharge = dcCharge;
    this.debit = debit;
    this.debitcard = debitcard;
    this.debitcardimage = debitcardimage;
    this.emi = emi;
    this.emiCharge = emiCharge;
    this.emiLayout = emiLayout;
    this.emibanking = emibanking;
    this.emichargess = emichargess;
    this.emiimage = emiimage;
    this.ibCharge = ibCharge;
    this.llConFee = llConFee;
    this.netbankLayout = netbankLayout;
    this.netbankimage = netbankimage;
    this.netbanking = netbanking;
    this.paymentoptions = paymentoptions;
    this.tvConFee = tvConFee;
    this.tvPayingFor = tvPayingFor;
    this.upiAmountCharge = upiAmountCharge;
    this.upiAmountChargeDummy = upiAmountChargeDummy;
    this.upiBanking = upiBanking;
    this.upiImage = upiImage;
    this.upiLayout = upiLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePaymentmodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the returned root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePaymentmodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent still lets it build suitable layout params.
    View root = inflater.inflate(R.layout.activity_choose_paymentmode, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePaymentmodeBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup so that, on an early exit, it names the view that was
    // missing.
    int id;
    // A break from this labeled block skips the return and continues at the error path after it.
    missingId: {
      // Lookups run in ASCII order of the id names, with uppercase before lowercase, so
      // creditcardLayout is checked before creditcardimage. Only the first missing view in this
      // order is reported.
      id = R.id.amountpayable;
      // Returns the first descendant of the root with this id, or null when none has it; the
      // result is cast to the declared type on assignment.
      SnapTextView amountpayable = ViewBindings.findChildViewById(rootView, id);
      if (amountpayable == null) {
        break missingId;
      }

      id = R.id.ccCharge;
      SnapTextView ccCharge = ViewBindings.findChildViewById(rootView, id);
      if (ccCharge == null) {
        break missingId;
      }

      id = R.id.charge;
      SnapTextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.charges;
      SnapTextView charges = ViewBindings.findChildViewById(rootView, id);
      if (charges == null) {
        break missingId;
      }

      id = R.id.chargess;
      SnapTextView chargess = ViewBindings.findChildViewById(rootView, id);
      if (chargess == null) {
        break missingId;
      }

      id = R.id.creditcard;
      SnapTextView creditcard = ViewBindings.findChildViewById(rootView, id);
      if (creditcard == null) {
        break missingId;
      }

      id = R.id.creditcardLayout;
      RelativeLayout creditcardLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditcardLayout == null) {
        break missingId;
      }

      id = R.id.creditcardimage;
      ImageView creditcardimage = ViewBindings.findChildViewById(rootView, id);
      if (creditcardimage == null) {
        break missingId;
      }

      id = R.id.dcCharge;
      SnapTextView dcCharge = ViewBindings.findChildViewById(rootView, id);
      if (dcCharge == null) {
        break missingId;
      }

      id = R.id.debit;
      RelativeLayout debit = ViewBindings.findChildViewById(rootView, id);
      if (debit == null) {
        break missingId;
      }

      id = R.id.debitcard;
      SnapTextView debitcard = ViewBindings.findChildViewById(rootView, id);
      if (debitcard == null) {
        break missingId;
      }

      id = R.id.debitcardimage;
      ImageView debitcardimage = ViewBindings.findChildViewById(rootView, id);
      if (debitcardimage == null) {
        break missingId;
      }

      id = R.id.emi;
      SnapTextView emi = ViewBindings.findChildViewById(rootView, id);
      if (emi == null) {
        break missingId;
      }

      id = R.id.emiCharge;
      SnapTextView emiCharge = ViewBindings.findChildViewById(rootView, id);
      if (emiCharge == null) {
        break missingId;
      }

      id = R.id.emiLayout;
      RelativeLayout emiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emiLayout == null) {
        break missingId;
      }

      id = R.id.emibanking;
      SnapTextView emibanking = ViewBindings.findChildViewById(rootView, id);
      if (emibanking == null) {
        break missingId;
      }

      id = R.id.emichargess;
      SnapTextView emichargess = ViewBindings.findChildViewById(rootView, id);
      if (emichargess == null) {
        break missingId;
      }

      id = R.id.emiimage;
      ImageView emiimage = ViewBindings.findChildViewById(rootView, id);
      if (emiimage == null) {
        break missingId;
      }

      id = R.id.ibCharge;
      SnapTextView ibCharge = ViewBindings.findChildViewById(rootView, id);
      if (ibCharge == null) {
        break missingId;
      }

      id = R.id.llConFee;
      LinearLayout llConFee = ViewBindings.findChildViewById(rootView, id);
      if (llConFee == null) {
        break missingId;
      }

      id = R.id.netbankLayout;
      RelativeLayout netbankLayout = ViewBindings.findChildViewById(rootView, id);
      if (netbankLayout == null) {
        break missingId;
      }

      id = R.id.netbankimage;
      ImageView netbankimage = ViewBindings.findChildViewById(rootView, id);
      if (netbankimage == null) {
        break missingId;
      }

      id = R.id.netbanking;
      SnapTextView netbanking = ViewBindings.findChildViewById(rootView, id);
      if (netbanking == null) {
        break missingId;
      }

      id = R.id.paymentoptions;
      LinearLayout paymentoptions = ViewBindings.findChildViewById(rootView, id);
      if (paymentoptions == null) {
        break missingId;
      }

      id = R.id.tvConFee;
      SnapTextView tvConFee = ViewBindings.findChildViewById(rootView, id);
      if (tvConFee == null) {
        break missingId;
      }

      id = R.id.tvPayingFor;
      SnapTextView tvPayingFor = ViewBindings.findChildViewById(rootView, id);
      if (tvPayingFor == null) {
        break missingId;
      }

      id = R.id.upiAmountCharge;
      SnapTextView upiAmountCharge = ViewBindings.findChildViewById(rootView, id);
      if (upiAmountCharge == null) {
        break missingId;
      }

      id = R.id.upiAmountChargeDummy;
      SnapTextView upiAmountChargeDummy = ViewBindings.findChildViewById(rootView, id);
      if (upiAmountChargeDummy == null) {
        break missingId;
      }

      id = R.id.upiBanking;
      SnapTextView upiBanking = ViewBindings.findChildViewById(rootView, id);
      if (upiBanking == null) {
        break missingId;
      }

      id = R.id.upiImage;
      ImageView upiImage = ViewBindings.findChildViewById(rootView, id);
      if (upiImage == null) {
        break missingId;
      }

      id = R.id.upiLayout;
      RelativeLayout upiLayout = ViewBindings.findChildViewById(rootView, id);
      if (upiLayout == null) {
        break missingId;
      }

      // The root is cast only here, after all 31 children were found, so a missing child is
      // reported even when the root is not a LinearLayout. A root of the wrong type throws
      // ClassCastException at this point.
      return new ActivityChoosePaymentmodeBinding((LinearLayout) rootView, amountpayable, ccCharge,
          charge, charges, chargess, creditcard, creditcardLayout, creditcardimage, dcCharge, debit,
          debitcard, debitcardimage, emi, emiCharge, emiLayout, emibanking, emichargess, emiimage,
          ibCharge, llConFee, netbankLayout, netbankimage, netbanking, paymentoptions, tvConFee,
          tvPayingFor, upiAmountCharge, upiAmountChargeDummy, upiBanking, upiImage, upiLayout);
    }
    // getResourceName yields the full resource name. For example, if only upiLayout is missing,
    // the first 30 lookups pass, id holds R.id.upiLayout, and the message ends with a name ending
    // in id/upiLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers of bind and inflate get either
    // a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

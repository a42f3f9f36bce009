/*
 * Shows the receipt of a share-program purchase, built from a HistoryModel passed in the intent
 * extra "result", and lets the user buy further shares from the same screen. onCreate reads the
 * model, then initializeUi fills the receipt fields, status line and share icon, and setGui builds
 * the buy section from an ActivityLog derived from that model. A quantity typed into etQuantity
 * updates the shared finalAmount and quantityPurchase fields. The buy button then either fetches
 * transaction charges first or opens PayMentGateWay directly with those values. The share icon
 * opens a bottom sheet that emails or prints a capture of printLayout.
 */
package com.zalriren.snaphomework.transactionhistory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.order.payment.PayMentGateWay;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.share.ShareUtils;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.InputFilterMinMax;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareProgramReceiptDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Source of every value on the screen; it is set only in onCreate, and the setup methods read
     * it without null checks.
     */
    private HistoryModel feeModel = null;
    private SnapTextView date, status, payment_id;
    private SnapTextView total_amount_value, payment_mode_value, activity_id_value, admission_no_value, parent_name_value, studentName, tvDescription, tvPricePerShare,
            btnBuyShare, tvInvestedAmount, tvQty, tvMaxQty;
    private SnapLoader headerLoader;
    private LinearLayout printLayout;
    private EditText etQuantity;
    private ConstraintLayout buyMoreLayout;
    private ProgressBar progressBar;
    /**
     * Price of the typed quantity, written by the quantity watcher and read when the charge
     * request is sent and when the payment intent is built.
     */
    private Double finalAmount = 0d;
    /**
     * Quantity last parsed from etQuantity; it goes to the payment screen as NO_OF_SHARE.
     */
    private int quantityPurchase = 0;

    /**
     * Runs after initializeUi and receives the same params object, so a margin it sets replaces
     * the one initializeUi chose.
     */
    @SuppressLint("SetTextI18n")
    private void setGui(RelativeLayout receiptLayout, LinearLayout.LayoutParams params) {

        progressBar = findViewById(R.id.progressBarLoading);
        buyMoreLayout = findViewById(R.id.buyMoreLayout);
        tvPricePerShare = findViewById(R.id.tvPricePerShare);
        btnBuyShare = findViewById(R.id.btnBuyShare);
        tvInvestedAmount = findViewById(R.id.tvInvestedAmount);
        tvQty = findViewById(R.id.tvQty);
        etQuantity = findViewById(R.id.etQuantity);
        tvMaxQty = findViewById(R.id.tvMaxQty);

        ActivityLog activityLog = getActivityLog();
        // The buy section is hidden when no shares remain for this student, and the receipt is
        // moved up to a top margin of 430, the same as for failed or refunded orders.
        if (activityLog.per_student_buy <= 0) {
            buyMoreLayout.setVisibility(View.GONE);
            params.setMargins(0, 430, 0, 230);
            receiptLayout.setLayoutParams(params);
        }
        // unit_purchased is a String here, parsed with Integer.parseInt in getActivityLog, so
        // setText shows it as text rather than treating it as a resource id.
        tvQty.setText(feeModel.unit_purchased);
        tvInvestedAmount.setText(String.valueOf(feeModel.amount));

        tvMaxQty.setText("* Number of share available for purchase - " + activityLog.per_student_buy);
        tvPricePerShare.setText(getString(R.string.rs) + activityLog.per_unit_price);
        // Bounds the input between 0 and the remaining count from getActivityLog; with
        // per_student_buy 10 and unit_purchased "4" the upper bound is 6.
        etQuantity.setFilters(new InputFilter[]{new InputFilterMinMax(0, activityLog.per_student_buy)});
        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field clears the amount from the button and disables it, but leaves
                // finalAmount and quantityPurchase at their previous values.
                if (charSequence.length() > 0) {
                    quantityPurchase = Integer.parseInt(charSequence.toString());
                    // The unit price goes through its string form into a double; for example
                    // quantity 3 at price 50 gives 150.0, so the button reads the rs string, then
                    // "150.0 BUY".
                    finalAmount = quantityPurchase * Double.parseDouble(String.valueOf(activityLog.per_unit_price));
                    // Typing 0 gives an amount of 0, so the button stays unclickable even though
                    // the field is not empty.
                    btnBuyShare.setClickable(finalAmount != 0);
                    btnBuyShare.setText(getString(R.string.rs) + finalAmount + " BUY");
                } else {
                    btnBuyShare.setClickable(false);
                    btnBuyShare.setText("BUY");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        setButtonClickListener(activityLog);
        // setOnClickListener makes the view clickable, so the button starts disabled until a
        // quantity is typed.
        btnBuyShare.setClickable(false);
    }

    /**
     * Click flow: a full registration stops with a dialog; otherwise, when no school fee charges
     * are stored yet, they are fetched first, and parseTransactionResponse may then open the
     * payment screen; once stored, later clicks go straight to makePayment.
     */
    private void setButtonClickListener(ActivityLog activityLog) {
        btnBuyShare.setOnClickListener(view -> {
            if (activityLog == null) return;
            // Only an exact 0 counts as full here; any other value lets the purchase continue.
            if (activityLog.remaining_registartion == 0) {
                new ShowDialog(this).disPlayDialog(R.string.registeration_is_full, false, false);
                return;
            }
            if (userInfo.getSchoolFeeCharges().equals("")) {
                getTransactionCharge(btnBuyShare, finalAmount, activityLog);
            } else {
                makePayment(activityLog);
            }
        });
    }

    /**
     * Builds the ActivityLog that the buy section and the payment screen use from the receipt's
     * HistoryModel. Each Integer.parseInt throws NumberFormatException when unit_purchased,
     * log_id, grade_id or school_id is not a whole number, which stops setGui.
     */
    private ActivityLog getActivityLog() {
        ActivityLog activityLog = new ActivityLog();
        activityLog.activity_type = feeModel.log_type;
        // Stores what is left to buy rather than the overall limit: a limit of 10 with 4 already
        // bought gives 6, and a result of 0 or less hides the buy section in setGui.
        activityLog.per_student_buy = feeModel.per_student_buy - Integer.parseInt(feeModel.unit_purchased);
        activityLog.per_unit_price = feeModel.per_unit_price;
        activityLog.remaining_registartion = feeModel.remaining_registartion;
        activityLog.unit_purchased = Integer.parseInt(feeModel.unit_purchased);
        activityLog.id = Integer.parseInt(feeModel.log_id);
        activityLog.title = feeModel.fee_title;
        activityLog.description = feeModel.description;
        activityLog.grade_name = feeModel.grade_name;
        activityLog.grade_id = Integer.parseInt(feeModel.grade_id);
        activityLog.school_id = Integer.parseInt(feeModel.school_id);
        activityLog.ecv_id = feeModel.ecv_id;
        return activityLog;
    }

    /**
     * Events stay disabled and the spinner shows while the request runs; both are restored in the
     * callback before the result is handled.
     */
    private void getTransactionCharge(View view, Double finalAmount, ActivityLog activityLog) {
        disableEvents();
        progressBar.setVisibility(View.VISIBLE);
        new ApiRequest(this, (status, response) -> {
            progressBar.setVisibility(View.GONE);
            enableEvents();
            // The clicked view is made clickable again whether the request succeeded or not.
            view.setClickable(true);
            if (status)
                parseTransactionResponse(response, activityLog);
            else
                new ShowDialog(ShareProgramReceiptDetail.this).disPlayDialog(R.string.error, false, false);
        }).getTransactionCharges(new MD5().computeSHAHash(finalAmount + ""), this, userInfo, activityLog,
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id + "");
    }

    /**
     * Passes the amount, ActivityLog and quantity to PayMentGateWay with an empty component list,
     * delivery type 2, zero shipping and an empty delivery method.
     */
    private void makePayment(ActivityLog activityLog) {
        Intent intent = new Intent(this, PayMentGateWay.class).putExtra("amount", finalAmount).putExtra("Order", true).
                putExtra("ActivityLog", activityLog).putExtra("Component", new ArrayList()).putExtra("delivery_type", 2).putExtra("NO_OF_SHARE", quantityPurchase).putExtra("hasTimeAlert", false)
                .putExtra("shipping_charge", 0).putExtra("delivery_method", "");
        // The result comes back under request code 301; the left_in/left_out transition is set
        // just after the launch.
        launchActivityForResult(intent, 301);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Expects an object with error_code and, on 200, a result object holding snappay_charges,
     * fee_charges and convenience_fee. A missing key or malformed JSON ends in the catch block
     * with the generic error dialog.
     */
    private void parseTransactionResponse(String response, ActivityLog activityLog) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                jsonObject = jsonObject.getJSONObject("result");
                // The charge objects are stored as JSON strings, so getSchoolFeeCharges is no
                // longer empty and the next buy click skips this request.
                userInfo.setSnapPayCharges(jsonObject.getJSONObject("snappay_charges").toString());
                userInfo.setSchoolFeeCharges(jsonObject.getJSONObject("fee_charges").toString());
                JSONObject object = jsonObject.getJSONObject("convenience_fee");
                // Convenience charge and its GST fall back to 0 when absent from convenience_fee.
                userInfo.setConvenienceFee(object.optInt("convenience_charges", 0));
                userInfo.setConvenienceGST((float) object.optDouble("convenience_gst", 0));
                // The payment screen opens from here only when the parent email and the selected
                // student's admission number are both set. Otherwise the charges are stored and
                // nothing else opens.
                if (!userInfo.getparentEmail().equals("") && !StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).admission_no.equals("")) {
                    makePayment(activityLog);
                }
            } else {
                // Any other error_code shows the server's message; if message itself is missing,
                // getString throws and the catch shows the generic error instead.
                new ShowDialog(this).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(ShareProgramReceiptDetail.this).disPlayDialog(R.string.error, false, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right_in/right_out pair is set after the back navigation, the counterpart of the
        // transition makePayment uses.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Initializes the UI elements of the receipt.
     */
    protected void initializeUi(RelativeLayout receiptLayout, LinearLayout.LayoutParams params) {
        // Fills the fixed receipt fields, picks the receipt's top margin from the order status,
        // and sets up the toolbar and share icon; setPaymentDetails then fills some of the same
        // fields again.
        date = findViewById(R.id.date);
        ImageView infoIcon = findViewById(R.id.userinfo);
        SnapTextView contactUsBtn = findViewById(R.id.issue);
        tvDescription = findViewById(R.id.tvDescription);
        studentName = findViewById(R.id.studentName);
        status = findViewById(R.id.status);
        admission_no_value = findViewById(R.id.admission_no_value);
        parent_name_value = findViewById(R.id.parent_name_value);
        activity_id_value = findViewById(R.id.activity_id_value);
        payment_mode_value = findViewById(R.id.payment_mode_value);
        payment_id = findViewById(R.id.payment_id);
        total_amount_value = findViewById(R.id.total_amount_value);
        setAmount(feeModel.amount);
        setAdmissionNo();
        setDatePaymentIdData();
        setPaymentMode(feeModel);
        status.setText(mActivity.getString(R.string.your_purchase_has_been_paid));
        // Default top margin is 1230; statuses 3 and 6 reduce it to 430 and show an icon, and
        // setGui may later set 430 too when nothing is left to buy.
        params.setMargins(0, 1230, 0, 230);
        // Status 3 is shown as failed and 6 as refunded, each with its own icon and red status
        // text; every other status keeps the paid text set just above.
        if (feeModel.status == 3) {
            params.setMargins(0, 430, 0, 230);
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setImageResource(R.drawable.failed_transaction);
            setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
        } else if (feeModel.status == 6) {
            params.setMargins(0, 430, 0, 230);
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setImageResource(R.drawable.ic_refunded);
            setStatus(true, mActivity.getString(R.string.your_order_has_been_refunded));
        }
        receiptLayout.setLayoutParams(params);
        setPaymentDetails(date, contactUsBtn);
        // The loader wraps the FrameLayout with id loader and shows the blue circle drawable.
        headerLoader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        headerLoader.setImageResource(R.drawable.blue_loader_circle);
        contactUsBtn.setOnClickListener(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        printLayout = findViewById(R.id.printLayout);
        // The toolbar's right icon becomes the share button: a 40-dimension square with
        // 10-dimension padding on every side, handled in onClick under R.id.rightIcon.
        ImageView printIcon = findViewById(R.id.rightIcon);
        printIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
        printIcon.setBackgroundResource(R.drawable.white_shadow_circle);
        printIcon.setVisibility(View.VISIBLE);
        int padding = getResources().getDimensionPixelSize(R.dimen.size_40);
        printIcon.getLayoutParams().height = padding;
        printIcon.getLayoutParams().width = padding;
        padding = getResources().getDimensionPixelSize(R.dimen.size_10);
        printIcon.setPadding(padding, padding, padding, padding);
        printIcon.setOnClickListener(this);
        tvDescription.setText(feeModel.description);
    }

    /**
     * set payment information.
     */
    private void setPaymentDetails(SnapTextView date, SnapTextView issue) {
        // Types 1, 2, 3, 5 and 6 all fill the receipt through setOnlinePaymentMode, and 5 and 6
        // also hide the contact button. Any other type leaves the names unset and keeps the status
        // from initializeUi. The date view is passed on but not written here.
        switch (feeModel.payment_type) {
            case 1:
                setOnlinePaymentMode(date, feeModel);
                break;
            case 2:
                setOnlinePaymentMode(date, feeModel);
                break;
            case 3:
                setOnlinePaymentMode(date, feeModel);
                break;
            case 5:
                setOnlinePaymentMode(date, feeModel);
                issue.setVisibility(View.GONE);
                break;
            case 6:
                issue.setVisibility(View.GONE);
                setOnlinePaymentMode(date, feeModel);
                break;
        }
    }

    /**
     * Fills in the amount, admission number, date, payment mode, names and status.
     */
    private void setOnlinePaymentMode(SnapTextView date, HistoryModel feeModel) {
        // Repeats the field setup from initializeUi and adds the names, so for the handled payment
        // types these values are written twice with the same model.
        setAmount(feeModel.amount);
        setAdmissionNo();
        setDatePaymentIdData();
        setPaymentMode(feeModel);
        setNameData(feeModel.parent_student_name);
        // Only statuses 3 and 6 turn the text red through setStatus; every other status shows the
        // paid text in the current color.
        if (feeModel.status == 3)
            setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
        else if (feeModel.status == 6)
            setStatus(true, mActivity.getString(R.string.your_order_has_been_refunded));
        else
            setStatus(false, mActivity.getString(R.string.your_purchase_has_been_paid));

    }

    /**
     * Writes the receipt text of a cash payment into the given view.
     */
    private void setCashPaymentMethod(SnapTextView date, HistoryModel feeModel) {
        // Status 3 ends the text with the failed status line; every other status takes the first
        // branch, whose text has no status line. An admission number that is the literal string
        // "null" is shown as "-".
        if (feeModel.status != 3) {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id);
        } else if (feeModel.status == 6) {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n" + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.refunded));
        } else {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n" + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.failed_status));
        }
    }

    /**
     * Writes the receipt text of a cheque payment into the given view.
     */
    private void setCheckPaymentMethod(SnapTextView date, HistoryModel feeModel) {
        // Same layout as the cash text with bank name and cheque number added before the payment
        // mode; status 3 again gets the failed line and every other status none.
        if (feeModel.status != 3) {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n" + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id);
        } else if (feeModel.status == 6) {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n" + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n" + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.refunded));
        } else {
            date.setText(mActivity.getString(R.string.paid_on) + " " + feeModel.payment_date + "\n" + mActivity.getString(R.string.paid_for) + ": " + feeModel.parent_student_name + "\n" + mActivity.getString(R.string.admission_no) + ": " + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n" + mActivity.getString(R.string.parent_name) + ": " + feeModel.paid_by + "\n\n" + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n" + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n" + mActivity.getString(R.string.payment_mode) + ": " + feeModel.payment_mode + "\n\n" + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n" + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n" + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.failed_status));
        }
    }

    /**
     * Setting up the date and Payment Id.
     */
    private void setDatePaymentIdData() {
        // Writes the log type and payment date through SnapLog before the date text is built.
        SnapLog.print("================log type   " + feeModel.log_type);
        SnapLog.print("================payment_date  " + feeModel.payment_date);
        // The label, date and time are styled separately and joined on three lines: a gray label
        // at 0.9 size, then the date in gray_333, then the time in gray_999 set in
        // SourceSansPro_SemiBold.
        SpannableString paidOnSpannable = new SpannableString(mActivity.getString(R.string.paid_on));
        paidOnSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, paidOnSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        paidOnSpannable.setSpan(new RelativeSizeSpan(0.9f), 0, paidOnSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString dateSpanaable = new SpannableString(feeModel.payment_date);
        dateSpanaable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, dateSpanaable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString timeSpannable = new SpannableString(feeModel.payment_time);
        timeSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_999)), 0, timeSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpannable.setSpan(new CustomTypefaceSpan("regular", CustomTypeFace.SourceSansPro_SemiBold), 0, timeSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder(paidOnSpannable).append("\n").append(dateSpanaable).append("\n").append(timeSpannable);
        date.setText(builder);
        // TextUtils.isEmpty already covers null and "", so an absent id hides the payment id view.
        if (!TextUtils.isEmpty(feeModel.payment_id) && !feeModel.payment_id.equalsIgnoreCase("")) {
            SpannableString paymentIdSpannable = new SpannableString(mActivity.getString(R.string.payment_id));
            paymentIdSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, paymentIdSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paymentIdSpannable.setSpan(new RelativeSizeSpan(0.98f), 0, paymentIdSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The literal string "null" is replaced with "-" on the model itself, so the contact
            // button in onClick later sends "-" as well.
            if (feeModel.payment_id.equalsIgnoreCase("null"))
                feeModel.payment_id = "-";
            SpannableString paymentSpannable = new SpannableString(feeModel.payment_id);
            paymentSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, paymentSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            payment_id.setText(TextUtils.concat(paymentIdSpannable, "\n", paymentSpannable));
        } else
            payment_id.setVisibility(View.GONE);
    }

    /**
     * @param text of status Textview.
     */
    private void setStatus(boolean isError, String text) {
        if (isError) {
            status.setTextColor(Color.RED);
        }
        status.setText(text);
    }

    /**
     * Sets the student and parent names.
     */
    private void setNameData(String parent_student_name) {
        // The parent name comes from the signed-in user's userInfo, not from the receipt model.
        studentName.setText(parent_student_name);
        parent_name_value.setText(userInfo.getUserName());
    }

    /**
     * Setting total amount paid .
     */
    private void setAmount(double amount) {
        // The amount is shown through SnapCash.amountTextFormat, the same formatting the cash and
        // cheque receipt texts use.
        total_amount_value.setText(SnapCash.amountTextFormat(amount));
    }

    /**
     * Setting the payment mode.
     */
    private void setPaymentMode(HistoryModel feeModel) {
        payment_mode_value.setText(feeModel.payment_mode);
    }

    /**
     * Setting Admission number of the Student.
     */
    private void setAdmissionNo() {
        // An empty or null admission number is replaced with "-" on the model, so later readers of
        // feeModel see "-" too.
        if (TextUtils.isEmpty(feeModel.admissionNo)) {
            feeModel.admissionNo = "-";
        }
        admission_no_value.setText(feeModel.admissionNo);
        // The activity id shown is the model's log_id, the same value getActivityLog parses into
        // the ActivityLog id.
        activity_id_value.setText(feeModel.log_id);
    }

    @Override
    public void onClick(View view) {
        // Handles the toolbar back icon, the contact button and the share icon; every listener set
        // on this activity leads here.
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.issue:
                // Hands the payment id to ShareUtils.openWhatsAppChatWithMsg; after
                // setDatePaymentIdData it may be "-".
                ShareUtils.INSTANCE.openWhatsAppChatWithMsg(mActivity, feeModel.payment_id);
                break;
            case R.id.rightIcon:
                // Position 0 is the email row of the bottom sheet and any other position is print,
                // matching the indices passed by showSettingBottomSheet.
                showBottomSheet((position, view1) -> {
                    if (position == 0) {
                        saveView(true);
                    } else  {
                        saveView(false);
                    }
                });
                break;
        }
    }

    public void showBottomSheet(OnRecyclerView onRecyclerView) {
        showSettingBottomSheet(onRecyclerView);
    }

    /**
     * Reuses child_setting_bottom_sheet: the name row becomes the email option and reports
     * position 0, addNewPin becomes print and reports 1, and remove, reset and the second divider
     * are hidden. Each option dismisses the dialog before the callback runs; a null callback opens
     * nothing.
     */
    private void showSettingBottomSheet(OnRecyclerView onRecyclerView) {
        if (onRecyclerView == null)
            return;
        BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
        dialog.setContentView(R.layout.child_setting_bottom_sheet);
        TextView name = dialog.findViewById(R.id.name);
        TextView addNewPin = dialog.findViewById(R.id.addNewPin);
        TextView reset = dialog.findViewById(R.id.reset);
        TextView remove = dialog.findViewById(R.id.remove);
        name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        remove.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        remove.setTextColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));
        name.setText(R.string.email);
        addNewPin.setText(R.string.print);
        name.setPadding(0, name.getPaddingTop(), 0, name.getPaddingBottom());
        remove.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        dialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);
        name.setOnClickListener(view -> {
            dialog.dismiss();
            onRecyclerView.onClick(0, view);
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());
        addNewPin.setOnClickListener(view -> {
            dialog.dismiss();
            onRecyclerView.onClick(1, view);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * The capture starts here when checkReadWritePermissions returns true, and from the listener
     * when it later reports a grant; a refusal shows a toast and captures nothing.
     */
    private void saveView(boolean isEmail) {
        if (
                checkReadWritePermissions(new PermissionListener() {
                    @Override
                    public void result(boolean isGranted) {
                        if (isGranted)
                            takeScreenShot(isEmail);
                        else
                            Toast.makeText(mActivity, "Allow Read & Write Permission from Settings", Toast.LENGTH_SHORT).show();
                    }
                })
        ) {
            takeScreenShot(isEmail);
        }
    }

    private void takeScreenShot(boolean isEmail) {
        // The capture runs 50 ms later through printLayout's message queue instead of within the
        // current click.
        printLayout.postDelayed(() -> {
            if (isEmail) {
                // Email needs a file from ImageUtils.getReciept and does nothing when it does not
                // exist; print passes the layout straight to ImageUtils.printReciept.
                File file = ImageUtils.getReciept(printLayout);
                if (file.exists())
                    ImageUtils.shareRecieptByEmail(file, mActivity);
            } else
                ImageUtils.printReciept(printLayout, mActivity);
        }, 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_share_program);
        mActivity = this;
        // Android 13 and later use the typed getParcelableExtra; older versions use the untyped
        // form. A missing extra leaves feeModel null, and initializeUi then fails on its first
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            feeModel = getIntent().getParcelableExtra("result", HistoryModel.class);
        } else {
            feeModel = getIntent().getParcelableExtra("result");
        }
        SnapTextView toolbarText = findViewById(R.id.headertext);
        toolbarText.setText(R.string.receipt);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        RelativeLayout receiptLayout = findViewById(R.id.receiptLayout);
        // One params object is shared by initializeUi and setGui, and each call to
        // receiptLayout.setLayoutParams applies its current margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // initializeUi must run before setGui: setGui can override the margin initializeUi chose,
        // and the receipt fields must be filled before the buy section is added.
        initializeUi(receiptLayout, params);
        setGui(receiptLayout, params);

    }

    protected void setData() {

    }
}

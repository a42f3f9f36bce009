/*
 * Lets a parent add money by choosing debit card, credit card or net banking, showing each mode's
 * fee and then the gateway's result. The amount to add comes in through the "amount" extra, and
 * the fees are parsed from the user's stored charges JSON into cardCharges. Tapping a mode sets
 * one selection flag and calls startPayment, which adds that mode's fee and sends a payment
 * request through ApiRequest. The gateway's JSON reply reaches onNewIntent, which hides the mode
 * choices and passes it to showPaymentResult. That method shows success or failure and starts the
 * FileUploading service to record the transaction; after a success, back navigation returns
 * RESULT_OK with the amount minus the fee.
 */
package com.zalriren.snaphomework.parentSnapCash;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.constants.AppConstants;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CardCharges;
import com.zalriren.snaphomework.snapfee.model.FeeComponentDB;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPayMent extends BaseActivity implements View.OnClickListener {
    private final Context mContext = this;
    /**
     * Filled from the gateway response by showPaymentResult in the order listed there; they start
     * as empty strings, and if a required key is missing, parsing stops at that key so the later
     * fields keep their earlier values.
     */
    String paymentResponse = "", paymentId = "", transactionId = "", accountId = "", merchantRefNo = "", amount = "",
            dateCreated = "", description = "", mode = "", isFlagged = "", billingName = "", billingAddress = "",
            billingCity = "", billingState = "", billingPostalCode = "", billingCountry = "", billingPhone = "",
            billingEmail = "", deliveryName = "", deliveryAddress = "", deliveryCity = "", deliveryState = "",
            deliveryPostalCode = "", deliveryCountry = "", deliveryPhone = "", paymentStatus = "",
            paymentMode = "", secureHash = "";
    /**
     * Fee per payment mode, filled by loadCharges and read both by setChargeText for the labels
     * and by startPayment when adding the fee to the amount.
     */
    CardCharges cardCharges = new CardCharges();
    private TextView headerText;
    private RelativeLayout debitLayout, creditCardLayout, netBankLayout;
    private SnapTextView dcChargeText, ccChargeText, ibChargeText;
    /**
     * Fee of the selected mode, set in startPayment; totalAmount minus this value is the amount
     * actually added, which is what saveTransaction and onBackPressed report.
     */
    private double chargeAmount;

    // cardType: 2 = debit card, 1 = credit card, anything else = net banking
    private void setChargeText(SnapTextView text, int cardType) {
        if (cardType == 2) {
            // Each label is the R.string.rs text followed by SnapCash's formatting of the fee; the
            // credit card and net banking branches differ only in which cardCharges field they
            // read.
            text.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.debit_card));
        } else if (cardType == 1) {
            text.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.credit_card));
        } else {
            text.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.net_banking));
        }
    }

    /**
     * Becomes true only when the gateway ResponseCode is 0, and is never reset here; onBackPressed
     * uses it to choose between returning RESULT_OK and the default back handling.
     */
    private boolean paymentSuccess;

    /**
     * The record is not written here: the database helper instance is closed and everything is
     * handed to the FileUploading service as extras. The amount extra is totalAmount minus
     * chargeAmount, so with 500 payable and a fee of 10 it is 500. showPaymentResult passes
     * payment status 1 on success and 3 on failure.
     */
    private void saveTransaction(String Pgstatus, String payment_id, String transactionID, String payment_mode, String payment_note, int paymentStatus) {
        // Local device time in yyyy-MM-dd HH:mm:ss form, taken when the result is processed rather
        // than when the payment started.
        String local_created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        SnapDatabaseHelper.getInstance(this).close();
        Intent intent1 = new Intent(mContext, FileUploading.class);
        intent1.putExtra("user_id", userInfo.getUserID());
        intent1.putExtra("student_name", studentName);
        intent1.putExtra("transaction_id", transactionID);
        intent1.putExtra("pg_status", Pgstatus);
        intent1.putExtra("payment_id", payment_id);
        intent1.putExtra("payment_mode", payment_mode);
        intent1.putExtra("payment_note", payment_note);
        intent1.putExtra("school_id", 0);
        intent1.putExtra("activity_type", 33);
        intent1.putExtra("campaign_id", "");
        intent1.putExtra("payment_status", paymentStatus);
        intent1.putExtra("amount", totalAmount - chargeAmount);
        intent1.putExtra("local_created", local_created);
        intent1.putExtra("Type", AppConstants.PAYMENT_UPLOAD);
        startService(intent1);
    }

    /**
     * Index 0 fills the debit label with type 2, index 1 the credit label with type 1, and index 2
     * the net banking label with type 3, which setChargeText handles in its else branch.
     */
    private void showCharges() {
        getAmountPayable();
        for (int i = 0; i < 3; i++)
            if (i == 0) {
                setChargeText(dcChargeText, 2);
            } else if (i == 1) {
                setChargeText(ccChargeText, 1);
            } else {
                setChargeText(ibChargeText, 3);
            }
    }

    /**
     * The keys are read in the order net_banking, debit_card, credit_card, so a missing or
     * non-numeric key leaves that key and the ones after it unassigned. The exception is only
     * printed, and the activity goes on with whatever cardCharges already holds.
     */
    private void loadCharges() {
        try {
            JSONObject charges = new JSONObject(userInfo.getSnapPayCharges());
            Logger.print(charges.toString());
            cardCharges.net_banking = charges.getDouble("net_banking");
            cardCharges.debit_card = charges.getDouble("debit_card");
            cardCharges.credit_card = charges.getDouble("credit_card");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses paymentResponse, which onNewIntent sets, and switches the screen to the result view.
     * getString throws on a missing required key, and that skips every later step, including
     * saveTransaction and all the result views; only the content container has been made visible
     * by then.
     */
    private void showPaymentResult() {
        String paymentresponse = paymentResponse;
        findViewById(R.id.ll_sv_content).setVisibility(View.VISIBLE);
        JSONObject obj;
        try {
            obj = new JSONObject(paymentresponse);
            transactionId = obj.getString("TransactionId");
            accountId = obj.getString("AccountId");
            merchantRefNo = obj.getString("MerchantRefNo");
            amount = obj.getString("Amount");
            dateCreated = obj.getString("DateCreated");
            description = obj.getString("Description");
            mode = obj.getString("Mode");
            isFlagged = obj.getString("IsFlagged");
            billingName = obj.getString("BillingName");
            billingAddress = obj.getString("BillingAddress");
            billingCity = obj.getString("BillingCity");
            billingState = obj.getString("BillingState");
            billingPostalCode = obj.getString("BillingPostalCode");
            billingCountry = obj.getString("BillingCountry");
            billingPhone = obj.getString("BillingPhone");
            billingEmail = obj.getString("BillingEmail");
            deliveryName = obj.getString("DeliveryName");
            deliveryAddress = obj.getString("DeliveryAddress");
            deliveryCity = obj.getString("DeliveryCity");
            deliveryState = obj.getString("DeliveryState");
            deliveryPostalCode = obj.getString("DeliveryPostalCode");
            deliveryCountry = obj.getString("DeliveryCountry");
            deliveryPhone = obj.getString("DeliveryPhone");
            paymentStatus = obj.getString("PaymentStatus");
            paymentMode = obj.getString("PaymentMode");
            secureHash = obj.getString("SecureHash");
            // optString gives an empty string when ResponseMessage or PaymentId is absent, so
            // these never abort parsing; PaymentStatus is read again the same way, replacing the
            // value from the required read above.
            responseMessage = obj.optString("ResponseMessage");
            paymentId = obj.optString("PaymentId");
            paymentStatus = obj.optString("PaymentStatus");
            System.out.println("paymentid_rsp" + paymentId);
            headerText.setText(getString(R.string.payment_status));
            // Payment mode codes: 1 = credit card, 2 = debit card, 3 = net banking, 7 = other
            int paymentModeCode;
            // The match ignores case, so "debit card" gives 2; any other text, including an empty
            // string, gives 7.
            if (paymentMode.equalsIgnoreCase("Debit Card")) {
                paymentModeCode = 2;
            } else if (paymentMode.equalsIgnoreCase("Net Banking")) {
                paymentModeCode = 3;
            } else if (paymentMode.equalsIgnoreCase("Credit Card")) {
                paymentModeCode = 1;
            } else paymentModeCode = 7;
            // Only ResponseCode 0 counts as success. Any other integer takes the failure branch,
            // and a non-integer value throws into the catch before any transaction is saved.
            if (obj.getInt("ResponseCode") == 0) {
                paymentSuccess = true;
                saveTransaction(paymentStatus, paymentId, merchantRefNo, "" + paymentModeCode, responseMessage, 1);
                successCheckBox.setVisibility(View.VISIBLE);
                successTitleText.setText(responseMessage);
                findViewById(R.id.imageViewfailed).setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                // Two seconds later the activity leaves through onBackPressed, which returns
                // RESULT_OK because paymentSuccess is now true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 2000);
            } else {
                successCheckBox.setVisibility(View.GONE);
                findViewById(R.id.imageViewfailed).setVisibility(View.VISIBLE);

                successTitleText.setText(responseMessage);
                // On failure the retry and cancel buttons appear; retry calls startPayment again
                // with the selection flags as they stand.
                buttonLayout.setVisibility(View.VISIBLE);
                saveTransaction(paymentStatus, paymentId, merchantRefNo, "" + paymentModeCode, responseMessage, 3);
            }

            // The screen shows the gateway PaymentId, while saveTransaction received MerchantRefNo
            // as its transaction_id.
            transactionIdText.setText(mContext.getString(R.string.transaction_id_) + " " + paymentId);
            // The checkbox is checked in both branches, but after a failure it stays hidden.
            successCheckBox.setChecked(true, true);

            transactionAmountText.setVisibility(View.VISIBLE);
            // Shows the gateway's Amount string as received, not totalAmount or amountPayable.
            transactionAmountText.setText("Amount: " + getString(R.string.rs) + amount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private double getAmountPayable() {
        return amountPayable;
    }

    private LinearLayout buttonLayout;
    private com.zalriren.snaphomework.galleryutils.SmoothCheckBox successCheckBox;
    private SnapTextView transactionIdText, transactionAmountText, successTitleText;
    private boolean debitSelected, creditSelected, netBankSelected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setupPaymentOptions runs setupToolbar, which assigns headerText, and
        // showPaymentResult later uses it. showCharges has to follow loadCharges so that the
        // labels show the parsed fees.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_paymentmode);
        buttonLayout = findViewById(R.id.ll_button);
        successCheckBox = findViewById(R.id.smoothcheckbox);
        successCheckBox.setClickable(false);
        transactionIdText = findViewById(R.id.transaction_id);
        transactionAmountText = findViewById(R.id.transaction_amount);
        successTitleText = findViewById(R.id.tv_payment_success_title);
        dcChargeText = findViewById(R.id.dcCharge);
        ccChargeText = findViewById(R.id.ccCharge);
        ibChargeText = findViewById(R.id.ibCharge);

        // A missing extra gives 0. The label appends the raw double, so 500 is shown as "500.0".
        amountPayable = getIntent().getDoubleExtra("amount", 0);
        SnapTextView amountPayableText = findViewById(R.id.amountpayable);
        amountPayableText.setText(mContext.getString(R.string.amount_payable) + amountPayable);
        loadCharges();
        setupPaymentOptions();
        showCharges();
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment(v);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling always reports RESULT_CANCELED, even when a payment request was
                // already sent.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }


    private void setupPaymentOptions() {
        setupToolbar();
        debitLayout = findViewById(R.id.debit);
        creditCardLayout = findViewById(R.id.creditcardLayout);
        netBankLayout = findViewById(R.id.netbankLayout);
        debitLayout.setOnClickListener(this);
        creditCardLayout.setOnClickListener(this);
        netBankLayout.setOnClickListener(this);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.headertext);
        TextView doneText = toolbar.findViewById(R.id.done);
        ImageView leftIconView = toolbar.findViewById(R.id.leftIcon);
        doneText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        doneText.setTextSize(size.getFontSize(45.0F));
        doneText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        doneText.setText(getResources().getString(R.string.logout));
        doneText.setVisibility(View.GONE);


        headerText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        headerText.setText(getResources().getString(R.string.select_payment_mode));
        doneText.setPadding(size.getLeftPadding(), 0, size.getSize(45), 0);
        leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // onClick reaches its default branch for this view's id, so tapping the done text starts
        // no payment.
        doneText.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private double amountPayable = 0D, totalAmount = 0;
    private String studentName = "", responseMessage = "", paymentNote = "", referenceId = "";

    /**
     * Fails fast with a message when there is no connection. Net banking is checked first, then
     * credit card, and debit card is the fallback, for both the fee and the mode code. For
     * example, with 500 payable and a credit card fee of 12, totalAmount is 512 and paymentMode is
     * 1.
     */
    private void startPayment(final View view) {
        if (!NetworkUtils.isConnected(mContext)) {
            new MessageDialog(mContext).showResMessage(R.string.internet, false, false);
            return;
        }
        totalAmount = 0D;
        chargeAmount = 0D;
        chargeAmount = netBankSelected ? cardCharges.net_banking :
                creditSelected ? cardCharges.credit_card : cardCharges.debit_card;

        totalAmount = amountPayable + chargeAmount;
        // These mode codes match the ones showPaymentResult derives from the gateway text: 1
        // credit card, 2 debit card, 3 net banking.
        int paymentMode = creditSelected ? 1 :
                debitSelected ? 2 :
                        3;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Events are disabled and the tapped view is made unclickable, so a second tap cannot
        // start a parallel request; onResume makes the three option layouts clickable again.
        disableEvents();
        view.setClickable(false);
        // requestPayment receives school id 0, activity type 33 (the same as the activity_type in
        // saveTransaction), the mode code, an empty fee component list, the fee as a string such
        // as "12.0", and the amount without the fee.
        new ApiRequest(mContext, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                progressDialog.dismiss();
                enableEvents();
                if (success) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // On error_code 200 only referenceId is stored and the tapped view stays
                        // unclickable; the outcome is handled when onNewIntent delivers the
                        // gateway response.
                        if (obj.getInt("error_code") == 200) {
                            JSONObject object1 = obj.getJSONObject("result");
                            referenceId = object1.getString("refrence_id");
                        } else {
                            // Every failure path clears all three flags and makes the tapped view
                            // clickable again, so the user must pick a mode again.
                            creditSelected = false;
                            debitSelected = false;
                            netBankSelected = false;
                            view.setClickable(true);
                            new MessageDialog(mContext).showMessage(obj.getString("message"), false, false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        creditSelected = false;
                        debitSelected = false;
                        netBankSelected = false;
                        view.setClickable(true);
                        new MessageDialog(mContext).showResMessage(R.string.error, false, false);

                    }

                } else {
                    creditSelected = false;
                    debitSelected = false;
                    netBankSelected = false;
                    new MessageDialog(mContext).showResMessage(R.string.error, false, false);
                    view.setClickable(true);

                }
            }
        }).requestPayment(0, 33, paymentMode, new ArrayList<FeeComponentDB>(), userInfo, new
                        ActivityLog(), paymentNote, "" + chargeAmount, studentName,
                totalAmount - chargeAmount);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private static String domainName = "merchant-app.example";

    @Override
    public void onBackPressed() {
        // Only a successful payment returns RESULT_OK, with the amount excluding the fee, for
        // example 500 out of 512. Otherwise BaseActivity's back handling runs, and the slide
        // animation is applied in both cases.
        if (paymentSuccess) {
            setResult(RESULT_OK, new Intent().putExtra("amount", totalAmount - chargeAmount));
            finish();
        } else super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {

        // Each option sets its own flag and clears the other two, so startPayment sees a single
        // selection; any other id returns without starting a payment.
        switch (v.getId()) {
            case R.id.debit:
                debitSelected = true;
                creditSelected = false;
                netBankSelected = false;

                break;
            case R.id.creditcardLayout:
                debitSelected = false;
                creditSelected = true;
                netBankSelected = false;
                break;

            case R.id.netbankLayout:
                debitSelected = false;
                creditSelected = false;
                netBankSelected = true;
                break;

            default:
                return;
        }
        startPayment(v);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Any non-null intent is treated as a gateway result: the mode options are hidden first,
        // then the response is parsed and shown.
        if (intent != null) {
            findViewById(R.id.paymentoptions).setVisibility(View.GONE);
            // The gateway's JSON response arrives in the "payment_id" extra
            paymentResponse = intent.getStringExtra("payment_id");
            System.out.println("Success and Failure response to merchant app... " + paymentResponse);
            showPaymentResult();
            System.out.print(intent.toString());

        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume and undoes the setClickable(false) that startPayment applied to the
        // tapped option.
        super.onResume();
        debitLayout.setClickable(true);
        creditCardLayout.setClickable(true);
        netBankLayout.setClickable(true);
    }

}

/*
 * Lets the user pick a payment mode (debit card, credit card, net banking, EMI or UPI) for a cart
 * order, gets an order reference from the server and opens WebViewActivity with the payment
 * details. onCreate reads the amount, ActivityLog, cart and selected student, loads each mode's
 * charge from the user's fee-charge JSON, shows those charges, and scans stored transaction
 * records for this activity. A click goes on only when checkTime finds no pending record. The
 * click then runs checkOrderDate, then getOrderNo (or saveVendorPayLaterOrder), then the server
 * request, then makePayment, then the payment screen; activity type 22 passes through
 * saveQuantityPurchase first. clickPosition, amount, transaction_charge, tid and list are shared
 * by these steps, and a failed order request resets clickPosition to -1 and makes the tapped view
 * clickable again.
 */
package com.zalriren.snaphomework.order.payment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.ccavenue.WebViewActivity;
import com.zalriren.snaphomework.ccavenue.utility.AvenuesParams;
import com.zalriren.snaphomework.constants.IntentKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CardCharges;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.order.NewOrderActivity;
import com.zalriren.snaphomework.order.model.CartOrder;
import com.zalriren.snaphomework.payment.PaymentStatusCheck;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMentGateWay extends BaseActivity implements View.OnClickListener {


    /**
     * Debit-card row; setAmount gives it the green dotted background when the debit charge is
     * zero, so it must be bound in setGui before setTransactionCharges runs.
     */
    private RelativeLayout debit;
    private RelativeLayout creditcardLayout, emiLayout;
    private RelativeLayout netbankLayout, upiLayout;
    private SnapTextView dcCharge, ccCharge, emiCharge, ibCharge;

    /**
     * Filled by getCardCharges in onCreate; any rate the JSON fails to supply stays 0, which sends
     * getOrderNo into its zero-charge rule.
     */
    CardCharges cardCharges = new CardCharges();
    private String studentname = "";
    private String enrollment_no = "";
    /**
     * amountfee is the intent's order amount before any charge; amount is the gateway total,
     * amountfee + transaction_charge + convenience fee, e.g. 1000 + 12.5 + 5 = 1017.5.
     */
    private double amountfee = 0, amount = 0, transaction_charge = 0;
    private String referenc_No = "";
    /**
     * Payment mode chosen in onClick: 0 debit, 1 credit, 2 net banking, 3 EMI, 4 UPI; -1 means
     * none and is restored after a failed order request.
     */
    private int clickPosition = -1;
    private int delivery_type;
    /**
     * tid and tid_required come from the order reply; the tid reaches the payment screen only when
     * both are set.
     */
    private boolean tid_required = false;
    private String tid = "";
    /**
     * Pending transaction records: those under five minutes old found at startup, or the single
     * cancelled one from onActivityResultCallback; checkTime only inspects the first entry.
     */
    private ArrayList<TransactionStatusModel> list = new ArrayList<>();
    private int studentId;
    private ArrayList<CartOrder> orderArrayList;
    private ActivityLog activityLog;

    /**
     * Returns the charge for a mode and also stores it in transaction_charge, except for the
     * canteen category, which returns 0 without touching the field. EMI uses the credit-card rate,
     * UPI and unknown positions give 0.
     */
    private double assignTransactionCharges(int clickPosition) {
        if (isCanteenVendor()) {
            return 0;
        }
        switch (clickPosition) {
            case 0:
                transaction_charge = cardCharges.debit_card;
                return transaction_charge;
            case 1:
                transaction_charge = cardCharges.credit_card;
                return transaction_charge;
            case 2:
                transaction_charge = cardCharges.net_banking;
                return transaction_charge;
            case 3:
                transaction_charge = cardCharges.credit_card;
                return transaction_charge;
            case 4:
                transaction_charge = 0;
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Loads every stored transaction record of the user and matches the second "_"-separated token
     * of its order_id against this ActivityLog id. Matches older than a week are deleted, those
     * under five minutes old go into list so clicks wait, and each other match (including created
     * == 0) opens its own status-check screen.
     */
    private void checkForLastPayment() {

        SnapDatabaseHelper dbHelper = SnapDatabaseHelper.getInstance(PayMentGateWay.this);
        ArrayList<TransactionStatusModel> transactionList = dbHelper.getAllTransactionStatus(userInfo.getUserID());
        for (TransactionStatusModel model : transactionList) {
            String split[] = model.order_id.split("_");
            model.activity_id = split[1];
            if (model.activity_id.equalsIgnoreCase(String.valueOf(activityLog.id))) {
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int before it
                // is added to the long timestamp.
                if (model.created != 0 && model.created + (7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                    // A record older than a week is dropped and the scan moves on
                    dbHelper.deleteUserTransactionStatus(model.table_id);
                    continue;
                } else {
                    // 5 * 60 * 1000 = 300,000 ms; a record created two minutes ago satisfies
                    // created + 300,000 > now and is kept as pending.
                    if (model.created != 0 && model.created + (5 * 60 * 1000) > System.currentTimeMillis()) {
                        SnapLog.print(model.created + "");
                        SnapLog.print("" + System.currentTimeMillis());
                        list.add(model);
                    } else {
                        // PaymentStatusCheck receives its records as a list under "id", so a
                        // single record is wrapped, as checkTime and onActivityResultCallback also
                        // do.
                        ArrayList<TransactionStatusModel> id = new ArrayList<>();
                        id.add(model);
                        launchActivityForResult(new Intent(this, PaymentStatusCheck.class).putExtra("id", id), IntentKeys.PAYMENT_STATUS_CHECK);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        }
    }

    /**
     * Builds the delivery timestamp and passes it to getOrderNo. For next-day delivery it adds one
     * day, or two when today is Saturday in the India time zone, so a Saturday order is dated
     * Monday at the same clock time; otherwise it uses now. The formatter prints in the device's
     * default zone, the calendar's zone only decides the weekday.
     */
    private void checkOrderDate(View view) {
        if (NewOrderActivity.isNextDayDelivery(activityLog)) {
            Calendar calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Calcutta"));
            calendar.setTimeInMillis(System.currentTimeMillis());
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                calendar.add(Calendar.DAY_OF_MONTH, 2);
            else
                calendar.add(Calendar.DAY_OF_MONTH, 1);

            // With the cut-off alert flag set, only Continue sends the order request; Cancel ends
            // the flow with no request made.
            if (getIntent().getBooleanExtra("hasTimeAlert", false))
                new AlertDialog.Builder(mActivity).setTitle("Order cut-off time")
                        .setMessage(activityLog.order_alert_message)
                        .setNegativeButton(R.string.cancel_btn, null)
                        .setPositiveButton("Continue", (dialog, which) -> getOrderNo(view, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTimeInMillis()))).create().show();
            else
                getOrderNo(view, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTimeInMillis()));
        } else getOrderNo(view, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
    }

    /**
     * Checks the pending transaction: 1 when there is none, 0 while it is within five minutes,
     * 2 after the status check has been launched.
     */
    private int checkTime() {
        // When the pending record is stale, the whole list is handed to the status-check screen,
        // not just its first entry.
        if (list.size() >= 1) {
            TransactionStatusModel model = list.get(0);
            if (model.created != 0 && model.created + (5 * 60 * 1000) > System.currentTimeMillis()) {
                SnapLog.print(model.created + "");
                SnapLog.print("" + System.currentTimeMillis());
                return 0;
            } else {
                launchActivityForResult(new Intent(this, PaymentStatusCheck.class).putExtra("id", list), IntentKeys.PAYMENT_STATUS_CHECK);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                return 2;
            }
        } else return 1;
    }

    private double getAmount() {
        return amountfee;
    }

    /**
     * Reads net_banking, debit_card and credit_card in that order; a missing key throws, keeps the
     * rates already read and leaves the rest at 0, and the failure is only logged.
     */
    private void getCardCharges() {
        try {
            JSONObject jsoncharges = new JSONObject(userInfo.getSchoolFeeCharges());
            SnapLog.print(jsoncharges.toString());
            cardCharges.net_banking = jsoncharges.getDouble("net_banking");
            cardCharges.debit_card = jsoncharges.getDouble("debit_card");
            cardCharges.credit_card = jsoncharges.getDouble("credit_card");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the canteen category with any activity type but 22, the fee comes from the intent extra
     * (0 when absent); every other case adds the user's stored convenience fee and its GST.
     */
    private double getConvenienceFee() {
        if (isCanteenVendor() && activityLog.activity_type != 22)
            return getIntent().getDoubleExtra("convenience_fee", 0);
        else
            return userInfo.getConvenienceFee() + userInfo.getConvenienceGST();
    }

    /**
     * Maps a payment position to the mode code sent to the server; credit card and EMI share code
     * 1, and -1 tells callers to refuse the request.
     */
    private int getTransactionMode(int clickPosition) {
        switch (clickPosition) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Checks the network, computes the total and sends the order request; the reply's reference id
     * starts makePayment. Order matters: transaction_charge is reset and reassigned before the
     * total is summed, so a previous attempt's charge never leaks in.
     */
    private void getOrderNo(View view, String deliverDate) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }

        // Activity type 12326 goes to the pay-later request, which repeats the charge checks
        // itself.
        if (activityLog.activity_type == 12326) {
            saveVendorPayLaterOrder(view);
            return;
        }
        amount = 0;
        transaction_charge = 0;
        transaction_charge = assignTransactionCharges(clickPosition);

        // A zero charge outside the canteen and book categories is accepted only for debit or UPI
        // with amountfee up to 2000; e.g. debit for 1500 proceeds, net banking for 1500 at zero
        // charge shows an error.
        if (transaction_charge == 0 && !isCanteenVendor() && !isBookVendor()) {
            if (amountfee <= 2000 && (clickPosition == 0 || clickPosition == 4))
                SnapLog.print("proceed=====");
            else {
                new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
                return;
            }
        }
        amount = amountfee + transaction_charge + getConvenienceFee();

        int transactionMode = getTransactionMode(clickPosition);
        if (transactionMode == -1) {
            new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
            return;
        }
        // The non-cancelable dialog, disabled events and unclickable view keep a second tap from
        // sending another order request while this one runs.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();
        disableEvents();
        view.setClickable(false);

        String deliveryMethod = "";
        if (getIntent().hasExtra("delivery_method")) {
            deliveryMethod = getIntent().getStringExtra("delivery_method");
        }

        // On error_code 200 the reference id, tid and its flag are stored and payment starts; any
        // other code, a parse failure or a failed call resets clickPosition and re-enables the
        // view with a message.
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                pd.dismiss();
                enableEvents();
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int error_code = jsonObject.getInt("error_code");
                        if (error_code == 200) {
                            JSONObject resultObj = jsonObject.getJSONObject("result");
                            referenc_No = resultObj.getString("refrence_id");
                            tid = resultObj.optString("transaction_id", "");
                            tid_required = resultObj.optBoolean("is_required", false);
                            makePayment(view, clickPosition, referenc_No);
                        } else {
                            clickPosition = -1;
                            view.setClickable(true);
                            new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        clickPosition = -1;
                        view.setClickable(true);
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }
                } else {
                    clickPosition = -1;
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    view.setClickable(true);
                }
            }
        });

        // Sends amount minus the charge, i.e. amountfee plus convenience fee, with the charge as a
        // separate string; shipping defaults to -1 and the share count to 0 when the intent lacks
        // them.
        apiRequest.getOrderNoForVendorProduct(transactionMode, activityLog, orderArrayList, userInfo, transaction_charge + "", studentId, studentname, deliverDate, amount - transaction_charge, delivery_type, enrollment_no, getIntent().getIntExtra("shipping_charge", -1), deliveryMethod, getIntent().getIntExtra("NO_OF_SHARE", 0), getConvenienceFee(), getIntent().getDoubleExtra("surcharge", 0));
    }

    private boolean isCanteenVendor() {
        return activityLog.category_id == 3;
    }

    private boolean isBookVendor() {
        return activityLog.category_id == 2;
    }

    /**
     * Activity type 22 first records the share quantity and reaches the payment screen through
     * saveQuantityPurchase. Otherwise it builds the same intent as redirectOnPaymentScreen; if the
     * access code, merchant id or formatted amount is empty, only a dialog is shown and the view
     * stays unclickable until onResume.
     */
    private void makePayment(final View view, int clickPosition, String order_id) {
        if (activityLog.activity_type == 22) {
            saveQuantityPurchase(view, clickPosition, order_id);
        } else {
            view.setClickable(false);
            String access = ServerConfig.Companion.getACCESS_CODE();
            String merchantCode = ServerConfig.Companion.getMERCHANT_ID();
            String amount = SnapCash.amountTextFormat(this.amount);
            if (!access.equals("") && !merchantCode.equals("") && !amount.equals("")) {
                Intent intent = new Intent(PayMentGateWay.this, WebViewActivity.class);
                intent.putExtra("access_code", ServerConfig.Companion.getACCESS_CODE());
                intent.putExtra("merchant_id", ServerConfig.Companion.getMERCHANT_ID());
                intent.putExtra("order_id", order_id + "");
                intent.putExtra("currency", "INR");
                intent.putExtra("amount", SnapCash.amountTextFormat(this.amount));
                // An empty title on activity type 16 is replaced by a fixed payment title.
                if (activityLog.title.equals("") && activityLog.activity_type == 16)
                    intent.putExtra(AvenuesParams.TITLE, "SnapShop Payment");
                else
                    intent.putExtra(AvenuesParams.TITLE, activityLog.title);
                intent.putExtra("redirect_url", ServerConfig.Companion.getREDIRECT_URL());
                intent.putExtra("cancel_url", ServerConfig.Companion.getCANCEL_URL());
                intent.putExtra("rsa_key_url", ServerConfig.Companion.getRSA_URL());
                // NFD splits accented letters into a base letter and a combining mark, then every
                // character outside ASCII letters, digits and space becomes a space; e.g. "José"
                // becomes "Jose ".
                intent.putExtra("delivery_name", Normalizer.normalize(userInfo.getUserName(), java.text.Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", " "));
                intent.putExtra("delivery_address", userInfo.getAddresscodeparentName());
                intent.putExtra("delivery_city", userInfo.getCityparentName());
                intent.putExtra("delivery_tel", userInfo.getPhoneparentNumber());
                intent.putExtra("delivery_country", "India");
                intent.putExtra("delivery_state", userInfo.getStateparentName());
                intent.putExtra("delivery_zip", userInfo.getZipcodeparentName());
                if (tid_required && !TextUtils.isEmpty(tid) && !tid.equalsIgnoreCase(""))
                    intent.putExtra("tid", tid);
                intent.putExtra("ID", activityLog.id + "");
                // Any position not listed, including -1, is sent as UPI.
                if (clickPosition == 0)
                    intent.putExtra("card_type", "DBCRD");
                else if (clickPosition == 1)
                    intent.putExtra("card_type", "CRDC");
                else if (clickPosition == 3)
                    intent.putExtra("card_type", "EMI");
                else if (clickPosition == 2)
                    intent.putExtra("card_type", "NBK");
                else
                    intent.putExtra("card_type", "UPI");

                intent.putExtra("delivery_email", userInfo.getparentEmail());
                // The result returns to onActivityResultCallback under IntentKeys.PAYMENT.
                launchActivityForResult(intent, IntentKeys.PAYMENT);

            } else new ShowDialog(this).disPlayDialog("All parameters are mandatory.", false, false);
        }
    }

    /**
     * Builds the payment-screen intent from the stored amount, tid and user's address fields; it
     * is reached only after saveQuantityPurchase succeeds, with the same empty-parameter check as
     * makePayment.
     */
    private void redirectOnPaymentScreen(View view, int clickPosition, String order_id) {
        view.setClickable(false);
        String access = ServerConfig.Companion.getACCESS_CODE();
        String merchantCode = ServerConfig.Companion.getMERCHANT_ID();
        String amount = SnapCash.amountTextFormat(this.amount);
        if (!access.equals("") && !merchantCode.equals("") && !amount.equals("")) {
            Intent intent = new Intent(PayMentGateWay.this, WebViewActivity.class);
            intent.putExtra("access_code", ServerConfig.Companion.getACCESS_CODE());
            intent.putExtra("merchant_id", ServerConfig.Companion.getMERCHANT_ID());
            intent.putExtra("order_id", order_id + "");
            intent.putExtra("currency", "INR");
            intent.putExtra("amount", SnapCash.amountTextFormat(this.amount));
            if (activityLog.title.equals("") && activityLog.activity_type == 16)
                intent.putExtra(AvenuesParams.TITLE, "SnapShop Payment");
            else
                intent.putExtra(AvenuesParams.TITLE, activityLog.title);
            intent.putExtra("redirect_url", ServerConfig.Companion.getREDIRECT_URL());
            intent.putExtra("cancel_url", ServerConfig.Companion.getCANCEL_URL());
            intent.putExtra("rsa_key_url", ServerConfig.Companion.getRSA_URL());
            intent.putExtra("delivery_name", Normalizer.normalize(userInfo.getUserName(), java.text.Normalizer.Form.NFD).replaceAll("[^a-zA-Z 0-9]", " "));
            intent.putExtra("delivery_address", userInfo.getAddresscodeparentName());
            intent.putExtra("delivery_city", userInfo.getCityparentName());
            intent.putExtra("delivery_tel", userInfo.getPhoneparentNumber());
            intent.putExtra("delivery_country", "India");
            intent.putExtra("delivery_state", userInfo.getStateparentName());
            intent.putExtra("delivery_zip", userInfo.getZipcodeparentName());
            if (tid_required && !TextUtils.isEmpty(tid) && !tid.equalsIgnoreCase(""))
                intent.putExtra("tid", tid);
            intent.putExtra("ID", activityLog.id + "");
            if (clickPosition == 0)
                intent.putExtra("card_type", "DBCRD");
            else if (clickPosition == 1)
                intent.putExtra("card_type", "CRDC");
            else if (clickPosition == 3)
                intent.putExtra("card_type", "EMI");
            else if (clickPosition == 2)
                intent.putExtra("card_type", "NBK");
            else
                intent.putExtra("card_type", "UPI");

            intent.putExtra("delivery_email", userInfo.getparentEmail());
            launchActivityForResult(intent, IntentKeys.PAYMENT);

        } else new ShowDialog(this).disPlayDialog("All parameters are mandatory.", false, false);

    }

    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView headerName = toolbar.findViewById(R.id.headertext);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headerName.setText(getResources().getString(R.string.select_payment_mode));
        leftIcon.setOnClickListener(v -> onBackPressed());
        setSupportActionBar(toolbar);

    }

    /**
     * Converts the exact binary value of the double before rounding half up, so round(1.005, 2)
     * gives 1.0 because 1.005 is stored slightly below it; negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Records the number of shares bought against the order reference; only error_code 200 opens
     * the payment screen. A server error shows its message, a failed call shows the generic error,
     * and a JSON failure is only logged.
     */
    private void saveQuantityPurchase(View view, int clickPosition, String order_id) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();
        ApiRequest saveFeedbackRequest = new ApiRequest(mActivity, (isSuccess, response) -> {
            pd.dismiss();
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int error_code = jsonObject.getInt("error_code");
                    if (error_code == 200) {
                        redirectOnPaymentScreen(view, clickPosition, order_id);
                    } else
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        });

        saveFeedbackRequest.saveEnterprenurShipProgramSharePurchaseQty(order_id, getIntent().getIntExtra("NO_OF_SHARE", 0), activityLog.ecv_id, activityLog.id, userInfo);
    }

    /**
     * Same steps as getOrderNo but the zero-charge rule exempts only the canteen category, and the
     * pay-later request carries ecv_id with no cart, delivery date, shipping or share count.
     */
    private void saveVendorPayLaterOrder(View view) {
        amount = 0;
        transaction_charge = 0;
        transaction_charge = assignTransactionCharges(clickPosition);

        if (transaction_charge == 0 && !isCanteenVendor()) {
            if (amountfee <= 2000 && (clickPosition == 0 || clickPosition == 4))
                SnapLog.print("proceed=====");
            else {
                new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
                return;
            }
        }
        amount = amountfee + transaction_charge + getConvenienceFee();

        int transactionMode = getTransactionMode(clickPosition);
        if (transactionMode == -1) {
            new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
            return;
        }
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();
        disableEvents();
        view.setClickable(false);

        String deliveryMethod = "";
        if (getIntent().hasExtra("delivery_method")) {
            deliveryMethod = getIntent().getStringExtra("delivery_method");
        }

        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                pd.dismiss();
                enableEvents();
                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int error_code = jsonObject.getInt("error_code");
                        if (error_code == 200) {
                            JSONObject resultObj = jsonObject.getJSONObject("result");
                            referenc_No = resultObj.getString("refrence_id");
                            tid = resultObj.optString("transaction_id", "");
                            tid_required = resultObj.optBoolean("is_required", false);
                            makePayment(view, clickPosition, referenc_No);
                        } else {
                            clickPosition = -1;
                            view.setClickable(true);
                            new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        clickPosition = -1;
                        view.setClickable(true);
                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    }
                } else {
                    clickPosition = -1;
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                    view.setClickable(true);
                }
            }
        });

        // The amount again excludes the transaction charge, which goes as a separate string.
        apiRequest.getOrderNoForVendorPayLater(activityLog.ecv_id, transactionMode, activityLog, userInfo, transaction_charge + "", studentId, studentname, amount - transaction_charge, delivery_type, enrollment_no, deliveryMethod, getConvenienceFee(), getIntent().getDoubleExtra("surcharge", 0));
    }

    /**
     * Mode 2 shows the debit rate, 1 credit, 3 net banking, 4 EMI (at the credit rate) and any
     * other mode Rs 0; the canteen category shows Rs 0 for every row.
     */
    @SuppressLint("SetTextI18n")
    private void setAmount(SnapTextView transactionTypecharge, int mode) {
        if (isCanteenVendor()) {
            transactionTypecharge.setText(mActivity.getString(R.string.rs) + "0");
        } else {
            if (mode == 2) {
                if (cardCharges.debit_card == 0) {
                    transactionTypecharge.setText(mActivity.getString(R.string.no_transaction_charges));
                    debit.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.green_dotted_bg));
                } else {
                    transactionTypecharge.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.debit_card));
                }

            } else if (mode == 1) {
                // In credit mode the EMI view is hidden when the amount is at most 3000, the same
                // limit onCreate applies to emiLayout.
                if (amountfee <= 3000) {
                    findViewById(R.id.emi).setVisibility(View.GONE);
                }
                transactionTypecharge.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.credit_card));
            } else if (mode == 3) {
                transactionTypecharge.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.net_banking));
            } else if (mode == 4) {
                transactionTypecharge.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.credit_card));
            } else transactionTypecharge.setText(getResources().getString(R.string.rs)+ SnapCash.amountTextFormat(0.0));
        }
    }

    private void setGui() {
        registerHeaderLayout();

        debit = findViewById(R.id.debit);
        creditcardLayout = findViewById(R.id.creditcardLayout);
        netbankLayout = findViewById(R.id.netbankLayout);
        emiLayout = findViewById(R.id.emiLayout);
        upiLayout = findViewById(R.id.upiLayout);
        emiLayout.setOnClickListener(this);
        upiLayout.setOnClickListener(this);
        debit.setOnClickListener(this);
        creditcardLayout.setOnClickListener(this);
        netbankLayout.setOnClickListener(this);
    }

    /**
     * Shows the convenience-fee row only when the fee is above 0, then fills the five charge rows;
     * the loop amounts to one setAmount call per row.
     */
    private void setTransactionCharges() {
        if (getConvenienceFee() > 0) {
            findViewById(R.id.llConFee).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvConFee)).setText(TextUtils.concat(getString(R.string.rs), String.valueOf(getConvenienceFee())));
        }
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                setAmount(dcCharge, 2);
            } else if (i == 1) {
                setAmount(ccCharge, 1);
            } else if (i == 2) {
                setAmount(ibCharge, 3);
            } else if (i == 3) {
                setAmount(emiCharge, 4);
            } else {
                // The UPI charge row is looked up here rather than kept in a field.
                setAmount(findViewById(R.id.upiAmountCharge), 5);
            }
        }

    }

    /**
     * Told while a transaction is pending; Ok only closes the dialog.
     */
    private void showWaitingDialog() {
        new AlertDialog.Builder(mActivity).setTitle(R.string.order_processing)
                .setMessage(getString(R.string.we_are_processing_your_transaction))
                .setPositiveButton("Ok", (dialog, which) -> {

                }).create().show();
    }

    /**
     * Acts only on a cancelled payment with returned data. The returned record replaces list, so
     * later clicks wait on it, and a non-empty order_id opens the status-check screen.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == IntentKeys.PAYMENT && resultCode == RESULT_CANCELED) {
            if (data != null) {
                TransactionStatusModel model = data.getParcelableExtra("object");
                if (!model.order_id.equalsIgnoreCase("")) {
                    list = new ArrayList<>();
                    list.add(model);
                    if (!TextUtils.isEmpty(model.order_id) && !model.order_id.equalsIgnoreCase("")) {
                        launchActivityForResult(new Intent(this, PaymentStatusCheck.class).putExtra("id", list), IntentKeys.PAYMENT_STATUS_CHECK);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation matching the slide-in used when screens open.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Only a checkTime result of 1 (nothing pending) starts a payment; 0 or 2 shows the waiting
     * dialog, and for 2 the status-check screen has already been launched.
     */
    @Override
    public void onClick(View v) {
        if (checkTime() == 1) {
            switch (v.getId()) {
                case R.id.creditcardLayout:
                    clickPosition = 1;
                    checkOrderDate(v);
                    break;
                case R.id.debit:
                    clickPosition = 0;
                    checkOrderDate(v);
                    break;
                case R.id.netbankLayout:
                    clickPosition = 2;
                    checkOrderDate(v);
                    break;
                case R.id.emiLayout:
                    clickPosition = 3;
                    checkOrderDate(v);
                    break;
                case R.id.upiLayout:
                    clickPosition = 4;
                    checkOrderDate(v);
                    break;
            }
        } else
            showWaitingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_paymentmode);
        dcCharge = findViewById(R.id.dcCharge);
        ccCharge = findViewById(R.id.ccCharge);
        ibCharge = findViewById(R.id.ibCharge);
        emiCharge = findViewById(R.id.emiCharge);
        amountfee = getIntent().getDoubleExtra("amount", 0);
        activityLog = getIntent().getParcelableExtra("ActivityLog");
        orderArrayList = getIntent().getParcelableArrayListExtra("Component");
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        studentname = studentGradeMap.name;
        studentId = studentGradeMap.id;
        enrollment_no = studentGradeMap.admission_no;
        delivery_type = getIntent().getIntExtra("delivery_type", 1);
        SnapTextView amt = findViewById(R.id.amountpayable);
        SpannableString spannableString = new SpannableString(mActivity.getString(R.string.amount_payable) + amountfee);
        // Blacks out only the amount at the end of the text; e.g. amountfee 1500.0 prints as
        // "1500.0", so the span covers the last six characters.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), spannableString.length() - ("" + amountfee).length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amt.setText(spannableString);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("Paying for ");
        SpannableString spannable = new SpannableString(studentname);
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("SemiBold", CustomTypeFace.SourceSansPro_SemiBold), 0, spannable.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannable);
        builder.append(" for ");
        spannable = new SpannableString(getString(R.string.snap_shop));
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new CustomTypefaceSpan("SemiBold", CustomTypeFace.SourceSansPro_SemiBold), 0, spannable.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannable);

        ((SnapTextView) findViewById(R.id.tvPayingFor)).setText(builder);

        getCardCharges();
        setGui();
        setTransactionCharges();
        // EMI is offered only for amounts above 3000.
        if (amountfee <= 3000) {
            emiLayout.setVisibility(View.GONE);
        }
        // UPI is forced visible for the canteen and book categories; for others the layout's own
        // visibility stays.
        if (isCanteenVendor() || isBookVendor()) {
            upiLayout.setVisibility(View.VISIBLE);
        }
        // Runs last because it may open the status-check screen over this one.
        checkForLastPayment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        upiLayout.setClickable(true);
        emiLayout.setClickable(true);
        debit.setClickable(true);
        creditcardLayout.setClickable(true);
        netbankLayout.setClickable(true);
    }
}

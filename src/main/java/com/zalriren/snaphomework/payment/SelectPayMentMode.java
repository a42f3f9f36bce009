/*
 * Lets the user pick a payment mode (debit card, credit card, net banking, EMI or UPI) for the
 * activity passed in the launching intent, shows each mode's transaction charge, and starts the
 * payment. On create it reads the amounts and fee extras from the intent, loads the charge table
 * from stored user info, and checks locally saved transaction statuses for this activity. A click
 * first has to pass checkTime; getOrderNo then asks the server for a reference number,
 * saveTransactionInJSON stores fee details first in one case, and makePayment opens
 * WebViewActivity with the order data. The result of that screen comes back in
 * onActivityResultCallback, which hands unfinished orders to PaymentStatusCheck, and the field
 * clickPosition carries the chosen mode through all these steps.
 */
package com.zalriren.snaphomework.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.zalriren.snaphomework.snapfee.model.FeeComponentDB;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for proceeding payment  for transactions
 *
 * @see BaseActivity
 */

public class SelectPayMentMode extends BaseActivity implements View.OnClickListener {
    /**
     * Activity being paid for, read from the "amount" intent extra in onCreate; its activity_type
     * decides which charge table is read, which intent extras are loaded and which title is sent
     * to the payment page.
     */
    private ActivityLog activityLog;
    /**
     * Per-mode charges filled by getCardCharges; if JSON parsing fails part way, the fields after
     * the failing key keep whatever they held before.
     */
    CardCharges cardCharges = new CardCharges();
    private SnapTextView emiCharge, dcCharge, ccCharge, ibCharge, upiAmountCharge;
    private String studentname = "", enrollment_no = "";
    private String feeMonths = "";
    /**
     * amountfee is the base amount from the intent (default 0); amount is the full total that
     * getOrderNo computes and makePayment formats and sends.
     */
    private double amountfee = 0, amount = 0;
    /**
     * Set as a side effect of assignTransactionCharges; getOrderNo reads this field, not the
     * method's return value.
     */
    private double transaction_charge;
    private RelativeLayout debit, creditcardLayout, netbankLayout, upiLayout, emiLayout;
    private ArrayList<FeeComponentDB> feeComponentArrayList = new ArrayList<>();

    /**
     * Reference number returned by the order request; saveTransactionInJSON's callback reads it
     * later to start the payment.
     */
    private String referenc_No = "";
    private double discount = 0;
    /**
     * clickPosition codes are 0 debit, 1 credit, 2 net banking, 3 EMI and 4 UPI, with -1 meaning
     * no active selection; failure paths reset it to -1.
     */
    private int clickPosition = -1, student_id;
    /**
     * Both tid fields come from the order response; tid is forwarded only when the server marked
     * it as required and it is non-empty.
     */
    private boolean tid_required = false;
    private String tid = "";
    /**
     * Saved statuses for this activity that are under five minutes old; checkTime reads only the
     * first entry, and onActivityResultCallback replaces the whole list.
     */
    private ArrayList<TransactionStatusModel> list = new ArrayList<>();

    /**
     * method to assign the transaction charges depending on selected transaction type
     *
     * @param clickPosition
     *            the clicked position maps to transaction type
     * @return the assigned transaction charge
     */
    private double assignTransactionCharges(int clickPosition) {

        // Maps the clicked position to a charge; EMI (3) uses the credit card rate, and any other
        // position returns 0.0 without writing the field. Example: position 4 stores
        // cardCharges.upi_charges.
        switch (clickPosition) {
            case 0:
                transaction_charge = cardCharges.debit_card;
                break;

            case 1:
                transaction_charge = cardCharges.credit_card;
                break;

            case 2:
                transaction_charge = cardCharges.net_banking;
                break;

            case 4:
                transaction_charge = cardCharges.upi_charges;
                break;

            case 3:
                transaction_charge = cardCharges.credit_card;
                break;

            default:
                return 0.0;

        }

        // The value returned here is also left in transaction_charge, which callers depend on.
        return transaction_charge;
    }

    /**
     * Scans all saved transaction statuses of the user and, for those whose order id carries this
     * activity's id as its second "_" part, either deletes them, remembers them as pending, or
     * sends them to the status check screen.
     */
    private void checkForLastPayment() {
        SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
        for (TransactionStatusModel transactionStatusModel : snapDatabaseHelper.getAllTransactionStatus(userInfo.getUserID())) {
            // Order ids are expected to have at least two "_"-separated parts; for an id like
            // "A_57_B", the part compared is "57".
            String[] splitedOrder = transactionStatusModel.order_id.split("_");
            String uniqueId = splitedOrder[1];
            transactionStatusModel.activity_id = uniqueId;
            if (splitedOrder[1].equalsIgnoreCase(activityLog.id + "")) {

                // 24*60*60*1000*7 is 604,800,000 ms, which is seven days and fits in an int; an
                // older matching record is deleted and the scan ends there, so later records are
                // not looked at.
                if(transactionStatusModel.created != 0 && ((transactionStatusModel.created + (24 * 60 * 60 * 1000 * 7)) < System.currentTimeMillis())) {
                    snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                    return;
                }

                // 5*60*1000 is 300,000 ms, or five minutes; younger records go to list so that
                // clicks show the waiting dialog, while records with created == 0 or aged five
                // minutes to seven days are checked at once.
                if((transactionStatusModel.created != 0) && (transactionStatusModel.created  + (5 * 60 * 1000)) > System.currentTimeMillis()) {
                    SnapLog.print(transactionStatusModel.created + "");
                    SnapLog.print(System.currentTimeMillis() + "");
                    list.add(transactionStatusModel);
                } else {
                    // Each older record launches its own status check with a one-element list,
                    // under request code 4446.
                    ArrayList<TransactionStatusModel> offlineList = new ArrayList<>();
                    offlineList.add(transactionStatusModel);
                    launchActivityForResult(new Intent(this, PaymentStatusCheck.class).
                            putExtra("id", offlineList)
                        , 4446);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        }
    }

    /**
     * Returns 1 when nothing is pending, 0 when the first pending record is still under five
     * minutes old, and 2 after launching the status check for the pending list; onClick proceeds
     * only on 1.
     */
    private int checkTime() {
        if(list.size() < 1) return 1;
        TransactionStatusModel transactionStatusModel = list.get(0);
        // The same five-minute window as in checkForLastPayment, measured again at click time, so
        // a record that was pending at creation can have expired by now.
        if((transactionStatusModel.created != 0) && (transactionStatusModel.created  + (5 * 60 * 1000)) > System.currentTimeMillis()) {
            SnapLog.print(transactionStatusModel.created + "");
            SnapLog.print(System.currentTimeMillis() + "");
            return 0;
        } else {
            launchActivityForResult(new Intent(this, PaymentStatusCheck.class).
                    putExtra("id", list)
                , 4446);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return 2;
        }
    }

    /**
     * Activity type 13 takes the amount from the intent extra; any other type takes it from the
     * activity log.
     */
    private double getAmount() {
        return activityLog.activity_type == 13 ? amountfee : activityLog.amount;
    }

    /**
     * method for reading the stored transaction charges of the user
     */
    private void getCardCharges() {
        try {
            JSONObject jsonObject;
            // Types 13 and 11 read the school fee charge JSON; every other type reads the SnapPay
            // charge JSON.
            if (activityLog.activity_type == 13 || activityLog.activity_type == 11) {
                jsonObject = new JSONObject(userInfo.getSchoolFeeCharges());
            } else {
                jsonObject = new JSONObject(userInfo.getSnapPayCharges());
            }
            SnapLog.print(jsonObject.toString());
            // getDouble throws when a key is missing or not numeric, which skips the remaining
            // assignments.
            cardCharges.net_banking = jsonObject.getDouble("net_banking");
            cardCharges.debit_card = jsonObject.getDouble("debit_card");
            cardCharges.credit_card = jsonObject.getDouble("credit_card");
            cardCharges.upi_charges = jsonObject.getDouble("upi_charges");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * method for generating order number for a transaction.
     *
     * @param view
     *            current view.
     */
    private void getOrderNo(final View view) {
        // Checked before any state changes, so without a network the previous amount and selection
        // are left untouched.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }
        // Resetting amount and charge keeps values from an earlier click from leaking into this
        // order.
        amount = 0;

        transaction_charge = 0.0;
        assignTransactionCharges(clickPosition);
        SnapLog.print("transaction_charge====================" + transaction_charge);
        // A zero charge is accepted for UPI at any amount, and otherwise only for a debit card
        // with amountfee up to 2000; for example, a credit card with a zero charge stops with an
        // error, while a debit payment of 1500 proceeds.
        if (transaction_charge == 0.0) {
            if(clickPosition != 4) {
                boolean proceed = amountfee <= 2000 && clickPosition == 0;
                if (proceed) {
                    SnapLog.print("proceed=====");
                }
                 else {
                    new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
                    return;
                }
            }
        }
        // Worked example: amountfee 1000, charge 10, convenience fee 5 and GST 0.9 give a total of
        // 1015.9.
        amount = amountfee + transaction_charge + userInfo.getConvenienceFee() + userInfo.getConvenienceGST();

        // getTransactionMode returns -1 only for positions outside 0 to 4.
        final int transaction_mode = getTransactionMode(clickPosition);

        if (transaction_mode == -1) {
            new ShowDialog(mActivity).disPlayDialog("Something went wrong", false, false);
            return;
        }
        // The non-cancelable dialog, disableEvents and the unclickable view block repeated
        // submissions until the response arrives; the callback dismisses the dialog and calls
        // enableEvents first.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();
        disableEvents();
        view.setClickable(false);
        String fee_id = "";

        // fee_id is sent only for type 13 and stays an empty string otherwise.
        if (activityLog.activity_type == 13)
            fee_id = getIntent().getStringExtra("fee_id");

        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {

            @Override
            public void onResponse(boolean status, String response) {
                pd.dismiss();
                enableEvents();
                if (status) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int errorCode = json.getInt("error_code");
                        if (errorCode == 200) {
                            // School fee orders whose first component has fee_type 2 save their
                            // fee details on the server before paying; all other orders go
                            // straight to makePayment.
                            if (feeComponentArrayList.size() > 0 && activityLog.activity_type == 13
                                    && feeComponentArrayList.get(0).fee_type == 2) {
                                // The child is looked up by the stored position with getChildren,
                                // while onCreate used getSelectedStudent for the same position.
                                StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo)
                                        .getChildren().get(userInfo.getPosition());
                                JSONObject result = json.getJSONObject("result");
                                referenc_No = result.getString("refrence_id");
                                tid = result.optString("transaction_id", "");
                                tid_required = result.optBoolean("is_required", false);
                                saveTransactionInJSON(view, userInfo.getUserID(), studentGradeMap.school_id + "", studentGradeMap.admission_no, studentGradeMap.name, feeComponentArrayList);

                            } else {
                                JSONObject result = json.getJSONObject("result");
                                referenc_No = result.getString("refrence_id");
                                tid = result.optString("transaction_id", "");
                                tid_required = result.optBoolean("is_required", false);
                                makePayment(view, clickPosition, referenc_No);
                            }


                        } else {

                            // On a non-200 error code the selection is cleared, the view is
                            // re-enabled and the server's message is shown.
                            clickPosition = -1;
                            view.setClickable(true);
                            new ShowDialog(mActivity).disPlayDialog(json.getString("message"), false, false);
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
        // The amount argument excludes the transaction charge (base plus convenience fee plus
        // GST); the charge itself is sent separately as text, e.g. 1015.9 - 10 = 1005.9 with
        // "10.0".
        apiRequest.getOrderNo(fee_id, discount, 0, transaction_mode, feeComponentArrayList, userInfo, activityLog, feeMonths,
                transaction_charge + "", student_id, studentname, amount - transaction_charge, enrollment_no);

    }

    /**
     * method to make transaction.
     *
     * @param view
     *            current view.
     * @param clickPosition
     *            transaction type clicked position.
     *
     * @param reference_no
     *            the order no for transaction.
     */
    private void makePayment(View view, int clickPosition, String reference_no) {
        // The view stays unclickable even when the parameter check below fails; onResume makes all
        // mode layouts clickable again.
        view.setClickable(false);
        String accessCode = ServerConfig.Companion.getACCESS_CODE();
        String merchantId = ServerConfig.Companion.getMERCHANT_ID();
        // Config values and the formatted amount must all be non-empty before the payment screen
        // is opened.
        String amount1 = SnapCash.amountTextFormat(amount);
        if (accessCode.equals("") || merchantId.equals("")
                || amount1.equals("")) {

            new ShowDialog(this).disPlayDialog("All parameters are mandatory.", false, false);

        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("access_code", ServerConfig.Companion.getACCESS_CODE());
            intent.putExtra("merchant_id", ServerConfig.Companion.getMERCHANT_ID());

            intent.putExtra("order_id", "" + reference_no);
            intent.putExtra("currency", "INR");
            intent.putExtra("amount", SnapCash.amountTextFormat(amount));
            // A type 13 activity with an empty title gets a fixed title; otherwise the activity
            // title is passed as is.
            if (activityLog.title.equals("") && activityLog.activity_type == 13)
                intent.putExtra(AvenuesParams.TITLE, "School Fee Payment");
            else
                intent.putExtra(AvenuesParams.TITLE, activityLog.title);
            intent.putExtra("redirect_url", ServerConfig.Companion.getREDIRECT_URL());
            intent.putExtra("cancel_url", ServerConfig.Companion.getCANCEL_URL());
            intent.putExtra("rsa_key_url", ServerConfig.Companion.getRSA_URL());

            // NFD splits accented letters into a base letter plus a combining mark, and the regex
            // then turns every character other than ASCII letters, digits and spaces into a space;
            // for example "José" becomes "Jose " with a trailing space.
            String name = Normalizer.normalize(userInfo.getUserName(), Normalizer.Form.NFD);

            intent.putExtra("delivery_name", name.replaceAll("[^a-zA-Z 0-9]", " "));
            intent.putExtra("delivery_address", userInfo.getAddresscodeparentName());
            intent.putExtra("delivery_city", userInfo.getCityparentName());
            intent.putExtra("delivery_tel", userInfo.getPhoneparentNumber());

            intent.putExtra("delivery_country", "India");
            intent.putExtra("delivery_state", userInfo.getStateparentName());

            intent.putExtra("delivery_zip", userInfo.getZipcodeparentName());

            // TextUtils.isEmpty already covers both null and the empty string.
            if (tid_required && !TextUtils.isEmpty(tid) && !tid.equalsIgnoreCase("")) {
                intent.putExtra("tid", tid);
            }
            intent.putExtra("ID", activityLog.id + "");


            // Card type codes follow clickPosition; position 4 and any other value fall through to
            // "UPI".
            if (clickPosition == 0) {
                intent.putExtra("card_type", "DBCRD");
            } else if (clickPosition == 1)
                intent.putExtra("card_type", "CRDC");
            else if (clickPosition == 3)
                intent.putExtra("card_type", "EMI");
            else if (clickPosition == 2)
                intent.putExtra("card_type", "NBK");
            else
                intent.putExtra("card_type", "UPI");


            String delivery_email = userInfo.getparentEmail();
            intent.putExtra("delivery_email", delivery_email);
            // Request code 4445 is the one onActivityResultCallback handles for the payment
            // screen.
            launchActivityForResult(intent, 4445);

        }
    }

    /**
     * method to register header layout
     */

    private void registerHeaderLayout() {
        // The back icon calls onBackPressed so that it plays the same exit transition as the
        // hardware back key.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headerText = toolbar.findViewById(R.id.headertext);
        ImageView imgBack = toolbar.findViewById(R.id.leftIcon);
        headerText.setText(R.string.select_payment_mode);

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        });
        setSupportActionBar(toolbar);
    }

    /**
     * Rounds half up using the exact binary value of the double, so round(2.675, 2) returns 2.67,
     * because 2.675 is stored slightly below itself; a negative places value throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * method to save transaction details in json and saving that transaction for
     * further processing.
     *
     * @param view
     *            current view.
     * @param parentId
     *            the parent id.
     * @param schoolId
     *            school id.
     * @param admissionno
     *            the admission no.
     * @param studentName
     *            the student name.
     * @param myList
     *            order list to be saved.
     */
    private void saveTransactionInJSON(final View view, final int parentId, final String schoolId, final String admissionno,
                                       final String studentName, ArrayList<FeeComponentDB> myList) {
        // Labels are joined with a leading comma that substring(1) removes afterwards: "Tuition"
        // and "Bus" give ",Tuition,Bus" and then "Tuition,Bus". The caller passes a non-empty
        // list, since substring(1) on an empty string throws.
        String strLabel = "";
        JSONArray jsonArray = new JSONArray();
        for (FeeComponentDB myItem : myList) {
            JSONObject jsonObject = new JSONObject();
            // If a put fails, the object is still added to the array with only the keys written
            // before the failure.
            try {
                strLabel += "," + myItem.labe_name;

                jsonObject.put("label", myItem.labe_name);
                jsonObject.put("amount", myItem.amount);
                jsonObject.put("sub_components", myItem.sub_components);
                jsonObject.put("is_required", myItem.is_required);

            } catch (Exception e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);

        }

        strLabel = strLabel.substring(1).trim();

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("loading");
        pd.setCancelable(false);
        pd.show();
        disableEvents();
        view.setClickable(false);
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {

            @Override
            public void onResponse(boolean status, String response) {
                pd.dismiss();
                enableEvents();
                if (status) {
                    try {
                        JSONObject json = new JSONObject(response);
                        int errorCode = json.getInt("error_code");
                        if (errorCode == 200) {
                            // Success starts the payment with the reference number stored earlier
                            // by getOrderNo's callback.
                            makePayment(view, clickPosition, referenc_No);

                        } else {
                            clickPosition = -1;
                            view.setClickable(true);
                            new ShowDialog(mActivity).disPlayDialog(json.getString("message"), false, false);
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
        // The components are sent as one JSON array string along with the joined label text.
        apiRequest.saveTransactionDetailsFee(strLabel, parentId + "", studentName, admissionno, schoolId, jsonArray.toString());

    }

    /**
     * mType codes differ from clickPosition: 2 is debit, 1 credit, 3 net banking, 4 EMI (shown
     * with the credit card charge), and any other value is UPI.
     */
    private void setAmount(SnapTextView textView, int mType) {
        if (mType == 2) {
            if (cardCharges.debit_card == 0.0) {
                textView.setText(mActivity.getString(R.string.no_transaction_charges));
                // A free debit card mode is marked with a green dotted background in place of a
                // charge.
                debit.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.green_dotted_bg));
            } else
                textView.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.debit_card));
        } else if (mType == 1) {
            // Hides the R.id.emi view at 3000 or less; onCreate applies the same limit to
            // emiLayout.
            if (amountfee <= 3000)
                findViewById(R.id.emi).setVisibility(View.GONE);
            textView.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.credit_card));
        } else if (mType == 3) {
            textView.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.net_banking));

        } else if (mType == 4) {
            textView.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.credit_card));

        } else {
            textView.setText(getResources().getString(R.string.rs) + SnapCash.amountTextFormat(cardCharges.upi_charges));

        }

    }

    private void setGui() {
        /**
         * Initialize Action Bar
         */
        registerHeaderLayout();

        /**
         * initialize the payment mode layouts
         */
        debit = findViewById(R.id.debit);
        creditcardLayout = findViewById(R.id.creditcardLayout);
        netbankLayout = findViewById(R.id.netbankLayout);
        upiLayout = findViewById(R.id.upiLayout);
        upiLayout.setOnClickListener(this);
        emiLayout = findViewById(R.id.emiLayout);
        emiLayout.setOnClickListener(this);

        debit.setOnClickListener(this);
        creditcardLayout.setOnClickListener(this);
        netbankLayout.setOnClickListener(this);

    }

    /**
     * The convenience row appears only when the fee is above zero, and it shows fee plus GST as
     * raw String.valueOf text, unlike the mode rows, which go through amountTextFormat.
     */
    private void setTransactionCharges() {
        if (userInfo.getConvenienceFee() > 0) {
            findViewById(R.id.llConFee).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvConFee)).setText(TextUtils.concat(getString(R.string.rs), String.valueOf(userInfo.getConvenienceFee() + userInfo.getConvenienceGST())));
        }
        // Fills the five charge labels in turn: debit, credit, net banking, EMI and UPI.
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
                setAmount(upiAmountCharge, 5);
            }
        }
    }

    /**
     * The OK button only closes the dialog; the pending state still lives in list.
     */
    private void showWaitingDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.order_processing)
                .setMessage(getString(R.string.we_are_processing_your_transaction))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * Only request 4445 with result code 0 (Activity.RESULT_CANCELED) is acted on, and only when
     * the returned record has a non-empty order id.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        if (requestCode == 4445) {
            if (resultCode == 0) {
                if(data != null) {
                    TransactionStatusModel transactionStatusModel = data.getParcelableExtra("object");
                    if (transactionStatusModel.order_id.equalsIgnoreCase(""))
                        return;
                    // Replacing list makes checkTime see this record on the next click, so a new
                    // payment waits while it is pending.
                    list = new ArrayList<>();
                    list.add(transactionStatusModel);
                    if (!TextUtils.isEmpty(transactionStatusModel.order_id) && !transactionStatusModel.order_id.equalsIgnoreCase("")) {
                        // Uses request code 4446, the same code used by the other status check
                        // launches.
                        launchActivityForResult(new Intent(this, PaymentStatusCheck.class).
                                putExtra("id", list)
                            , 4446);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide transition after the activity finishes.
        overridePendingTransition(R.anim.right_in,
                R.anim.right_out);
    }


    @Override
    public void onClick(View view) {
        // Any result other than 1 shows the waiting dialog; for 2, checkTime has already opened
        // the status check.
        if(checkTime() == 1) {
            switch (view.getId()) {
                // Each case logs its analytics event and sets clickPosition before getOrderNo,
                // which reads that field for charges, mode and card type.
                case R.id.emiLayout:
                    mFirebaseAnalytics.logEvent("UserSelectPaymentEMI", mUserAnalyticData.getEventParams());
                    clickPosition = 3;
                    getOrderNo(view);
                    break;
                case R.id.upiLayout:
                    mFirebaseAnalytics.logEvent("UserSelectPaymentUPI", mUserAnalyticData.getEventParams());
                    clickPosition = 4;
                    getOrderNo(view);
                    break;
                case R.id.debit:
                    mFirebaseAnalytics.logEvent("UserSelectPaymentDebitCard", mUserAnalyticData.getEventParams());
                    clickPosition = 0;
                    getOrderNo(view);
                    break;
                case R.id.creditcardLayout:
                    mFirebaseAnalytics.logEvent("UserSelectPaymentCreditCard", mUserAnalyticData.getEventParams());
                    clickPosition = 1;
                    getOrderNo(view);
                    break;
                case R.id.netbankLayout:
                    mFirebaseAnalytics.logEvent("UserSelectPaymentNetbanking", mUserAnalyticData.getEventParams());
                    clickPosition = 2;
                    getOrderNo(view);
                    break;

            }
        } else {
            showWaitingDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_paymentmode);
        mFirebaseAnalytics.logEvent("UserActivitySelectPayment", mUserAnalyticData.getEventParams());
        dcCharge = findViewById(R.id.dcCharge);
        ccCharge = findViewById(R.id.ccCharge);
        ibCharge = findViewById(R.id.ibCharge);
        emiCharge = findViewById(R.id.emiCharge);
        upiAmountCharge = findViewById(R.id.upiAmountCharge);
        // The activity log arrives as a parcel under "amount", and amountfee defaults to 0 when
        // absent.
        activityLog = getIntent().getParcelableExtra("amount");
        amountfee = getIntent().getDoubleExtra("amountfee", 0);
        // Name, admission number and id of the selected student are kept for the order request.
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.getPosition());
        studentname = studentGradeMap.name;
        enrollment_no = studentGradeMap.admission_no;
        student_id = studentGradeMap.id;
        SnapTextView amountpayable = findViewById(R.id.amountpayable);
        SpannableString amountDue = new SpannableString(mActivity.getString(R.string.amount_payable) + amountfee);
        // Colours only the trailing number: the span starts at length minus the length of
        // amountfee's text, so for 1500.0 ("1500.0", six characters) the last six characters turn
        // black.
        amountDue.setSpan(new ForegroundColorSpan(Color.BLACK), amountDue.length() - ("" + amountfee).length(), amountDue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        amountpayable.setText(amountDue);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("Paying for ");
        SpannableString name1 = new SpannableString(studentname);
        name1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        name1.setSpan(new CustomTypefaceSpan("SemiBold", CustomTypeFace.SourceSansPro_SemiBold), 0, name1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(name1);
        // Campaign payments (type 11 with snappay_component_status 1) load only fee components;
        // school fees (type 13) also load discount and months; other types keep an empty list,
        // zero discount and empty months.
        if (activityLog.snappay_component_status == 1 && activityLog.activity_type == 11) {
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append("for campaign ");
            SpannableString campaignSpan = new SpannableString(activityLog.title);
            campaignSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, campaignSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            campaignSpan.setSpan(new CustomTypefaceSpan("SemiBold", CustomTypeFace.SourceSansPro_SemiBold), 0, campaignSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(campaignSpan);
            feeComponentArrayList = getIntent().getParcelableArrayListExtra("feeComponentArrayList");
        }else  if (activityLog.activity_type == 13) {
            spannableStringBuilder.append(" for ");
            SpannableString feeGroupSpan = new SpannableString(getString(R.string.school_fees));
            feeGroupSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, feeGroupSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            feeGroupSpan.setSpan(new CustomTypefaceSpan("SemiBold", CustomTypeFace.SourceSansPro_SemiBold), 0, feeGroupSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(feeGroupSpan);
            discount = getIntent().getDoubleExtra("discount", 0);
            feeMonths = getIntent().getStringExtra("fee_months");
            feeComponentArrayList = getIntent().getParcelableArrayListExtra("feeComponentArrayList");
        }
        ((SnapTextView) findViewById(R.id.tvPayingFor)).setText(spannableStringBuilder);

        // Charges must be loaded before setTransactionCharges shows them, and setGui must bind
        // emiLayout before it is hidden below.
        getCardCharges();

        setGui();
        setTransactionCharges();

        if (amountfee <= 3000)
            emiLayout.setVisibility(View.GONE);

        // Runs last, so list is filled before the user can click any payment mode.
        checkForLastPayment();
    }

    @Override
    protected void onResume() {
        // Re-enables every mode layout that getOrderNo or makePayment made unclickable before
        // leaving for another screen.
        super.onResume();
        debit.setClickable(true);
        creditcardLayout.setClickable(true);
        netbankLayout.setClickable(true);
        emiLayout.setClickable(true);
        upiLayout.setClickable(true);
    }

    /**
     * Maps clickPosition to the server's transaction mode: debit 2, credit 1, net banking 3, UPI
     * 7, EMI 1 (the same as credit), and -1 for anything else.
     */
    private int getTransactionMode(int id) {
        int transactionType;
        switch (id) {
            case 0:
                transactionType = 2;
                break;

            case 1:
                transactionType = 1;
                break;

            case 2:
                transactionType = 3;
                break;
            case 4:
                transactionType = 7;
                break;
            case 3:
                transactionType = 1;
                break;
            default:
                transactionType = -1;
        }
        return transactionType;
    }

}

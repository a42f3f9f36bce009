/*
 * Screen where a parent picks or types an amount to add to SnapCash and starts payment. Pressing
 * pay checks that the amount lies between 100 and 10000, then requests payment charges from the
 * server. On success the charges are saved to userInfo and the flow opens AddShippingDetails first
 * if no parent name is stored (request 101), otherwise AddMoneyPayMent directly (request 121).
 * onActivityResult chains 101 into the payment screen and turns a successful 121 into this
 * screen's own result carrying the paid amount. The amount field is read again at each step, so it
 * must still hold the validated value.
 */
package com.zalriren.snaphomework.parentSnapCash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.payment.AddShippingDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoney extends BaseActivity implements View.OnClickListener {
    private final Context context = this;
    private EditText amountField;
    private SnapTextView payButton, add200Button, add500Button, add1000Button;
    private LoaderView progressOverlay;


    /**
     * Blocks input and shows the loader while the charges request runs; both are undone in the
     * response callback before the result is handled.
     */
    private void startPaymentRequest(String amount, final View view) {
        disableEvents();
        progressOverlay.start();
        new ApiRequest(context, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean status, String message) {
                enableEvents();
                progressOverlay.stop();
                // Makes the passed view (the pay button) clickable again once any response
                // arrives, success or failure.
                view.setClickable(true);
                // A true status passes the raw response text to handleChargesResponse for JSON
                // parsing; a false status shows the generic error dialog.
                if (status)
                    handleChargesResponse(message);
                else
                    new MessageDialog(context).show(R.string.error, false, false);
            }
        }).getPaymentCharges("" + amount, this, userInfo, new ActivityLog());
    }


    /**
     * Keeps the pay button's look and clickability in step with the field: any text makes it
     * active, an empty field greys it out and makes it unclickable.
     */
    private void addAmountWatcher() {
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (amountField.getText().toString().length() > 0) {
                    payButton.setBackgroundResource(R.drawable.login_button);
                    payButton.setClickable(true);
                } else {
                    payButton.setBackgroundResource(R.drawable.create_account_grey_button);
                    payButton.setClickable(false);
                }
            }
        });
    }

    private void initViews() {
        amountField = findViewById(R.id.rupees);
        amountField.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        payButton = findViewById(R.id.paybutton);
        progressOverlay = new LoaderView((FrameLayout) findViewById(R.id.progress));
        progressOverlay.setImageResource(R.drawable.whilte_loader_circle);
        add200Button = findViewById(R.id.add_200);
        add500Button = findViewById(R.id.add_500);
        add1000Button = findViewById(R.id.add_1000);

        add200Button.setText(context.getString(R.string.rs) + "200");
        add500Button.setText(context.getString(R.string.rs) + "500");
        add1000Button.setText(context.getString(R.string.rs) + "1000");

        findViewById(R.id.leftIcon).setOnClickListener(this);
        add200Button.setOnClickListener(this);
        add500Button.setOnClickListener(this);
        add1000Button.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The button starts unclickable because the field starts empty; the watcher added next
        // enables it once text appears.
        payButton.setClickable(false);
        addAmountWatcher();
    }

    private void handleChargesResponse(String message) {
        try {

            JSONObject object = new JSONObject(message);
            // An error_code of 200 means success; any other code shows the server's message text
            // in a dialog instead.
            if (object.getInt("error_code") == 200) {
                JSONObject objectResult = object.getJSONObject("result");
                // Both charge objects are stored as JSON strings in userInfo.
                userInfo.setSnapPayCharges(objectResult.getJSONObject("snappay_charges").toString());
                userInfo.setSchoolFeeCharges(objectResult.getJSONObject("fee_charges").toString());
                // An empty stored parent name sends the user to fill in shipping details first;
                // the payment screen opens only after that screen returns RESULT_OK.
                if (userInfo.getAddresscodeparentName().equalsIgnoreCase(""))
                    startActivityForResult(new Intent(context, AddShippingDetails.class), 101);
                else
                    startActivityForResult(new Intent(context, AddMoneyPayMent.class).putExtra("amount", Double.valueOf(amountField.getText().toString().trim())).putExtra("SnapCash", true), 121);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else
                new MessageDialog(context).showMessage(object.getString("message"), false, false);
        } catch (JSONException e) {
            e.printStackTrace();
            new MessageDialog(context).show(R.string.error, false, false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shipping details were saved, so the payment screen opens with the same amount the direct
        // path would have used.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(context, AddMoneyPayMent.class).putExtra("amount", Double.valueOf(amountField.getText().toString().trim())).putExtra("SnapCash", true), 121);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);

        } else if (requestCode == 121 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().putExtra("amount", data.getDoubleExtra("amount", 0)));
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the back navigation so the slide-out animation plays on every exit from this
        // screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            case R.id.paybutton:
                boolean invalidAmount;
                try {
                    // The amount is invalid when it is empty, below 100 or above 10000; bounds are
                    // inclusive, so "100" and "10000" pass, "99.5" fails, and non-numeric text
                    // such as "abc" throws and is treated as invalid.
                    invalidAmount = amountField.getText().toString().trim().length() == 0 || Double.parseDouble(amountField.getText().toString().trim()) < 100 || Double.parseDouble(amountField.getText().toString().trim()) > 10000;
                } catch (NumberFormatException e) {
                    invalidAmount = true;
                }
                if (invalidAmount) {
                    new MessageDialog(context).show(R.string.please_enter_amount_valid, false, false);
                    return;
                }
                // The charges request is sent only when a network connection is present; otherwise
                // a no-internet dialog is shown.
                if (NetworkUtils.isConnected(context)) {
                    startPaymentRequest(amountField.getText().toString().trim(), payButton);
                } else new MessageDialog(context).show(R.string.internet, false, false);
                break;
            case R.id.add_200:
                payButton.setBackgroundResource(R.drawable.login_button);
                payButton.setClickable(true);
                // Setting the text also triggers the text watcher, which activates the pay button
                // as well.
                amountField.setText("200");
                // Puts the cursor after the last digit of the three-character "200"; setSelection
                // must match the text length, so "1000" below uses 4.
                amountField.setSelection(3);
                payButton.setBackgroundResource(R.drawable.login_button);

                break;
            case R.id.add_500:
                payButton.setBackgroundResource(R.drawable.login_button);
                payButton.setClickable(true);
                amountField.setText("500");
                amountField.setSelection(3);
                payButton.setBackgroundResource(R.drawable.login_button);

                break;
            case R.id.add_1000:
                payButton.setBackgroundResource(R.drawable.login_button);
                payButton.setClickable(true);
                amountField.setText("1000");
                amountField.setSelection(4);
                payButton.setBackgroundResource(R.drawable.login_button);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        initViews();
    }
}

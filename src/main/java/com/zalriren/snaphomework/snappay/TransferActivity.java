/*
 * Collects payout details in one of three modes, validates them, verifies the user with a one-time
 * code, then posts the payout. The modes are a transfer to a mobile number, a bank beneficiary and
 * a UPI address. onCreate reads the campaign and mode, and initViews wires the listeners. A pay
 * click goes through onClick's checks, then proceedPayment picks the user's contact and country
 * code and requestOtp asks the server for a code. showOtpScreen opens OTPScreen with request code
 * 101, and a RESULT_OK from it in onActivityResult calls submitPayment. countryCode is shared
 * state that proceedPayment fills before the code request.
 */
package com.zalriren.snaphomework.snappay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.constants.IntentKeys;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.models.Campaign;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.share.ContactList;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.Logger;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so the anonymous listeners and callbacks below can build dialogs
     * and intents without qualifying this.
     */
    private final Context context = this;
    Campaign campaign;
    /**
     * Mode 2 is a bank beneficiary and mode 3 is a UPI address; 1 is the default when the intent
     * carries no mode.
     */
    private int paymentMode;
    private SnapTextInputEditText nameInput, mobileInput, amountInput, noteInput,
            accountInput, confirmAccountInput, ifscInput, upiInput;
    private SnapTextView payButton;
    private TextInputLayout nameLayout, accountLayout, confirmAccountLayout, ifscLayout, upiLayout;
    private LoaderView loader;
    /**
     * Stays empty until proceedPayment copies the stored country code or the picker's choice into
     * it; requestOtp and OTPScreen both read it afterwards.
     */
    String countryCode = "";

    /**
     * Acts only when error_code is 200: it reads result.otp and opens OTPScreen. Any other code
     * shows nothing. A parse failure or a missing result.otp lands in the catch, which shows the
     * generic error dialog.
     */
    private void showOtpScreen(String result, boolean isMobile, String emailMobile) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("error_code") == 200) {
                String msg;
                Logger.print("Role_id===========" + getIntent().getIntExtra("role", 0));
                if (isMobile) {
                    // The message is HTML font markup with the contact in bold; only the wording
                    // differs between the SMS and email cases.
                    msg = "<font color='#333333'>To continue, enter 6 digit code sent as sms to </font><font color='#000000'> <b>" + emailMobile + "</b></font>";
                } else {
                    msg = "<font color='#333333'>To continue, enter 6 digit code sent as  email to </font><font color='#000000'><b>" + emailMobile + "</b></font>";
                }
                // Request code 101 is what onActivityResult matches to send the payment once the
                // code is confirmed.
                startActivityForResult(new Intent(context, OTPScreen.class)
                                .putExtra("otp", jsonObject.getJSONObject("result").getString("otp"))
                                .putExtra("message", msg)
                                .putExtra("email", emailMobile)
                                .putExtra("countryCode", countryCode)
                                .putExtra("isMobile", isMobile)
                        , 101);
            }


        } catch (Exception e) {
            e.printStackTrace();
            new MessageDialog(this).showMessage(R.string.error, false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        loader = new LoaderView((FrameLayout) findViewById(R.id.loader));
        campaign = getIntent().getParcelableExtra("campaign");
        // The mode is keyed by the IntentKeys class name; the default of 1 leaves only the base
        // fields visible.
        paymentMode = getIntent().getIntExtra(IntentKeys.class.getName(), 1);
        // initViews must run before the field toggles below, because they use layouts that it
        // assigns.
        initViews();

        if (paymentMode == 2)
            showBeneficiaryFields();
        else if (paymentMode == 3)
            showUpiField();
    }

    /**
     * Mode 2 relabels the name field as the beneficiary name and reveals the account,
     * confirm-account and IFSC fields.
     */
    private void showBeneficiaryFields() {
        nameLayout.setHint(getString(R.string.beneficial_name));
        accountLayout.setVisibility(View.VISIBLE);
        confirmAccountLayout.setVisibility(View.VISIBLE);
        ifscLayout.setVisibility(View.VISIBLE);
    }

    private void showUpiField() {
        upiLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only after OTP success, and reads the fields as they stand at that moment. The name,
     * mobile, amount and note fields are sent in every mode, while the payment_mode code sent to
     * the server differs from the screen's mode number: 2 sends "3", 3 sends "7", and any other
     * value sends "4".
     */
    private void submitPayment() {
        FormBody.Builder builder = new FormBody.Builder();
        // The loader and disabled events stay on until onFinish restores them, which blocks a
        // second submit while the request is in flight.
        loader.start();
        disableEvents();
        builder.add("data[user_id]", userInfo.getUserID() + "");
        builder.add("data[log_id]", campaign.id + "");
        builder.add("data[name]", nameInput.getText().toString());
        builder.add("data[mobile_no]", mobileInput.getText().toString());
        builder.add("data[amount]", amountInput.getText().toString());
        builder.add("data[payment_note]", noteInput.getText().toString());
        if (paymentMode == 2) {
            builder.add("data[account_name]", nameInput.getText().toString());
            builder.add("data[ifcs_code]", ifscInput.getText().toString());
            // The confirm field is sent as the account number; onClick has already required it to
            // equal the account field in mode 2.
            builder.add("data[account_no]", confirmAccountInput.getText().toString());
            builder.add("data[payment_mode]", "3");
        } else if (paymentMode == 3) {
            builder.add("data[payment_mode]", "7");
            // In UPI mode the address travels in the account_name key, and no separate name is
            // added for the account.
            builder.add("data[account_name]", upiInput.getText().toString());
        } else builder.add("data[payment_mode]", "4");

        ApiRequest.addCommonParams(this, builder, userInfo);
        // onFinish re-enables the screen and onFailure shows the generic error; onSuccess decides
        // between finishing and showing the server's message.
        new ApiRequest(this, new ApiCallback() {
            @Override
            public void onFinish() {
                enableEvents();
                loader.stop();

            }

            @Override
            public void onFailure() {
                new MessageDialog(context).showMessage(R.string.error, false, false);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("error_code")==200){
                        // Deducts the amount from the shared static balance by parsing the field
                        // again; for example, a balance of 500 and an amount of "120.5" leave
                        // 379.5.
                        SnapCash.balance=SnapCash.balance-Float.parseFloat(amountInput.getText().toString());
                        // Returns RESULT_OK to the caller and closes with no transition animation.
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(0,0);
                    }
                    else {
                        // For any non-200 code, the server's own message text is shown.
                        new MessageDialog(context).showTextMessage(jsonObject.getString("message"),false,false);
                    }
                } catch (JSONException e) {
                    // A malformed success body is only printed, so the user sees no dialog in that
                    // case.
                    e.printStackTrace();
                }
            }
        }).execute("v3/snapPay/pay_out",builder.build(), false, ApiRequest.AppType.APP4);
    }


    private void initViews() {
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.pay_or_transfer);
        nameInput = findViewById(R.id.name);
        mobileInput = findViewById(R.id.mobile);
        // The call icon sits at the right edge, and the touch listener below measures its width to
        // detect taps on it.
        mobileInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_icon_call, 0);
        amountInput = findViewById(R.id.amount);
        noteInput = findViewById(R.id.note);
        accountInput = findViewById(R.id.account);
        confirmAccountInput = findViewById(R.id.confirmAccount);
        ifscInput = findViewById(R.id.ifscCode);
        upiInput = findViewById(R.id.upiAddress);
        payButton = findViewById(R.id.pay);
        payButton.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        nameLayout = findViewById(R.id.nameInputLayout);
        accountLayout = findViewById(R.id.accountLayout);
        accountLayout.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        confirmAccountLayout = findViewById(R.id.confirmAccountLayout);
        ifscLayout = findViewById(R.id.ifscLayout);
        upiLayout = findViewById(R.id.upiLayout);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        payButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label joins the pay text, a space, the currency text and the raw field text
                // with no separator, so an empty field leaves just the two prefixes.
                payButton.setText(getString(R.string.pay) + " " + getString(R.string.rs) + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mobileInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch released over the call icon at the right edge opens the contact picker
                    final boolean rp = event.getRawX() >= (mobileInput.getRight() - ContextCompat.getDrawable(context, R.drawable.ic_icon_call)
                            .getIntrinsicWidth());
                    if (rp) {
                        startActivityForResult(new Intent(context, ContactList.class).putExtra("snappay", true), 100);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        // Consuming the event here stops the field from taking the tap as an edit.
                        return true;
                    }
                }
                // Touches elsewhere, and any other action, fall through so that normal focus and
                // typing still work.
                return false;
            }
        });
    }

    /**
     * Accepts anything Float.parseFloat accepts, such as "12.5" or "1e3"; onClick checks for an
     * empty field before calling this.
     */
    private boolean isValidAmount() {
        try {
            Float.parseFloat(amountInput.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void setLoading(boolean show) {
        if (show) {
            loader.start();
        } else {
            loader.stop();
        }
    }


    /**
     * Locks the screen and shows the loader until the response comes back.
     */
    private void requestOtp(final boolean isMobile, final String contact) {
        disableEvents();
        setLoading(true);

        ApiRequest.ResponseListener listener = new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean success, final String response) {
                // The response is handled through runOnUiThread before the loader, events or
                // dialogs are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoading(false);
                        enableEvents();
                        if (success) {
                            showOtpScreen(response, isMobile, contact);
                        } else {
                            new MessageDialog(context).showMessage(R.string.error, false, false);
                        }
                    }
                });
            }
        };

        // The contact is the phone or email picked by proceedPayment, and countryCode must already
        // be set at this point for the mobile case.
        new ApiRequest(context, listener).sendOtp(false, contact, isMobile, countryCode, "");
    }


    /**
     * Overrides the isMobile argument when the stored phone number is exactly 10 characters: that
     * number is used and isMobile becomes true. Otherwise the stored email is used with the
     * caller's flag, which every caller here passes as false.
     */
    public void proceedPayment(boolean isMobile) {

        disableEvents();
        String mobileOrEmail = "";
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber()) && userInfo.getPhoneNumber().length() == 10) {
            isMobile = true;
            mobileOrEmail = userInfo.getPhoneNumber();
        } else {
            mobileOrEmail = userInfo.getEmail();
        }
        if (isMobile) {
            // When neither CountryCodes nor countryCode holds a value, a picker is shown and the
            // OTP request waits for a selection.
            if (CountryCodes.getCountryCode(context).equalsIgnoreCase("")
                    && countryCode.equals("")) {
                // These copies are final so that the anonymous picker callback can capture them.
                final String finalMobileOrEmail = mobileOrEmail;
                final boolean finalIsMobile = isMobile;
                new MessageDialog(context).showCountryPicker(new GetCountryName() {
                    @Override
                    public void onSelectedName(final Country country) {
                        countryCode = country.isoCode;
                        requestOtp(finalIsMobile, finalMobileOrEmail);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the picker, whether or not a country was chosen, gives the
                        // screen back its events.
                        enableEvents();
                    }
                });
                // Returning here stops the code request below from going out without a country
                // code.
                return;
            } else if (!CountryCodes.getCountryCode(context).equalsIgnoreCase(""))
                countryCode = CountryCodes.getCountryCode(context);

        }
        requestOtp(isMobile, mobileOrEmail);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the contact picker. A number that matches Patterns.PHONE keeps only its
        // last 10 characters, so a 13-character number drops its first three. Anything that fails
        // the pattern shows the mobile-number error instead.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            String number = data.getStringExtra("number");
            int length = number.length();
            if (Patterns.PHONE.matcher(number).matches()) {
                if (length > 10) {
                    number = number.substring(length - 10, length);
                }
                mobileInput.setText(number);
            } else
                new MessageDialog(context).showMessage(R.string.mobile_number_error, false, false);

        } else if (resultCode == RESULT_OK && requestCode == 101) {        //success from OTP screen
            submitPayment();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when the contact picker opens.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the pay button are the only views registered with this listener.
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            case R.id.pay:
                // The checks run in order and only the first failing one shows its message. The
                // name must be non-blank, the mobile exactly 10 characters and the amount
                // parseable and no more than campaign.SnapCash. A connection is required before
                // proceedPayment runs.
                if (paymentMode == 1) {
                    if (nameInput.length() <= 0 || nameInput.getText().toString().trim().length() <= 0) {
                        new MessageDialog(context).showMessage(R.string.name_err, false, false);
                    } else if (mobileInput.length() <= 0 || mobileInput.length() != 10) {
                        new MessageDialog(context).showMessage(R.string.mobile_number_error, false, false);
                    } else if (amountInput.length() <= 0 || !isValidAmount()) {
                        new MessageDialog(context).showMessage(R.string.enter_valid_amount, false, false);
                    } else if (Float.parseFloat(amountInput.getText().toString()) > campaign.SnapCash) {
                        new MessageDialog(context).showMessage(R.string.dont_have_sufficient_amount, false, false);
                    } else {
                        if (!NetworkUtils.isConnected(context))
                            new MessageDialog(context).showMessage(R.string.internet, false, false);
                        else {
                            proceedPayment(false);
                        }
                    }
                } else if (paymentMode == 2) {
                    if (nameInput.length() <= 0 || nameInput.getText().toString().trim().length() <= 0)
                        new MessageDialog(context).showMessage(R.string.name_err, false, false);
                    else if (accountInput.length() <= 0) {
                        new MessageDialog(context).showMessage(R.string.account_number_required, false, false);
                    } else if (confirmAccountInput.length() <= 0) {
                        new MessageDialog(context).showMessage(R.string.confirm_account_number_required, false, false);
                    } else if (!accountInput.getText().toString().equals(confirmAccountInput.getText().toString())) {
                        new MessageDialog(context).showMessage(R.string.account_number_does_not_match, false, false);
                    } else if (ifscInput.length() <= 0 || ifscInput.length() != 11) {
                        new MessageDialog(context).showMessage(R.string.enter_valid_ifsc_code, false, false);
                    } else if (mobileInput.length() <= 0 || mobileInput.length() != 10) {
                        new MessageDialog(context).showMessage(R.string.mobile_number_error, false, false);
                    } else if (amountInput.length() <= 0 || !isValidAmount()) {
                        new MessageDialog(context).showMessage(R.string.enter_valid_amount, false, false);
                    } else if (Float.parseFloat(amountInput.getText().toString()) > campaign.SnapCash) {
                        new MessageDialog(context).showMessage(R.string.dont_have_sufficient_amount, false, false);
                    } else {
                        if (!NetworkUtils.isConnected(context))
                            new MessageDialog(context).showMessage(R.string.internet, false, false);
                        else {
                            proceedPayment(false);
                        }
                    }
                } else {
                    if (nameInput.length() <= 0 || nameInput.getText().toString().trim().length() <= 0)
                        new MessageDialog(context).showMessage(R.string.name_err, false, false);
                    else if (mobileInput.length() <= 0 || mobileInput.length() != 10) {
                        new MessageDialog(context).showMessage(R.string.mobile_payment_address_required, false, false);
                    } else if (upiInput.length() <= 0) {
                        new MessageDialog(context).showMessage(R.string.mobile_number_error, false, false);
                    } else if (amountInput.length() <= 0 || !isValidAmount()) {
                        new MessageDialog(context).showMessage(R.string.enter_valid_amount, false, false);
                    } else if (Float.parseFloat(amountInput.getText().toString()) > campaign.SnapCash) {
                        new MessageDialog(context).showMessage(R.string.dont_have_sufficient_amount, false, false);
                    } else {
                        if (!NetworkUtils.isConnected(context))
                            new MessageDialog(context).showMessage(R.string.internet, false, false);
                        else {
                            proceedPayment(false);
                        }
                    }
                }
                break;
        }

    }
}

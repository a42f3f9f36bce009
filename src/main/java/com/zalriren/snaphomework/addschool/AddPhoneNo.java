/*
 * Collects a 10 or 11 character phone number, settles a dialing code, asks the server for an OTP
 * and opens OTPScreen to check it. When that screen returns OK, the trimmed number goes back to
 * this activity's caller under "phone_no". Control runs from the send click to getCountryCode,
 * then generateOTP, then the resendOTP callback, then parseOtpResponse, and on to
 * launchActivityForResult with request code 101, which onActivityResultCallback watches for. The
 * countryCode field is shared state: once it holds a non-empty value, later taps skip the country
 * chooser. Back returns RESULT_CANCELED.
 */
package com.zalriren.snaphomework.addschool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import org.json.JSONObject;

/**
 * Asks for a phone number and verifies it with an OTP before returning it to the caller
 */
public class AddPhoneNo extends BaseActivity {

    private EditText phoneno;
    /**
     * An empty value means no code has been settled yet; this, together with an empty stored code,
     * is what opens the country chooser.
     */
    private String countryCode = "";

    /**
     * Makes the tapped view unclickable so that a second tap cannot start another request while
     * one is pending; the callback makes it clickable again on either outcome. Both callers in
     * this class pass false for isCallToSms.
     */
    private void generateOTP(boolean isCallToSms, final EditText phoneno, final View view, final boolean isMobile) {
        view.setClickable(false);
        // The callback is wrapped in runOnUiThread because it touches views and may open dialogs.
        new ApiRequest(mActivity, (isOk, response) -> runOnUiThread(() -> {
            view.setClickable(true);
            if (isOk) {
                // The number is read from the field again when the response arrives, so an edit
                // made while waiting changes what gets passed on.
                parseOtpResponse(response, phoneno.getText().toString().trim(), isMobile);
            } else {
                new ShowDialog(mActivity)
                        .disPlayDialog(R.string.error, false, false);
            }
        })).resendOTP(isCallToSms, phoneno.getText().toString().trim(), isMobile, countryCode, "");
    }

    /**
     * Only an error_code of 200 moves on to the OTP screen; any other code ends quietly with no
     * dialog. A missing result.otp, or text that is not JSON, lands in the catch block and shows
     * the generic error. The email parameter carries the phone number here.
     */
    private void parseOtpResponse(String otpResponse, String email, boolean isMobile) {
        try {
            JSONObject object = new JSONObject(otpResponse);
            if (object.optInt("error_code") == 200) {
                SnapLog.print("Role_id===========" + getIntent().getIntExtra("role", 0));
                // HTML for the OTP screen's prompt, with the number shown in bold black.
                String message = "<font color='#333333'>To continue, enter 6 digit code sent as sms to </font>" + "<font color='#000000'> <b>" + email + "</b></font>";
                // Request code 101 must match the check in onActivityResultCallback, or the
                // verified number is never returned.
                launchActivityForResult(new Intent(mActivity, OTPScreen.class)
                        .putExtra("AddSchoolNew", false).putExtra("otp", object.getJSONObject("result").getString("otp")).
                                putExtra("message", message).putExtra("countryCode", countryCode).putExtra("email", email).putExtra("role", getIntent().getIntExtra("role", 0)).putExtra("isMobile", isMobile), 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(this).disPlayDialog(R.string.error, false, false);
        }
    }

    private void setGui() {
        SnapTextView send = findViewById(R.id.send);
        phoneno = findViewById(R.id.phoneno);
        phoneno.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The length is counted after trim, so inner spaces count: "98765 43210" has 11
                // characters and passes.
                if (phoneno.getText().toString().trim().length() == 10 || phoneno.getText().toString().trim().length() == 11) {
                    if (Connectivity.isNetworkAvailable(mActivity)) {

                        // Hides the keyboard before the request starts or the country dialog
                        // opens.
                        SuspendKeyPad.suspendKeyPad(mActivity);
                        getCountryCode(phoneno, send, true);

                    } else {
                        new ShowDialog(mActivity)
                                .disPlayDialog(R.string.internet, false, false);
                    }
                } else {
                    phoneno.requestFocus();
                    new ShowDialog(mActivity)
                            .disPlayDialog(R.string.mobile_number_error, false, false);
                }
            }
        });
    }

    /**
     * Resolves the country code, asking the user to choose a country when none is known, then requests an OTP.
     */
    public void getCountryCode(final EditText phoneno, final View view, final boolean isMobile) {
        view.setClickable(false);
        // The chooser opens only when there is no stored code and none was picked earlier in this
        // activity.
        if (CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") && countryCode.equals("")) {
            new ShowDialog(mActivity)
                    .chooseCountryDialog(new GetCountryName() {
                        @Override
                        public void onSelectedName(Country value) {
                            // Maps the picked country's ISO name to its dialing code through the
                            // country2phone table.
                            countryCode = CountryCodes.country2phone.get(value.isoName);
                            generateOTP(false, phoneno, view, isMobile);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Makes the button clickable again however the chooser closes, including when
                    // the user dismisses it without picking.
                    view.setClickable(true);
                }
            });
        } else {
            // A stored code, when present, replaces any code picked earlier.
            if (!CountryCodes.getCountryCode(mActivity).equalsIgnoreCase(""))
                countryCode = CountryCodes.getCountryCode(mActivity);
            generateOTP(false, phoneno, view, isMobile);
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Only a successful return from the OTP screen launched here passes the number back; any
        // other result leaves this screen open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("phone_no", phoneno.getText().toString().trim()));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addphone_new_school);
        setGui();
    }
}

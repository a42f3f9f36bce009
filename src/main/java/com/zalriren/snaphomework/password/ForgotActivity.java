/*
 * Lets a user start password recovery by typing either a phone number or an email address into one
 * field. onClick validates the text: phone-like input of 9 to 11 characters goes through
 * getCountryCode into resetPassword, and a well-formed email goes through resetemailPassword,
 * which posts a form and, on error code 200, opens OTPScreen. Error code 110 on either path puts
 * the server message in title and slides up an error panel that locks the form until naahBtn runs
 * hideErrorLay or awesomeBtn opens registration. countryCode keeps a chosen dialling code across
 * attempts. setGui must run in onCreate before any handler, because it assigns the view fields
 * they use.
 */
package com.zalriren.snaphomework.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.registration.RegistrationActivity;
import com.zalriren.snaphomework.registration.misscall.PNConfirmationDialog;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for recovering a password via email or mobile number.
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener {

    // UI references.
    private TextInputEditText email;
    /**
     * Shared loader over the progress frame, created in setGui and started and stopped by
     * resetPassword and verifyMobileNo.
     */
    private SnapLoader bar;
    /**
     * title is the heading of the error panel; both recovery paths overwrite its text with the
     * server message before calling showErrorLay.
     */
    private TextView resetPwdButton,title;
  /**
   * Empty until getCountryCode stores a code from CountryCodes or from the country chooser; later
   * attempts reuse it, and the email path forwards it to OTPScreen, so it stays empty there unless
   * a phone attempt came first.
   */
  String countryCode="";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out pair on every back navigation, including the toolbar back icon,
        // which calls this method.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // The keypad is hidden on every click before dispatching on the view id.
        SuspendKeyPad.suspendKeyPad(mActivity);
        switch (v.getId()) {
            case R.id.resetPwd:
                if (email.length() > 0) {
                    // Phone is tested first; Patterns.PHONE also accepts separators such as
                    // spaces, dashes and parentheses, so the length check below counts those
                    // characters too.
                    if (Patterns.PHONE.matcher(email.getText().toString().trim()).matches()) {
                        // Accepted trimmed length is 9 to 11: "12345678" (8) is rejected,
                        // "123456789" (9) passes, "123456789012" (12) is rejected.
                        if (email.getText().toString().trim().length() <= 8 || email.getText().toString().trim().length() > 11) {
                            new ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false);
                        } else {
                            if (Connectivity.isNetworkAvailable(mActivity))
                                getCountryCode(v);
                            else
                                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

                        }
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                        // The email pattern is matched against the untrimmed text, unlike the
                        // phone checks, so an address with a trailing space is reported as invalid
                        // here.
                        new ShowDialog(mActivity).disPlayDialog(R.string.validemail, false, false);
                    } else {
                        // A well-formed address is still refused when either domain string appears
                        // anywhere in it, since contains matches substrings.
                        if(email.getText().toString().trim().contains("classhub.example") || email.getText().toString().trim().contains("taskdesk.example")){
                            email.requestFocus();
                            new ShowDialog(mActivity).disPlayDialog(R.string.valid_snap_email, false, false);
                        }else
                        if (Connectivity.isNetworkAvailable(mActivity))
                            resetemailPassword(v);
                        else
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

                    }
                }
                else {
                    // Reached when the field is empty, which the TextWatcher normally prevents by
                    // leaving the reset button unclickable.
                    new ShowDialog(mActivity).disPlayDialog(R.string.email_err, false, false);

                }
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.naahBtn:
                hideErrorLay();
                break;
            case R.id.awesomeBtn:
                // Hands the typed text to registration; unlike the login case, this activity is
                // not finished.
                startActivity(new Intent(mActivity, RegistrationActivity.class).putExtra("email", email.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                overridePendingTransition(0, 0);
                break;
            case R.id.login:
                startActivity(new Intent(mActivity, Login.class).putExtra("email", email.getText().toString().trim()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
                overridePendingTransition(0, 0);
                // Finishing removes this screen, so returning from Login skips it.
                finish();
                break;
        }
    }

    /**
     * Resolves a dialling code and then calls resetPassword. A non-empty code from CountryCodes
     * wins and is stored in countryCode; otherwise a code stored by an earlier pick is reused;
     * only when both are empty does the chooser appear, mapping the picked country's isoName
     * through country2phone. The view is made unclickable first so repeated taps cannot start a
     * second request, and dismissing the chooser restores it.
     */
    public void getCountryCode(final View view) {
        view.setClickable(false);
        // Example: CountryCodes returns "" but an earlier chooser pick stored a code, so that
        // stored code is passed straight to resetPassword without asking again.
        if (!CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") || !countryCode.equals(""))
            resetPassword(countryCode = CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") ? countryCode : CountryCodes.getCountryCode(mActivity),view);
        else
            new ShowDialog(mActivity).chooseCountryDialog(country -> resetPassword(countryCode = CountryCodes.country2phone.get(country.isoName),view)).setOnDismissListener(dialog -> view.setClickable(true));

    }

    /**
     * Reverses showErrorLay: slides viewLay down by its bottom coordinate over 300 ms and, only
     * when the animation ends, hides errLay and re-enables the field, login and reset button.
     */
    private void hideErrorLay()
    {
        View viewLay=findViewById(R.id.viewLay);
        TranslateAnimation animate = new TranslateAnimation(0,0,0,viewLay.getBottom());
        animate.setDuration(300);
        viewLay.startAnimation(animate);
        animate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Re-enabling waits for the end callback, so taps during the slide do not reach
                // the form.
                findViewById(R.id.errLay).setVisibility(View.GONE);
                email.setEnabled(true);
                findViewById(R.id.login).setClickable(true);
                resetPwdButton.setClickable(true);
            }

        });
    }
    /**
     * Phone recovery through ApiRequest with the trimmed number and the dialling code. Error code
     * 110 shows the error panel with the server message; 1001 and 200 show nothing here; any other
     * code shows the message in a dialog.
     */
    private void resetPassword(String code,final View view) {
        view.setClickable(false);
        bar.start();

        ApiRequest.resetPassword(this, email.getText().toString().trim(), code, (success, error_code, message) -> {
            bar.stop();
            // The button is re-enabled in the callback whatever the outcome.
            view.setClickable(true);
            if (error_code == 110) {
                title.setText(message);
                showErrorLay();
            } else if(error_code==1001 || error_code==200) {
                // success codes need no dialog
            } else
                new ShowDialog(mActivity).disPlayDialog(message, false, false);
        });
    }
    /**
     * Email recovery: logs an analytics event, posts the address as the form field data[email] to
     * the forgot-password URL on the APP4 server, and handles the JSON reply. finishDialog stops
     * the loader and re-enables the button; onFailure shows the generic error dialog.
     */
    private void resetemailPassword(final View view) {
        mFirebaseAnalytics.logEvent("RecoverPasswordClicked", mUserAnalyticData.getEventParams());
        view.setClickable(false);
        // This local loader hides the bar field but wraps the same progress frame.
        final SnapLoader bar = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        bar.start();

        FormBody.Builder builder = new FormBody.Builder();
        // The form gets the untrimmed text, while the OTPScreen extras below get the trimmed text.
        builder.add("data[email]", email.getText().toString());

        FormBody formBody = builder.build();

        NetworkRequest networkRequest = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                bar.stop();
                view.setClickable(true);

            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                   // optInt yields 0 when error_code is missing, so such a reply matches neither
                   // branch and shows nothing.
                   if(jsonObject.optInt("error_code") == 110) {
                        title.setText(jsonObject.getString("message"));
                        showErrorLay();
                    } else if (jsonObject.optInt("error_code") == 200) {

                        // Missing result, otp or otp keys throw JSONException into the outer
                        // catch, which shows the generic error dialog.
                        String otp = jsonObject.getJSONObject("result").getJSONObject("otp").getString("otp");
                        try {
                            // A missing user_id is caught by the inner catch and only logged, so
                            // no screen opens and no dialog appears.
                            String user_id = jsonObject.getJSONObject("result").getString("user_id");
                            // The message extra is HTML with the address in bold; forgot true,
                            // isMobile false and isemail true mark this as email recovery.
                            startActivity(new Intent(mActivity, OTPScreen.class)
                                    .putExtra("otp", otp)
                                    .putExtra("message", "<font color='#333333'>To continue, enter 6 digit code sent as email to</font><font color='#000000'> <b>" + email.getText().toString().trim() + "</b></font>")
                                    .putExtra("forgot", true)
                                    .putExtra("isMobile", false)
                                    .putExtra("isemail", true)
                                    .putExtra("id", user_id)
                                    .putExtra("countryCode", countryCode)
                                    .putExtra("email", email.getText().toString().trim()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    // Any parse failure ends with the generic error dialog rather than leaving the
                    // user without feedback.
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }

            }
        });

        networkRequest.sendRequest(ServerConfig.Companion.getForgot_password(),formBody,false, NetworkRequest.ServerUrl.APP4);

    }
    /**
     * Sets the header text, routes the back icon through onClick so it behaves like the system
     * back, and installs the toolbar as the action bar.
     */
    private void registerHeaderLayout() {

        Toolbar toolbar =  findViewById(R.id.toolbar);
        final View left_icon = toolbar.findViewById(R.id.leftIcon);
        TextView center = toolbar.findViewById(R.id.headertext);
        center.setText(mActivity.getResources().getString(R.string.forgot_pwd));

        left_icon.setOnClickListener(this);
        setSupportActionBar(toolbar);


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setGui, which looks up every view by id.
        setContentView(R.layout.activity_forgot_password);
        mFirebaseAnalytics.logEvent("UserForgotPassword", mUserAnalyticData.getEventParams());
        setGui();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child view consumed hide the keypad.
        SuspendKeyPad.suspendKeyPad(this);
        return super.onTouchEvent(event);
    }


    /**
     * Builds the shared loader, sets up the header, assigns email, resetPwdButton and title, and
     * styles views with CustomTypeFace and the size dimensions. The reset button starts
     * unclickable, and the TextWatcher toggles its clickable and selected state with whether the
     * field has text.
     */
    void setGui() {
        bar = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        registerHeaderLayout();
        findViewById(R.id.login_form).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SuspendKeyPad.suspendKeyPad(mActivity);
                // Returning false lets the touch still reach the form's own handling after the
                // keypad is hidden.
                return false;
            }
        });
        email = findViewById(R.id.email);
        ((TextInputLayout) findViewById(R.id.emailInputLay)).setTypeface(CustomTypeFace.SourceSansPro_Regular);
        resetPwdButton = findViewById(R.id.resetPwd);
        resetPwdButton.setTextSize(size.getLoginNormalTextSize());
        resetPwdButton.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        resetPwdButton.setOnClickListener(this);
        TextView login = findViewById(R.id.login);
        email.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        login.setOnClickListener(this);
        email.setTextSize(size.getLoginNormalTextSize());
        // Stays disabled until the TextWatcher sees text.
        resetPwdButton.setClickable(false);
        login.setOnClickListener(this);
        email.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even spaces only, enables the button; clearing the field
                // disables it again.
                if (email.getText().toString().length() > 0) {
                    resetPwdButton.setSelected(true);
                    resetPwdButton.setClickable(true);
                } else {
                    resetPwdButton.setClickable(false);
                    resetPwdButton.setSelected(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        resetPwdButton.setOnClickListener(this);
        if (getIntent().hasExtra("email")) {
            // Setting a prefilled address fires the TextWatcher, so the button is enabled
            // immediately; the cursor is then moved to the end.
            email.setText(getIntent().getStringExtra("email"));
            email.setSelection(email.length());
        }
        title=findViewById(R.id.title);
        TextView subTitle=findViewById(R.id.subTitle);
        final TextView awesomeBtn=findViewById(R.id.awesomeBtn);
        final TextView naahBtn=findViewById(R.id.naahBtn);

        title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        subTitle.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        awesomeBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        naahBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        title.setTextSize(size.getLoginNormalTextSize());
        subTitle.setTextSize(size.getLoginMediumTextSize());
        awesomeBtn.setTextSize(size.getLoginNormalTextSize());
        naahBtn.setTextSize(size.getLoginNormalTextSize());

        subTitle.setPadding(0,0,0,size.getSmallPadding());
        awesomeBtn.setPadding(0,size.getMediumPadding(),0,size.getMediumPadding());
        naahBtn.setPadding(0,size.getMediumPadding(),0,size.getMediumPadding());

        // Error panel shown by showErrorLay; only its padding and its two buttons' listeners are
        // set up here.
        LinearLayout errLay=findViewById(R.id.errLay);
        LinearLayout awesomeLay=findViewById(R.id.awesomeLay);
        LinearLayout naahLay=findViewById(R.id.naahLay);
        errLay.setPadding(size.getNormalPadding(),size.getNormalPadding(),size.getNormalPadding(),size.getNormalPadding());

        awesomeLay.setPadding(size.getSmallPadding(),size.getSmallPadding(),size.getSmallPadding(),size.getSmallPadding());
        naahLay.setPadding(size.getSmallPadding(),size.getSmallPadding(),size.getSmallPadding(),size.getSmallPadding());
        awesomeBtn.setOnClickListener(this);
        naahBtn.setOnClickListener(this);

    }

    /**
     * Locks the field, the login link and the reset button, makes errLay visible, and slides
     * viewLay up from its bottom offset over 300 ms; the lock stays until hideErrorLay finishes
     * its animation.
     */
    private void showErrorLay()
    {
        email.setEnabled(false);
        findViewById(R.id.login).setClickable(false);
        resetPwdButton.setClickable(false);
        findViewById(R.id.errLay).setVisibility(View.VISIBLE);
        View viewLay=findViewById(R.id.viewLay);
        TranslateAnimation animate = new TranslateAnimation(0,0,viewLay.getBottom(),0);
        animate.setDuration(300);
        viewLay.startAnimation(animate);
    }
    /**
     * Checks the trimmed number with the device token through ApiRequest. Error code 110 shows the
     * error panel, 200 opens PNConfirmationDialog for the forgot flow, and any other code shows
     * the server message; a parse error or an unsuccessful call shows the generic error.
     */
    private void verifyMobileNo() {
        resetPwdButton.setClickable(false);
        bar.start();
        ApiRequest.verifyMobileNo(this, email.getText().toString().trim(), userInfo.getDeviceToken(), true, (isSuccess, response) -> {
            resetPwdButton.setClickable(true);
            bar.stop();
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.optInt("error_code") == 110) {
                        title.setText(jsonObject.getString("message"));
                        showErrorLay();
                    } else if (jsonObject.optInt("error_code") == 200) {

                        PNConfirmationDialog pnConfirmationDialog = new PNConfirmationDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile_no", email.getText().toString().trim());
                        bundle.putString("name", "");
                        bundle.putString("password", "");
                        bundle.putBoolean("forgot", true);
                        // result is read as an int and turned into a String for the id argument; a
                        // non-integer result throws into the catch below.
                        bundle.putString("id", jsonObject.getInt("result") + "");
                        pnConfirmationDialog.setArguments(bundle);
                        // When the dialog's call listener fires, a notice is shown, and dismissing
                        // it falls back to resetPassword with the stored countryCode, passing
                        // resetPwdButton as the view to lock.
                        pnConfirmationDialog.setCallClickListener(view -> new ShowDialog(mActivity).disPlayDialog("Can't resolve app for call. Ww are trying another verification method", false, false).setOnDismissListener(dialog -> resetPassword(countryCode,resetPwdButton)));
                        pnConfirmationDialog.show(getSupportFragmentManager(), "PNConfirmationDialog");

                    } else {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        });
    }
}

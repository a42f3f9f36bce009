/*
 * Collects a name, a mobile number and a password, validates them, and registers the user either
 * directly or after a one-time-code step. A shared text watcher enables the sign-up button only
 * when all three fields pass a light check. Pressing the button, or the keyboard action on the
 * password field, runs the stricter attemptLoginActivity, which resolves a country code through
 * getCountryCode before signUp picks a path. signUp either calls userRegistration at once or calls
 * generateOTP, whose reply parseOtpResponse turns into a launch of OTPScreen carrying the entered
 * details. Server codes 107 and 116 show an in-page panel offering password recovery, which
 * showErrorLay slides in and hideErrorLay slides out, while countryCode and isMobile carry state
 * between these steps.
 */
package com.zalriren.snaphomework.registration;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.password.ForgotActivity;
import com.zalriren.snaphomework.registration.misscall.PNConfirmationDialog;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import org.json.JSONObject;

/**
 * A signUp screen that registers a user with name, mobile number and password.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sign-up button; textWatcher sets its selected and clickable state, and the request methods
     * make it unclickable while a call is in flight and clickable again when it returns.
     */
    SnapButton mEmailSignInButton;
    RelativeLayout headerLay;
    ImageView leftIcon;
    TextView headertext;
    private TextInputEditText mName;
    private TextInputEditText mEmailView;
    private TextInputEditText mPasswordView;
    private SnapLoader snapLoader;
    long startTime = 0;
    TextView txtAccount, and, tnc, privacypolicy;
    private TextView title;
    private View mPhone;
    /**
     * Dialing code sent with the code request and forwarded to OTPScreen; empty until
     * getCountryCode fills it from the device lookup or from the country picker.
     */
    String countryCode = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        } else if (v.getId() == R.id.naahBtn) {
            hideErrorLay();
        } else if (v.getId() == R.id.awesomeBtn) {
            // The recovery screen gets the trimmed contact as its "email" extra so the user need
            // not retype it; hideErrorLay then unlocks the form for when the user comes back.
            startActivity(new Intent(this, ForgotActivity.class)
                    .putExtra("email", mEmailView.getText().toString().trim()));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            hideErrorLay();
        } else if (v.getId() == R.id.signUp) {
            SuspendKeyPad.suspendKeyPad(mActivity);
            attemptLoginActivity();
        } else if (v.getId() == R.id.tnc) {
            // The "pageName" extra selects the page ActivityHelp shows, so these strings must stay
            // exactly as spelled; an analytics event is logged for each view.
            Intent intent = new Intent(mActivity, ActivityHelp.class);
            intent.putExtra("pageName", "termsOfService");
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            mFirebaseAnalytics.logEvent("UserViewTermsOfService", mUserAnalyticData.getEventParams());
        } else if (v.getId() == R.id.privacypolicies) {
            Intent intent = new Intent(mActivity, ActivityHelp.class);
            intent.putExtra("pageName", "privacePolicy");
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            mFirebaseAnalytics.logEvent("UserViewPrivacyPolicy", mUserAnalyticData.getEventParams());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper setups below must run after setContentView because they look views up in the
        // inflated layout; setErrorLayout also assigns title, which every failure path later
        // writes into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        registerForStartIntentSenderForResult();
        mFirebaseAnalytics.logEvent("UserSignUp", mUserAnalyticData.getEventParams());
        snapLoader = new SnapLoader((FrameLayout) findViewById(R.id.progress));
        // Set up the signUp form.
        mName = findViewById(R.id.name);
        mEmailView = findViewById(R.id.email);
        mPhone = findViewById(R.id.mPhone);
        mPasswordView = findViewById(R.id.password);
        // Submitting from the password keyboard runs the same validation as the button; returning
        // true consumes the action, while false leaves other editor actions to the default
        // handling.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.signUp || id == EditorInfo.IME_NULL) {
                    SuspendKeyPad.suspendKeyPad(mActivity);
                    attemptLoginActivity();
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton = findViewById(R.id.signUp);
        mEmailSignInButton.setOnClickListener(this);
        // Any touch on the form background hides the keyboard; returning false leaves the touch to
        // normal handling, such as focusing a field.
        findViewById(R.id.login_form).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SuspendKeyPad.suspendKeyPad(mActivity);
                return false;
            }
        });
        /* Apply fonts to the input layouts and fields */
        TextInputLayout nameLay = findViewById(R.id.nameLay);
        TextInputLayout emailLay = findViewById(R.id.emailLay);
        TextInputLayout pwdLay = findViewById(R.id.pwdLay);

        nameLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        emailLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        pwdLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        mEmailView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        mName.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        mPasswordView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // One watcher is shared by all three fields, so the button state is recomputed after every
        // edit in any of them.
        mEmailView.addTextChangedListener(textWatcher);
        mPasswordView.addTextChangedListener(textWatcher);
        mName.addTextChangedListener(textWatcher);
        registerHeaderLayout();
        setErrorLayout();
        setTncandPrivacyPolicy();
        // A contact passed in by the caller pre-fills the field, and clearing the compound
        // drawables removes any icon drawn around it.
        if (getIntent().hasExtra("email")) {
            mEmailView.setText(getIntent().getStringExtra("email"));
            mEmailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onPhoneNumberSelected(String phoneNumber) {
        super.onPhoneNumberSelected(phoneNumber);
        mEmailView.setEnabled(true);
        mPhone.setVisibility(View.GONE);
        mEmailView.setText(phoneNumber);
        mEmailView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (mEmailView.length() > 0) {
            if (mPasswordView.length() == 0) {
                mPasswordView.requestFocus();
            }
        } else {
            mEmailView.requestFocus();
        }
    }

    /**
     * Starts or stops the progress loader.
     */
    private void showProgress(boolean show) {
        if (show) {
            snapLoader.start();
        } else {
            snapLoader.stop();
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by the interface.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Enables the button when the trimmed contact is a 9-11 character phone or an e-mail,
            // the password is at least 6 characters untrimmed, and the name has a non-blank
            // character; e.g. "98765432" (8 characters) keeps it disabled, "987654321" qualifies.
            if ((mEmailView.getText().toString().length() > 0 && isEmailOrMobile(mEmailView.getText().toString().trim()))
                    && (mPasswordView.getText().toString().length() > 5) && mName.getText().toString().length() > 0 && mName.getText().toString().trim().length() > 0) {
                mEmailSignInButton.setSelected(true);
                mEmailSignInButton.setClickable(true);
            } else {
                mEmailSignInButton.setSelected(false);
                mEmailSignInButton.setClickable(false);
            }
        }
    };

    /**
     * Checks name, contact, mobile format and password in that order, stopping at the first
     * failure with a dialog. Unlike the watcher it accepts only a mobile number, so an e-mail that
     * enabled the button is rejected here with mobile_number_error. With a network it hands off to
     * getCountryCode, which continues into signUp, and sets isMobile to true once that call
     * returns.
     */
    private void attemptLoginActivity() {
        if (mName.length() <= 0 || !(mName.getText().toString().trim().length() > 0)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.name_err, false, false);
            return;
        }
        // Check that an email or mobile number was entered.
        if (mEmailView.length() <= 0 || !(mEmailView.getText().toString().trim().length() > 0)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.email_err, false, false);
            return;
        }
        if (!isValidMobile(mEmailView.getText().toString().trim())) {
            new ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false);
            return;
        }
        // Six characters minimum, counted untrimmed: "12345" (length 5) fails, "123456" passes.
        if (mPasswordView.getText().toString().length() <= 5) {
            new ShowDialog(mActivity).disPlayDialog(R.string.enterpassword, false, false);
            return;
        }
        if (Connectivity.isNetworkAvailable(mActivity)) {
            getCountryCode(true);
            isMobile = true;
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }
    }

    /**
     * Locks the button and starts the loader, then requests a code for the trimmed contact and
     * countryCode. The callback hops to the UI thread with runOnUiThread because it touches views,
     * unlocks the button and sends a successful reply to parseOtpResponse; a failed request gets
     * the generic error dialog.
     */
    private void generateOTP(boolean isRegistration) {
        mEmailSignInButton.setClickable(false);
        showProgress(true);
        new ApiRequest(mActivity, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(false);
                        mEmailSignInButton.setClickable(true);
                        if (isSuccess) {
                            parseOtpResponse(response);
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                        }
                    }
                });
            }
        }).generateOTP(mEmailView.getText().toString().trim(), isRegistration, false, countryCode);
    }

    /**
     * Selects the sms or email wording in parseOtpResponse and is forwarded to OTPScreen;
     * attemptLoginActivity sets it to true.
     */
    private boolean isMobile = false;

    private void parseOtpResponse(String response) {
        // error_code is read with optInt, which gives 0 when the key is absent, so only 107, 116
        // and 200 lead anywhere; other codes, 0 included, leave the screen as it is. Codes 107 and
        // 116 put the server message in the panel title and show the panel, while 200 opens
        // OTPScreen. A malformed reply or a missing result object lands in the catch and shows the
        // generic error.
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("error_code") == 107 || jsonObject
                    .optInt("error_code") == 116) {
                title.setText(jsonObject.getString("message"));
                showErrorLay();
            } else if (jsonObject.optInt("error_code") == 200) {
                SnapLog.print("Role_id===========" + getIntent().getIntExtra("role", 0));
                String message = "";
                // The message is HTML with font tags, with the trimmed contact set in bold;
                // OTPScreen shows it above the code entry.
                if (isMobile) {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent " +
                            "as sms to </font><font color='#000000'> <b>" + mEmailView.getText().toString().trim() + "</b></font>";
                } else {
                    message = "<font color='#333333'>To continue, enter 6 digit code sent " +
                            "as  email to </font><font color='#000000'><b>" + mEmailView.getText().toString().trim() + "</b></font>";
                }
                // Opens OTPScreen with request code 101, passing the code from result.otp, the
                // message, country code, contact, trimmed name and password, the caller's role
                // extra (0 if absent) and isMobile.
                launchActivityForResult(new Intent(mActivity, OTPScreen.class)
                        .putExtra("register", true)
                        .putExtra("otp", jsonObject.getJSONObject("result")
                                .getString("otp")).putExtra("message", message).putExtra("countryCode", countryCode).putExtra("email", mEmailView.getText().toString().trim())
                        .putExtra("name", mName.getText().toString().trim())
                        .putExtra("role", getIntent().getIntExtra("role", 0))
                        .putExtra("password", mPasswordView.getText().toString().trim()).putExtra("isMobile", isMobile), 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(this).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Takes the code CountryCodes derives for the device and signs up at once if it is non-empty.
     * When it is empty, a picker asks for a country, and choosing one maps its ISO name to a
     * dialing code before signUp runs. The dismiss listener makes the button clickable whenever
     * the picker closes, after a choice as well as on cancel.
     */
    public void getCountryCode(boolean isOnce) {
        mEmailSignInButton.setClickable(false);
        countryCode = CountryCodes.getCountryCode(mActivity);
        if (countryCode.equals("")) {
            new ShowDialog(mActivity).chooseCountryDialog(new GetCountryName() {
                @Override
                public void onSelectedName(Country selectedCountry) {
                    // Overwrites countryCode with the code looked up in country2phone by the
                    // chosen country's ISO name, so signUp and generateOTP see it.
                    countryCode = CountryCodes.country2phone.get(selectedCountry.isoName);
                    signUp();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mEmailSignInButton.setClickable(true);
                }
            });
        } else {
            signUp();
        }
    }

    private void signUp() {
        // Internal server configurations register immediately without a code. Otherwise a contact
        // that equals the inherited mSelectedNumber also registers directly, and any other contact
        // goes through generateOTP. The comparison uses the untrimmed text, so a trailing space
        // sends a selected number down the code path.
        if (ServerConfig.Companion.getIS_INTERNAL()) {
            userRegistration(true);
        } else {
            if (mSelectedNumber.equals(mEmailView.getText().toString())) {
                userRegistration(true);
            } else {
                generateOTP(true);
            }
        }

    }

    private void registerHeaderLayout() {
        // Styles a transparent toolbar with a black back icon and title and hides its done view;
        // the title then depends on the role extra.
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        headerLay = mToolbar.findViewById(R.id.headerLay);
        leftIcon = mToolbar.findViewById(R.id.leftIcon);
        leftIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_back_new, R.color.black));
        headertext = mToolbar.findViewById(R.id.headertext);
        headertext.setText(R.string.register);
        headertext.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        ((TextView) mToolbar.findViewById(R.id.done)).setVisibility(View.INVISIBLE);
        headertext.setTextColor(Color.BLACK);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (getIntent() != null) {
            // Role 5 with a "Celeberity" extra keeps the generic title; otherwise 4, 5, 3 and 2
            // pick parent, student, teacher and principal, and any other value, including the
            // default 0, keeps register.
            if (getIntent().getIntExtra("role", 0) == 5 && getIntent().hasExtra("Celeberity"))
                headertext.setText(R.string.register);
            else if (getIntent().getIntExtra("role", 0) == 4)
                headertext.setText(R.string.register_as_parent);
            else if (getIntent().getIntExtra("role", 0) == 5)
                headertext.setText(R.string.register_as_student);
            else if (getIntent().getIntExtra("role", 0) == 3)
                headertext.setText(R.string.register_as_teacher);
            else if (getIntent().getIntExtra("role", 0) == 2)
                headertext.setText(R.string.register_as_principal);
        }


        // Installed as the action bar only after it has been fully configured.
        setSupportActionBar(mToolbar);
    }

    private void setErrorLayout() {

        // title is kept as a field because the failure paths in parseOtpResponse, userRegistration
        // and verifyMobileNo write the server message into it.
        title = findViewById(R.id.title);

        TextView subTitle = findViewById(R.id.subTitle);
        subTitle.setText(R.string.would_you_like_retrieve_your_password);

        TextView awesomeBtn = findViewById(R.id.awesomeBtn);
        TextView naahBtn = findViewById(R.id.naahBtn);

        //Font
        title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        subTitle.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        awesomeBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        naahBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        // Text sizes and paddings come from the inherited size helper so the panel scales with the
        // screen.
        title.setTextSize(size.getLoginNormalTextSize());
        subTitle.setTextSize(size.getLoginMediumTextSize());
        awesomeBtn.setTextSize(size.getLoginNormalTextSize());
        naahBtn.setTextSize(size.getLoginNormalTextSize());

        subTitle.setPadding(0, 0, 0, size.getSmallPadding());
        awesomeBtn.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding());
        naahBtn.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding());

        LinearLayout view = findViewById(R.id.errLay);
        LinearLayout awesomeLay = findViewById(R.id.awesomeLay);
        LinearLayout naahLay = findViewById(R.id.naahLay);
        view.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding());
        awesomeLay.setPadding(size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding());
        naahLay.setPadding(size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding());

        awesomeBtn.setOnClickListener(this);
        naahBtn.setOnClickListener(this);
    }

    private void setTncandPrivacyPolicy() {
        tnc = findViewById(R.id.tnc);
        // All four views of the legal links row get the same size, size.getFontSize(40), and the
        // same regular typeface; only the two links get click listeners.
        tnc.setTextSize(size.getFontSize(40));
        tnc.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        txtAccount = findViewById(R.id.txtAccount);
        txtAccount.setTextSize(size.getFontSize(40));
        txtAccount.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        and = findViewById(R.id.and);
        and.setTextSize(size.getFontSize(40));
        and.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        privacypolicy = findViewById(R.id.privacypolicies);
        privacypolicy.setTextSize(size.getFontSize(40));
        privacypolicy.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        tnc.setOnClickListener(this);
        privacypolicy.setOnClickListener(this);
    }

    private void showErrorLay() {
        // Locks the fields and tappable views behind the panel, shows errLay, and slides viewLay
        // from an offset equal to its getBottom(), in pixels, up to its resting place over 300 ms.
        mName.setEnabled(false);
        mEmailView.setEnabled(false);
        mPasswordView.setEnabled(false);
        findViewById(R.id.signUp).setClickable(false);
        findViewById(R.id.tnc).setClickable(false);
        findViewById(R.id.privacypolicies).setClickable(false);
        findViewById(R.id.errLay).setVisibility(View.VISIBLE);
        LinearLayout view = findViewById(R.id.viewLay);
        TranslateAnimation transAnimation = new TranslateAnimation(0, 0, view.getBottom(), 0);
        transAnimation.setDuration(300);
        view.startAnimation(transAnimation);

    }

    private void hideErrorLay() {
        // Slides viewLay back down by its getBottom() over 300 ms; errLay is hidden and the form
        // unlocked only in onAnimationEnd, so the controls stay locked during the slide.
        LinearLayout view = findViewById(R.id.viewLay);
        TranslateAnimation transAnimation = new TranslateAnimation(0, 0, 0, view.getBottom());
        transAnimation.setDuration(300);
        view.startAnimation(transAnimation);
        transAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.errLay).setVisibility(View.GONE);
                mName.setEnabled(true);
                mEmailView.setEnabled(true);
                mPasswordView.setEnabled(true);
                findViewById(R.id.signUp).setClickable(true);
                findViewById(R.id.tnc).setClickable(true);
                findViewById(R.id.privacypolicies).setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * True for a phone-pattern match of 9 to 11 characters, or for an e-mail match; e.g.
     * "+9198765432" (11 characters) passes, while "+919876543210" (13) fails the phone branch.
     */
    public static boolean isEmailOrMobile(String target) {
        return ((Patterns.PHONE.matcher(target).matches() && target.length() > 8 && target.length() < 12) ||
                (Patterns.EMAIL_ADDRESS.matcher(target).matches()));
    }

    /**
     * Applies only the phone half of isEmailOrMobile, so attemptLoginActivity rejects e-mail
     * addresses.
     */
    public static boolean isValidMobile(String target) {
        return Patterns.PHONE.matcher(target).matches() && target.length() > 8 && target.length() < 12;
    }

    /**
     * Blocks input through the inherited disableEvents, locks the button and starts the loader,
     * then sends the trimmed name with the untrimmed contact and password.
     */
    public void userRegistration(boolean isRegistration) {
        disableEvents();
        if (mEmailSignInButton != null)
            mEmailSignInButton.setClickable(false);
        showProgress(true);
        ApiRequest.register(this, mName.getText().toString().trim(), mEmailView.getText().toString(),
                mPasswordView.getText().toString(), isRegistration, new ApiRequest.ResponseListener() {

                    @Override
                    public void onResponse(boolean success, int errorCode, String errorMessage) {
                        // Unlocks input, the loader and the button on every reply. Codes 107 and
                        // 116 show the panel with errorMessage, any code other than 1001 and 200
                        // shows it in a dialog, and 200 and 1001 do nothing here.
                        enableEvents();
                        showProgress(false);
                        if (mEmailSignInButton != null)
                            mEmailSignInButton.setClickable(true);
                        if (errorCode == 107 || errorCode == 116) {
                            title.setText(errorMessage);
                            showErrorLay();
                        } else if (errorCode != 1001 && errorCode != 200) {
                            new ShowDialog(mActivity).disPlayDialog(errorMessage, false, false);
                        }
                    }
                });
    }

    /**
     * Checks the untrimmed number with the device token and shows the reply on the screen. Codes
     * 119, 107 and 116 show the error panel, and 200 opens a confirmation dialog holding the
     * number, name and password. Any other code shows the server message, while malformed JSON or
     * a failed request shows the generic error.
     */
    private void verifyMobileNo() {
        mEmailSignInButton.setClickable(false);
        showProgress(true);
        ApiRequest.verifyMobileNo(this, mEmailView.getText().toString(), userInfo.getDeviceToken(), false, (success, response) -> {
            showProgress(false);
            mEmailSignInButton.setClickable(true);
            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("error_code") == 119 || jsonObject
                            .optInt("error_code") == 107 || jsonObject.optInt("error_code") == 116) {
                        title.setText(jsonObject.getString("message"));
                        showErrorLay();
                    } else if (jsonObject.optInt("error_code") == 200) {
                        PNConfirmationDialog mPNConfirmationDialog = new PNConfirmationDialog();
                        Bundle mArguments = new Bundle();
                        mArguments.putString("mobile_no", mEmailView.getText().toString());
                        mArguments.putString("name", mName.getText().toString());
                        mArguments.putString("password", mPasswordView.getText().toString());
                        mPNConfirmationDialog.setArguments(mArguments);
                        // If the confirmation dialog's call action is used, a notice is shown
                        // whose dismissal falls back to generateOTP(true), the one-time-code path.
                        mPNConfirmationDialog.setCallClickListener(v -> {
                            new ShowDialog(mActivity).disPlayDialog("Can't resolve app for call. Ww are trying another verification method",
                                    false, false).setOnDismissListener(dialog -> generateOTP(true));
                        });
                        mPNConfirmationDialog.show(getSupportFragmentManager(), "PNConfirmationDialog");
                    } else {
                        new ShowDialog(this).disPlayDialog(jsonObject.getString("message"), false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(this).disPlayDialog(R.string.error, false, false);
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }
        });

    }
}

/*
 * Drives the sign-in screen: it checks that the typed identifier is a valid email or a phone
 * number of 9 to 11 characters, resolves a country code for phone logins, posts the MD5 digest of
 * the password with device details to the login endpoint, and routes the user by the response's
 * error_code. A user_id extra on the launching intent switches between two modes. Without it,
 * remembered credentials are prefilled and some failures offer registration. With it, the email is
 * locked, an avatar may be shown, and success logs out that user_id and opens the home screen
 * flagged for ChooseAccount. The button click and the keyboard action call attemptLoginActivity,
 * which passes through getCountryCode to LoginActivityUser, whose network callback hands the body
 * to parseResponse; the inherited userInfo object is the shared state that parseResponse fills and
 * launchHomeScreen stores.
 */
package com.zalriren.snaphomework.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SplashScreen;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.constants.IntentKeys;
import com.zalriren.snaphomework.customviews.SnapButton;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.password.ForgotActivity;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.RegistrationActivity;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.setting.ChooseAccount;
import com.zalriren.snaphomework.utils.GetVersion;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * A login screen that offers login via email/password.
 */
public class Login extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    // UI references.
    private TextInputEditText mEmailView;
    private TextInputEditText mPasswordView;
    SnapButton mEmailSignInButton;
    long startTime = 0;
    RelativeLayout headerLay;
    ImageView leftIcon;
    TextView headertext;
    private TextView subTitle;
    private SnapLoader snapLoader;
    /**
     * Dialing code sent with phone logins. It starts empty and is filled from the device lookup or
     * the country chooser, then kept for later attempts in this activity so the chooser is not
     * shown twice.
     */
    String countryCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mFirebaseAnalytics.logEvent("UserSignIn", mUserAnalyticData.getEventParams());

        snapLoader = new SnapLoader(findViewById(R.id.progress));

        //set header layout
        registerHeaderLayout();

        // Set up the login form.
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        TextView forgotpassword = findViewById(R.id.forgetpassword);
        // Pressing Done or Enter in the password field runs the same validation as the sign-in
        // button and consumes the action; any other editor action is left to the default handling.
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                attemptLoginActivity();
                return true;
            }
            return false;
        });

        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(this);
        // The button starts unclickable; the TextWatcher makes it clickable once both fields hold
        // acceptable text.
        mEmailSignInButton.setClickable(false);

        ((ScrollView) findViewById(R.id.login_form)).setOnTouchListener((view, motionEvent) -> {
            // Touching the form hides the keyboard, and returning false still lets the scroll view
            // scroll.
            SuspendKeyPad.suspendKeyPad(mActivity);
            return false;
        });
        forgotpassword.setOnClickListener(this);
        TextInputLayout login = findViewById(R.id.emailLay);
        TextInputLayout password = findViewById(R.id.pwdLay);
        login.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        password.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        mEmailView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        mPasswordView.setTypeface(CustomTypeFace.SourceSansPro_Bold);

        // The watchers are attached before the setText calls below, so prefilled credentials run
        // the watcher and can enable the button straight away.
        mEmailView.addTextChangedListener(textWatcher);
        mPasswordView.addTextChangedListener(textWatcher);

        mEmailView.requestFocus();

        // Normal mode restores the saved username, with the cursor at its end, and the saved
        // password, each only when longer than one character.
        if (!getIntent().hasExtra("user_id")) {
            if (userInfo.getLoginUsername().length() > 1) {
                mEmailView.setText(userInfo.getLoginUsername());
                mEmailView.setSelection(userInfo.getLoginUsername().length());
            }
            if (userInfo.getPassword().length() > 1) {
                mPasswordView.setText(userInfo.getPassword());
            }
            // Only in normal mode does the password field clear itself on focus; see
            // onFocusChange.
            mPasswordView.setOnFocusChangeListener(this);

        } else {
            if (getIntent().hasExtra("email")) {
                mEmailView.setText(getIntent().getStringExtra("email"));
                // The email passed in is locked against touch editing, and focus moves on to the
                // password field.
                mEmailView.setFocusableInTouchMode(false);
                mPasswordView.requestFocus();
            }
            if (getIntent().hasExtra("avatar")) {
                // The name extra is trimmed without a null check, so an avatar extra must always
                // come with a name extra or this step throws.
                findViewById(R.id.llAvatar).setVisibility(View.VISIBLE);
                ((SnapTextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name").trim());
                ImageUtils.loadAvatar(findViewById(R.id.ivAvatar), getIntent().getStringExtra("avatar"));
            }
            // Password recovery is hidden in this mode; INVISIBLE still keeps its space in the
            // layout.
            forgotpassword.setVisibility(View.INVISIBLE);
        }

        setErrorLayout();
    }

    //registering header layout with toolbar
    private void registerHeaderLayout() {

        // Makes the toolbar transparent with a black-tinted back icon and title, wires the icon to
        // onClick (which calls onBackPressed), then installs the toolbar as the action bar.
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        headerLay = toolbar.findViewById(R.id.headerLay);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        leftIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_back_new, R.color.black));
        headertext = toolbar.findViewById(R.id.headertext);
        headertext.setTextColor(Color.BLACK);
        headertext.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        headertext.setText(R.string.welcome);
        leftIcon.setOnClickListener(this);
        this.setSupportActionBar(toolbar);
    }


    /**
     * Styles the hidden prompt panel and its two buttons from the shared size values. The subtitle
     * gets a default text here, which parseResponse may replace before showing the panel.
     */
    private void setErrorLayout() {
        TextView title = findViewById(R.id.title);
        subTitle = findViewById(R.id.subTitle);
        subTitle.setText(R.string.would_you_like_retrieve_your_password);
        TextView awesomeBtn = findViewById(R.id.awesomeBtn);
        TextView naahBtn = findViewById(R.id.naahBtn);
        title.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        subTitle.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        awesomeBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        naahBtn.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        title.setTextSize(size.getLoginNormalTextSize());
        subTitle.setTextSize(size.getLoginMediumTextSize());
        awesomeBtn.setTextSize(size.getLoginNormalTextSize());
        naahBtn.setTextSize(size.getLoginNormalTextSize());

        subTitle.setPadding(0, 0, 0, size.getSmallPadding());
        awesomeBtn.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding());
        naahBtn.setPadding(0, size.getMediumPadding(), 0, size.getMediumPadding());

        LinearLayout errLay = findViewById(R.id.errLay);
        LinearLayout awesomeLay = findViewById(R.id.awesomeLay);
        LinearLayout naahLay = findViewById(R.id.naahLay);

        errLay.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding());
        awesomeLay.setPadding(size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding());
        naahLay.setPadding(size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding());

        awesomeBtn.setOnClickListener(this);
        naahBtn.setOnClickListener(this);

    }

    /**
     * Recomputes the sign-in button state after each edit of either field. The button is selected
     * and clickable only when the trimmed identifier passes RegistrationActivity.isEmailOrMobile
     * and the password is non-empty. The password is not trimmed, so a single space counts as
     * entered.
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
            if ((mEmailView.getText().toString().length() > 0 && RegistrationActivity.isEmailOrMobile(mEmailView.getText().toString().trim())) && mPasswordView.getText().toString().length() > 0) {
                mEmailSignInButton.setSelected(true);
                mEmailSignInButton.setClickable(true);
            } else {
                mEmailSignInButton.setSelected(false);
                mEmailSignInButton.setClickable(false);
            }
        }
    };

    /**
     * Wipes userInfo only in normal mode, so a failed attempt in user_id mode leaves the current
     * account's data in place.
     */
    private void clearUserInfo() {
        if (!getIntent().hasExtra("user_id")) {
            //clear user object and varibles
            userInfo.clear();
        }
    }


    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email or mobile number, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLoginActivity() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);
        // This match chooses the validation branch and also decides later whether a country code
        // is resolved and sent.
        boolean phone = Patterns.PHONE.matcher(mEmailView.getText().toString().trim()).matches();

        if (phone) {
            // The length counts every character of the trimmed text, so "12345678" (8) is rejected
            // while "0123456789" (10) passes; any separators the phone pattern accepts count
            // toward the limit too.
            if (mEmailView.getText().toString().trim().length() < 9 || mEmailView.getText().toString().trim().length() > 11) {
                mEmailView.requestFocus();
                new ShowDialog(mActivity).disPlayDialog(R.string.mobile_number_error, false, false);
                return;
            }
        } else if (!Patterns.EMAIL_ADDRESS.matcher(mEmailView.getText().toString().trim()).matches()) {
            mEmailView.requestFocus();
            new ShowDialog(mActivity).disPlayDialog(R.string.validemail, false, false);
            return;
        } else if (mEmailView.getText().toString().trim().contains(IntentKeys.SNAPHOMEWORK)) {
            // Emails containing the IntentKeys.SNAPHOMEWORK text are refused with their own
            // message.
            mEmailView.requestFocus();
            new ShowDialog(mActivity).disPlayDialog(R.string.valid_snap_email, false, false);
            return;
        }

        // By operator precedence, the phone comparison applies only when a user_id extra is
        // present, while matching the email already in userInfo blocks the attempt in either mode.
        if ((getIntent().hasExtra("user_id") && mEmailView.getText().toString().trim().equals(userInfo.getPhoneNumber())) || mEmailView.getText().toString().trim().equals(userInfo.getEmail())) {
            new ShowDialog(mActivity).disPlayDialog(R.string.you_are_already_logged_in, false, false);
            return;
        }

        if (Connectivity.isNetworkAvailable(mActivity)) {
            // The sign-in button is always the view passed on to be disabled, even when the
            // attempt came from the keyboard action.
            getCountryCode(mEmailSignInButton, phone);
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }
    }

    /**
     * Builds and sends the login form. The password is read before focus moves and written back
     * afterwards, so the field keeps its text even if the focus listener empties it during the
     * focus change; the cursor then goes to its end.
     */
    public void LoginActivityUser(final View v, final boolean phone) {

        // The view and the inherited event handling stay disabled until finishDialog stops the
        // loader and turns them back on.
        v.setClickable(false);
        disableEvents();
        final String password = mPasswordView.getText().toString();
        mPasswordView.clearFocus();
        showProgress(true);
        mEmailView.requestFocus();
        mPasswordView.setText(password);
        mPasswordView.setSelection(password.length());
        SuspendKeyPad.suspendKeyPad(mActivity);
        final FormBody.Builder params = new FormBody.Builder();
        // Only the MD5 digest is posted; the raw password goes on to parseResponse, which stores
        // it on userInfo.
        params.add("data[password]", new MD5().convertPassMd5(password));
        params.add("data[email_address]", mEmailView.getText().toString().trim());
        NetworkRequest.addCommonParams(mActivity, params, userInfo);
        // country_code is added only for phone logins, using whatever getCountryCode left in the
        // field.
        if (phone) {
            params.add("data[country_code]", "" + countryCode);
        }
        params.add("data[device_name]", "" + GetVersion.getDeviceName());
        params.add("data[os_version]", "" + GetVersion.getDeviceOS());
        // The error-code listener reports separately from the callbacks, so the status and message
        // are held in a one-element array and a StringBuilder that the callback can read. The code
        // stays 200 unless the listener reports another value.
        final StringBuilder serverError = new StringBuilder();
        final int[] code = {200};
        final FormBody body = params.build();
        NetworkRequest request = new NetworkRequest(Login.this, new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                // A non-200 code from the listener takes precedence over the body, and the
                // collected server message is shown instead.
                if (code[0] != 200) {
                    new ShowDialog(mActivity).disPlayDialog(serverError.toString(), false, false);
                } else {
                    parseResponse(response, password);
                }
            }

            @Override
            public void finishDialog() {
                showProgress(false);
                enableEvents();
                v.setClickable(true);
            }

            @Override
            public void onFailure() {
                // A message shorter than three characters, including an empty builder, falls back
                // to the generic error string.
                if (serverError.length() < 3)
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                else
                    new ShowDialog(mActivity).disPlayDialog(serverError.toString(), false, false);
            }
        });
        request.setServerErrCodeListener((code1, e) -> {
            code[0] = code1;
            // Messages are appended, so if the listener fires more than once they run together in
            // one string.
            serverError.append(e);
        });
        request.sendRequest(ServerConfig.Companion.getLOGIN(), body, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Resolves the dialing code before logging in. For a phone number with no code from the device
     * or an earlier choice, the user picks a country and the login continues from that callback,
     * and dismissing the chooser makes the button clickable again. Otherwise a non-empty device
     * code replaces countryCode, while an empty one keeps the earlier choice. Email logins go
     * straight on.
     */
    public void getCountryCode(final View v, final boolean phone) {
        v.setClickable(false);

        if (phone) {

            if (CountryCodes.getCountryCode(mActivity).equalsIgnoreCase("") && countryCode.equals("")) {

                new ShowDialog(mActivity).chooseCountryDialog(country -> {
                    // The chosen country's ISO name is looked up in country2phone to get its
                    // dialing code.
                    countryCode = CountryCodes.country2phone.get(country.isoName);
                    LoginActivityUser(v, phone);
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        mEmailSignInButton.setClickable(true);
                    }
                });

            } else {
                if (!CountryCodes.getCountryCode(mActivity).equalsIgnoreCase(""))
                    countryCode = CountryCodes.getCountryCode(mActivity);
                LoginActivityUser(v, phone);
            }
        } else {
            LoginActivityUser(v, phone);
        }
    }

    /**
     * Stores the credentials that worked on userInfo, saves the account to the local database, and
     * opens HomeScreen with CLEAR_TASK and NEW_TASK, so Back cannot return to this screen.
     */
    private void launchHomeScreen(String password) {

        userInfo.setNewLogin(true);
        userInfo.setLoginUsername(mEmailView.getText().toString().trim());
        userInfo.setUserPassword(password);
        SnapDatabaseHelper.getInstance(mActivity).insertUserAccount(userInfo);

        Intent intent = new Intent(this, HomeScreen.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // In user_id mode, school-manager data is dropped, the home screen is flagged with the
        // ChooseAccount key, and the launching user_id (0 if absent) is logged out.
        if (getIntent().hasExtra("user_id")) {
            //clear schoolmanager object and varibles
            userInfo.clearSchoolManager();
            intent.putExtra(ChooseAccount.class.getName(), true);
            ApiRequest.logoutUser(this, userInfo, getIntent().getIntExtra("user_id", 0), true);
        }
        intent.putExtra("login", true);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    /**
     * Routes on the response's error_code, which optInt reads as 0 when it is missing. In user_id
     * mode only 200 goes on, and any other code shows the server message. In normal mode, 110, 201
     * or 202, 103, and 125 or 127 each have their own branch, and every other code, 0 included,
     * takes the home-screen path.
     */
    private void parseResponse(String response, String password) {
        try {
            JSONObject object = new JSONObject(response);
            if (getIntent().hasExtra("user_id")) {
                // Before the new profile loads, the current account is unsubscribed from
                // notifications, startTimeTableService runs when both its user and role ids are
                // set, and userInfo is emptied so parseProfileResponse fills it from scratch.
                if (object.optInt("error_code") == 200) {
                    userInfo.updateFiredNotificationTime();
                    FireBaseSubscriberUnSubscriberProcessing processing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
                    processing.setContext(mActivity);
                    processing.unSubscribe(userInfo, userInfo.getJSON());

                    if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0) {
                        userInfo.startTimeTableService(userInfo, true);
                    }

                    //clear user object and varibles
                    userInfo.clear();
                    ApiRequest.parseProfileResponse(userInfo, object, new ApiRequest.LoginCallBack() {
                        @Override
                        public void result(boolean success) {
                            if (success) {
                                launchHomeScreen(password);
                            }
                        }
                    });

                } else {
                    // For 103 the password field is emptied and focused before the server message
                    // appears.
                    if (object.optInt("error_code") == 103) {
                        mPasswordView.setText("");
                        mPasswordView.requestFocus();
                        mPasswordView.setSelection(0);
                        mPasswordView.setFocusable(true);
                    }
                    // getString throws if "message" is absent, which sends control to the catch
                    // block below.
                    new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
                }
            } else {
                // 110 swaps the panel subtitle and slides in the prompt, whose positive button
                // opens registration with the typed identifier.
                if (object.optInt("error_code") == 110) {
                    subTitle.setText(R.string.would_you_like_to_create);
                    showErrorLay();
                } else if (object.optInt("error_code") == 202 || object.optInt("error_code") == 201) {
                    // For 201 and 202, userInfo is reset but keeps the typed credentials, and once
                    // the profile parses, the registration status is set to 201 before the next
                    // screen is chosen.
                    this.userInfo.clear();
                    userInfo.setLoginUsername(mEmailView.getText().toString().trim());
                    userInfo.setUserPassword(password);
                    ApiRequest.parseProfileResponse(userInfo, object, new ApiRequest.LoginCallBack() {
                        @Override
                        public void result(boolean success) {
                            if (success) {
                                userInfo.setRegistationStatus(201);
                                // 202 opens role selection flagged doesnt_has_role. For 201, role
                                // ids 3, 9 and 2 open SelectSchool, any other non-zero role opens
                                // AddPin with register, and role 0 opens role selection. Only the
                                // SelectSchool and AddPin routes finish this screen.
                                if (object.optInt("error_code") == 202) {
                                    startActivity(new Intent(mActivity, RoleSelectionActivity.class).putExtra("doesnt_has_role", true));
                                } else {
                                    if (userInfo.getRoleID() != 0) {
                                        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                                            startActivity(new Intent(Login.this, SelectSchool.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        } else {
                                            startActivity(new Intent(Login.this, AddPin.class).putExtra("register", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        }
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        finish();
                                    } else {
                                        startActivity(new Intent(Login.this, RoleSelectionActivity.class));
                                    }
                                }
                            }
                        }
                    });

                } else if (object.optInt("error_code") == 103) {
                    mPasswordView.setText("");
                    mPasswordView.requestFocus();
                    mPasswordView.setSelection(0);
                    mPasswordView.setFocusable(true);
                    new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
                } else if (object.optInt("error_code") == 125 || object.optInt("error_code") == 127) {
                    new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
                } else {
                    // Every remaining code is treated as a login: startTimeTableService runs for
                    // the previous user when both ids are set, userInfo is cleared and refilled
                    // from the response, and HomeScreen opens only if parsing reports success.
                    if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0) {
                        userInfo.startTimeTableService(userInfo, true);
                    }

                    //clear user object and varibles
                    userInfo.clear();
                    ApiRequest.parseProfileResponse(userInfo, object, new ApiRequest.LoginCallBack() {
                        @Override
                        public void result(boolean success) {
                            if (success) {
                                launchHomeScreen(password);
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing message ends here; userInfo is cleared only in normal
            // mode, and a generic error is shown.
            e.printStackTrace();
            clearUserInfo();
            new ShowDialog(this).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Starts or stops the progress loader.
     */

    private void showProgress(final boolean show) {
        if (show) {
            snapLoader.start();
        } else {
            snapLoader.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes also hide the keyboard.
        SuspendKeyPad.suspendKeyPad(mActivity);
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // In normal mode, going back reopens SplashScreen with the login flag and closes this
        // screen; in user_id mode only the default back behavior applies. The right-side
        // transition runs in both cases.
        super.onBackPressed();

        if (!getIntent().hasExtra("user_id")) {
            startActivity(new Intent(this, SplashScreen.class)
                    .putExtra("login", true)
                    .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
            finish();
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // The forgot-password screen gets the current email text, or an empty string when the
        // field is empty.
        if (v.getId() == R.id.forgetpassword) {
            startActivity(new Intent(this, ForgotActivity.class)
                    .putExtra("email", mEmailView.length() > 0 ? mEmailView.getText().toString() : ""));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.email_sign_in_button) {
            attemptLoginActivity();
        } else if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        } else if (v.getId() == R.id.awesomeBtn) {
            // The prompt's positive button opens registration with the trimmed identifier, then
            // slides the panel away.
            startActivity(new Intent(this, RegistrationActivity.class)
                    .putExtra("email", mEmailView.getText().toString().trim()));
            overridePendingTransition(0, 0);
            hideErrorLay();
        } else if (v.getId() == R.id.naahBtn) {
            hideErrorLay();
        }
    }

    private void showErrorLay() {
        // While the prompt is up, both fields, the sign-in button and the forgot link are
        // disabled; hideErrorLay turns them back on.
        mEmailView.setEnabled(false);
        mPasswordView.setEnabled(false);
        findViewById(R.id.email_sign_in_button).setClickable(false);
        findViewById(R.id.forgetpassword).setClickable(false);
        findViewById(R.id.errLay).setVisibility(View.VISIBLE);
        LinearLayout viewLay = findViewById(R.id.viewLay);
        // The panel starts offset downward by viewLay's bottom coordinate and slides up to its
        // resting place over 300 ms.
        Animation slide = new TranslateAnimation(0, 0, viewLay.getBottom(), 0);
        slide.setDuration(300);
        viewLay.startAnimation(slide);
    }

    private void hideErrorLay() {
        LinearLayout viewLay = findViewById(R.id.viewLay);
        // Reverses showErrorLay's slide; the panel is hidden and the controls are turned back on
        // only when the animation ends.
        Animation slide = new TranslateAnimation(0, 0, 0, viewLay.getBottom());
        slide.setDuration(300);
        viewLay.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.errLay).setVisibility(View.GONE);
                mEmailView.setEnabled(true);
                mPasswordView.setEnabled(true);
                findViewById(R.id.email_sign_in_button).setClickable(true);
                findViewById(R.id.forgetpassword).setClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Gaining focus empties the password field, so a password restored in onCreate is erased
        // as soon as the field takes focus.
        if (b) {
            mPasswordView.getText().clear();
        }
    }
}

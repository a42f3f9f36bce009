/*
 * Lets a user set a new password, either while signed in or to finish a forgot or reset flow
 * chosen by the "forgot" and "reset" intent extras. setGui wires the fields and keeps the submit
 * button disabled until both fields hold at least six characters. onClick then runs one of two
 * validation methods, and both hand off to changePassword. That method posts the hashed password,
 * and on an error_code of 200 stores the new password in userInfo and the local database. A dialog
 * then either closes the screen or restarts at Login, while the loader and the button's
 * clickability are toggled around each request.
 */
package com.zalriren.snaphomework.password;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loader shown while the request is pending; it is created in setGui, so changePassword must
     * not run before setGui has.
     */
    SnapLoader password_progress;
    /**
     * Both fields are looked up in setGui and read again by the text watchers, by each validation
     * method and by the success callback.
     */
    SnapTextInputEditText password, confirm_password;
    /**
     * Acts as the submit button; its background and clickability follow the length of both fields.
     */
    TextView changePassword;
    private CircularImageView user_image;
    long startTime = 0;

    /**
     * This method is used to change password.
     *
     * @param view         instance of view.
     * @param isFromForgot instance of isfromforgot.
     */
    private void changePassword(final View view, final boolean isFromForgot) {
        // Starts the loader and blocks further taps on the pressed view so another request is not
        // sent; finishDialog undoes both.
        password_progress.start();
        view.setClickable(false);
        //Create the form body builder to build the request body
        FormBody.Builder formbuilder = new FormBody.Builder();
        //Check if came from forgot password or change password
        if (isFromForgot) {
            // The forgot and reset flows (isFromForgot true) take the account identity from the
            // "email" and "id" intent extras rather than from userInfo.
            formbuilder.add("data[email]", getIntent().getExtras().getString("email"));
            formbuilder.add("data[user_id]", getIntent().getExtras().getString("id"));
        } else {
            // Signed-in flow: identity comes from the cached userInfo, with the numeric id turned
            // into a string by concatenation.
            formbuilder.add("data[email]", userInfo.getEmail());
            formbuilder.add("data[user_id]", userInfo.getUserID() + "");
        }
        //Hash the password string
        formbuilder.add("data[new_password]", new MD5().convertPassMd5(password.getText().toString()));

        //Adding common request parameters
        NetworkRequest.addCommonParams(mActivity, formbuilder, userInfo);
        // The body is built after addCommonParams so the shared parameters are part of it.
        FormBody body = formbuilder.build();
        // Posts to the change-password endpoint on the APP4 server; the callbacks below handle the
        // outcome.
        new NetworkRequest(this, new NetWorkCall() {
            /**
             * This method handles the case, if api call failed
             */
            @Override
            public void onFailure() {
                // A failed call, as opposed to a server-side rejection, shows the generic error
                // string.
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false,
                        false);
            }

            /**
             * This method handles the case,if api call successed
             */
            @Override
            public void onSucess(String response) {
                try {
                    // The response is JSON where error_code 200 means success and anything else
                    // shows the server's message; a parse error or missing key lands in the catch
                    // below.
                    final JSONObject obj = new JSONObject(response);
                    if (obj.getInt("error_code") == 200) {
                        // Stores the plain text the user typed, not the hash, on userInfo, then
                        // persists it through the database helper.
                        userInfo.setUserPassword(password.getText().toString());
                        SnapDatabaseHelper.getInstance(mActivity).updateUserAccountPassword(userInfo);
                        // Only the forgot flow returns to Login; the reset and signed-in flows
                        // take the else branch and just close this screen.
                        if (getIntent().hasExtra("forgot")) {
                            new ShowDialog(ChangePasswordActivity.this)
                                    .disPlayDialog(obj.getString("message"), true,
                                            false)
                                    .setOnDismissListener(
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(
                                                        DialogInterface dialog) {
                                                    // Prefills the login username with the email whose
                                                    // password was just set, before Login starts.
                                                    userInfo.setLoginUsername(
                                                            getIntent().getStringExtra("email"));
                                                    Intent intent = new Intent(
                                                            mActivity,
                                                            Login.class);
                                                    // CLEAR_TASK together with NEW_TASK removes every
                                                    // activity in the task, so Login becomes the only
                                                    // screen and back cannot return here.
                                                    intent.addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                            .addFlags(
                                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                    overridePendingTransition(
                                                            R.anim.left_in,
                                                            R.anim.left_out);
                                                    finish();
                                                }
                                            });
                        } else {
                            // Shows fixed success text instead of the server message; dismissing
                            // it finishes with the right-slide transition.
                            new ShowDialog(ChangePasswordActivity.this)
                                    .disPlayDialog(
                                            "Your password has been changed successfully",
                                            true, false)
                                    .setOnDismissListener(
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(
                                                        DialogInterface dialog) {
                                                    finish();
                                                    overridePendingTransition(
                                                            R.anim.right_in,
                                                            R.anim.right_out);
                                                }
                                            });
                        }
                    } else {
                        // A code other than 200 shows the server's message and leaves the user on
                        // this screen to try again.
                        new ShowDialog(mActivity).disPlayDialog(
                                obj.getString("message"), false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error,
                            false, false);
                }

            }

            @Override
            public void finishDialog() {
                // Undoes the loader start and the click blocking done at the top of
                // changePassword.
                view.setClickable(true);
                password_progress.stop();
            }

        }).sendRequest(ServerConfig.Companion.getChange_Password(), body, false,
                NetworkRequest.ServerUrl.APP4);

    }

    /**
     * This method is used to check all conditions
     *
     * @param view          instance of view.
     * @param isFromForgot, isfrom forgot.
     */
    private void changePasswordCondtions(View view, boolean isFromForgot) {
        // The signed-in check only needs non-empty fields, unlike the six-character minimum in
        // resetPasswordCondition. Rules run in order, so the first failure picks the message:
        // empty new password, empty confirmation, mismatch, then no network.
        if (password.length() > 0) {
            if (confirm_password.length() > 0) {
                if (confirm_password
                        .getText()
                        .toString()
                        .equals(password.getText()
                                .toString())) {
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        changePassword(view, isFromForgot);
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(
                                R.string.internet, false, false);
                    }

                } else {
                    new ShowDialog(mActivity).disPlayDialog(
                            R.string.passwordNotSame, false, false);
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(
                        R.string.enterconfrmpassword, false, false);
            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(
                    R.string.enter_new_password, false, false);
        }
    }

    /**
     * This method is used to check all conditions before resetting the password.
     *
     * @param view         instance of view.
     * @param isFromForgot whether it is from forgot or not.
     */
    private void resetPasswordCondition(View view, boolean isFromForgot) {
        // Requires at least six characters in each field: a five-character entry such as "abc12"
        // fails with enter_new_password, while "abc123" passes. A non-empty but short confirmation
        // reports enterconfrmpassword.
        if (password.getText().toString().length() > 5) {
            if (confirm_password.getText().toString().length() > 5) {
                // Equality is exact and case-sensitive, so "Abc123" against "abc123" shows
                // passwordNotSame.
                if (confirm_password
                        .getText().toString()
                        .equals(password.getText().toString())) {
                    // Network is checked last, so input errors are still reported while offline.
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        changePassword(view, isFromForgot);
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(
                                R.string.internet, false, false);
                    }

                } else {
                    new ShowDialog(mActivity).disPlayDialog(
                            R.string.passwordNotSame, false, false);
                }

            } else {
                new ShowDialog(mActivity).disPlayDialog(
                        R.string.enterconfrmpassword, false, false);
            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(
                    R.string.enter_new_password, false, false);
        }

    }

    /**
     * This method is used to activate the change password button.
     */
    private void setActivateButton() {
        // Recolors the background only when it is a GradientDrawable; any other background keeps
        // its look, but the button still becomes clickable.
        Drawable dw = changePassword.getBackground();
        if (dw instanceof GradientDrawable) {
            GradientDrawable sd = (GradientDrawable) dw;
            sd.setGradientRadius(6);
            sd.setColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
            sd.setStroke(1, ContextCompat.getColor(mActivity, R.color.teacherheader));
        }
        changePassword.setClickable(true);
    }

    /**
     * Setup the Gui
     */
    private void setGui() {
        // Touching anywhere on the root hides the keyboard; returning false leaves the touch
        // unconsumed so normal handling continues.
        findViewById(R.id.root).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SuspendKeyPad.suspendKeyPad(mActivity);
                return false;
            }
        });
        user_image = findViewById(R.id.user_image);
        // The default avatar shows first and is also handed to the Glide loader as its drawable
        // when a profile picture URL exists.
        user_image.setImageResource(R.drawable.avatar8);
        if (!TextUtils.isEmpty(userInfo.getProfilePic()) && !userInfo.getProfilePic().equalsIgnoreCase("")) {
            BaseActivity.loadImageWithGlideCircular(userInfo.getProfilePic(),
                    user_image, ContextCompat.getDrawable(mActivity, R.drawable.avatar8));
        }

        user_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animateIntent(v);
            }
        });
        // Wraps the progress FrameLayout; changePassword starts it and finishDialog stops it.
        password_progress = new SnapLoader(
                (FrameLayout) findViewById(R.id.progress));
        ImageView left = findViewById(R.id.leftIcon);
        left.setOnClickListener(this);
        changePassword = findViewById(R.id.changePassword);
        TextInputLayout password_label = findViewById(R.id.pass);
        password_label.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        TextInputLayout confirm_pass_label = findViewById(R.id.confirmpass);
        confirm_pass_label.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        password = findViewById(R.id.password);// password
        confirm_password = findViewById(R.id.confirm_password);// confirm
        // password
        changePassword.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        password.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        confirm_password.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        password.setTag(Boolean.TRUE);
        confirm_password.setTag(Boolean.TRUE);
        changePassword.setOnClickListener(this);
        // Both forgot and reset hide the avatar; reset also hides the back arrow, which matches
        // onBackPressed ignoring back in that flow.
        if (getIntent().hasExtra("forgot") || getIntent().hasExtra("reset")) {
            if (getIntent().hasExtra("reset")) {
                left.setVisibility(View.GONE);
            }
            user_image.setVisibility(View.GONE);
        }

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button turns active only when both fields exceed five characters: with
                // "abcdef" and "abcde" it stays grey and unclickable until the second gets one
                // more character. Both watchers repeat this test because either field may be the
                // one edited last.
                if (password.getText().toString().length() > 5 && confirm_password.getText().toString().length() > 5) {
                    changePassword.setBackgroundResource(R.drawable.login_button);
                    changePassword.setClickable(true);
                } else {
                    changePassword.setBackgroundResource(R.drawable.create_account_grey_button);
                    changePassword.setClickable(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirm_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same length test as the password watcher, but activation goes through
                // setActivateButton, which also tints the new background.
                if (password.getText().toString().length() > 5 && confirm_password.getText().toString().length() > 5) {
                    changePassword.setBackgroundResource(R.drawable.login_button);
                    setActivateButton();
                } else {
                    changePassword.setBackgroundResource(R.drawable.create_account_grey_button);
                    changePassword.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must stay after setOnClickListener, which makes a view clickable; this puts the button
        // back to disabled until a watcher enables it.
        changePassword.setClickable(false);

    }

    public void animateIntent(View v) {
        // Passes the picture URLs and the name to the viewer; the shared-element transition
        // animates user_image under the transition_string name, which the viewer's image must also
        // carry.
        Intent i = new Intent(ChangePasswordActivity.this, ProfilePictureViewerActivitiy.class);
        i.putExtra("thumb", userInfo.getProfilePicThumb());
        i.putExtra("name", userInfo.getUserName());
        i.putExtra("profilepic", userInfo.getProfilePic());
        String transitionName = getString(R.string.transition_string);
        ActivityOptionsCompat transitionActivityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, (View) ChangePasswordActivity.this.findViewById(R.id.user_image), transitionName);
        ContextCompat.startActivity(this, i, transitionActivityOptions.toBundle());

    }

    @Override
    public void onBackPressed() {
        // In the reset flow back presses are ignored, so the user has to finish the reset; other
        // flows go back with the right-slide animation.
        if (!getIntent().hasExtra("reset")) {
            super.onBackPressed();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before either action runs.
        suspendKeyPad();
        switch (v.getId()) {

            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.changePassword:
                // Forgot and reset both use the six-character check and pass true, so the account
                // comes from the intent extras; the signed-in flow uses the non-empty check and
                // userInfo.
                if (getIntent().hasExtra("reset") || getIntent().hasExtra("forgot"))
                    resetPasswordCondition(v, true);
                else
                    changePasswordCondtions(v, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Logs an analytics event on every creation, including when the activity is recreated.
        mFirebaseAnalytics.logEvent("UserChangePassword", mUserAnalyticData.getEventParams());
        // setContentView must come first, since setGui looks up views in this layout.
        setGui();
    }

    /**
     * This method is used to suspend keypad
     */
    public void suspendKeyPad() {
        try {
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // swallowed, so nothing happens in that case.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        // Records the time the screen was last started.
        startTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}

/*
 * Runs the screen where the user enters a six-digit one-time code, either typed into six
 * single-character boxes or filled in from an SMS delivered through the SMS Retriever broadcast.
 * onCreate sets things up in a fixed order: it builds the receiver, attaches its listener, reads
 * the expected code from the extras, sets up the views and presenter, and starts a 60-second
 * countdown. When the sixth box gets a character, the six boxes are joined and compared with the
 * expected code. A match runs a follow-up chosen by intent extras; a mismatch vibrates, shakes the
 * boxes and clears them. Once the countdown ends, a resend asks the presenter for a new code, and
 * its success callback restarts the timer.
 */
package com.zalriren.snaphomework.registration.otp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.OtpBroadcastReceiver;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.password.ChangePasswordActivity;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.SnapLog;

/**
 * Acts as the OtpCodeView for OtpCodePresentatorImpl, which calls back into the loader, event,
 * navigation and OTP-generated methods below.
 */
public class OTPScreen extends BaseActivity implements View.OnClickListener, OtpCodeView {

    /**
     * Length of the resend countdown in milliseconds; with the 500 ms interval this gives about
     * 120 ticks.
     */
    private final long startTime = 60 * 1000;
    private final long interval = 500;
    private EditText icon1, icon2, icon3, icon4, icon5, icon6;
    private CountDownTimer countDownTimer, countDownTimer1;
    private TextView time, resentOtp, error;
    /**
     * Code typed by the user, rebuilt from all six boxes each time a check runs.
     */
    private String otp = "";
    private OtpBroadcastReceiver smsBroadcast;
    /**
     * Gates resend: resendSameOtp does nothing while this is true. It is set true when a countdown
     * starts and false in MyCountDownTimer.onFinish.
     */
    private boolean timerHasStarted;
    /**
     * Set only after the SMS Retriever starts and the receiver is registered, so
     * unregisterReceiver skips the call when registration never happened.
     */
    private boolean isReceiverRegistered;
    private OtpBroadcastReceiver.OTPReceiveListener otpReceiveListener;
    private ImageView imageProgress;
    /**
     * server_otp is the code the entry must equal; it comes from the "otp" extra and is replaced
     * by each successful resend.
     */
    private String server_otp, countryCode = "";
    private SnapLoader snapLoader;
    private LinearLayout iconLay;
    private RelativeLayout layout_relat;
    private OtpCodePresentatorImpl otpCodePresentator;
    /**
     * Stays false until MyCountDownTimer1 finishes or the presenter calls onBack; until then the
     * close icon and the back key do nothing.
     */
    private boolean isBackPressEnable;
    private SnapTextView otpBackMsg;

    /**
     * Shows the match state for two seconds with input disabled, then opens ChangePasswordActivity
     * in forgot mode. It passes on the "email" and "id" extras and closes this screen.
     */
    private void forgotPasswordHandler() {
        disableEvents();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableEvents();
                startActivity(new Intent(mActivity, ChangePasswordActivity.class).putExtra("forgot", true)
                        .putExtra("email", getIntent().getExtras().getString("email"))
                        .putExtra("id", getIntent().getExtras().getString("id")));
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }, 2000);
    }

    /**
     * Compares the joined entry with server_otp using equals, so a null server_otp never matches
     * and always takes the error path. On a match, the first true flag among "forgot", "register"
     * and "myGrades" picks the follow-up; with none set, the screen just returns RESULT_OK.
     */
    private void gotoConditionCheck(String ent_otp) {
        if (ent_otp.equals(server_otp)) {
            setOtpMacthUi();
            if (getIntent().getBooleanExtra("forgot", false)) {
                forgotPasswordHandler();
            } else if (getIntent().getBooleanExtra("register", false)) {
                otpCodePresentator.userRegistration(getIntent(), userInfo);
            } else if (getIntent().getBooleanExtra("myGrades", false)) {
                // grade_id falls back to 0 when the extra is missing.
                otpCodePresentator.deleteGrade(getIntent().getIntExtra("grade_id", 0), userInfo);
            } else {
                setResultOK();
            }
        } else {
            setErrorWithVibrator();
        }
    }

    /**
     * Called from the SMS Retriever success callback, so registration happens asynchronously after
     * onCreate has returned.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

        // From Android S on, the overload taking a flag is used with RECEIVER_EXPORTED, so a
        // broadcast sent by another app, such as Play services' SMS_RETRIEVED_ACTION, can reach
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            registerReceiver(smsBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsBroadcast, intentFilter);
        }
        isReceiverRegistered = true;
    }

    /**
     * With no network, only a dialog is shown. With a network, it works only after the countdown
     * has ended. It resets the progress ring to 0, swaps the resend label for the timer views,
     * clears the boxes, and asks the presenter for a new code, passing the current server_otp.
     * timerHasStarted stays false until onSuccessOtpGenerate runs.
     */
    private void resendSameOtp(View view) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            if (!timerHasStarted) {
                startAlphaAnimationimage();
                otpCodePresentator.circularImageBar(imageProgress, 0);
                resentOtp.setAlpha(0.2f);
                layout_relat.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.timer_color));
                clearOtp();
                otpCodePresentator.generateOTP(view, getIntent().getStringExtra("email"), getIntent().getBooleanExtra("isMobile", false), countryCode, server_otp);
                mFirebaseAnalytics.logEvent("ResendOTP", mUserAnalyticData.getEventParams());
            }
        } else {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }
    }

    /**
     * The error text is visible only while the shake runs: clearOtp, called when the animation
     * ends, sets it back to INVISIBLE and empties the boxes.
     */
    private void setErrorWithVibrator() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
        error.setVisibility(View.VISIBLE);
        Animation shakeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.horizontal_shake);
        iconLay.startAnimation(shakeAnimation);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                clearOtp();
            }
        });
    }

    /**
     * Must run before showCountDownTimer, which uses imageProgress, resentOtp and time found here.
     * It also creates the presenter that gotoConditionCheck and the timers call. The ring starts
     * at 100 and is redrawn by the first countdown tick.
     */
    private void setGui() {
        otpCodePresentator = new OtpCodePresentatorImpl(this);
        imageProgress = findViewById(R.id.imageProgress);
        otpCodePresentator.circularImageBar(imageProgress, 100);
        TextView header = findViewById(R.id.header);

        header.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // The header text from the "message" extra is parsed as HTML, so tags in it are rendered.
        header.setText(Html.fromHtml(getIntent().getStringExtra("message")));
        AppCompatImageView ivClose = findViewById(R.id.ivClose);

        resentOtp = findViewById(R.id.resentOtp);
        time = findViewById(R.id.time);
        time.setTextSize(size.getFontSize(40));
        time.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        resentOtp.setTextSize(size.getLoginNormalTextSize());
        resentOtp.setAlpha(0.2f);
        resentOtp.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        error = findViewById(R.id.error);
        error.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon1 = findViewById(R.id.icon1);
        icon2 = findViewById(R.id.icon2);
        icon3 = findViewById(R.id.icon3);
        icon4 = findViewById(R.id.icon4);
        icon5 = findViewById(R.id.icon5);
        icon6 = findViewById(R.id.icon6);
        icon1.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon2.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon3.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon4.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon5.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        icon6.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        error.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        error.setTextSize(size.getGradeTextSize());
        iconLay = findViewById(R.id.iconLay);
        layout_relat = findViewById(R.id.layout_relat);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) iconLay.getLayoutParams();
        layoutParam.setMargins(0, size.getSmallPadding(), 0, size.getSize(60));
        error.setPadding(0, 0, 0, size.getMediumPadding());

        ivClose.setOnClickListener(this);
        resentOtp.setOnClickListener(this);
        setListenerOnEditText();
        otpBackMsg = findViewById(R.id.otpBackMsg);
        // Separate 60-second, one-second-step timer that only controls the back-press lock and its
        // warning text.
        countDownTimer1 = new MyCountDownTimer1(60 * 1000, 1000);
        countDownTimer1.start();

    }

    /**
     * Each of the first five boxes moves focus to the next box once it holds one character. The
     * sixth box triggers the check, either when it gets a character or when the keyboard's Done
     * action fires with one character in it.
     */
    private void setListenerOnEditText() {
        icon6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only a single character in the last box counts; Done on an empty box is
                    // ignored. Returning false lets the keyboard's default Done handling still
                    // run.
                    if (icon6.getText().toString().trim().length() == 1) {
                        otp = icon1.getText().toString().trim() + icon2.getText().toString().trim() + icon3.getText().toString().trim() + icon4.getText().toString().trim() + icon5.getText().toString().trim() + icon6.getText().toString().trim();
                        gotoConditionCheck(otp);
                    }
                }
                return false;
            }
        });
        icon4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1)
                    icon5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1)
                    icon6.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1)
                    icon2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1)
                    icon3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 1)
                    icon4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // clearOtp sets every box to empty, so this length check stops a clear from
                // running a check on an empty code.
                if (s.length() == 1) {
                    otp = icon1.getText().toString().trim() + icon2.getText().toString().trim() + icon3.getText().toString().trim() + icon4.getText().toString().trim() + icon5.getText().toString().trim() + icon6.getText().toString().trim();
                    gotoConditionCheck(otp);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * getExtras() must be non-null here. getString returns null for a missing key, which replaces
     * the empty default of countryCode.
     */
    private void setLoaderAndData() {
        snapLoader = new SnapLoader(((FrameLayout) findViewById(R.id.progress)));
        snapLoader.setImageResource(R.drawable.blue_loader_circle);
        server_otp = getIntent().getExtras().getString("otp");
        countryCode = getIntent().getExtras().getString("countryCode");

    }

    /**
     * smsBroadcast must already exist, which is why onCreate creates it before calling this.
     */
    private void setOtpListener() {
        otpReceiveListener = new OtpBroadcastReceiver.OTPReceiveListener() {
            @Override
            public void onOTPReceived(String otp) {
                SnapLog.print("onOTPReceived=======" + otp);
                // Codes that are not exactly six characters are ignored. The digits are set in
                // order with icon6 last, so its text watcher sees all six boxes filled when it
                // runs the check; the watchers on the earlier boxes also move focus along as each
                // digit lands.
                if (otp.length() == 6) {
                    icon1.setText(otp.substring(0, 1));
                    icon2.setText(otp.substring(1, 2));
                    icon3.setText(otp.substring(2, 3));
                    icon4.setText(otp.substring(3, 4));
                    icon5.setText(otp.substring(4, 5));
                    icon6.setText(otp.substring(5, 6));
                }
            }

            @Override
            public void onOTPTimeOut() {

            }
        };
        smsBroadcast.initOTPListener(otpReceiveListener);
    }

    private void setOtpMacthUi() {
        // countDownTimer is assigned in showCountDownTimer during onCreate, so it exists by the
        // time any entry can match.
        countDownTimer.cancel();
        layout_relat.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.green_46bf44));
        resentOtp.setVisibility(View.GONE);
        // Clearing the resource first drops the ring drawn by circularImageBar before the tick
        // icon is set.
        imageProgress.setImageResource(0);
        imageProgress.setVisibility(View.VISIBLE);
        imageProgress.setImageResource(R.drawable.tick_white);
        time.setVisibility(View.GONE);

    }

    /**
     * Delays finishing by 2000 ms so the green tick state is visible, keeping input disabled
     * meanwhile.
     */
    private void setResultOK() {
        disableEvents();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableEvents();
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }, 2000);
    }

    private void showCountDownTimer() {
        // The flag is reset just before the check, so this always takes the start branch: it shows
        // the ring and time and hides resend.
        timerHasStarted = false;
        countDownTimer = new MyCountDownTimer(startTime, interval);
        if (!timerHasStarted) {
            imageProgress.setVisibility(View.VISIBLE);
            resentOtp.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            countDownTimer.start();
            timerHasStarted = true;
        } else {
            countDownTimer.cancel();
            timerHasStarted = false;
        }
    }


    /**
     * Runs when the countdown finishes. It turns the panel to the resend colour and fades the
     * resend label and panel from 0.2 to 1 over 500 ms, sharing one animation object. After 100
     * ms, stopAlphaAnimationimage fades the ring and time away.
     */
    private void startAlphaAnimation() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAlphaAnimationimage();
            }
        }, 100);
        layout_relat.setAlpha(1f);
        layout_relat.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.resend_yellow__bg));
        resentOtp.setAlpha(1f);
        Animation fadeInAnimation = new AlphaAnimation(0.2f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resentOtp.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        resentOtp.startAnimation(fadeInAnimation); //to fade in.
        layout_relat.startAnimation(fadeInAnimation);

    }

    /**
     * Reverse of the timer-end transition: the resend label fades out over 200 ms and is then
     * GONE, while the ring and time fade in over 400 ms and are made VISIBLE when that ends.
     */
    private void startAlphaAnimationimage() {
        Animation fadeOutAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation.setDuration(400);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageProgress.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation fadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeInAnimation.setDuration(200);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resentOtp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        resentOtp.startAnimation(fadeInAnimation);
        imageProgress.startAnimation(fadeOutAnimation);
        time.startAnimation(fadeOutAnimation);

    }

    /**
     * Only a successful start of the retriever leads to registerReceiver; on failure the code can
     * still be typed by hand.
     */
    private void startSmsListener() {
        SmsRetrieverClient mClient = SmsRetriever.getClient(this);
        Task<Void> task = mClient.startSmsRetriever();
        task.addOnSuccessListener(v -> {
            // Successfully started retriever, expect broadcast intent
            SnapLog.print("started sms client");
            registerReceiver();
        });
        task.addOnFailureListener(e -> {
            // Failed to start retriever, inspect Exception for more details
            SnapLog.print("failed sms client:" + e.getMessage());
        });
    }

    /**
     * Fades the ring and time out over 400 ms, then removes them from layout with GONE.
     */
    private void stopAlphaAnimationimage() {
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageProgress.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageProgress.startAnimation(fadeOutAnimation);
        time.startAnimation(fadeOutAnimation);

    }

    private void unregisterReceiver() {
        if (isReceiverRegistered) {
            unregisterReceiver(smsBroadcast);
            isReceiverRegistered = false;
        }
    }

    /**
     * Also used after a mismatch and before a resend. Focus returns to the first box so typing
     * restarts from the left.
     */
    void clearOtp() {
        otp = "";
        error.setVisibility(View.INVISIBLE);
        icon1.setText("");
        icon2.setText("");
        icon3.setText("");
        icon4.setText("");
        icon5.setText("");
        icon6.setText("");
        icon1.requestFocus();
    }

    /**
     * Presenter-facing name for BaseActivity.disableEvents.
     */
    @Override
    public void diableEvents() {
        disableEvents();
    }

    /**
     * Presenter-facing name for BaseActivity.enableEvents.
     */
    @Override
    public void enbleEvents() {
        enableEvents();
    }

    @Override
    public void hideLoader() {
        snapLoader.stop();
    }

    /**
     * Request code 666 is treated as done: the screen sets RESULT_OK and goes back.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == 666) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    /**
     * Called by the presenter; it lifts the back-press lock before going back, so later close taps
     * work too.
     */
    @Override
    public void onBack() {
        isBackPressEnable = true;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // R.id.delete clears the boxes only if a view with that id has this activity as its
        // listener; setGui wires only the close icon and the resend label.
        switch (view.getId()) {
            case R.id.ivClose:
                if (isBackPressEnable) {
                    // Dims the close icon to show it was accepted.
                    view.setAlpha((float) 0.5);
                    onBackPressed();
                }
                return;
            case R.id.delete:
                clearOtp();
                return;
            case R.id.resentOtp:
                resendSameOtp(view);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp_new);
        mFirebaseAnalytics.logEvent("OTPScreen", mUserAnalyticData.getEventParams());
        smsBroadcast = new OtpBroadcastReceiver();
        startSmsListener();
        setOtpListener();
        setLoaderAndData();
        setGui();
        showCountDownTimer();
    }

    @Override
    public void onDeleteGradeSuccess() {
        // Closes with RESULT_OK once the presenter reports the grade deletion; no two-second delay
        // here, unlike setResultOK.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_in);
    }

    @Override
    protected void onDestroy() {
        // Dropping the listener reference before unregistering; the receiver itself still holds
        // whatever initOTPListener stored.
        if (otpReceiveListener != null) {
            otpReceiveListener = null;
        }
        unregisterReceiver();
        super.onDestroy();
        // The presenter is torn down after super.onDestroy, and the resend timer is cancelled last
        // so its onFinish cannot run animations on a destroyed screen.
        otpCodePresentator.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key is always consumed. While locked it does nothing; once unlocked,
        // moveTaskToBack(true) sends the whole task to the background instead of finishing this
        // screen. Other keys return false for default handling.
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                if (isBackPressEnable) {
                    moveTaskToBack(true);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSelectSchool() {
        // NEW_TASK with CLEAR_TASK starts SelectSchool as the root of a fresh task, dropping the
        // activities behind it.
        startActivity(new Intent(this, SelectSchool.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onStartHomeScreen() {
        // userInfo.disableLogout runs before HomeScreen opens as the root of a cleared task with
        // "register" set to true.
        userInfo.disableLogout();
        startActivity(new Intent(this, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("register", true));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onSuccessOtpGenerate(String server_otp) {
        // The timer object is reused when it exists; start() runs it again from the full 60
        // seconds.
        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(startTime, interval);
        }
        countDownTimer.start();
        timerHasStarted = true;
        // Later entries are checked against the newly issued code.
        this.server_otp = server_otp;
    }

    @Override
    public void startLoader() {
        snapLoader.start();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touch events that reach the activity unhandled.
        return false;
    }

    /**
     * Back-press lock timer. Each one-second tick shows the whole seconds left; for example, 59400
     * ms gives 59400 / 1000 = 59. onFinish unlocks back and hides the message.
     */
    public class MyCountDownTimer1 extends CountDownTimer {

        public MyCountDownTimer1(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            isBackPressEnable = true;
            if (otpBackMsg != null) {
                otpBackMsg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTick(long l) {
            if (otpBackMsg != null) {
                otpBackMsg.setText(" Do not press back button, kindly wait for " + l / 1000 + " seconds");
            }
        }
    }

    /**
     * Resend countdown that drives the seconds text and the progress ring; onFinish reopens resend
     * through startAlphaAnimation.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            timerHasStarted = false;
            startAlphaAnimation();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Counts remaining half-seconds. For example, 30000 ms gives progress 60, shown as 60
            // / 2 = 30 seconds, and a ring value of (120 - 60) * 0.8375 = 50.25, cast to 50. As
            // the time left nears zero, the ring approaches 100.
            int progress = (int) (millisUntilFinished / 500);
            time.setText(TextUtils.concat(progress / 2 + " " + getString(R.string.seconds)));
            otpCodePresentator.circularImageBar(imageProgress, (int) ((120 - progress) * 0.8375));
        }
    }
}

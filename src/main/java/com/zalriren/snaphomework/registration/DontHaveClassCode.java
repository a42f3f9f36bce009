/*
 * Lets a user without a class code ask for one through a form, or reach support through a
 * messaging app. setGUI finds the four fields and attaches one shared text watcher that enables
 * the send button only when the form looks complete. It also tints backgrounds and marks support
 * offline outside set hours. Tapping send checks connectivity and non-empty fields, then
 * sendRequest posts the form and shows a loader while input is blocked. A 200 error_code opens the
 * thanks screen. Focus listeners record the last focused field so the keyboard listener can scroll
 * to the bottom and give focus back to it.
 */
package com.zalriren.snaphomework.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Country;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.utils.GetCountryName;
import com.zalriren.snaphomework.utils.KeyboardVisibilityEvent;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DontHaveClassCode extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ScrollView scrollView;
    /**
     * Last field to gain focus. It starts as phoneNumber at the end of setGUI and is updated by
     * onFocusChange.
     */
    private View filedFocus;
    /**
     * Grey-tinted send background, reused while the form is incomplete.
     */
    private Drawable sendRequestdrawable;
    SnapEditText phoneNumber, studentName, schoolName, grade;
    SnapTextView sendRequest;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after any of the four fields changes. The button becomes clickable with its plain
        // background only when phoneNumber holds exactly 10 characters and the other three fields
        // are non-empty. For example, a 9-digit number keeps it disabled and grey. The grey
        // drawable is built once and then reused.
        @Override
        public void afterTextChanged(Editable s) {
            if (phoneNumber.length() == 10 && !TextUtils.isEmpty(studentName.getText().toString()) && !TextUtils.isEmpty(schoolName.getText().toString()) && !TextUtils.isEmpty(grade.getText().toString())) {
                sendRequest.setClickable(true);
                sendRequest.setBackgroundResource(R.drawable.send_only_text_bg);
            } else {
                sendRequest.setClickable(false);
                if (sendRequestdrawable == null) {
                    sendRequestdrawable = getTintDrawable(R.drawable.send_only_text_bg, ContextCompat.getColor(mActivity, R.color.dividerColor));
                }
                setDrawable(sendRequest, sendRequestdrawable);

            }
        }
    };

    /**
     * Static so any activity can call it. Asks the user to pick a country, then opens a chat
     * addressed to a number built from that country's dial code.
     */
    public static void doCall(Activity mActivity) {
        new ShowDialog(mActivity).chooseCountryDialog(new GetCountryName() {
                    @Override
                    public void onSelectedName(Country country) {
                        String phoneNumber = CountryCodes.country2phone.get(country.isoName);
                        try {

                            // The dial code loses its "+" and gets one of two fixed suffixes,
                            // chosen by whether the code is "91". The intent is pinned to one app
                            // package, so if that app is absent startActivity throws and the catch
                            // shows the toast. A country with no entry in country2phone also fails
                            // inside the try and ends in the same toast.
                            phoneNumber = phoneNumber.replace("+", "");
                            phoneNumber += phoneNumber.equalsIgnoreCase("91") ? "5550100100" : "555-010-0199";
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber
                                    + "/" + "*?body=" + ""));
                            intent.setPackage("com.whatsapp");
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
                        }

                    }
                }

        );
    }

    /**
     * Posts the form. Events are disabled and the loader started first so the form cannot be
     * resubmitted while the call runs; finishDialog undoes both. Field values are trimmed, and
     * NetworkRequest.addCommonParams adds shared parameters to the same builder before it is
     * built.
     */
    private void sendRequest() {
        disableEvents();
        SuspendKeyPad.suspendKeyPad(mActivity);
        snapLoader.start();
        okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();
        builder.add("data[user_name]", studentName.getText().toString().trim());
        builder.add("data[phone_no]", phoneNumber.getText().toString().trim());
        builder.add("data[school_name]", schoolName.getText().toString().trim());
        builder.add("data[grade_name]", grade.getText().toString().trim());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        FormBody formBody = builder.build();
        new NetworkRequest(DontHaveClassCode.this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                snapLoader.stop();
                enableEvents();
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {

                // A JSON error_code of 200 opens the thanks screen, then finishes this activity so
                // back does not return to the form. Any other code shows the server's message. A
                // response that isn't valid JSON, or that lacks error_code or message, shows the
                // generic error.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error_code") == 200) {

                        startActivity(new Intent(mActivity, ThanksForClassCodeRequest.class));
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);

                    } else {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);

                }
            }
        }).sendRequest(ServerConfig.Companion.getI_DONT_HAVE_PIN(), formBody, false, NetworkRequest.ServerUrl.APP4);

    }

    private void setDrawable(@NonNull View view, @NonNull Drawable drawable) {
        view.setBackground(drawable);
    }

    private void setGUI() {
        scrollView = findViewById(R.id.scrollView);
        SnapTextView or = findViewById(R.id.or);
        sendRequest = findViewById(R.id.sendRequest);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) or.getLayoutParams();

        // Spacing around the "or" label is scaled through BaseActivity.size.
        layoutParams.topMargin = BaseActivity.size.getSize(45);
        layoutParams.bottomMargin = BaseActivity.size.getSize(55);
        Drawable drawable = getTintDrawable(R.drawable.black_circle, Color.WHITE);
        setDrawable(or, drawable);
        sendRequestdrawable = getTintDrawable(R.drawable.send_only_text_bg, ContextCompat.getColor(mActivity, R.color.dividerColor));
        setDrawable(sendRequest, sendRequestdrawable);
        phoneNumber = findViewById(R.id.phoneNumber);
        studentName = findViewById(R.id.studentName);
        schoolName = findViewById(R.id.schoolName);
        grade = findViewById(R.id.grade);
        ImageView supportAvatar = findViewById(R.id.supportAvatar);
        View support = findViewById(R.id.support);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        support.setOnClickListener(this);
        findViewById(R.id.supportAvatar).setOnClickListener(this);
        sendRequest.setOnClickListener(this);
        // The watcher is attached to all four fields before phoneNumber is prefilled below, so
        // prefilling runs it once. Because the other fields are still empty, the button stays
        // disabled.
        phoneNumber.addTextChangedListener(textWatcher);
        studentName.addTextChangedListener(textWatcher);
        schoolName.addTextChangedListener(textWatcher);
        grade.addTextChangedListener(textWatcher);
        ImageView supportStatus = findViewById(R.id.supportStatus);
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute1 = calendar.get(Calendar.MINUTE);
        // Support counts as offline at hour 9 or earlier, or when "hour.minute" read as a number
        // exceeds 21. For example, 21:00 gives 21.0 and stays online, while 21:05 gives 21.5 and
        // is offline; 10:00 is online. Offline also makes both support views non-clickable, so
        // onClick never reaches doCall from them.
        if (hour1 <= 9 || Float.parseFloat(hour1 + "." + minute1) > 21) {


            supportAvatar.setClickable(false);
            support.setClickable(false);
            int offline = ContextCompat.getColor(mActivity, R.color.offline);
            supportStatus.setImageDrawable(getTintDrawable(R.drawable.circle_grade_selected, offline));
            SnapTextView supportStatusText = findViewById(R.id.supportStatusText);
            supportStatusText.setTextColor(offline);
            supportStatusText.setText(R.string.support_is_currently_offline);

        } else {
            supportStatus.setImageDrawable(getTintDrawable(R.drawable.circle_grade_selected, ContextCompat.getColor(mActivity, R.color.online)));
        }
        // A login name without "@" is taken as a phone number and copied into the phone field.
        if (!userInfo.getLoginUsername().contains("@"))
            phoneNumber.setText(userInfo.getLoginUsername());
        phoneNumber.setOnFocusChangeListener(this);
        studentName.setOnFocusChangeListener(this);
        schoolName.setOnFocusChangeListener(this);
        grade.setOnFocusChangeListener(this);
        // Listen to keyboard changes to show the last view above it
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEvent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // fullScroll(FOCUS_DOWN) scrolls to the bottom and moves focus to the bottom-most
                // focusable view, so focus is then handed back to the field recorded in
                // filedFocus.
                if (isOpen) {
                    int i = filedFocus.getId();
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    switch (i) {
                        case R.id.phoneNumber:
                            phoneNumber.requestFocus();
                            break;
                        case R.id.studentName:
                            studentName.requestFocus();
                            break;
                        case R.id.schoolName:
                            schoolName.requestFocus();
                            break;
                        case R.id.grade:
                            grade.requestFocus();
                            break;
                    }
                }

            }
        });
        // Gives the keyboard listener a field to restore before any focus change has been
        // recorded.
        filedFocus = phoneNumber;
    }

    /**
     * Built in onCreate before setGUI, and used by sendRequest to show progress.
     */
    private SnapLoader snapLoader;

    /**
     * The drawable is mutated before tinting so the tint stays on this copy and does not alter the
     * state shared with other users of the same resource. The wrapper lets DrawableCompat apply
     * the tint.
     */
    protected Drawable getTintDrawable(int drawableRes, int color) {
        Drawable drawable;
        drawable = ContextCompat.getDrawable(mActivity, drawableRes).mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dont_have_class_code);
        // Logs an analytics event each time this screen is created, then builds the loader before
        // setGUI so it exists before any request.
        mFirebaseAnalytics.logEvent("UserHasNoClassCode", mUserAnalyticData.getEventParams());
        snapLoader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        snapLoader.setLoaderSize(BaseActivity.size.getSize(60));
        setGUI();
    }

    /**
     * Only gains of focus are recorded, so losing focus leaves the last focused field in place.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            filedFocus = v;

    }

    @Override
    public void onClick(View v) {
        // Send checks connectivity first, then that all four trimmed fields are non-empty; each
        // failed check shows its own dialog. This check does not repeat the watcher's 10-character
        // phone rule.
        switch (v.getId()) {
            case R.id.sendRequest:
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    if (studentName.getText().toString().trim().length() > 0
                            && phoneNumber.getText().toString().trim().length() > 0
                            && schoolName.getText().toString().trim().length() > 0
                            && grade.getText().toString().trim().length() > 0) {
                        sendRequest();

                    } else
                        new ShowDialog(mActivity).disPlayDialog(R.string.please_fill_all_fields, false, false);
                } else
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);

                break;
            case R.id.support:
            case R.id.supportAvatar:
                doCall(this);
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }
}

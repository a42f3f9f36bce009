package com.zalriren.snaphomework.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.session.UserSession;
import com.zalriren.snaphomework.styles.AppFonts;
import com.zalriren.snaphomework.util.ApiCallback;
import com.zalriren.snaphomework.util.ApiRequest2;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Archive extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LoaderView loaderView;
    private ImageView option1Icon, option2Icon, option3Icon, option4Icon;
    private long startTime = 0;
    private Context appContext;
    private UserSession userSession;
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When offline no request is sent; only the internet message dialog is shown, and the
            // option icons stay as they were.
            if (NetworkUtils.isNetworkAvailable(appContext)) {
            // preference codes: 1 = three months, 2 = six months, 3 = one year, 4 = never
            switch (v.getId()) {
                case R.id.threeMonthLay:
                    setArchivePreference(1);
                    break;
                case R.id.sixMonthLay:
                    setArchivePreference(2);
                    break;
                case R.id.oneYearLay:
                    setArchivePreference(3);
                    break;
                case R.id.never_lay:
                    setArchivePreference(4);
                    break;
                default:
                    break;
            }
            }else {
                final MessageDialog messageDialog = new MessageDialog(appContext);
                messageDialog.showMessage(R.string.internet, false, false);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive);
        // appContext is the activity itself, not the application context. The MessageDialogs are
        // built from it.
        appContext = Archive.this;
        userSession = UserSession.getInstance(this);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView back = (ImageView) toolbar.findViewById(R.id.leftIcon);
        loaderView = new LoaderView((FrameLayout) findViewById(R.id.loader));
        SnapTextView header = (SnapTextView) toolbar.findViewById(R.id.headertext);
        SnapTextView done = (SnapTextView) toolbar.findViewById(R.id.done);
        // The toolbar's done button is hidden here because each option is sent as soon as it is
        // tapped.
        done.setVisibility(View.INVISIBLE);
        header.setText(R.string.archive);
        header.setTextColor(Color.WHITE);
        header.setTypeface(AppFonts.headerTypeface);
        header.setTextSize(screenSize.getHeaderTextSize());
        done.setPadding(screenSize.getSize(25), screenSize.getSize(25), screenSize.getSize(
                25), screenSize.getSize(25));
        setSupportActionBar(toolbar);
        LinearLayout threeMonthLay = (LinearLayout) findViewById(R.id.threeMonthLay);
        LinearLayout sixMonthLay = (LinearLayout) findViewById(R.id.sixMonthLay);
        LinearLayout oneYearLay = (LinearLayout) findViewById(R.id.oneYearLay);
        LinearLayout never_lay = (LinearLayout) findViewById(R.id.never_lay);
        SnapTextView homeMany = (SnapTextView) findViewById(R.id.homeMany);
        SnapTextView threeMonth = (SnapTextView) findViewById(R.id.three_month);
        SnapTextView sixMonth = (SnapTextView) findViewById(R.id.six_month);
        SnapTextView oneYear = (SnapTextView) findViewById(R.id.one_year);
        SnapTextView never = (SnapTextView) findViewById(R.id.never);
        SnapTextView limited = (SnapTextView) findViewById(R.id.limited);
        option1Icon = (ImageView) findViewById(R.id.on_off_icon1);
        option2Icon = (ImageView) findViewById(R.id.on_off_icon2);
        option3Icon = (ImageView) findViewById(R.id.on_off_icon3);
        option4Icon = (ImageView) findViewById(R.id.on_off_icon4);
        homeMany.setTextSize(screenSize.getBodyTextSize());
        threeMonth.setTextSize(screenSize.getBodyTextSize());
        sixMonth.setTextSize(screenSize.getBodyTextSize());
        oneYear.setTextSize(screenSize.getBodyTextSize());
        never.setTextSize(screenSize.getBodyTextSize());
        homeMany.setPadding(screenSize.getPadding(), screenSize.getPadding(), screenSize.getRightPadding(),
                screenSize.getPadding());
        threeMonth.setPadding(screenSize.getSize(45), screenSize.getPadding(), screenSize.getRightPadding(),
                screenSize.getPadding());
        sixMonth.setPadding(screenSize.getSize(45), screenSize.getPadding(), screenSize.getRightPadding(),
                screenSize.getPadding());
        oneYear.setPadding(screenSize.getSize(45), screenSize.getPadding(), screenSize.getRightPadding(),
                screenSize.getPadding());
        never.setPadding(screenSize.getSize(45), screenSize.getPadding(), screenSize.getRightPadding(), 0);
        limited.setPadding(screenSize.getSize(45), 0, 0, screenSize.getPadding());
        limited.setTextSize(screenSize.scaleTextSize(27));
        // set size to the text views at the bottom
        SnapTextView tvCloudspace = (SnapTextView) findViewById(R.id.cloudspace);
        SnapTextView tvremaining = (SnapTextView) findViewById(R.id.remaing);
        tvCloudspace.setTextSize(screenSize.scaleTextSize(24));
        tvremaining.setTextSize(screenSize.scaleTextSize(24));
        // Setting onClick to back button
        back.setOnClickListener(this);
        // Setting onClick on all the options
        threeMonthLay.setOnClickListener(optionClickListener);
        sixMonthLay.setOnClickListener(optionClickListener);
        oneYearLay.setOnClickListener(optionClickListener);
        never_lay.setOnClickListener(optionClickListener);
    }

    /**
     * The loader starts before the request is built and is stopped only in onFinish, not in
     * onError or onSuccess.
     */
    private void setArchivePreference(final int preference) {
        FormBody.Builder builder = new FormBody.Builder();

        loaderView.start();

        // The server receives two form fields: the session's user id and the preference code 1 to
        // 4 chosen in optionClickListener.
        builder.add("data[user_id]", "" + baseUserSession.getUserId());
        builder.add("data[user_preference]", "" + preference);
        FormBody formBody = builder.build();

        new ApiRequest2(Archive.this, new ApiCallback() {
            @Override
            public void onError() {
                final MessageDialog messageDialog = new MessageDialog(appContext);
                messageDialog.showMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                loaderView.stop();
            }

            @Override
            public void onSuccess(String response) {
                // The chosen code is passed along so the matching icon can be marked once the
                // server accepts it.
                handleResponse(response, preference);
            }
        }).post("rest_user_preferences/set_archive_preferences.json", formBody, false, ApiRequest2.ApiTarget.APP3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The option icons change only when response.error is false, so the marked option follows the
     * last preference the server accepted.
     */
    private void handleResponse(String response, int preference) {
        try {
            JSONObject obj = new JSONObject(response);
            obj = obj.getJSONObject("response");
            boolean isError = obj.getBoolean("error");
            if (isError) {
                final MessageDialog messageDialog = new MessageDialog(appContext);
                // When the server reports an error, its own message is shown and the icons keep
                // their previous state.
                messageDialog.showMessage(obj.getString("message"), false, false);
            } else {

                final MessageDialog messageDialog = new MessageDialog(appContext);
                messageDialog.showMessage(obj.getString("message"), true, false);

                // set all option icons to default (non-selected)
                option1Icon.setImageResource(R.drawable.button_inactive);
                option2Icon.setImageResource(R.drawable.button_inactive);
                option3Icon.setImageResource(R.drawable.button_inactive);
                option4Icon.setImageResource(R.drawable.button_inactive);
                // change selected option icon
                if (preference == 1) {
                    option1Icon.setImageResource(R.drawable.button_active);
                } else if (preference == 2) {
                    option2Icon.setImageResource(R.drawable.button_active);
                } else if (preference == 3) {
                    option3Icon.setImageResource(R.drawable.button_active);
                } else if (preference == 4) {
                    option4Icon.setImageResource(R.drawable.button_active);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            final MessageDialog messageDialog = new MessageDialog(appContext);
            messageDialog.showMessage(R.string.error, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            final MessageDialog messageDialog = new MessageDialog(appContext);
            messageDialog.showMessage(R.string.error, false, false);
        }
    }

    @Override
    protected void onStart() {
        startTime = System.currentTimeMillis();

        super.onStart();
    }
}

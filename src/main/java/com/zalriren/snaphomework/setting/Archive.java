/*
 * Lets the user held in UserInfo choose how long items are archived. A tap on one of four option
 * rows first checks for a network, then posts the matching preference code together with the user
 * id to the server. A loader runs while the request is out. Only a response whose "error" field is
 * false changes which option icon shows as active. Network, request and parse failures each show a
 * message dialog instead.
 */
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
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Archive extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LoaderView loaderView;
    /**
     * Indicators for preference codes 1 to 4 in that order; only handleResponse changes them.
     */
    private ImageView option1Icon, option2Icon, option3Icon, option4Icon;
    private long startTime = 0;
    private Context appContext;
    private UserInfo userSession;
    /**
     * One listener is shared by all four rows and maps the tapped view id to a preference code.
     * With no network, no request is sent and no icon changes.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
                // Any other view id sends nothing.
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
        // The activity itself serves as the context for the network check and for every
        // MessageDialog.
        appContext = Archive.this;
        userSession = UserInfo.getInstance(this);
        initViews();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        ImageView back = toolbar.findViewById(R.id.leftIcon);
        loaderView = new LoaderView((FrameLayout) findViewById(R.id.loader));
        SnapTextView header = toolbar.findViewById(R.id.headertext);
        SnapTextView done = toolbar.findViewById(R.id.done);
        // INVISIBLE hides the Done view but keeps its space in the toolbar; a request is sent as
        // soon as an option is tapped.
        done.setVisibility(View.INVISIBLE);
        header.setText(R.string.archive);
        header.setTextColor(Color.WHITE);
        header.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        header.setTextSize(size.getHeaderFontSize());
        done.setPadding(size.getSize(25), size.getSize(25), size.getSize(
                25), size.getSize(25));
        setSupportActionBar(toolbar);
        LinearLayout threeMonthLay = findViewById(R.id.threeMonthLay);
        LinearLayout sixMonthLay = findViewById(R.id.sixMonthLay);
        LinearLayout oneYearLay = findViewById(R.id.oneYearLay);
        LinearLayout never_lay = findViewById(R.id.never_lay);
        SnapTextView homeMany = findViewById(R.id.homeMany);
        SnapTextView threeMonth = findViewById(R.id.three_month);
        SnapTextView sixMonth = findViewById(R.id.six_month);
        SnapTextView oneYear = findViewById(R.id.one_year);
        SnapTextView never = findViewById(R.id.never);
        SnapTextView limited = findViewById(R.id.limited);
        option1Icon = findViewById(R.id.on_off_icon1);
        option2Icon = findViewById(R.id.on_off_icon2);
        option3Icon = findViewById(R.id.on_off_icon3);
        option4Icon = findViewById(R.id.on_off_icon4);
        homeMany.setTextSize(size.getFontSize());
        threeMonth.setTextSize(size.getFontSize());
        sixMonth.setTextSize(size.getFontSize());
        oneYear.setTextSize(size.getFontSize());
        never.setTextSize(size.getFontSize());
        homeMany.setPadding(size.getPadding(), size.getPadding(), size.getPadding(),
                size.getPadding());
        threeMonth.setPadding(size.getSize(45), size.getPadding(), size.getPadding(),
                size.getPadding());
        sixMonth.setPadding(size.getSize(45), size.getPadding(), size.getPadding(),
                size.getPadding());
        oneYear.setPadding(size.getSize(45), size.getPadding(), size.getPadding(),
                size.getPadding());
        // never gets no bottom padding and limited gets no top padding, so the two texts sit
        // directly against each other.
        never.setPadding(size.getSize(45), size.getPadding(), size.getPadding(), 0);
        limited.setPadding(size.getSize(45), 0, 0, size.getPadding());
        // limited is sized with getFontSize(27) rather than with the getFontSize() used by the
        // rows above.
        limited.setTextSize(size.getFontSize(27));
        // set size to the text views at the bottom
        SnapTextView tvCloudspace = findViewById(R.id.cloudspace);
        SnapTextView tvremaining = findViewById(R.id.remaing);
        tvCloudspace.setTextSize(size.getFontSize(24));
        tvremaining.setTextSize(size.getFontSize(24));
        // Setting onClick to back button
        back.setOnClickListener(this);
        // Setting onClick on all the options
        threeMonthLay.setOnClickListener(optionClickListener);
        sixMonthLay.setOnClickListener(optionClickListener);
        oneYearLay.setOnClickListener(optionClickListener);
        never_lay.setOnClickListener(optionClickListener);
    }

    /**
     * Starts the loader, builds a form with the user id and the preference code as strings, and
     * sends it to the APP3 server. Example: user 42 choosing six months posts data[user_id]=42 and
     * data[user_preference]=2.
     */
    private void setArchivePreference(final int preference) {
        FormBody.Builder builder = new FormBody.Builder();

        // The loader is stopped in onFinish below, not in onSuccess or onError.
        loaderView.start();

        builder.add("data[user_id]", "" + userSession.getUserID());
        builder.add("data[user_preference]", "" + preference);
        FormBody formBody = builder.build();

        new ApiRequest(Archive.this, new ApiCallback() {
            @Override
            public void onError() {
                // onError shows only the generic error message, and the icons keep their previous
                // state.
                final MessageDialog messageDialog = new MessageDialog(appContext);
                messageDialog.showMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                loaderView.stop();
            }

            @Override
            public void onSuccess(String response) {
                // The code that was sent is passed on, so the icon update uses it rather than any
                // value from the response.
                handleResponse(response, preference);
            }
        }).send("rest_user_preferences/set_archive_preferences.json", formBody, false, ApiRequest.ServerType.APP3);
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the toolbar's back icon, so leftIcon is the case
        // that fires.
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
     * Expects a JSON object containing a "response" object with a boolean "error" and a "message"
     * string. The message is shown in both outcomes, and showMessage's second argument is true
     * only on success. A missing key or bad JSON throws JSONException, and any other exception is
     * caught as well; both cases show the generic error dialog.
     */
    private void handleResponse(String response, int preference) {
        try {
            JSONObject obj = new JSONObject(response);
            obj = obj.getJSONObject("response");
            boolean isError = obj.getBoolean("error");
            if (isError) {
                final MessageDialog messageDialog = new MessageDialog(appContext);
                messageDialog.showMessage(obj.getString("message"), false, false);
            } else {

                // After the message, all four icons are reset so that at most one stays active. A
                // code outside 1 to 4 leaves all four inactive.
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

/*
 * Collects a phone number and an issue description for one order and hands them to the report
 * presenter, which validates, submits and answers through the ReportView callbacks. The order id
 * and an optional type come from the launching intent, and the phone field is prefilled from the
 * user profile. The submit button and the keyboard's done action trigger the same presenter call.
 * Input is disabled while a request is pending and re-enabled by hideLoader, onSuccess and
 * showError. onStop detaches the presenter from this view.
 */
package com.zalriren.snaphomework.issuetransaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

public class ReportErrorActivity extends BaseActivity implements ReportView, View.OnClickListener {
    private TextInputEditText mobileno, issue;
    private SnapTextView mEmailSignInButton;
    private SnapLoader snapLoader;
    private ReportViewPresentorImpl reportViewPresentor;
    /**
     * Replaced from the "order_id" extra in setGUi; shown in the header and sent as the order id.
     */
    private String orderNumber = "0";
    /**
     * Passed through to the request; stays 0 unless the intent carries a "type" extra.
     */
    private int activityType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_report);
        // Created before setGUi registers the listeners that call it.
        reportViewPresentor = new ReportViewPresentorImpl(this);
        registerHeaderLayout();
        setGUi();
    }

    private void registerHeaderLayout() {
        Toolbar actionBar = findViewById(R.id.toolbar);
        ((SnapTextView) actionBar.findViewById(R.id.headertext)).setText(R.string.report_error);
        actionBar.findViewById(R.id.leftIcon).setOnClickListener(this);
        setSupportActionBar(actionBar);
    }

    private void setGUi() {
        orderNumber = getIntent().getStringExtra("order_id");

        if (getIntent().hasExtra("type")) {
            activityType = getIntent().getIntExtra("type", 0);
        }
        snapLoader = new SnapLoader(findViewById(R.id.progress));
        final SnapTextView orderNo = findViewById(R.id.orderno);
        TextInputLayout emailLay = findViewById(R.id.emailLay);
        TextInputLayout pwdLay = findViewById(R.id.pwdLay);
        emailLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        pwdLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        mobileno = findViewById(R.id.email);
        mobileno.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        issue = findViewById(R.id.password);
        issue.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        // Prefill prefers the login username when it matches Patterns.PHONE, else the stored phone
        // number if non-empty; otherwise the field stays blank.
        if (Patterns.PHONE.matcher(userInfo.getLoginUsername()).matches()) {
            mobileno.setText(userInfo.getLoginUsername());
        } else if (!userInfo.getPhoneNumber().equals("") && !TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            mobileno.setText(userInfo.getPhoneNumber());
        }

        orderNo.setText(mActivity.getString(R.string.order) + " #" + orderNumber);
        issue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_NULL covers the enter key, so both the soft keyboard's done action and enter
                // submit exactly like the button in onClick; returning true consumes the event.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
                    SuspendKeyPad.suspendKeyPad(mActivity);
                    disableEvents();
                    reportViewPresentor.checkMobileno(activityType, mobileno.getText().toString().trim(), orderNumber, issue.getText().toString().trim(), "" + userInfo.getUserID());
                    return true;
                }
                return false;
            }
        });
        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        // Clearing the presenter's view makes any reply that arrives after the screen stops return
        // without touching the UI.
        if (reportViewPresentor != null) {
            reportViewPresentor.onDestory();
        }
        super.onStop();
    }

    @Override
    public Activity getActivityContext() {
        return (Activity) mActivity;
    }

    @Override
    public void hideLoader() {
        // Stops the spinner and re-enables input; the presenter calls this before showing either
        // result.
        snapLoader.stop();
        enableEvents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_sign_in_button:
                disableEvents();
                SuspendKeyPad.suspendKeyPad(mActivity);
                reportViewPresentor.checkMobileno(activityType, mobileno.getText().toString().trim(), orderNumber, issue.getText().toString().trim(), "" + userInfo.getUserID());
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onSuccess(String message) {
        // Dismissing the success dialog closes this screen through onBackPressed.
        new ShowDialog(mActivity).disPlayDialog(message, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
        enableEvents();
    }

    @Override
    public void showError(String message) {
        new ShowDialog(mActivity).disPlayDialog(message, false, false);
        enableEvents();
    }

    @Override
    public void showLoader() {
        snapLoader.start();
        disableEvents();
    }
}

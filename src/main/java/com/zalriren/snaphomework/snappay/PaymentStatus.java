/*
 * Shows a payment result screen with a success header and an optional message taken from the
 * launching intent's "message" extra. Both the header back icon and system back go through
 * onBackPressed, which reports RESULT_OK to the caller and skips the exit animation.
 */
package com.zalriren.snaphomework.snappay;

import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

public class PaymentStatus extends BaseActivity {

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK on either back path.
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snappay_status);
        setGUI();
    }

    /**
     * sets up the header, the status message and the back button
     */

    private void setGUI() {
        SnapTextView headertext = findViewById(R.id.headertext);
        // Without the extra, the status message keeps whatever text the layout gives it.
        if (getIntent().hasExtra("message"))
            ((SnapTextView) findViewById(R.id.statusMsg)).setText(getIntent().getStringExtra("message"));
        headertext.setText(R.string.paymnet_success);

        findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}

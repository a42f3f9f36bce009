/*
 * Shows the outcome of a transfer for three seconds, then closes itself with a slide animation. A
 * "transaction_id" extra gives the success title, the id and the formatted "amount" extra, with
 * RESULT_OK. An "insuf" extra shows a second check box and the insufficient-balance text instead,
 * with RESULT_CANCELED. With neither extra, only the check box is set and no result is set here.
 */
package com.zalriren.snaphomework.fundtransfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.snappay.SnapCash;

public class TransferSuccessFragment extends BaseActivity {
    private Context context = this;
    private SmoothCheckBox successCheckBox;
    private SnapTextView detailsView, titleView;
    private Sizes displayHelper;
    private TextView headerText;


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        headerText = toolbar.findViewById(R.id.headertext);
        headerText.setText(context.getString(R.string.thanks));
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Success is tested first, so an intent carrying both extras shows success; the delayed close
     * is scheduled in every case.
     */
    protected void showResult() {
        successCheckBox.setChecked(true, true);
        if (getIntent().hasExtra("transaction_id")) {
            titleView.setText(getString(R.string.paymnet_success));
            detailsView.setTextColor(ContextCompat.getColor(context, R.color.gray_999));
            // The "amount" extra is a string parsed with Double.valueOf before formatting.
            detailsView.setText(getString(R.string.transaction_id) + ": " + getIntent().getStringExtra("transaction_id") + "\n" + getString(R.string.amount) + ": " + SnapCash.amountTextFormat(Double.valueOf(getIntent().getStringExtra("amount"))));
            setResult(RESULT_OK);
        } else if (getIntent().hasExtra("insuf")) {
            findViewById(R.id.smoothCheckBox1).setVisibility(View.VISIBLE);
            successCheckBox.setVisibility(View.GONE);
            headerText.setText(R.string.insufficient_balance);
            titleView.setText(R.string.insufficient_balance);
            detailsView.setVisibility(View.GONE);
            setResult(RESULT_CANCELED);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 3000);
    }

    protected void initViews() {
        // displayHelper must already exist here, which onCreate ensures by creating it first.
        context = TransferSuccessFragment.this;
        successCheckBox = findViewById(R.id.smoothCheckBox);
        detailsView = findViewById(R.id.tranferreddetails);
        titleView = findViewById(R.id.tranferred);
        titleView.setTextSize(displayHelper.getFontSize(40f));
        detailsView.setTextSize(displayHelper.getFontSize(40f));
    }

    protected void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_success_activity);
        // Sizes come first for initViews, and setupToolbar runs before showResult because
        // showResult may rewrite headerText.
        displayHelper = new Sizes(getResources().getDisplayMetrics());
        setupToolbar();
        initViews();
        showResult();
    }
}

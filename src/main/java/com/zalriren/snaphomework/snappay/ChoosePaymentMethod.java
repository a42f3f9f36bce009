/*
 * Offers three transfer methods for the campaign passed in, and relays the outcome of the payment
 * chain back to ChooseCampaign. Picking a method starts TransferActivity with request 100. An OK
 * result there opens PaymentStatus with request 101, and an OK result from that sets RESULT_OK
 * here and finishes. Any other result leaves this screen open.
 */
package com.zalriren.snaphomework.snappay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.IntentKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;

public class ChoosePaymentMethod extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment_method);

        SnapTextView headerText = findViewById(R.id.headertext);
        headerText.setText(R.string.select_method);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        findViewById(R.id.paytm).setOnClickListener(this);
        findViewById(R.id.bankTransfer).setOnClickListener(this);
        findViewById(R.id.upi).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Only a successful transfer moves on to the status screen; request 101 keeps its
                // result apart from the transfer's.
                startActivityForResult(new Intent(mActivity, PaymentStatus.class), 101);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // This RESULT_OK is what ChooseCampaign's request 100 checks before opening the
                // transaction history. The zero animations drop this screen's exit transition.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // transfer types: 1 = Paytm, 2 = bank transfer, 3 = UPI
        if (id == R.id.paytm)
            startTransfer(1);
        else if (id == R.id.bankTransfer)
            startTransfer(2);
        else if (id == R.id.upi)
            startTransfer(3);
        else if (id == R.id.leftIcon)
            onBackPressed();
    }

    /**
     * Request code 100 routes TransferActivity's result into the first branch of onActivityResult.
     */
    private void startTransfer(int transferType) {
        // putExtras(getIntent()) forwards the "campaign" extra received from ChooseCampaign. The
        // transfer type travels under the IntentKeys class name as its key.
        startActivityForResult(new Intent(mActivity, TransferActivity.class).putExtra(IntentKeys.class.getName(), transferType).putExtras(getIntent()), 100);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}

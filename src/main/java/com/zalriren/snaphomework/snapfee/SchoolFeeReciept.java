/*
 * Fills a fixed receipt layout from the intent extras and hides each row whose value is empty or
 * the text "null". The fee lines are listed through SchoolFeeAdapter above the total. The header's
 * right icon offers email or print. Either choice goes through saveView, which gets read and write
 * permission before takeScreenShot captures printLayout. Without the payment extra the screen
 * closes at once, while a missing line list just gives an empty list.
 */
package com.zalriren.snaphomework.snapfee;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.snapfee.adapter.SchoolFeeAdapter;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Receipt of a fee, SnapPay or order payment. The launching intent carries the fee lines under
 * "result" (late fee and discount rows already appended by the caller), the payment under
 * "description" and, optionally, the student name under "parent_student_name". The receipt can be
 * emailed as an image or printed.
 */
public class SchoolFeeReciept extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned once in onCreate and non-null after the check there; every set-up helper reads it.
     */
    private FeeRecipt feeRecipt;
    /**
     * The one view captured for both email and print, so anything meant to appear on the receipt
     * image must sit inside it.
     */
    private LinearLayout printLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fee_reciept);
        // The permission callback, the toast and the sharing helpers below all use mActivity as
        // their context.
        mActivity = this;
        ((SnapTextView) findViewById(R.id.headertext)).setText(R.string.receipt);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ImageView share = findViewById(R.id.rightIcon);
        share.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(this);
        printLayout = findViewById(R.id.printLayout);

        feeRecipt = getIntent().getParcelableExtra("description");
        ArrayList<Component> components = getIntent().getParcelableArrayListExtra("result");
        // Checked before any field is read, because setSchool, setStatus and the rows all
        // dereference feeRecipt. The return stops onCreate after finish.
        if (feeRecipt == null) {
            finish();
            return;
        }
        if (components == null) components = new ArrayList<>();
        // The extra takes priority whenever it is present, even if its value is null; a null value
        // then makes setRow hide the student row.
        String studentName = getIntent().hasExtra("parent_student_name")
                ? getIntent().getStringExtra("parent_student_name") : feeRecipt.parentStudentName;

        setSchool();
        setStatus();
        ((SnapTextView) findViewById(R.id.date)).setText(join(feeRecipt.paymentDate, feeRecipt.paymentTime));
        setRow(R.id.studentName, getString(R.string.paid_for), studentName);
        setRow(R.id.admission_no_value, getString(R.string.admission_no), feeRecipt.admissionNo);
        setRow(R.id.parent_name_value, getString(R.string.parent_name), feeRecipt.paidBy);
        setRow(R.id.payment_mode_value, getString(R.string.payment_mode), feeRecipt.paymentMode);
        setRow(R.id.payment_id, getString(R.string.payment_id), feeRecipt.transactionId);
        // The row shows the fee title, or the month names built in getFeeName when there is no
        // usable title.
        setRow(R.id.fee_month, getString(R.string.receipt), getFeeName());
        setRow(R.id.tvDescription, "", feeRecipt.description);

        RecyclerView list = findViewById(R.id.componentList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls with its parent instead of on its own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(new SchoolFeeAdapter(components, this));
        ((SnapTextView) findViewById(R.id.total_amount_value)).setText(getString(R.string.rs) + SnapCash.amountTextFormat(feeRecipt.amount));
    }

    private void setSchool() {
        setRow(R.id.school_name, "", feeRecipt.school_name);
        setRow(R.id.school_address, "", feeRecipt.school_address);
        ImageView logo = findViewById(R.id.school_logo);
        // An empty logo URL hides the image view instead of leaving a blank gap.
        if (!TextUtils.isEmpty(feeRecipt.school_logo)) {
            Glide.with(this).load(feeRecipt.school_logo).into(logo);
        } else {
            logo.setVisibility(View.GONE);
        }
    }

    /**
     * Failed and refunded payments are shown in red; any other is shown as paid.
     */
    private void setStatus() {
        SnapTextView status = findViewById(R.id.status);
        if (feeRecipt.isFailed) {
            status.setTextColor(Color.RED);
            status.setText(R.string.your_order_has_been_falied);
        } else if (feeRecipt.isRefunded) {
            status.setTextColor(Color.RED);
            status.setText(R.string.refunded);
        } else {
            status.setText(R.string.your_order_has_been_paid);
        }
    }

    /**
     * The fee title when there is one, else the month names ("3,4" gives "March, April").
     */
    private String getFeeName() {
        // The literal "null" counts as no title, as in setRow, so a serialized null falls through
        // to the month list.
        if (!TextUtils.isEmpty(feeRecipt.fee_title) && !feeRecipt.fee_title.equalsIgnoreCase("null"))
            return feeRecipt.fee_title;
        if (TextUtils.isEmpty(feeRecipt.month)) return "";
        StringBuilder months = new StringBuilder();
        // The separator is added before parsing, so a piece that is not a number still gets its
        // comma. For example, "3,x" gives the month name for 3, then ", x".
        for (String month : feeRecipt.month.split(",")) {
            try {
                if (months.length() > 0) months.append(", ");
                months.append(TimeUtils.getMonthName(Integer.parseInt(month.trim())));
            } catch (NumberFormatException e) {
                months.append(month.trim());
            }
        }
        return months.toString();
    }

    /**
     * Empty values and the text "null" hide the row.
     */
    private void setRow(int id, String label, String value) {
        SnapTextView view = findViewById(id);
        // isEmpty catches null before equalsIgnoreCase runs, so a null value hides the row instead
        // of throwing.
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            view.setVisibility(View.GONE);
        } else {
            // An empty label shows the value alone, as used for the school name, address and
            // description.
            view.setText(TextUtils.isEmpty(label) ? value : label + ": " + value);
        }
    }

    /**
     * A date D and a time T give D, a line break, then T. A null date gives only T, and an empty
     * time gives D or "". An empty but non-null date still adds the leading line break.
     */
    private static String join(String date, String time) {
        if (TextUtils.isEmpty(time)) return date == null ? "" : date;
        return (date == null ? "" : date + "\n") + time;
    }

    private void saveView(final boolean shareByEmail) {
        // A true return runs the capture at once. Otherwise the listener runs it when the
        // permission result arrives, and a refusal only shows a toast.
        if (checkReadWritePermissions(new BaseActivity.PermissionListener() {
            @Override
            public void result(boolean isGranted) {
                if (isGranted) {
                    takeScreenShot(shareByEmail);
                } else {
                    Toast.makeText(mActivity, "Allow Read & Write Permission from Settings", Toast.LENGTH_SHORT).show();
                }
            }
        })) {
            takeScreenShot(shareByEmail);
        }
    }

    private void takeScreenShot(final boolean shareByEmail) {
        // Posted on printLayout with a 50 ms delay instead of run inline, so the capture happens
        // after the current click handling has returned.
        printLayout.postDelayed(() -> {
            if (shareByEmail) {
                File file = ImageUtils.getReciept(printLayout);
                // Sharing is tried only when the image file exists. If the save fails, nothing is
                // sent and no message is shown.
                if (file.exists())
                    ImageUtils.shareRecieptByEmail(file, mActivity);
            } else {
                ImageUtils.printReciept(printLayout, mActivity);
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.rightIcon:
                // Email shares the receipt image, print sends it to the printer
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setItems(new CharSequence[]{getString(R.string.email), getString(R.string.print)},
                                (dialog, which) -> saveView(which == 0))
                        .show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is set after the default back action finishes this screen, so the
        // right-slide animation applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}

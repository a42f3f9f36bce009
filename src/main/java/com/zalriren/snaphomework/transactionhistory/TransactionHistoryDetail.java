/*
 * Shows a receipt for one transaction history entry, which the launching intent passes as a
 * HistoryModel parcelable under the key "result". initializeUi reads that model and fills the
 * shared fields: amount, admission number, styled date and payment id, and payment mode. It then
 * branches on log_type 11 against money_status 2, money_status 1 and failed status 3 to choose the
 * icon, name text and a multi-line summary. The share icon opens a bottom sheet whose two rows
 * report positions 0 and 1 back to onClick, which calls saveView to capture printLayout for email
 * sharing or printing after a permission check. The issue view opens a WhatsApp chat carrying the
 * payment id.
 */
package com.zalriren.snaphomework.transactionhistory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.share.ShareUtils;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.io.File;

/**
 * Activity that also acts as the click listener for the back icon, share icon and issue view, and
 * tells them apart by view id in onClick. Every view field is looked up in initializeUi, so no
 * helper below may run before it.
 */
public class TransactionHistoryDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty model and is replaced by the intent extra in initializeUi. Helpers write
     * normalized values back into it (admissionNo, payment_id, log_type), so later reads in this
     * class see "-" rather than the raw "null" text.
     */
    private HistoryModel feeModel = new HistoryModel();
    private SnapTextView date, tvDescription;
    private SnapTextView studentName, status, admission_no_value, parent_name_value, activity_id_value, payment_mode_value, payment_id;
    private SnapTextView total_amount_value;
    private SnapLoader headerLoader;
    /**
     * Container captured as the receipt image. It is assigned near the end of initializeUi, so
     * takeScreenShot only works once that method has finished.
     */
    private LinearLayout printLayout;

    /**
     * If checkReadWritePermissions returns true, the capture starts at once. Otherwise the
     * listener decides later: a true result starts the capture with the same shareByEmail flag,
     * and a false one only shows a toast.
     */
    private void saveView(final boolean shareByEmail) {
        if (checkReadWritePermissions(new BaseActivity.PermissionListener() {
            @Override
            public void result(boolean result) {
                if (result) {
                    takeScreenShot(shareByEmail);
                } else {
                    Toast.makeText(mActivity, "Allow Read & Write Permission from Settings", Toast.LENGTH_SHORT).show();
                }
            }
        })) {
            takeScreenShot(shareByEmail);
        }
    }

    /**
     * Both the literal text "null" and an empty string become "-" in the model itself, so the
     * summary builders that read admissionNo later also print "-". admissionNo must be non-null
     * because equals is called on it.
     */
    private void setAdmissionNo() {
        if (feeModel.admissionNo.equals("null") || feeModel.admissionNo.equals(""))
            feeModel.admissionNo = "-";
        admission_no_value.setText(!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-");
        // log_id is shown exactly as stored, with no placeholder substitution.
        activity_id_value.setText(feeModel.log_id);
    }

    /**
     * Shows only the formatted number; the plain-text summaries elsewhere put the R.string.rs
     * prefix in front of the same SnapCash.amountTextFormat output.
     */
    private void setAmount(double amt) {
        total_amount_value.setText(SnapCash.amountTextFormat(amt));
    }

    /**
     * Writes a plain-text summary into the given view: date, student, admission number, payer,
     * payment mode, amount and activity id. Any status other than 3 takes the first branch and
     * gets no status line. Status 3 reaches the last branch, which adds the failed-status label.
     * The parameter feeModel shadows the field of the same name.
     */
    private void setCashPaymentMethod(SnapTextView student_name, HistoryModel feeModel) {
        {
            // Blank lines ("\n\n") split the text into three groups: who paid, how they paid, and
            // the amount with its activity id.
            if (feeModel.status != 3)
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id);
            else if (feeModel.status == 6)
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n"
                        + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.refunded));
            else
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n"
                        + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.failed_status));
        }
    }

    /**
     * Same branching and layout as the cash summary, with bank name and cheque number lines placed
     * before the payment mode. Status 3 again adds the failed-status label and other statuses add
     * none.
     */
    private void setCheckPaymentMethod(SnapTextView student_name, HistoryModel feeModel) {
        {
            if (feeModel.status != 3)
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n"
                        + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id);
            else if (feeModel.status == 6)
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n"
                        + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n"
                        + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.refunded));
            else
                student_name.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + feeModel.parent_student_name + "\n"
                        + mActivity.getString(R.string.admission_no) + ": "
                        + (!feeModel.admissionNo.equals("null") ? feeModel.admissionNo : "-") + "\n"
                        + mActivity.getString(R.string.parent_name) + ": "
                        + feeModel.paid_by + "\n\n"
                        + mActivity.getString(R.string.bank) + ": " + feeModel.bank_name + "\n"
                        + mActivity.getString(R.string.chequeno) + ": " + feeModel.cheque_no + "\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                        + mActivity.getString(R.string.activity_id) + ": " + feeModel.log_id + "\n"
                        + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.failed_status));
        }
    }

    /**
     * Builds the three-line styled date block (label, date, time) and the two-line payment id
     * block. Later code in initializeUi may replace the date text with a plain summary, but the
     * payment_id view keeps what is set here.
     */
    private void setDatePaymentIdData() {


        SpannableString ss4 = new SpannableString(mActivity.getString(R.string.paid_on));
        ss4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label is drawn at 90% of the view's text size; for example, 16sp text renders the
        // label at 14.4sp.
        ss4.setSpan(new RelativeSizeSpan(.90f), 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanDate = new SpannableString(feeModel.payment_date);
        spanDate.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, spanDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanTime = new SpannableString(feeModel.payment_time);
        spanTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_999)), 0, spanTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the time line gets the SemiBold typeface, applied through CustomTypefaceSpan. Its
        // lighter gray_999 colour sets it apart from the gray_333 date.
        spanTime.setSpan(new CustomTypefaceSpan("regular", CustomTypeFace.SourceSansPro_SemiBold), 0, spanTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each appended SpannableString keeps its own spans, so the label, date and time styles
        // stay separate within the one builder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ss4);
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(spanDate);
        spannableStringBuilder.append("\n");
        spannableStringBuilder.append(spanTime);

        date.setText(spannableStringBuilder);


        // TextUtils.isEmpty is true for both null and zero length, so a missing id removes the
        // whole payment id row with GONE rather than leaving an empty label.
        if (TextUtils.isEmpty(feeModel.payment_id) || feeModel.payment_id.equalsIgnoreCase("")) {
            payment_id.setVisibility(View.GONE);
        } else {
            SpannableString ss41 = new SpannableString(mActivity.getString(R.string.payment_id));
            ss41.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, ss41.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss41.setSpan(new RelativeSizeSpan(.98f), 0, ss41.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The literal "null" is replaced with "-" in the model, so the WhatsApp message sent
            // from the issue click also carries "-".
            if (feeModel.payment_id.equalsIgnoreCase("null"))
                feeModel.payment_id = "-";
            SpannableString spanPaymentId = new SpannableString(feeModel.payment_id);
            spanPaymentId.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, spanPaymentId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // TextUtils.concat keeps the spans of each part, so the label stays gray at 98% size
            // and the id stays gray_333.
            CharSequence finalTextPaymentId = TextUtils.concat(ss41, "\n", spanPaymentId);
            payment_id.setText(finalTextPaymentId);
        }

    }

    /**
     * Only the student line comes from the caller. The parent line always shows the signed-in
     * user's name from userInfo, not a field of the model.
     */
    private void setNameData(String name) {
        studentName.setText(name);
        parent_name_value.setText(userInfo.getUserName());
    }

    /**
     * Repeats the shared setters that initializeUi has already run. The repeats are harmless
     * because the normalized "-" values are stable. It then sets the name from parent_student_name
     * and picks the status message.
     */
    private void setOnlinePaymentMode(SnapTextView student_name, HistoryModel feeModel) {

        setAmount(feeModel.amount);
        setAdmissionNo();
        setDatePaymentIdData();
        setPaymentMode(feeModel);

        setNameData(feeModel.parent_student_name);

        // Status 3 gives the red failed message and status 6 the red refunded message. Any other
        // value gives the paid message in the view's current colour.
        if (feeModel.status == 3) {
            setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
        } else if (feeModel.status == 6) {
            setStatus(true, mActivity.getString(R.string.your_SnapPay_order_has_been_refunded));
        } else {
            setStatus(false, mActivity.getString(R.string.your_SnapPay_order_has_been_paid));
        }
    }

    /**
     * Payment types 1, 2 and 3 fill the online-mode fields. Types 5 and 6 do the same and also
     * hide the issue view, so those receipts offer no WhatsApp chat. Any other type leaves the
     * views as initializeUi already set them.
     */
    private void setPaymentDetails(SnapTextView student_name, SnapTextView issue) {
        if (feeModel.payment_type == 1
                || feeModel.payment_type == 2
                || feeModel.payment_type == 3) {
            setOnlinePaymentMode(student_name, feeModel);
        } else if (feeModel.payment_type == 5) {
            setOnlinePaymentMode(student_name, feeModel);
            issue.setVisibility(View.GONE);
        } else if (feeModel.payment_type == 6) {
            issue.setVisibility(View.GONE);
            setOnlinePaymentMode(student_name, feeModel);
        }
    }

    /**
     * Shows payment_mode as stored; changing log_type elsewhere has no effect on this text.
     */
    private void setPaymentMode(HistoryModel feeModel) {
        payment_mode_value.setText(feeModel.payment_mode);
    }

    /**
     * Only ever turns the text red. A false flag leaves the current colour unchanged, so a status
     * already made red stays red when the text is replaced.
     */
    private void setStatus(boolean showRed, String text) {
        if (showRed)
            status.setTextColor(Color.RED);

        status.setText(text);
    }

    /**
     * Reuses a generic settings bottom sheet with two rows: the "name" row is relabelled Email and
     * reports position 0, and the "addNewPin" row is relabelled Print and reports position 1. A
     * null callback returns before anything is inflated.
     */
    private void showSettingBottomSheet(final OnRecyclerView onRecyclerView) {
        if (onRecyclerView == null) return;
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(mActivity);
        sheetDialog.setContentView(R.layout.child_setting_bottom_sheet);
        TextView name = sheetDialog.findViewById(R.id.name);
        TextView addNewPin = sheetDialog.findViewById(R.id.addNewPin);
        TextView reset = sheetDialog.findViewById(R.id.reset);
        TextView remove = sheetDialog.findViewById(R.id.remove);


        name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        name.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));

        remove.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        remove.setTextColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));

        name.setText(R.string.email);

        addNewPin.setText(R.string.print);

        // Clears left and right padding on the Email row while keeping its top and bottom padding.
        name.setPadding(0, name.getPaddingTop(), 0, name.getPaddingBottom());
        // Hiding remove, reset and the second divider leaves only the two actions and cancel
        // visible.
        remove.setVisibility(View.GONE);
        reset.setVisibility(View.GONE);
        sheetDialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);


        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the callback runs, so the sheet has closed by the
                // time saveView posts the capture.
                sheetDialog.dismiss();
                onRecyclerView.onClick(0, view);
            }
        });

        sheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });

        addNewPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
                onRecyclerView.onClick(1, view);
            }
        });

        // Tapping outside or pressing cancel closes the sheet without calling the callback, so
        // nothing is captured.
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Posts the capture to printLayout with a 50 ms delay, so it runs after the click handler and
     * sheet dismissal have returned. In the email path, ImageUtils.getReciept produces a file and
     * sharing happens only when that file exists. In the print path, the view itself goes to
     * ImageUtils.printReciept.
     */
    private void takeScreenShot(final boolean shareByEmail) {
        printLayout.postDelayed(() -> {
            if (shareByEmail) {
                File file = ImageUtils.getReciept(printLayout);
                if (file.exists())
                    ImageUtils.shareRecieptByEmail(file, mActivity);
            } else {
                ImageUtils.printReciept(printLayout, mActivity);
            }

        }, 50);
    }

    /**
     * Order matters here. Views are found before the model is read, the shared setters run before
     * the branches, and the branches may then overwrite the date view and status text. The share
     * button and printLayout are set up last.
     */
    protected void initializeUi() {
        date = findViewById(R.id.date);
        ImageView userinfo = findViewById(R.id.userinfo);
        SnapTextView issue = findViewById(R.id.issue);
        tvDescription = findViewById(R.id.tvDescription);
        studentName = findViewById(R.id.studentName);
        status = findViewById(R.id.status);

        admission_no_value = findViewById(R.id.admission_no_value);
        parent_name_value = findViewById(R.id.parent_name_value);
        activity_id_value = findViewById(R.id.activity_id_value);
        payment_mode_value = findViewById(R.id.payment_mode_value);

        payment_id = findViewById(R.id.payment_id);
        total_amount_value = findViewById(R.id.total_amount_value);

        // getParcelableExtra returns null when the "result" extra is absent, and the next line
        // would then throw on feeModel.amount.
        feeModel = getIntent().getParcelableExtra("result");
        setAmount(feeModel.amount);
        setAdmissionNo();
        setDatePaymentIdData();
        setPaymentMode(feeModel);

        // log_type 11 starts with the paid message. Status 3 and status 6 then show an icon and
        // replace the message in red, and setPaymentDetails finishes by payment_type. For other
        // statuses the userinfo icon keeps whatever visibility the layout gives it.
        if (feeModel.log_type == 11) {
            status.setText(mActivity.getString(R.string.your_order_has_been_paid));

            if (feeModel.status == 3) {
                userinfo.setVisibility(View.VISIBLE);
                userinfo.setImageResource(R.drawable.failed_transaction);
                setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
            } else if (feeModel.status == 6) {
                userinfo.setVisibility(View.VISIBLE);
                userinfo.setImageResource(R.drawable.ic_refunded);
                setStatus(true, mActivity.getString(R.string.your_SnapPay_order_has_been_refunded));
            }

            setPaymentDetails(date, issue);
        } else {
            // With money_status 2, log_type is changed to 15 in the model. The date view is then
            // overwritten with a plain-text summary, which drops the spans that
            // setDatePaymentIdData applied.
            if (feeModel.money_status == 2) {

                feeModel.log_type = 15;
                setPaymentMode(feeModel);

                userinfo.setVisibility(View.GONE);
                setNameData(mActivity.getString(R.string.transfer_to_bank_string));
                // payment_id may already be "-" here, because setDatePaymentIdData replaced "null"
                // earlier in this method.
                date.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + mActivity.getString(R.string.transfer_to_bank_string) + "\n"
                        + mActivity.getString(R.string.name) + ": "
                        + userInfo.getUserName() + "\n\n"
                        + mActivity.getString(R.string.payment_id) + ": "
                        + feeModel.payment_id + "\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n");
            } else if (feeModel.money_status == 1) {

                // With money_status 1, log_type becomes 14. The styled date block is rebuilt, then
                // immediately replaced by the plain summary below; only the payment id row keeps
                // the styling.
                feeModel.log_type = 14;

                userinfo.setVisibility(View.GONE);

                setDatePaymentIdData();

                setNameData(mActivity.getString(R.string.added_SnapCash_money));


                date.setText(mActivity.getString(R.string.paid_on) + " "
                        + feeModel.payment_date + "\n"
                        + mActivity.getString(R.string.paid_for) + ": "
                        + mActivity.getString(R.string.added_SnapCash_money) + "\n"
                        + mActivity.getString(R.string.name) + ": "
                        + userInfo.getUserName() + "\n\n"
                        + mActivity.getString(R.string.payment_id) + ": "
                        + feeModel.payment_id + "\n"
                        + mActivity.getString(R.string.payment_mode) + ": "
                        + feeModel.payment_mode + "\n\n"
                        + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n");
            } else {
                // For any other money_status, status 3 shows the failed icon, a red failed message
                // and a summary ending with the failed-status label. The Name line uses the
                // signed-in user.
                if (feeModel.status == 3) {
                    userinfo.setVisibility(View.VISIBLE);
                    userinfo.setImageResource(R.drawable.failed_transaction);
                    setDatePaymentIdData();

                    setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
                    setNameData(mActivity.getString(R.string.added_SnapCash_money));

                    date.setText(mActivity.getString(R.string.paid_on) + " "
                            + feeModel.payment_date + "\n"
                            + mActivity.getString(R.string.paid_for) + ": "
                            + mActivity.getString(R.string.added_SnapCash_money) + "\n"
                            + mActivity.getString(R.string.name) + ": "
                            + userInfo.getUserName() + "\n\n"
                            + mActivity.getString(R.string.payment_id) + ": "
                            + feeModel.payment_id + "\n"
                            + mActivity.getString(R.string.payment_mode) + ": "
                            + feeModel.payment_mode + "\n\n"
                            + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n"
                            + mActivity.getString(R.string.status) + ": " + mActivity.getString(R.string.failed_status));
                } else {
                    // Non-failed entries hide the icon, and their Name line uses feeModel.paid_by
                    // rather than the signed-in user.
                    userinfo.setVisibility(View.GONE);
                    setDatePaymentIdData();

                    setNameData(mActivity.getString(R.string.added_SnapCash_money));

                    date.setText(mActivity.getString(R.string.paid_on) + " "
                            + feeModel.payment_date + "\n"
                            + mActivity.getString(R.string.paid_for) + ": "
                            + mActivity.getString(R.string.added_SnapCash_money) + "\n"
                            + mActivity.getString(R.string.name) + ": "
                            + feeModel.paid_by + "\n\n"
                            + mActivity.getString(R.string.payment_id) + ": "
                            + feeModel.payment_id + "\n"
                            + mActivity.getString(R.string.payment_mode) + ": "
                            + feeModel.payment_mode + "\n\n"
                            + mActivity.getString(R.string.amount) + ": " + mActivity.getString(R.string.rs) + SnapCash.amountTextFormat(feeModel.amount) + "\n");
                }
            }
        }

        headerLoader = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        headerLoader.setImageResource(R.drawable.blue_loader_circle);
        // The listener is attached even when setPaymentDetails has hidden the issue view; a GONE
        // view cannot be tapped, so no chat opens for those types.
        issue.setOnClickListener(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        printLayout = findViewById(R.id.printLayout);

        // rightIcon is turned into a circular share button: the share drawable on a white shadow
        // circle, a 40-size square and 10-size padding on every side.
        ImageView print = findViewById(R.id.rightIcon);
        ImageView share = findViewById(R.id.rightIcon);
        share.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
        share.setBackgroundResource(R.drawable.white_shadow_circle);
        share.setVisibility(View.VISIBLE);

        int btnHeightWidth = getResources().getDimensionPixelSize(R.dimen.size_40);

        // Changes the existing layout params in place, before the first layout pass, so the new
        // size applies when the screen is first measured.
        share.getLayoutParams().height = btnHeightWidth;
        share.getLayoutParams().width = btnHeightWidth;

        int allDimen = getResources().getDimensionPixelSize(R.dimen.size_10);
        share.setPadding(allDimen, allDimen, allDimen, allDimen);
        share.setOnClickListener(this);

        // Description text goes into its own view and is not part of any summary string.
        tvDescription.setText(feeModel.description);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right_in and right_out transition after the default back handling.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * leftIcon goes back. rightIcon opens the sheet, where position 0 shares by email and any
     * other position prints. issue opens a WhatsApp chat with the current payment_id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.rightIcon:
                showBottomSheet((position, view) -> {
                    if (position == 0)
                        saveView(true);
                    else
                        saveView(false);
                });
                break;
            case R.id.issue:
                ShareUtils.INSTANCE.openWhatsAppChatWithMsg(this, feeModel.payment_id);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tranaction_details);
        // mActivity must be set before initializeUi, because every helper reads strings, colours
        // and toasts through it.
        mActivity = this;
        SnapTextView headerTitle = findViewById(R.id.headertext);
        headerTitle.setText(R.string.receipt);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        initializeUi();
    }

    protected void setData() {

    }

    /**
     * Public entry point that passes the callback straight to showSettingBottomSheet, which
     * ignores a null callback.
     */
    public void showBottomSheet(OnRecyclerView onRecyclerView) {
        showSettingBottomSheet(onRecyclerView);
    }
}

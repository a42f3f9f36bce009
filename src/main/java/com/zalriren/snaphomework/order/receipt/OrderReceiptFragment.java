/*
 * Screen showing the receipt for an order payment, built from a FeeRecipt and a Component passed
 * in through newInstance arguments. onViewCreated resolves the host activity and the user info,
 * then setGUI fills the views from the arguments. For type 12326, setUI runs last and turns the
 * screen into an order summary with a pay layout. Tapping that layout runs getTransactionCharge,
 * whose response is handled by parseTransactionResponse; that method opens either the
 * shipping-details screen or the payment gateway, both with request code 301. emailOrPrint checks
 * permissions, then captures printLayout to share or print it.
 */
package com.zalriren.snaphomework.order.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.databinding.ActivityTranactionDetailsOrderBinding;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.order.payment.PayMentGateWay;
import com.zalriren.snaphomework.order.receipt.adapter.OrderReceiptAdapter;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.share.ShareUtils;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.CustomTypefaceSpan;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderReceiptFragment extends Fragment implements View.OnClickListener {

    /**
     * View binding created in onCreateView; every view lookup in this class goes through it.
     */
    private ActivityTranactionDetailsOrderBinding _binding;
    private Context mActivity;
    private BaseActivity mBaseActivity;
    private LinearLayout signLayout;
    public UserInfo userInfo;
    /**
     * Placeholder instance; setGUI replaces it with the value from the arguments.
     */
    private Component component = new Component();
    /**
     * Placeholder instance; setGUI replaces it with the value from the arguments before any other
     * method reads it.
     */
    private FeeRecipt feeModel = new FeeRecipt();

    /**
     * The argument keys here must match the ones read back in setGUI.
     */
    public static OrderReceiptFragment newInstance(FeeRecipt model, Component component) {
        OrderReceiptFragment fragment = new OrderReceiptFragment();
        Bundle args = new Bundle();
        args.putParcelable("feeModel", model);
        args.putParcelable("componentArrayList", component);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows progress and blocks input, builds the ActivityLog for the request, then asks the
     * server for the transaction charges. Every exit path hides the progress, re-enables events
     * and makes the tapped view clickable again, so the screen is never left locked.
     */
    private void getTransactionCharge(View view) {
        mBaseActivity.disableEvents();
        _binding.progress.setVisibility(View.VISIBLE);
        ActivityLog activityLog = new ActivityLog();
        activityLog.ecv_id = feeModel.order_id;
        activityLog.title = "Vendor Pay Later";
        // transactionId and grade must hold integer text; otherwise the error dialog is shown
        // and no request is made.
        try {
            // Example: a grade of "5" gives grade_id 5, while a grade of "V" throws and goes to
            // the catch block.
            activityLog.id = Integer.parseInt(feeModel.transactionId);
            activityLog.activity_type = 16;
            activityLog.amount = feeModel.amount;
            activityLog.grade_id = Integer.parseInt(feeModel.grade);
        } catch (NumberFormatException e) {
            _binding.progress.setVisibility(View.GONE);
            mBaseActivity.enableEvents();
            view.setClickable(true);
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            return;
        }
        // The school comes from the student at the user's currently selected position.
        activityLog.school_id = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id;
        activityLog.category_id = 3;
        new ApiRequest(mActivity, (success, response) -> {
            _binding.progress.setVisibility(View.GONE);
            mBaseActivity.enableEvents();
            view.setClickable(true);
            if (success) {
                parseTransactionResponse(response, activityLog);
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }
        }).getTransactionCharges(new MD5().computeSHAHash("" + activityLog.amount), mBaseActivity, userInfo, activityLog, "" + activityLog.school_id);
    }

    /**
     * On error_code 200, saves the snappay, fee and convenience charge data in userInfo, then
     * opens the next screen. If the parent email is empty, it opens the shipping-details screen;
     * otherwise it opens the payment gateway. Any other code shows the server's message. A
     * malformed body shows the generic error dialog.
     */
    private void parseTransactionResponse(String response, ActivityLog log) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("error_code") == 200) {
                JSONObject resultJson = object.getJSONObject("result");
                userInfo.setSnapPayCharges(resultJson.getJSONObject("snappay_charges").toString());
                userInfo.setSchoolFeeCharges(resultJson.getJSONObject("fee_charges").toString());
                JSONObject convenienceFeeJson = resultJson.getJSONObject("convenience_fee");
                // Missing convenience values fall back to 0.
                userInfo.setConvenienceFee(convenienceFeeJson.optInt("convenience_charges", 0));
                userInfo.setConvenienceGST((float) convenienceFeeJson.optDouble("convenience_gst", 0));

                if (userInfo.getparentEmail().equalsIgnoreCase("")) {
                    Intent i = new Intent(mActivity, AddShippingDetails.class);
                    mBaseActivity.launchActivityForResult(i, 301);
                } else {
                    // Overwrites the type 16 set in getTransactionCharge before the log is handed
                    // to the payment gateway.
                    log.activity_type = 12326;
                    Intent intent = new Intent(mActivity, PayMentGateWay.class)
                            .putExtra("amount", feeModel.amount)
                            .putExtra("Order", true)
                            .putExtra("ActivityLog", log)
                            .putExtra("Component", new ArrayList<>())
                            .putExtra("delivery_type", 1)
                            .putExtra("convenience_fee", 0.0)
                            .putExtra("surcharge", 0.0)
                            .putExtra("hasTimeAlert", false);
                    mBaseActivity.launchActivityForResult(intent, 301);
                }
                // Applied after either launch, so both screens slide in the same way.
                mBaseActivity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * If the permission check returns true, the capture runs at once. Otherwise the listener runs
     * the capture when its result is true, and shows a toast when it is false.
     */
    private void saveView(boolean isShare) {
        if (mBaseActivity.checkReadWritePermissions(new BaseActivity.PermissionListener() {
            @Override
            public void result(boolean b) {
                if (b)
                    takeScreenShot(isShare);
                else
                    Toast.makeText(mBaseActivity, "Allow Read & Write Permission from Settings", Toast.LENGTH_SHORT).show();
            }
        })) {
            takeScreenShot(isShare);
        }
    }

    /**
     * The capture is posted 50 ms later on printLayout, so it runs on that view's thread after
     * pending layout work. When sharing, the file is sent only if it exists.
     */
    private void takeScreenShot(boolean isShare) {
        _binding.printLayout.postDelayed(() -> {
            if (isShare) {
                File file = ImageUtils.getReciept(_binding.printLayout);
                if (file.exists())
                    ImageUtils.shareRecieptByEmail(file, mActivity);
            } else {
                ImageUtils.printReciept(_binding.printLayout, mActivity);
            }
        }, 50);
    }

    /**
     * Vertical list of the component's subcomponents.
     */
    private void setAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mBaseActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        _binding.mRecyclerView.setLayoutManager(mLayoutManager);
        _binding.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        OrderReceiptAdapter mAdapter = new OrderReceiptAdapter(component.subcomponent, mBaseActivity);
        _binding.mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setAdmissionNo() {
        // The literal text "null" and the empty string both display as "-".
        if (feeModel.admissionNo.equals("null") || feeModel.admissionNo.equals("")) {
            feeModel.admissionNo = "-";
        }
        _binding.admissionNoValue.setText(feeModel.admissionNo);
        _binding.activityIdValue.setText(feeModel.order_id);
    }

    private void setAmount(double amount) {
        _binding.totalAmountValue.setText(SnapCash.amountTextFormat(amount));
    }

    /**
     * Builds a three-line label: the "paid on" caption in gray at 90% size, the date in gray_333,
     * and the time in gray_999 semibold. The payment-id line is shown only when transactionId has
     * text; otherwise that view is hidden.
     */
    private void setDatePaymentIdData() {

        SpannableString ss1 = new SpannableString(mActivity.getString(R.string.paid_on));
        ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss1.setSpan(new RelativeSizeSpan(0.9f), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss2 = new SpannableString(feeModel.paymentDate);
        ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString ss3 = new SpannableString(feeModel.paymentTime);
        ss3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_999)), 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss3.setSpan(new CustomTypefaceSpan("regular", CustomTypeFace.SourceSansPro_SemiBold), 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder paidOnFin = new SpannableStringBuilder(ss1);
        paidOnFin.append("\n");
        paidOnFin.append(ss2);
        paidOnFin.append("\n");
        paidOnFin.append(ss3);
        _binding.date.setText(paidOnFin);

        if (!TextUtils.isEmpty(feeModel.transactionId) && !feeModel.transactionId.equalsIgnoreCase("")) {
            //payment id
            SpannableString ss4 = new SpannableString(mActivity.getString(R.string.payment_id));
            ss4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray)), 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss4.setSpan(new RelativeSizeSpan(0.9f), 0, ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss5 = new SpannableString(feeModel.transactionId);
            ss5.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.gray_333)), 0, ss5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            _binding.paymentId.setText(TextUtils.concat(ss4, "\n", ss5));
        } else {
            _binding.paymentId.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the arguments first, because every later step uses feeModel. Type 16 relabels the id
     * as an order id and shows the collection message on success. Type 12326 skips the date and
     * vendor lines, and setUI then overrides many views. The status order is: failed first, then
     * refunded, then paid.
     */
    private void setGUI() {
        feeModel = getArguments().getParcelable("feeModel");
        component = getArguments().getParcelable("componentArrayList");

        if (feeModel.type == 16) {
            _binding.activityId.setText(R.string.order_id);
        }

        setNameData();
        setAmount(feeModel.amount);
        setAdmissionNo();
        SnapLog.print("========================$feeModel.type" + feeModel.type);

        if (feeModel.type != 12326) {
            setDatePaymentIdData();
        }
        setPaymentMode(feeModel);

        if (feeModel.type != 12326) {
            setVendorName(feeModel.vendorName);
        }
        // Failed and refunded orders both hide the collect-product text and swap the user image
        // for a status icon.
        if (feeModel.isFailed) {
            _binding.userinfo.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.failed_transaction));
            setStatus(true, mActivity.getString(R.string.your_order_has_been_falied));
            _binding.collectproduct.setVisibility(View.GONE);
        } else if (feeModel.isRefunded) {
            _binding.collectproduct.setVisibility(View.GONE);
            _binding.userinfo.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_refunded));
            setStatus(true, mActivity.getString(R.string.your_order_has_been_refunded));
        } else {
            if (feeModel.type == 16) {
                showReceiptMessage();
            }
            setStatus(false, mActivity.getString(R.string.your_order_has_been_paid));
        }
        setData();
        _binding.issue.setOnClickListener(this);
        loadSignImage();
        if (feeModel.type == 12326) {
            // Runs after all other setup, so its visibility and text changes win.
            setUI();
        }
        ImageUtils.setBGCompactTintDrawable(_binding.payNow, R.drawable.white_round_daries_corner_rect, ContextCompat.getColor(requireContext(), R.color.green_03a848));
        _binding.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTransactionCharge(view);
            }
        });
    }

    /**
     * Protected so a subclass can replace how the list is filled.
     */
    protected void setData() {
        setAdapter();
    }

    /**
     * Turns month numbers into upper-case month text. Example: for "3,4", the loop builds ", M3,
     * M4", where Mn is TimeUtils.getMonth(n); substring(1) drops the leading comma. A single
     * number is converted directly. Each piece must be integer text, or parseInt throws.
     */
    private void setMonths(SnapTextView textView, String month) {
        String monthText;
        if (month.contains(",")) {
            String monthNames[] = month.split(",");
            String monthName = "";
            for (int i = 0; i < monthNames.length; i++) {
                monthName = monthName + ", " + TimeUtils.getMonth(Integer.parseInt(monthNames[i]));
            }
            monthText = monthName.substring(1);
        } else
            monthText = TimeUtils.getMonth(Integer.parseInt(month));
        // A space is prefixed, so comma input ends up with two leading spaces.
        SpannableString ss1 = new SpannableString(" " + monthText.toUpperCase());
        ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), 0);
        textView.setTextSize(BaseActivity.size.getFontSize(40));
        textView.setText(TextUtils.concat(ss1));

    }

    private void loadSignImage() {
    }

    private void setNameData() {
        SnapLog.print("================feeModel.paidBy====" + feeModel.paidBy);
        _binding.studentName.setText(feeModel.parentStudentName);
        _binding.parentNameValue.setText(feeModel.paidBy);

    }

    private void setPaymentMode(FeeRecipt feeModel) {
        _binding.paymentModeValue.setText(feeModel.paymentMode);
    }

    /**
     * Only failure sets a colour, so the paid state keeps the layout's existing text colour.
     */
    private void setStatus(boolean isFailed, String str) {
        if (isFailed)
            _binding.status.setTextColor(Color.RED);
        _binding.status.setText(str);
    }

    @SuppressLint("SetTextI18n")
    private void setUI() {

        _binding.userinfo.setVisibility(View.INVISIBLE);
        _binding.parentNameValue.setText(UserInfo.getInstance(requireContext()).getUserName());
        _binding.date.setText(getString(R.string.order_date) + ": " + feeModel.paymentDate);
        _binding.paymentId.setText(getString(R.string.order_id) + ": #" + feeModel.order_id);
        _binding.payLayout.setVisibility(View.VISIBLE);
        _binding.activityIdValue.setVisibility(View.GONE);
        _binding.activityId.setVisibility(View.GONE);
        _binding.bottomLayout.setVisibility(View.GONE);
        _binding.collectproduct.setVisibility(View.GONE);
        _binding.paymentMode.setVisibility(View.GONE);
        _binding.paidTo.setVisibility(View.GONE);
        _binding.status.setVisibility(View.GONE);
        _binding.paymentModeValue.setVisibility(View.GONE);
        _binding.paidToValue.setVisibility(View.GONE);
    }

    private void setVendorName(String vendorName) {
        _binding.paidToValue.setText(vendorName);
    }

    private void showReceiptMessage() {
        _binding.collectproduct.setGravity(Gravity.LEFT);
        _binding.collectproduct.setText(getString(R.string.please_show_receipt_to_collect)
                + "\n" + "Delivery of order is sole responsibility of Vendor/School. Brightlane doesn't track delivery status. For More information please contact to Vendor/School.");
    }

    /**
     * Type 0 shares the receipt by email; any other value prints it.
     */
    public void emailOrPrint(int type) {
        if (type == 0)
            saveView(true);
        else
            saveView(false);

    }

    public Activity getActivityContext() {
        return mBaseActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issue: {
                // Opens a WhatsApp chat prefilled with the transaction id.
                ShareUtils.INSTANCE.openWhatsAppChatWithMsg(mBaseActivity, feeModel.transactionId);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _binding = ActivityTranactionDetailsOrderBinding.inflate(inflater, container, false);
        return _binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hook for subclasses; its body is empty here.
        onDeattach();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // These must be set before setGUI, which uses mActivity, mBaseActivity and userInfo
        // throughout.
        mBaseActivity = (BaseActivity) getActivity();
        mActivity = getActivity();
        userInfo = UserInfo.getInstance(mActivity);
        setGUI();
        onShowLoader();
    }

    /**
     * Called after setGUI; empty here, so a subclass can override it.
     */
    public void onShowLoader() {

    }

    public void onHideLoader() {

    }

    public void onDeattach() {

    }

    public void notifyAdapter() {

    }
}

package com.zalriren.snaphomework.user_activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.util.ApiCallback;
import com.zalriren.snaphomework.util.ApiRequest2;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.payment.SelectPayMentMode;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snappay.SnapPayComponent;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.utils.ViewUtils;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    public static String studentName ="parent_student_name";
    public static String monthNme ="fee_months";
    private ArrayList<String> pendingNames;

    /**
     * These lists are static, so every instance of this activity shares them. loadParentList
     * clears both before refilling, so only the latest response is kept.
     */
    private static ArrayList<SignedParentInfo> signedParentList = new ArrayList<>();
    private static ArrayList<SignedParentInfo> unsignedParentList = new ArrayList<>();


    private ActivityLog activityLog;
    private SnapTextView actionButton, brokenMediaText ,brokenMediaTeacherText, percentageText;

    private ProgressBar progressBar;
    private ViewPager vg;
    private UserListPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private LoaderView loadingIndicator;
    private RelativeLayout payLayout;
    private ReportMediaDialogFragment reportDialog ;
    private FrameLayout bodyFrame;

    private boolean actionTaken = false;
    private int signedCount = 0, unsignedCount = 0;

    private ArrayList<FeeRecipt> receiptList = new ArrayList<>();
    private String reportCount = "";

    /**
     * Page 0 holds UserListFragment.newInstance(1) and page 1 holds newInstance(2). Both are kept
     * so notifyDataSetChanged can refresh their adapters.
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        UserListFragment fragment1, fragment2;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment1 = UserListFragment.newInstance(1);
                    return fragment1;
                case 1:
                    fragment2 = UserListFragment.newInstance(2);
                    return fragment2;
            }
            // getCount is 2, so only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Both fragments must already have been created through getItem before this runs,
            // because their adapters are used directly.
            fragment1.adapter.notifyDataSetChanged();
            fragment2.adapter.notifyDataSetChanged();
        }

    }

    /**
     * The view's clickability is restored in onFinish whatever the outcome.
     */
    private void deleteActivity(final View view) {
        loadingIndicator.start();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[role_id]", "" + userInfo.getRoleId());
        builder.add("data[user_id]", "" + userInfo.getUserId());
        builder.add("data[log_id][0]", "" + activityLog.id);
        // fee activity
        if(activityLog.logType == 11) {
            builder.add("data[void]", "1");
        }

        // The student name is sent only for roles other than 3, and only when the launching intent
        // has it.
        if(userInfo.getRoleId()!= 3 && getIntent().hasExtra(studentName)){
            builder.add("data[parent_student_name]",getIntent().getExtras().getString(studentName));
        }


        ApiRequest2.addAuthParams(context, builder, userInfo);
        showProgress();

        FormBody body = builder.build();
        new ApiRequest2(this, new ApiCallback() {
            @Override
            public void onSuccess(String str) {
                loadingIndicator.stop();
                try {
                    JSONObject jObj = new JSONObject(str);

                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.showMessage(jObj.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            // Fee activities (logType 11) keep this screen open after the delete
                            // message. Other types return to the caller.
                            if (activityLog.logType == 11)
                                return;

                            Intent data = new Intent();
                            // The launching intent must carry a "position" extra, because
                            // getExtras is used without a null check.
                            data.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(RESULT_OK, data);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialog messageDialog = new MessageDialog(context);
                    messageDialog.showResMessage(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.showResMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                view.setClickable(true);
                hideProgress();
            }
        }).execute("v3/activity/delete_activity", body, false, ApiRequest2.ApiTarget.APP4);

    }



    /**
     * Bolds the whole string. An empty string gets a zero-length span.
     */
    private SpannableString makeBold(String str) {
        SpannableString spannableString = new SpannableString(str);
        int aBigInteger = str.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, aBigInteger, 0);
        return spannableString;
    }


    /**
     * The server reports its status in "error_code" inside the body. On 200 the charge tables are
     * stored first, and then the flow branches on shipping details.
     */
    private void handlePaymentCharges(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                new MessageDialog(context).showMessage(jObj.getString("message"), false, false);
            } else {
                JSONObject obj = jObj.getJSONObject("result");
                userInfo.setSnapPayCharges(obj.getJSONObject("snappay_charges").toString());
                userInfo.setFeeCharges(obj.getJSONObject("fee_charges").toString());
                // An empty shipping-details string routes to AddShippingDetails with request 300.
                // Otherwise SelectPayMentMode opens with request 301.
                if (userInfo.getShippingDetails().equalsIgnoreCase("")) {
                    startActivityForResult(new Intent(context, AddShippingDetails.class), 300);
                } else {
                    startActivityForResult(new Intent(context, SelectPayMentMode.class)
                            .putExtra("amount", activityLog)
                            .putExtra(studentName, getIntent().getStringExtra(studentName))
                            .putExtra(monthNme, receiptList)
                            .putExtra("amountfee", activityLog.amount),301);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new MessageDialog(context).showResMessage(R.string.error, false, false);
        }
    }

    /**
     * Parses one of two response shapes. Fee activities (logType 11) use the flat "UnPaid" and
     * "Paid" arrays. Every other type uses "UnSignedParents" and "SignedParents", each entry
     * wrapped in a "Parent" object. Unpaid or unsigned entries go to unsignedParentList; the rest
     * go to signedParentList.
     */
    private void loadParentList(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                new MessageDialog(context).showMessage(jObj.getString("message"), false, false);

            } else {
                signedParentList.clear();
                unsignedParentList.clear();
                JSONObject obj = jObj.getJSONObject("result");

                if(activityLog.logType == 11) {
                    JSONArray arr = obj.getJSONArray("UnPaid");
                    SignedParentInfo pInfo;

                    for(int i = 0 ; i < arr.length() ; i++) {
                        JSONObject pObj = arr.getJSONObject(i);
                        pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("user_id");
                        pInfo.isCompleted = pObj.optInt("is_paid");
                        pInfo.status = pObj.optInt("status");
                        pInfo.name = pObj.optString(ApiKeys.NAME);
                        pInfo.studentId = pObj.optInt(ApiKeys.STUDENT_ID);
                        pInfo.amount = pObj.optDouble("amount");
                        pInfo.paymentType = pObj.optInt("payment_type");
                        pInfo.paymentMode = pObj.optString("payment_mode");
                        pInfo.studentName = pObj.optString(ApiKeys.STUDENT_NAME);
                        pInfo.avatar = pObj.optString(ApiKeys.AVATAR);
                        unsignedParentList.add(pInfo);
                    }

                    arr = obj.getJSONArray("Paid");
                    for(int i = 0 ; i < arr.length() ; i++) {
                        JSONObject pObj = arr.getJSONObject(i);

                        pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("user_id");
                        pInfo.isCompleted = pObj.optInt("is_paid");
                        pInfo.status = pObj.optInt("status");
                        pInfo.chequeNo = pObj.optInt("cheque_no");
                        pInfo.name = pObj.optString(ApiKeys.NAME);
                        pInfo.studentId = pObj.optInt(ApiKeys.STUDENT_ID);
                        pInfo.studentName = pObj.optString(ApiKeys.STUDENT_NAME);
                        pInfo.avatar = pObj.optString(ApiKeys.AVATAR);
                        pInfo.actionDate = pObj.optString("paid_date");
                        pInfo.amount = pObj.optDouble("amount");
                        pInfo.paymentType = pObj.optInt("payment_type");
                        pInfo.paymentMode = pObj.optString("payment_mode");
                        pInfo.issueBank = pObj.optString("issue_bank");
                        pInfo.issueDate = pObj.optString("issue_date");
                        pInfo.paymentId = pObj.optString("payment_id");
                        // This second read replaces the "payment_mode" value set above for this
                        // entry.
                        pInfo.paymentMode = pObj.optString(ApiKeys.PAYMENT_MODE);

                        // isNull is also true for an absent key, so payment images are optional.
                        if(!pObj.isNull(ApiKeys.PAYMENT_IMAGES)) {
                            JSONArray imgArray = pObj.getJSONArray(ApiKeys.PAYMENT_IMAGES);
                            for(int k = 0 ; k < imgArray.length() ; k++) {
                                pInfo.paymentImages.add(k ,((JSONObject)imgArray.get(k)).getString("image"));
                            }
                        }


                        // Unlike payment images, this key is required. A missing key throws, and
                        // the outer catch only prints it. That leaves both lists partly filled,
                        // with no progress, tab or adapter refresh.
                        JSONArray imgArray = pObj.getJSONArray(ApiKeys.SIGN_IMAGES);
                        pInfo.signImages = new ArrayList<>();
                        for (int k = 0; k < imgArray.length(); k++) {
                            JSONObject imgObj = imgArray.getJSONObject(k);
                            SignImages signImages = new SignImages();
                            signImages.imagePath = imgObj.optString("image_path");

                            // Without a "Media" array, the sign image itself becomes the only
                            // media path, so mediaPaths always has at least one entry.
                            if (imgObj.has("Media")) {
                                JSONArray mediaArray = imgObj.getJSONArray("Media");
                                for (int m = 0; m < mediaArray.length(); m++) {
                                    signImages.mediaPaths.add(mediaArray.getJSONObject(m).getString("image_path"));
                                }
                            } else {
                                signImages.mediaPaths.add(signImages.imagePath);
                            }

                            pInfo.signImages.add(signImages);
                        }
                        signedParentList.add(pInfo);
                    }

                    activityLog.paidCount = signedParentList.size();
                    activityLog.unpaidCount = unsignedParentList.size();
                    // Math.round on a float keeps this in 0..100. For example, 3 paid and 1 unpaid
                    // gives 300/4 = 75. With both lists empty, 0/0 in float is NaN, and
                    // Math.round(NaN) returns 0, so an empty activity shows 0% rather than
                    // throwing.
                    activityLog.paidPercent = Math.round((activityLog.paidCount * 100.0f) / (activityLog.paidCount + activityLog.unpaidCount));

                    progressBar.setProgress(activityLog.paidPercent);
                    pagerAdapter.notifyDataSetChanged();

                    // Opens the second tab only when nobody has paid and more than one entry is
                    // unpaid.
                    if(activityLog.paidCount == 0 && activityLog.unpaidCount > 1) {
                        vg.setCurrentItem(1);
                    }

                    // Each tab's custom view must be a TextView. Tab 0 shows the paid count and
                    // every other tab shows the unpaid count.
                    for(int i = 0 ; i < tabLayout.getTabCount() ; i++) {
                        ((TextView)tabLayout.getTabAt(i).getCustomView()).setText(
                                (i == 0) ? (getString(R.string.paid) + " " + activityLog.paidCount) :
                                        (getString(R.string.unpaid) + " " + activityLog.unpaidCount)
                        );
                    }

                } else {
                    JSONArray parentArray = obj.getJSONArray("UnSignedParents");
                    for (int i = 0; i < parentArray.length(); i++) {

                        JSONObject obj1 = parentArray.getJSONObject(i);
                        JSONObject pObj = obj1.getJSONObject("Parent");


                        SignedParentInfo pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("id");
                        pInfo.name = pObj.optString("name");
                        // getInt makes the student id required here. The other parent fields fall
                        // back to opt defaults.
                        pInfo.studentId = pObj.getInt(ApiKeys.STUDENT_ID);

                        pInfo.studentName = pObj.optString("student_name");
                        pInfo.avatar = pObj.optString("avatar");

                        unsignedParentList.add(pInfo);
                    }

                    parentArray = obj.getJSONArray("SignedParents");
                    for (int i = 0; i < parentArray.length(); i++) {

                        JSONObject obj1 = parentArray.getJSONObject(i);
                        JSONObject pObj = obj1.getJSONObject("Parent");

                        SignedParentInfo pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("id");
                        pInfo.isCompleted = pObj.optInt("is_signed");
                        pInfo.name = pObj.optString("name");
                        pInfo.studentId = pObj.getInt(ApiKeys.STUDENT_ID);

                        pInfo.studentName = pObj.optString("student_name");
                        pInfo.actionDate = pObj.optString("signed_date");
                        pInfo.avatar = pObj.optString("avatar");
                        // signImages is assigned only when "signedImages" is present. Otherwise it
                        // keeps whatever SignedParentInfo starts with.
                        if (pObj.has("signedImages")) {
                            ArrayList<SignImages> signImages = new ArrayList<>();
                            JSONArray imgArray = pObj.getJSONArray("signedImages");
                            for (int k = 0; k < imgArray.length(); k++) {
                                JSONObject imgObj = imgArray.getJSONObject(k);
                                SignImages signImages1 = new SignImages();
                                signImages1.id = imgObj.getInt("id");
                                signImages1.imagePath = imgObj.optString("image_path");
                                if (imgObj.has("Media")) {
                                    JSONArray mediaArray = imgObj.getJSONArray("Media");
                                    for (int j = 0; j < mediaArray.length(); j++) {
                                        signImages1.mediaPaths.add(mediaArray.getJSONObject(j).getString("image_path"));
                                    }
                                } else {
                                    // Same fallback as the fee branch: a sign image without
                                    // "Media" lists its own path.
                                    signImages1.mediaPaths.add(signImages1.imagePath);
                                }
                                signImages.add(signImages1);
                            }

                            pInfo.signImages = signImages;
                        }
                        signedParentList.add(pInfo);
                    }


                    signedCount = signedParentList.size();
                    unsignedCount = unsignedParentList.size();
                    activityLog.signedCount = signedCount;
                    activityLog.unsignedCount = unsignedCount;

                    // Same rounding as the fee branch. For example, 2 signed and 3 unsigned gives
                    // 200/5 = 40. With no parents at all, NaN rounds to 0.
                    activityLog.signedPercent = Math.round((signedCount * 100.0f) / (signedCount + unsignedCount));

                    // The newline puts the count above the word "signed".
                    actionButton.setText(activityLog.signedCount + "\nsigned");
                    percentageText.setText(activityLog.signedPercent + "%");
                    progressBar.setProgress(activityLog.signedPercent);
                    pagerAdapter.notifyDataSetChanged();
                    // The non-short-circuit & evaluates both sides. The result is the same as &&
                    // because neither side has side effects.
                    if (signedCount == 0 & unsignedCount > 1) {
                        vg.setCurrentItem(1);
                    }

                    for(int i = 0 ; i < tabLayout.getTabCount() ; i++) {
                        ((TextView)tabLayout.getTabAt(i).getCustomView()).setText(
                        (i == 0) ? (getString(R.string.signed) + " " + signedCount) :
                                (getString(R.string.unsigned) + " " + unsignedCount)
                        );
                    }
                }
                // Set only after a 200 response has been fully parsed. Error codes and parse
                // failures leave it unchanged.
                actionTaken = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Error code 109 still shows the pay layout, with no receipt rows. Other error codes show the
    * server message instead.
    */
   private void loadFeeReceipts(String receiptStr) {
        try {
            JSONObject jObj = new JSONObject(receiptStr);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                if (jObj.getInt("error_code") == 109) {
                    payLayout.setVisibility(View.VISIBLE);
                } else
                    new MessageDialog(context).showMessage(jObj.getString("message"), false, false);
            } else {
                JSONArray feeArray = jObj.getJSONArray("result");
                // Cleared before refilling so repeated loads do not duplicate receipts.
                receiptList.clear();
                for (int i = 0; i < feeArray.length(); i++) {
                    FeeRecipt receipt = new FeeRecipt();
                    JSONObject obj = feeArray.getJSONObject(i);
                    receipt.month = obj.getString("month");
                    receipt.amount = obj.optDouble("amount");
                    // optDouble gives NaN for a missing or non-numeric amount, and that is stored
                    // as 0.
                    if(Double.isNaN(receipt.amount)) {
                        receipt.amount = 0;
                    }
                    receipt.lateFeeAmount = obj.optInt("late_fee_amount");
                    receipt.grade = obj.getString("grade");
                    receipt.paymentType = obj.optInt("payment_type");
                    receipt.admissionNo = obj.optString("admission_no");
                    // The getString and getInt reads here are required. A missing key aborts the
                    // loop with receiptList partly filled, and populateFeeRows is never called.
                    receipt.paymentId = obj.getString("payment_id");
                    receipt.paymentDate = obj.getString("payment_date");
                    receipt.paymentMode = obj.getString("payment_mode");
                    receipt.discountAmount = obj.getInt("discount_amount");
                    receipt.studentName = obj.getString(ApiKeys.STUDENT_NAME);
                    receipt.paidBy = obj.getString("paid_by");
                    receipt.type = obj.optInt(ApiKeys.TYPE);

                    JSONArray compArr = obj.getJSONArray("Component");
                    for (int j = 0; j < compArr.length(); j++) {
                        JSONObject cObj = compArr.getJSONObject(j);
                        Component component = new Component();
                        component.label = cObj.getString("label");
                        component.amount = cObj.getInt("amount");
                        receipt.components.add(component);
                    }
                    receiptList.add(receipt);
                }
                populateFeeRows();
                payLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logged whether or not parsing succeeded.
        Logger.print(receiptStr);
    }


    /**
     * Stores reportCount and pendingNames, which showDropDown reads later. Any non-200 code or
     * parse error shows the internet message.
     */
    private void handleReportReasons(String str) {

        Logger.print(str);

        try {
            JSONObject json = new JSONObject(str);

            int errorCode = json.getInt("error_code");
            if (errorCode == 200) {

                JSONObject resultJson = json.getJSONObject("result");
                reportCount = resultJson.getString("report_count");
                JSONArray jsonArray = resultJson.getJSONArray("reason_list");
                pendingNames = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    pendingNames.add(jsonArray.getString(index));
                }

                showBrokenMediaReason(reportCount, pendingNames);

            } else {
                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.showResMessage(R.string.internet, false, false);
            }

        } catch (Exception excp) {
            excp.printStackTrace();
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.showResMessage(R.string.internet, false, false);
        }
    }

    private void handleReportResult(String response) {
        try {

            JSONObject json = new JSONObject(response);

            int errorCode = json.getInt("error_code");
            if (errorCode == 200) {

                // reportDialog may not exist yet, so every use is null-checked.
                if (reportDialog != null)
                    reportDialog.dismiss();

                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.showMessage(json.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The reported state is applied only after the confirmation message is
                        // dismissed.
                        brokenMediaText.setText(context.getString(R.string.reported));
                        activityLog.isReported = 1;
                        actionTaken = true;
                        brokenMediaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_report_media_icon, 0);
                    }
                });

            } else {
                if (reportDialog != null)
                    reportDialog.showError(json.getString("message"), true);
            }

        } catch (Exception excp) {
            excp.printStackTrace();

            if (reportDialog != null)
                reportDialog.showError(getString(R.string.internet), true);

        }
    }

    /**
     * Uses the same shipping gate as handlePaymentCharges: request 300 without shipping details,
     * 301 with them. paymentType travels under the "enrollment_no" key.
     */
    private void openPaymentPage(String paymentType) {
        Intent intent;
        int requestCode = 301;
        if (userInfo.getShippingDetails().equalsIgnoreCase("")) {
            intent = new Intent(context, AddShippingDetails.class);
            requestCode = 300;

        } else {

            intent = new Intent(context, SnapPayComponent.class)
                    .putExtra("amount", activityLog)
                    .putExtra("enrollment_no", paymentType)
                    .putExtra(studentName, getIntent().getStringExtra(studentName))
                    .putExtra(monthNme, receiptList);
        }

        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }


    /**
     * Returns false when the typed name equals the current student's name, ignoring case and
     * trimming only the typed side. Returns true when it matches any other name in the stored
     * student list. Returns false when nothing matches or the stored list cannot be parsed.
     */
    private boolean isDuplicateStudent(String typedStudentName) {

        try {
            // The launching intent must carry this extra. A null here would throw
            // NullPointerException, which the JSONException catch below does not handle.
            String existingStudent = getIntent().getStringExtra(studentName);
            if (existingStudent.equalsIgnoreCase(typedStudentName.trim())) {
                return false;
            }

            JSONObject userJSON;
            JSONArray studentJSONArray = new JSONArray(userInfo.getStudentList());
            for (int i = 0; i < studentJSONArray.length(); i++) {

                userJSON = studentJSONArray.getJSONObject(i);

                // This local shadows the static studentName key field for the rest of the loop.
                String studentName = userJSON.getString(ApiKeys.STUDENT_NAME);

                if (!TextUtils.isEmpty(studentName)) {
                    if (studentName.trim().equalsIgnoreCase(typedStudentName.trim())) {

                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Toggles the reason list. pendingNames must already have been filled by handleReportReasons,
     * or the loop below has nothing to read.
     */
    private void showDropDown() {

        bodyFrame = (FrameLayout) findViewById(R.id.frameLayout);

        if (bodyFrame.getVisibility() == View.GONE) {
            Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.down_arrow);

            brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(android.support.v4.content.ContextCompat.getDrawable(context,
                    R.drawable.ic_report_media_icon), null, ViewUtils.rotateDrawable(180, this, drawable), null);
            brokenMediaTeacherText.setText("");
            brokenMediaTeacherText.setText(TextUtils.concat(context.getString(R.string.a_user_reported_broken_media_for_these_reason), ":"));

            SnapTextView textViewExpand = (SnapTextView) findViewById(R.id.expand_text_view);
            String names = "";
            for (int i = 0; i < pendingNames.size(); i++) {
                // Numbers the reasons one per line. For example, ["A", "B"] becomes "1. A\n2. B",
                // and the trailing newline is added below.
                names = (i != 0 ? (names += "\n") : names) + (i + 1) + ". " + pendingNames.get(i);
            }
            names = names + "\n";
            textViewExpand.setText(names);
            expand(bodyFrame);
        } else {
            // Collapsing restores the collapsed prompt text from the same count and reasons.
            showBrokenMediaPrompt(reportCount, pendingNames);
            collapse(bodyFrame);

        }

    }

}

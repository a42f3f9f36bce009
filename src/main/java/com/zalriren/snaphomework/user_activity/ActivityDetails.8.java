package com.zalriren.snaphomework.user_activity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.HomeScreen;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.constants.StoragePaths;
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.DatabaseHelper;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.fonts.AppFonts;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.network.ApiRequest;
import com.zalriren.snaphomework.network.NetworkUtils;
import com.zalriren.snaphomework.payment.PaymentStatusCheck;
import com.zalriren.snaphomework.snapfee.SchoolFee;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    public static String positionKey = "position";
    public static String parentStudentNameKey = "parent_student_name";
    private int childRequestCode = 1000;
    private ActivityLog activityLog;
    private SnapTextView bookmarkButton;
    private RelativeLayout payLayout;
    private LinearLayout buttonContainer;
    private PaymentCountDownTimer countDownTimer;
    private FrameLayout likeLayout;
    private SnapTextView dueDateText;
    /**
     * Set once anything here changes, so that back navigation reports the log to the caller.
     */
    private boolean actionTaken = false;
    /**
     * When set, back navigation restarts the home screen instead of returning.
     */
    private boolean isSubmitting = false;
    private ImageView imageIcon;
    private FrameLayout feeIconContainer;
    private SnapTextView currencySymbolText;
    private FrameLayout animOverlay;
    private int admissionMode = 0;
    /**
     * True while a payment countdown is running.
     */
    private boolean hasLoaded;
    private AdmissionNoDialogFragment admissionDialog;
    private String enrollmentNo = "";

    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        UserListFragment fragment1;
        UserListFragment fragment2;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // There are always exactly two pages, so the null below is never reached.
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
            return null;
        }

        /**
         * Both fragment1 and fragment2 must already have been created through getItem. Until then
         * they are null and these calls throw.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            fragment1.adapter.notifyDataSetChanged();
            fragment2.adapter.notifyDataSetChanged();
        }
    }

    private void showEditNameDialog(final int position, final String name) {
        View view = LayoutInflater.from(ActivityDetails.this)
                .inflate(R.layout.editname_dialog_layout, null);
        final TextInputEditText dialogEditText = (TextInputEditText) view.
                findViewById(R.id.dialogEditText);
        dialogEditText.setHint(context.getResources().getString(R.string.enter_student_name));
        dialogEditText.setText(name);
        dialogEditText.setTextSize(sizeManager.getTextSize(50));
        TextInputLayout textInputLayout = (TextInputLayout) view.findViewById(R.id.nameLay);
        dialogEditText.setTypeface(AppFonts.defaultTypeface);
        textInputLayout.setTypeface(AppFonts.defaultTypeface);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.enter_name));
        builder.setCancelable(false);

        // The listeners are null here and the buttons are wired in onShow instead. That way OK
        // does not auto-dismiss, and the dialog stays open on an empty name or when there is no
        // connection.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View focus = getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button cancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Cancelling the name dialog also leaves this screen, because the dialog
                        // is not cancelable.
                        ActivityDetails.this.onBackPressed();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The trimmed name must be non-empty. Connectivity is checked before
                        // dismissing so that the typed name is kept.
                        if (dialogEditText.getText().toString().trim().length() > 0) {
                            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                            if (NetworkUtils.isConnected(context)) {
                                alertDialog.dismiss();
                                submitUserName(dialogEditText.getText().toString().trim(), position);

                            } else {
                                new MessageDialog(context).showMessage(R.string.internet, false, false);
                            }
                        } else {
                            new MessageDialog(context).showMessage(R.string.please_enter_child_name, false, false);
                        }
                    }
                });
            }
        });
        alertDialog.show();
        dialogEditText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open for the edit field. The dismiss listener above hides it
        // again.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Returns 1 when the payment status screen was opened and 0 otherwise.
     */
    private int handlePaymentStatus(int i) {
        // The check applies only to role 4. It covers unpaid logs of type 11 or 15, and type 13
        // logs whatever their payment status. Every other case just enables the pay button.
        if (userPrefs.getRoleId() == 4 &&
                ((activityLog.paymentStatus == 0 && (activityLog.logType == 11 || activityLog.logType == 15)) || activityLog.logType == 13)) {
            DatabaseHelper snapBooksDatabase = DatabaseHelper.getInstance(this);
            ArrayList<TransactionStatusModel> transactionStatusModels = snapBooksDatabase.getTransactions(userPrefs.getUserId());
            //if table is empty
            if (transactionStatusModels.size() == 0 && i == 1) {
                payLayout.setBackgroundResource(R.drawable.login_button);
                payLayout.setClickable(true);
                return 0;
            }
            for (TransactionStatusModel model : transactionStatusModels) {

                // The order id must contain an underscore. Its second segment is the log id, which
                // is matched against this activity's id, so an id without "_" throws here.
                model.logId = model.orderId.split("_")[1];
                if (model.logId.equalsIgnoreCase(String.valueOf(activityLog.id))) {
                    // drop transactions older than a week
                    if (model.createdAt != 0 && (model.createdAt + 7 * DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis()) {
                        snapBooksDatabase.deleteTransaction(model.rowId);
                    }
                    // a transaction started within the last five minutes shows a countdown
                    if (model.createdAt != 0 && (model.createdAt + 5 * DateUtils.MINUTE_IN_MILLIS) > System.currentTimeMillis()) {
                        Logger.print(model.createdAt + "");
                        Logger.print(System.currentTimeMillis() + "");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
                        layoutParams.setMargins(sizeManager.getSize(40), sizeManager.getSize(40), sizeManager.getSize(40), sizeManager.getSize(40));
                        // The remaining time counts down to the five-minute mark with a tick every
                        // second. For example, a payment started 120,000 ms ago gives 300,000 −
                        // 120,000 = 180,000 ms.
                        countDownTimer = new PaymentCountDownTimer(model.createdAt + 5 * DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis(), 1000);
                        countDownTimer.start();
                        startPaymentTimer();
                        hasLoaded = true;
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            // onFinish is called directly after cancel so the timer's
                            // end-of-countdown handling still runs when it is stopped early.
                            countDownTimer.onFinish();
                        }
                        hasLoaded = false;
                        final ArrayList<Object> list = new ArrayList<>();
                        list.add(model);
                        // Only the first matching transaction past five minutes is sent to the
                        // status screen. The method returns 1 at once, and later rows are not
                        // examined.
                        startActivityForResult(new Intent(ActivityDetails.this, PaymentStatusCheck.class).putExtra(ApiKeys.ID, list), 4446);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        return 1;
                    }
                }
            }
        } else {
            payLayout.setBackgroundResource(R.drawable.login_button);
            payLayout.setClickable(true);
        }
        return 0;
    }

    private void setButtonsVisibility(int visibility) {
        buttonContainer.setVisibility(visibility);
    }

    private void onLikesUpdated(Intent data) {
        // Results for another log are ignored. A missing total_likes becomes 0.
        if (data.getIntExtra("log_id", 0) == activityLog.id) {
            activityLog.totalLikes = data.getIntExtra("total_likes", 0);
            actionTaken = true;
            updateLikeState();
        }
    }

    public void submitChild(final SnapTextView view, final boolean isUpdate, final String parentName, final String studentName, final String enrollmentNo) {
        if (isDuplicateStudent(studentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(isUpdate ? R.string.you_cant_update_this_child_already_exist : R.string.you_cant_pay_for_another_child, false, false);
            return;
        }
        // Stored before the request so that proceedToFee can pass it to the payment page once the
        // server accepts.
        ActivityDetails.this.enrollmentNo = enrollmentNo;
        showProcessing(view);
        showLoadingDialog();
        new ApiRequest(this, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(final boolean success, final String response) {
                ActivityDetails.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideLoadingDialog();
                        // The label is reset on every response. A failed request only restores the
                        // button and hides the loader.
                        setButtonLabel(view, R.string.confirm_proceed);
                        if (success) {
                            try {
                                final JSONObject object = new JSONObject(response);
                                // Code 200 accepts the change and continues to payment. Code 128
                                // asks again for admission details. Any other code shows the
                                // server's message.
                                if (object.getInt("error_code") == 200) {
                                    if (admissionDialog != null) {
                                        admissionDialog.dismiss();
                                    }
                                    updateChildInfo(parentName, isUpdate, admissionMode, enrollmentNo, studentName);
                                    proceedToFee();

                                } else if (object.getInt("error_code") == 128) {
                                    showAdmissionDialog(object.getString("title"), object.getString("message"), true);
                                } else {
                                    new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessageText(object.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).updateChild(this, isUpdate, getIntent().getStringExtra(ApiKeys.STUDENT_NAME), activityLog, userPrefs, admissionMode, parentName, studentName, enrollmentNo);
    }

    public void validateChildForm(SnapTextView view, boolean isUpdate, String studentName, String parentName, String admissionNo, SnapEditText etxt) {
        // The name equality test runs first. Because two empty names compare equal, empty input on
        // both fields shows the same-name message rather than a missing-name one.
        if (studentName.equalsIgnoreCase(parentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.parent_and_student_name_can_not_be_same, false, false);
        } else if (parentName.length() == 0) {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.please_enter_parent_name_edit, false, false);
        } else if (studentName.length() == 0) {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.please_enter_student_name, false, false);
        } else if (isDuplicateStudent(studentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.this_child_already_exist, false, false);
        } else {
            if (NetworkUtils.isConnected(context)) {
                // In mode 2 an admission number is required only for log type 11. Other log types
                // submit even with an empty number.
                if (admissionMode == 2) {
                    if (activityLog.logType == 11 && admissionNo.length() == 0) {
                        new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.admission_number_required, false, false);
                    } else {

                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
                        submitEnrollmentChange(admissionMode, isUpdate, parentName, studentName, admissionNo);
                        showProcessing(view);
                    }

                } else if (admissionMode == 0 && activityLog.logType == 11 ||
                        admissionMode == 1 && activityLog.logType == 11 ||
                        admissionNo.length() > 0) {

                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
                    submitEnrollmentChange(admissionMode, isUpdate, parentName, studentName, admissionNo);
                    showProcessing(view);
                } else {
                    new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.admission_number_required, false, false);
                }
            } else {
                new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.internet, false, false);
            }

        }
    }

    public void updateChildInfo(String parentName, boolean isUpdate, int admissionMode, String enrollmentNo, String studentName) {
        try {
            JSONArray jsonArray = new JSONArray(userPrefs.getChildrenJson());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only the first child whose name matches the intent's STUDENT_NAME extra
                // (ignoring case) is changed. The intent must carry that extra. If nothing
                // matches, the array is saved back unchanged.
                if (getIntent().getStringExtra(ApiKeys.STUDENT_NAME).equalsIgnoreCase(jsonObject.optString(ApiKeys.STUDENT_NAME))) {
                    jsonObject.put("enrollment_no", enrollmentNo);
                    if (isUpdate) {
                        jsonObject.put(ApiKeys.STUDENT_NAME, studentName);
                        userPrefs.setUserName(parentName);
                    }
                    break;
                }
            }
            Logger.print(jsonArray.toString());
            userPrefs.setChildrenJson(jsonArray.toString());
            // The comparison uses the previous name extra, which is replaced on the next line. A
            // change flags isSubmitting, and that makes back navigation restart the home screen.
            if (!parentName.equalsIgnoreCase(userPrefs.getUserName()) || !studentName.equalsIgnoreCase(getIntent().getStringExtra(parentStudentNameKey))) {
                isSubmitting = true;
            }
            getIntent().putExtra(parentStudentNameKey, studentName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateBookmarkIcon() {
        if (activityLog.bookmark == 1) {
            bookmarkButton.setTextColor(ContextCompat.getColor(context, R.color.blue));
            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_active_footer, 0, 0, 0);
        } else {
            bookmarkButton.setTextColor(Color.BLACK);
            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_inactive_footer, 0, 0, 0);
        }
    }

    public void updateClapIcon() {
        // Roles 4 and 5, and role 3 on type 4 logs, get the tinted circle style. Everyone else
        // gets the clap drawables.
        if (userPrefs.getRoleId() == 4 || userPrefs.getRoleId() == 5 || (activityLog.logType == 4 && userPrefs.getRoleId() == 3)) {
            ImageView imageView = (ImageView) findViewById(R.id.likeButton);
            imageView.setImageDrawable(ViewUtils.getTintedDrawable(context, R.drawable.ic_clap_gray, R.color.white));
            if (activityLog.liked == 1) {
                likeLayout.setBackgroundResource(R.drawable.blue_circle);
            } else {
                likeLayout.setBackgroundResource(R.drawable.heart_inactive_gray_circle);
            }
        } else {
            if (activityLog.liked == 1)
                likeLayout.setBackgroundResource(R.drawable.clap_active);
            else
                likeLayout.setBackgroundResource(R.drawable.clap_inactive);
        }
    }

    public void openReUpload() {

        Intent intent = new Intent(ActivityDetails.this, ReUploadMedia.class);
        intent.putExtra("activity", activityLog);
        intent.putExtra("edit", true);
        startActivityForResult(intent, 1945);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void proceedToFee() {
        // Role 5 cannot pay and is offered the settings conversion instead.
        if (userPrefs.getRoleId() == 5) {
            new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok, this::openSettingsOnClick)
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener(ActivityDetails::ignoreDialogClick)
                    .create().show();
        } else {
            // Types 11 and 15 either pay online or show a fee receipt. Other types go to
            // SchoolFee, whose result arrives under request code 301.
            if (activityLog.logType == 11 || activityLog.logType == 15) {
                if (activityLog.payOnline == 1) {
                    openPaymentPage(enrollmentNo);
                } else {
                    openFeeReceipt(activityLog.fee, payLayout);
                }
            } else {
                startActivityForResult(new Intent(context, SchoolFee.class)
                        .putExtra("activityLog", activityLog)
                        .putExtra(parentStudentNameKey, getIntent().getStringExtra(parentStudentNameKey))
                        , 301);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

    public void dismissAdmissionDialog() {
        // For type 13 in modes 1 or 2, and for type 11 in mode 2, the dialog only closes.
        // Otherwise payment follows. The dialog must be non-null and is cleared afterwards.
        if (activityLog.logType == 13 && (admissionMode == 1 || admissionMode == 2) ||
                activityLog.logType == 11 && admissionMode == 2) {
            admissionDialog.dismiss();
        } else {
            admissionDialog.dismiss();
            proceedToFee();
        }
        admissionDialog = null;
    }

    public void enableClicks() {
        payLayout.setClickable(true);
        dueDateText.setClickable(true);
    }

    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view instead of setting its height to 0. The height is
                // left at its last animated value, which is why expand resets it.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is one millisecond per dp of height. For example, 300 px at density 2.0
        // gives 150 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);

    }

    public void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The view starts 1 px tall, so it appears from almost nothing once made visible.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame returns to WRAP_CONTENT so that later content changes still
                // resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Despite its name, this holds the duration in milliseconds, worked out the same way as in
        // collapse.
        int density = (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(density);
        v.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void requestUpdate(final View view, final String type) {
        if (NetworkUtils.isConnected(context)) {
            // The view stays unclickable until the response arrives, to block repeated requests.
            view.setClickable(false);
            // For role 4 the view must be a SnapTextView, because of the cast.
            if (userPrefs.getRoleId() == 4) {
                showProcessing((SnapTextView) view);
            }
            new ApiRequest(context, new ApiRequest.ResponseListener() {

                @Override
                public void onResponse(boolean success, String response) {
                    view.setClickable(true);
                    // Roles other than 4 and 5 receive the reasons list. Roles 4 and 5 receive the
                    // action result.
                    if (userPrefs.getRoleId() != 4 && userPrefs.getRoleId() != 5) {
                        handleReportReasons(response);
                    } else {
                        handleReportResult(response);
                    }
                }
            }).sendAction(activityLog.id + "", activityLog.referenceId + "", type, userPrefs, this);
        } else {
            new com.zalriren.snaphomework.dialog.MessageDialog(context).showMessage(R.string.internet, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The temp folder is cleared on every result, before the request code is checked.
        FileUtils.delete(new File(StoragePaths.tempFolder));
        if (requestCode == childRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {

                actionTaken = true;
                // The position extra indexes participants. That participant's images are cleared
                // and rebuilt from the "result" array. An empty array leaves no images and keeps
                // the old thumb.
                final int position = data.getExtras().getInt(positionKey);
                activityLog.signed = 1;
                activityLog.participants.get(position).signed = 1;
                activityLog.participants.get(position).signImages.clear();
                currencySymbolText.setVisibility(View.GONE);
                feeIconContainer.setBackgroundResource(R.drawable.status_pic_bg);
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setPadding(sizeManager.getPadding() / 2, sizeManager.getPadding() / 2, sizeManager.getPadding() / 2, sizeManager.getPadding() / 2);
                imageIcon.setImageResource(R.drawable.ic_check_check);
                JSONArray jsonArray = new JSONArray(data.getExtras().getString("result"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    SignImages signImages = new SignImages();
                    signImages.imageUrl = jsonArray.getJSONObject(j).optString("image_full_path");
                    // The first returned image supplies the participant's thumbnail.
                    if (j == 0) {
                        activityLog.participants.get(position).thumb = jsonArray.getJSONObject(j).optString("thumb");
                    }
                    activityLog.participants.get(position).signImages.add(signImages);
                }
                populateMediaGrid();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned copy replaces the local log. Type 13 then hides the buttons, submits
            // the signed request and marks the log submitted.
            activityLog = data.getParcelableExtra("activity");
            actionTaken = true;
            if (activityLog.logType == 13) {
                setButtonsVisibility(View.GONE);
                submitSignedRequest();
                activityLog.submitted = 1;
            } else {
                onFeeUpdated();
            }
        } else if (requestCode == 301 && resultCode == Activity.RESULT_CANCELED) {
            // Passing 1 lets an empty transaction table re-enable the pay button after a cancelled
            // payment.
            onPaymentCancelled();
            handlePaymentStatus(1);
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            onMediaUpdated();
        } else if (requestCode == 133 && resultCode == Activity.RESULT_OK) {
            loadSignedUsers();
        } else if (requestCode == 8656 && resultCode == RESULT_OK) {
            activityLog = data.getParcelableExtra("activity");
            actionTaken = true;
        } else if (requestCode == 1945 && resultCode == Activity.RESULT_OK) {
            // This closes with result code 1 and a refresh flag after media has been re-uploaded
            // from openReUpload.
            setResult(1, new Intent().putExtra("refresh", true));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    public void onBackPressed() {
        // After a name change the task is cleared and the home screen restarted, so earlier
        // screens do not show stale names.
        if (isSubmitting) {
            startActivity(new Intent(ActivityDetails.this, HomeScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // An open overlay is closed first. A second back press leaves the screen.
            if (animOverlay.getVisibility() == View.VISIBLE) {
                animOverlay.setVisibility(View.GONE);
            } else {
                // The position and the updated log are returned only when something on this screen
                // changed.
                if (actionTaken) {
                    setResult(RESULT_CANCELED, new Intent()
                            .putExtra("position", getIntent().getExtras().getInt("position"))
                            .putExtra("activity_log", activityLog));
                }
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
    }
}

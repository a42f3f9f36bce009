package com.zalriren.snaphomework.user_activity;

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
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.b.a.t;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.styles.AppFonts;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.util.ApiCallback;
import com.zalriren.snaphomework.util.ApiRequest2;
import com.zalriren.snaphomework.util.NetworkUtils;
import com.zalriren.snaphomework.utils.AmountBuilder;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.net.URLDecoder;

import jp.a.a.a.c_2;

import okhttp3.FormBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    public static String parentStudentNameKey = "parent_student_name";
    TextView headerText;
    private ActivityLog activityLog;
    private ImageView imageIcon;
    private ProgressBar progressBar;
    private LoaderView loadingIndicator;
    private SnapTextView payButtonText;
    private SnapTextView cancelText;
    private FrameLayout readLayout;
    private SnapTextView actionButton;
    private RelativeLayout payLayout;
    private FrameLayout likeLayout;
    private RelativeLayout footerLayout;
    private LinearLayout buttonContainer;
    private SnapTextView amountText;
    private SnapTextView descriptionText;
    private SnapTextView bookmarkButton;
    private SnapTextView percentageText;
    private SnapTextView amountText2;
    private SnapTextView noteText;
    private LinearLayout documentLayout;

    /**
     * Asks for an amount under a title taken from the parentStudentNameKey extra.
     */
    private void showAmountDialog(final SignedParentInfo user, int status) {
        AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.editname_dialog_layout, null);

        final TextInputEditText editText = (TextInputEditText) viewInflated.findViewById(R.id.dialogEditText);
        editText.setHint("");
        editText.setTextSize(size.getFontSize(50f));
        TextInputLayout nameLay = (TextInputLayout) viewInflated.findViewById(R.id.nameLay);
        nameLay.setHint(getString(R.string.enter_amount));
        editText.setTypeface(AppFonts.regular);
        // The number class without the decimal or signed flag keeps the keyboard to digits.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameLay.setTypeface(AppFonts.regular);

        builder.setTitle(getIntent().getStringExtra(parentStudentNameKey));
        builder.setView(viewInflated);

        dialog = builder.create();
        // Registered on the builder after create(), so it reaches the dialog built by
        // builder.show() below.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard for whichever view holds focus; nothing happens if none does.
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    inputManager
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        final AlertDialog finalDialog = dialog;
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Checks run in this order: empty text, then connectivity, then a value above
                // zero. A builder button closes the dialog on click, so each failure leaves only
                // the message dialog on screen.
                if (editText.getText().toString().trim().length() > 0){
                    if (NetworkUtils.isConnected(ActivityDetails.this.context)) {
                        // Zero, e.g. "0" or "000", is rejected here.
                        if (Double.parseDouble(editText.getText().toString().trim()) > 0) {
                            finalDialog.dismiss();
                            addPaymentTransaction(user, 1, editText.getText().toString().trim());
                        }else{
                            (new MessageDialog(ActivityDetails.this.context)).show(R.string.enter_valid_amount, false, false);
                        }
                    } else {
                        new MessageDialog(ActivityDetails.this.context).show(R.string.internet, false, false);
                    }
                }else{
                    (new MessageDialog(ActivityDetails.this.context)).show(R.string.enter_amount, false, false);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });


        builder.show();
        editText.requestFocus();
        InputMethodManager inputManager
                = (InputMethodManager) ActivityDetails.this.getSystemService(Context.
                INPUT_METHOD_SERVICE);

        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why OK, Cancel
        // and the dismiss listener each hide it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    /**
     * Posts a payment transaction for one parent on this log and reloads the signed users on
     * success. The loader starts before the request and is stopped in onFinish.
     */
    private void addPaymentTransaction(SignedParentInfo user, int status, String amount) {
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        loadingIndicator.start();
        requestBodyBuilder.add("data[log_id]", String.valueOf(activityLog.id));
        requestBodyBuilder.add("data[user_id]", String.valueOf(user.id));
        requestBodyBuilder.add("data[parent_student_name]", user.parentStudentName);

        // Status 4 sends type 2 in place of status and payment mode. Every other status sends the
        // status with payment mode 6.
        if (status != 4) {
            requestBodyBuilder.add("data[status]", String.valueOf(status));
            requestBodyBuilder.add("data[payment_mode]", "6");

        } else {
            requestBodyBuilder.add("data[type]", "2");
        }

        requestBodyBuilder.add("data[amount]", new AmountBuilder().format(activityLog.amount+""));
        requestBodyBuilder.add("data[school_id]", activityLog.schoolId+"");


        ApiRequest2.addParams(this.context, requestBodyBuilder, this.userInfo);
        FormBody formBody = requestBodyBuilder.build();
        ApiRequest2 apiRequest = new ApiRequest2(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(context).show(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                loadingIndicator.stop();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject signedJson = new JSONObject(result);
                    // Success is signalled by error_code 200 in the body, not by the HTTP call
                    // alone, and any other code shows the server's message. A body without
                    // error_code or message lands in the JSONException branch and shows the
                    // generic error.
                    if (signedJson.getInt("error_code") != 200) {
                        new MessageDialog(context).showText(signedJson.getString("message"), false, false);
                    } else {
                        new MessageDialog(context).showText(signedJson.getString("message"), true, false);
                        // Reloads the signed-user list so the new transaction appears.
                        loadSignedUsers();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new MessageDialog(context).show(R.string.error, false, false);
                }
            }

        });
        apiRequest.post("v3/snapPay/add_payment_transaction", formBody, false, ApiRequest2.ApiTarget.APP4);
    }

    /**
     * Either ignores a parent's signing request or sends them a reminder, depending on ignore.
     */
    private void sendSignedRequest(final boolean ignore, SignedParentInfo user, boolean isFirst) {

        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        loadingIndicator.start();
        // Picks the endpoint suffix, e.g. ignore true posts to v3/activity/signed_ignore.
        String type = ignore ? "signed_ignore" : "signed_remind_notification";

        requestBodyBuilder.add("data[log_id]", String.valueOf(activityLog.id));
        requestBodyBuilder.add("data[parent_student_name]", user.parentStudentName);
        requestBodyBuilder.add("data[user_id]", String.valueOf(user.id));
        if (isFirst)
            requestBodyBuilder.add("data[type]", "2");


        ApiRequest2.addParams(this.context, requestBodyBuilder, this.userInfo);
        FormBody formBody = requestBodyBuilder.build();
        ApiRequest2 apiRequest = new ApiRequest2(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(context).show(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                loadingIndicator.stop();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject signedJson = new JSONObject(result);
                    if (signedJson.getInt("error_code") != 200) {
                        new MessageDialog(context).showText(signedJson.getString("message"), false, false);
                    } else {
                        new MessageDialog(context).showText(signedJson.getString("message"), true, false);
                        // Only the ignore call refreshes the signed-user list; a reminder leaves
                        // it as shown.
                        if (ignore) {
                            loadSignedUsers();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new MessageDialog(context).show(R.string.error, false, false);
                }
            }

        });
        apiRequest.post("v3/activity/" + type, formBody, false, ApiRequest2.ApiTarget.APP4);
    }

    /**
     * Remarks must not be null. Empty remarks hide the text and its divider again right after they
     * are shown.
     */
    private void showRemarks() {
        cancelText.setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        cancelText.setText(activityLog.unsentInfo.remarks);
        if (activityLog.unsentInfo.remarks.length() == 0) {
            cancelText.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
        }

    }

    private void bindLogDetails() {

        SnapTextView gradeTagText = (SnapTextView) findViewById(R.id.grade);
        payButtonText = (SnapTextView) findViewById(R.id.username);
        SnapTextView subjectText = (SnapTextView) findViewById(R.id.datetime);
        final SnapTextView description = (SnapTextView) findViewById(R.id.description);
        SnapTextView dueDateText = (SnapTextView) findViewById(R.id.duedate);
        // Types 11 and 8 show the title under the grade name after a blank line.
        gradeTagText.setText(activityLog.logType == 11 || activityLog.logType == 8 ? activityLog.gradeName + "\n\n" + activityLog.title : activityLog.gradeName);
        payButtonText.setText(activityLog.userName);
        subjectText.setText(activityLog.date + " " + activityLog.time);
        try {
            // Descriptions are stored URL-encoded as UTF-16. A malformed escape or a null
            // description throws, and the fallback shows the raw text, or "" when it is null or
            // empty.
            description.setText(URLDecoder.decode(activityLog.description, "UTF-16"));
        } catch (Exception e) {
            e.printStackTrace();
            description.setText(TextUtils.isEmpty(activityLog.description) ? "" : activityLog.description);
        }

        try {
            description.setLinkTextColor(Color.BLUE);
            Linkify.addLinks(description, Linkify.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 13 hides the due date outright. The check below only sets text or hides it again,
        // so it stays hidden for this type.
        if (activityLog.logType == 13) {
            dueDateText.setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
        }
        // A one-character due date counts as none.
        if (activityLog.dueDate != null && activityLog.dueDate.length() > 1) {

            dueDateText.setText("Due " + TimeUtils.formatDueDate(activityLog.dueDate));
        } else {
            dueDateText.setVisibility(View.GONE);
        }

        if (activityLog.mediaList != null && activityLog.mediaList.size() > 0) {
            populateMediaGrid();
        }

    }

    /**
     * Renders a post kept locally after a failed upload, with the current user shown as its
     * author.
     */
    private void bindFailedLog() {
        SnapTextView usernameTextView = (SnapTextView) findViewById(R.id.username);
        SnapTextView subjectTextView = (SnapTextView) findViewById(R.id.datetime);
        SnapTextView descTextView = (SnapTextView) findViewById(R.id.description);
        SnapTextView duedate = (SnapTextView) findViewById(R.id.duedate);
        duedate.setVisibility(View.VISIBLE);
        usernameTextView.setText(userInfo.getUserName());
        subjectTextView.setText(TimeUtils.formatDate(activityLog.unsentInfo.localCreated));

        if (activityLog.unsentInfo.selectedDate != null && activityLog.unsentInfo.selectedDate.length() > 1) {

            // The stored date has no time part, so midnight is appended to give formatDueDate a
            // date-time string, e.g. "2020-01-05" becomes "2020-01-05 00:00:00".
            duedate.setText("Due " + TimeUtils.formatDueDate(activityLog.unsentInfo.selectedDate + " 00:00:00"));
            duedate.setVisibility(View.VISIBLE);
        } else {

            duedate.setVisibility(View.GONE);
        }
        imageIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userInfo.getUserImage())) {
            t.aU(context).lO(userInfo.getUserImage()).ab(ContextCompat.getDrawable(context, R.drawable.avatar8)).qA(R.drawable.avatar8).b(new c_2()).k(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);
        }
        // Only status -1 gets the failed header and the repost button; other unsent states hide
        // them.
        if (activityLog.unsentInfo.status == -1) {

            headerText.setText(R.string.failed_post);
            readLayout.setVisibility(View.VISIBLE);
        } else {
            readLayout.setVisibility(View.GONE);
        }


        likeLayout.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        descTextView.setText(activityLog.unsentInfo.description);
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.VISIBLE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.VISIBLE);
        // The failed drawable at 100 fills the whole bar.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.failed_progressbar));
        progressBar.setProgress(100);
        actionButton.setText("Re-post");
        actionButton.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.tintDrawable(context, R.drawable.ic_arrow_up, R.color.black), null, null);
        // The listener is set for every unsent log, but readLayout stays hidden unless status is
        // -1.
        readLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                repostFailedLog();
            }
        });
        if (activityLog.unsentInfo.status == -1) {
            buttonContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.footerLay).setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            amountText.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);

        }

    }

    /**
     * Checks the network first, then the attachments, then restarts the upload service and closes
     * the screen.
     */
    private void repostFailedLog() {
        if (!NetworkUtils.isConnected(context)) {
            new MessageDialog(context).show(R.string.internet, false, false);
            return;
        }
        if (activityLog.isUnsent) {
            TeacherUnsentInfo unsentLog = activityLog.unsentInfo;

            // Any attachment with source "local" whose file is gone aborts the whole repost,
            // naming the first missing file. Other sources are not checked here.
            for (MediaFileInfo fileInfo : unsentLog.mediaFiles) {
                File file = new File(fileInfo.path);
                if (fileInfo.source.equals("local") && !file.exists()) {
                    MessageDialog dialog = new MessageDialog(context);
                    dialog.showText("File " + file.getName() + " is not available. Please check attachments", false, false);
                    return;
                }
            }
            // -1 marks a failed upload
            if (activityLog.unsentInfo.status == -1) {
                // Blocks a second tap on the repost button while the activity is closing.
                readLayout.setClickable(false);
                // Status drops from -1 to 0 before the service starts. The log handed back in
                // setResult therefore no longer reads as failed, and the repost branch below can't
                // run again for it.
                unsentLog.status = 0;
                Intent startFileUploadingService = new Intent(context, FileUploading.class);
                startFileUploadingService.putExtra("IMGPATH", activityLog.unsentInfo.mediaFiles);
                startFileUploadingService.putExtra("id", activityLog.unsentInfo.id);
                startFileUploadingService.putExtra("amount", activityLog.unsentInfo.amount);
                startFileUploadingService.putParcelableArrayListExtra("grades", activityLog.unsentInfo.grades);
                startFileUploadingService.putParcelableArrayListExtra("tags", activityLog.unsentInfo.tags);
                startFileUploadingService.putExtra("title", activityLog.unsentInfo.title);
                startFileUploadingService.putExtra("isfailed", true);

                startFileUploadingService.putExtra("token", activityLog.unsentInfo.token);
                startFileUploadingService.putExtra("amount", activityLog.unsentInfo.amount);
                startFileUploadingService.putExtra("description", activityLog.unsentInfo.description);
                startFileUploadingService.putExtra("local_created", activityLog.unsentInfo.localCreated);
                startFileUploadingService.putExtra("Type", activityLog.unsentInfo.type);
                startFileUploadingService.putExtra("selectedDate", activityLog.unsentInfo.selectedDate);
                // A server log id of "0" or empty counts as none. The id is forwarded only when a
                // real id exists and the post has at least one attachment; otherwise the service
                // gets no serverLogid extra.
                if (!activityLog.unsentInfo.serverLogId.equals("0") && !activityLog.unsentInfo.serverLogId.equals("") && activityLog.unsentInfo.mediaFiles.size() >= 1) {
                    startFileUploadingService.putExtra("serverLogid", activityLog.unsentInfo.serverLogId);
                }


                startService(startFileUploadingService);

                // The result has to be set before the activity finishes. The launching intent must
                // carry extras, and a missing "position" reads as 0 from getInt.
                setResult(RESULT_CANCELED, new Intent().putExtra("position", getIntent().getExtras().getInt("position")).putExtra("activity_log", activityLog));
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }


        }
    }

    /**
     * Joins the tags with ", ", e.g. ["5A", "5B"] gives "5A, 5B". The text and divider are made
     * visible only when at least one tag exists; an empty list leaves them as they were.
     */
    private void showGradeTags() {
        if (activityLog.gradeTags.size() > 0) {
            cancelText.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < activityLog.gradeTags.size(); i++) {
            if (i == 0) {
                cancelText.setText(activityLog.gradeTags.get(i));
            } else {
                cancelText.setText(cancelText.getText().toString() + ", " + activityLog.gradeTags.get(i));
            }

        }
    }

    /**
     * Binds a signing log; what is shown depends on the user's role.
     */
    private void bindSignedLog() {
        payLayout.setBackgroundResource(R.drawable.login_button);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        findViewById(R.id.amountLay).setVisibility(View.VISIBLE);
        amountText2.setText(TextUtils.concat(getString(R.string.amount), ": ", makeBold(getString(R.string.rs) + SnapCash.formatAmount(activityLog.amount))));
        imageIcon.setVisibility(View.VISIBLE);
        // Role 3 sees their own image; every other role sees the poster's.
        String imgUrl = userInfo.getRoleId() != 3 ? activityLog.userImage : userInfo.getUserImage();
        if (!TextUtils.isEmpty(imgUrl)) {
            t.aU(context).lO(imgUrl).ab(ContextCompat.getDrawable(context, R.drawable.avatar8)).qA(R.drawable.avatar8).b(new c_2()).k(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);

        }
        if (userInfo.getRoleId() == 3) {
            findViewById(R.id.email).setVisibility(View.GONE);
            findViewById(R.id.bookmark).setVisibility(View.GONE);
        }
        findViewById(R.id.footer_shadow).setVisibility(View.GONE);
        findViewById(R.id.footerLay).setVisibility(View.GONE);

        SnapTextView documentToSignedText = (SnapTextView) findViewById(R.id.document_to_signed);
        documentLayout.setBackgroundColor(Color.parseColor("#F5F5F7"));

        documentToSignedText.setVisibility(View.VISIBLE);
        if (activityLog.mediaList != null && activityLog.mediaList.size() > 0) {
            populateSnapPayMediaGrid();
        } else {
            documentLayout.setVisibility(View.GONE);
        }

        // Roles 3, 9 and 2 get the collection summary, and roles 4 and 5 the pay flow. Any other
        // role gets neither branch.
        if (userInfo.getRoleId() == 3 || userInfo.getRoleId() == 9 || userInfo.getRoleId() == 2) {


            documentToSignedText.setText(R.string.document_to_signed);

            readLayout.setVisibility(View.GONE);

            noteText.setVisibility(View.VISIBLE);
            noteText.setText(TextUtils.concat("", makeBold(getString(R.string.total_amount_collected) + ": " + getString(R.string.rs) + SnapCash.formatAmount(activityLog.collectedAmount))));
            // payOptions 1 or amountHidden 1 hides the per-user amount; the collected total stays
            // visible.
            if (activityLog.payOptions == 1 || activityLog.amountHidden == 1) {
                amountText2.setVisibility(View.GONE);
            } else {
                amountText2.setVisibility(View.VISIBLE);
            }
            updateLikeState();


            // voided document
            if (activityLog.signStatus == 3) {
                findViewById(R.id.footer_shadow).setVisibility(View.GONE);
                findViewById(R.id.footerLay).setVisibility(View.GONE);

                readLayout.setVisibility(View.VISIBLE);
                readLayout.setBackgroundResource(R.drawable.void_seal);
                // Layout params are changed in place. The seal is sized to its drawable and
                // indented by the left margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) readLayout.getLayoutParams();
                params.leftMargin = size.getLeftMargin();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                actionButton.setVisibility(View.GONE);
                percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                return;
            }

            // daysLeft 0 is still open; only negative values mark the log closed. This matches the
            // daysLeft > -1 test in the payer branch.
            if (activityLog.daysLeft < 0) {
                amountText.setVisibility(View.GONE);

                readLayout.setVisibility(View.VISIBLE);
                readLayout.setBackgroundResource(R.drawable.last_day_circle);
                likeLayout.setVisibility(View.GONE);
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                actionButton.setTextSize(size.getFontSize(38f));
                actionButton.setText(R.string.closed);
                percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            } else {
                // signing still pending
                if (activityLog.signStatus == 4) {
                    progressBar.setVisibility(View.VISIBLE);
                    readLayout.setBackgroundResource(0);
                    percentageText.setVisibility(View.GONE);
                    readLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(context.getString(R.string.pending));


                }
            }
        } else if (userInfo.getRoleId() == 4 || userInfo.getRoleId() == 5) {
            resetPayButton();
            if (activityLog.logType == 11 && activityLog.payOptions == 1) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
            }
            if (!hasSignedDocument()) {
                documentToSignedText.setText(R.string.signed_document);
            }

            updateClapIcon();
            readLayout.setVisibility(View.GONE);
            likeLayout.setOnClickListener(this);

            if (activityLog.payOptions == 1 || activityLog.amountHidden == 1) {
                findViewById(R.id.amountLay).setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
            }

            setupSnapPayView();
            // Status 0 or 2 with daysLeft at 0 or more offers payment. Status 1, 3 or 4 opens the
            // payment view whatever the deadline. Any other case, including 0 or 2 after the
            // deadline, shows closed.
            if ((activityLog.paymentStatus == 0 || activityLog.paymentStatus == 2) && activityLog.daysLeft > -1) {

                payLayout.setVisibility(View.VISIBLE);
                payLayout.setOnClickListener(this);
            } else {
                if (activityLog.paymentStatus == 1 || activityLog.paymentStatus == 3 || activityLog.paymentStatus == 4) {
                    setupOpenPayment();

                } else {
                    payLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    readLayout.setVisibility(View.VISIBLE);
                    readLayout.setBackgroundResource(R.drawable.last_day_circle);
                    likeLayout.setVisibility(View.GONE);
                    actionButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                    actionButton.setTextSize(size.getFontSize(38f));
                    actionButton.setText(R.string.closed);
                    percentageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                }
            }
            // Runs after every branch so it sees descriptionText's final visibility. The pay
            // button then gets a 40-unit margin on three sides and 10 below, scaled by size.
            if (descriptionText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
                lp.setMargins(size.getSize(40), size.getSize(40), size.getSize(40), size.getSize(10));
            }
        }
    }

    /**
     * Two fixed pages, each a UserListFragment: position 0 holds list 1 and position 1 holds list
     * 2.
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {
        UserListFragment firstFragment;
        UserListFragment secondFragment;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case 0:
                    // Each call replaces the stored reference with the newest instance for that
                    // position.
                    fragment = firstFragment = UserListFragment.newInstance(1);
                    break;
                case 1:
                    fragment = secondFragment = UserListFragment.newInstance(2);
                    break;

            }
            return fragment;
        }

        /**
         * Both fragments must already exist through getItem, because their adapters are read
         * directly.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }


    }

}

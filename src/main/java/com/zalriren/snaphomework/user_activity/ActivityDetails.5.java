package com.zalriren.snaphomework.user_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.imageloader.core.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment;
import com.zalriren.snaphomework.clapnew.ChallengeStartListener;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MediaGalleryDialog;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.fonts.AppFonts;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.player.AudioPlayerDialog;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.snapfee.SchoolFee;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ViewUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;

import jp.imaging.transform.shapes.CircleTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key for the parent's student name, passed on to SchoolFee and to enrollment
     * submission.
     */
    public static String parentStudentNameKey = "parent_student_name";
    private ActivityLog activityLog;
    private SnapTextView currencySymbolText;
    private FrameLayout feeIconContainer;
    private ImageView imageIcon;
    private ProgressBar progressBar;
    private FrameLayout readLayout;
    private SnapTextView actionButton;
    private RelativeLayout payLayout;
    private RelativeLayout footerLayout;
    private SnapTextView dueDateText;
    private SnapTextView brokenMediaText;
    private SnapTextView reportMediaText;
    private ReportMediaDialogFragment reportDialog;
    private SnapTextView descriptionText;
    private SnapTextView percentageText;
    private boolean actionTaken = false;
    private String shortUrl = "";

    private int admissionMode = 0;
    private String enrollmentNo = "";

    private void updateDayCircle() {
        // A dayCount of 0 to 3 shows a countdown, 4 or more shows an avatar, and a negative count
        // shows Closed.
        if (activityLog.dayCount >= 0 && activityLog.dayCount < 4) {
            if (activityLog.dayCount == 0) {
                feeIconContainer.setBackgroundResource(R.drawable.last_day_circle);
                currencySymbolText.setTypeface(AppFonts.primaryTypeface);
                currencySymbolText
                        .setTextSize(sizes.getFontSize(30));
                currencySymbolText.setText("Last\nday");
            } else {
                // One day left uses the same circle as the last day; two or three days use orange.
                feeIconContainer
                        .setBackgroundResource(activityLog.dayCount == 1 ? R.drawable.last_day_circle : R.drawable.orange_circle);
                currencySymbolText.setVisibility(View.VISIBLE);
                // Zero-padded to two digits, e.g. dayCount 2 shows "02".
                currencySymbolText
                        .setText((activityLog.dayCount <= 9 ? "0" : "") + activityLog.dayCount);
            }
        } else if (activityLog.dayCount >= 0) {
            currencySymbolText
                    .setTextSize(sizes.getFontSize(45));
            currencySymbolText.setText("");
            feeIconContainer.setBackgroundColor(Color.TRANSPARENT);
            imageIcon.setVisibility(View.VISIBLE);

            String imagebaseURL;
            // Role 3 sees their own profile picture, and other roles see the activity's avatar. An
            // empty URL falls back to the default avatar.
            if (session.getRoleId() != 3)
                imagebaseURL = activityLog.avatarUrl;
            else
                imagebaseURL = session.getProfileImage();

            if (!TextUtils.isEmpty(imagebaseURL)) {
                ImageLoader
                        .with(context)
                        .load(imagebaseURL)
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8))
                        .error(R.drawable.avatar8).transform(new CircleTransform()).into(imageIcon);
            } else
                imageIcon.setImageResource(R.drawable.avatar8);
        } else {
            feeIconContainer.setBackgroundResource(R.drawable.normal_gray_light_circle);
            currencySymbolText.setTypeface(AppFonts.secondaryTypeface);
            currencySymbolText.setTextColor(ContextCompat.getColor(context, R.color.darkgray));
            currencySymbolText
                    .setTextSize(sizes.getFontSize(27));
            currencySymbolText.setText("Closed");
        }

    }

    private void updateReportMediaIcon() {
        // Reporting applies only to unacknowledged typeId 1 activities.
        if (activityLog.typeId == 1 && !activityLog.isAcknowledged) {
            if (session.getRoleId() == 4 || session.getRoleId() == 5) {

                brokenMediaText.setVisibility(View.VISIBLE);

                // An item already reported shows the reported label. Otherwise the report icon is
                // placed on the right side.
                if (activityLog.reportStatus == 1)
                    brokenMediaText.setText(context.getString(R.string.reported));
                else
                    brokenMediaText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ViewUtils.getTintedDrawable(context, R.drawable.ic_report_media_icon,
                                            R.color.gray_9e9e9e), null);

            } else if (session.getRoleId() == 3) {
                // Role 3, with a report already filed, sends an update with an empty description.
                if (activityLog.reportStatus == 1)
                    requestUpdate(reportMediaText, "");
            }
        }
    }

    private boolean checkAndroidVersion() {
        // Returns false on API 17 and above. Below that it shows the dialog and returns true.
        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        showUnsupportedVersionDialog();
        return true;
    }

    // ****Show alertDialog for unsupported version****
    private void showUnsupportedVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.android_version)
                .setMessage(getString(R.string.android_version_msg))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    // The handler is empty; the dialog closes by itself when the button is
                    // pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog fatalAlert = builder.create();
        fatalAlert.show();
    }

    private void disablePayButton() {
        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
        payLayout.setClickable(false);
    }

    private void enablePayButton() {
        payLayout.setBackgroundResource(R.drawable.login_button);
        // Fades the button in over one second, slowing toward the end.
        AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        payLayout.startAnimation(anim);
        // typeId 13 labels the button as a fee payment.
        if (activityLog.typeId == 13)
            dueDateText.setText(context.getString(R.string.pay_fees));
        else
            dueDateText.setText(context.getString(R.string.pay));

    }

    private void showReportMediaDialog() {
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag(
                "fragment_report_media");
        // The tag lookup keeps repeated taps from stacking a second report dialog.
        if (existingDialog == null) {
            FragmentManager fm = getSupportFragmentManager();
            reportDialog = ReportMediaDialogFragment.newInstance("", false);
            reportDialog.show(fm, "fragment_report_media");
            reportDialog.setOnStartListener(new ChallengeStartListener() {

                @Override
                public void onStart(View view, String desc) {
                    requestUpdate(view, desc);
                }
            });

        }
    }

    private void showPaidState() {
        footerLayout.setVisibility(View.GONE);
        findViewById(R.id.paymentDetail).setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        payLayout.setBackgroundResource(R.drawable.login_button);
        readLayout.setVisibility(View.VISIBLE);
        readLayout.setBackgroundResource(R.drawable.paid);
        // readLayout must sit in a LinearLayout, or this cast throws ClassCastException. The
        // params are changed in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) readLayout
                .getLayoutParams();
        lp.leftMargin = sizes.getSpacing();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        actionButton.setVisibility(View.GONE);
        percentageText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        SnapTextView amount_tv = (SnapTextView) findViewById(R.id.total_amount);
        SnapTextView transactionid_tv = (SnapTextView) findViewById(R.id.transaction_id);
        SnapTextView paymentMode = (SnapTextView) findViewById(R.id.paymentMode);
        SnapTextView issueDate = (SnapTextView) findViewById(R.id.issuedate);
        issueDate.setVisibility(View.VISIBLE);
        // When actionTaken is set, the stored paidOn is replaced by today's date before display.
        if (actionTaken)
            activityLog.paidOn = TimeUtils
                    .getCurrentDate();
        Logger.print(activityLog.paidOn);
        issueDate.setText(TextUtils.concat(makeBold(getString(R.string.paid_on) + " "), " ",
                activityLog.paidOn));
        amount_tv.setText(getString(R.string.rs) + SnapCash.formatAmount(activityLog.amount));
        // paymentType 6 is shown as cash and 5 as cheque. Any other value shows the log's mode
        // name with its transaction id.
        if (activityLog.paymentType == 6) {
            transactionid_tv.setVisibility(View.GONE);
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.transaction_id) + ":"), " ",
                    activityLog.transactionId));
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            getString(R.string.cash)));
        } else if (activityLog.paymentType == 5) {
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            getString(R.string.cheque)));
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.chequeno) + ":"), " "
                    , activityLog.chequeNo));
            SnapTextView issuedbank = (SnapTextView) findViewById(R.id.issuebank);
            issueDate.setVisibility(View.VISIBLE);
            issuedbank.setText(TextUtils.concat(
                    makeBold(getString(R.string.bank_name) + ":"), " "
                    , activityLog.bankName));
            // For cheques this overwrites the paid-on text set earlier, so the same view ends up
            // showing the cheque issue date instead.
            issueDate.setText(TextUtils.concat(
                    makeBold(getString(R.string.issue_date) + ":"), " "
                    , activityLog.issueDate));
        } else {
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            activityLog.paymentModeName));
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.transaction_id) + ":"), " ",
                            activityLog.transactionId));

        }

        SnapTextView receipt = (SnapTextView) findViewById(R.id.receipt);
        receipt.setVisibility(View.VISIBLE);
        receipt.setOnClickListener(this);

    }

    private void showUnpaidState() {
        descriptionText.setVisibility(View.VISIBLE);
        dueDateText.setText(getString(R.string.pay));
        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
        payLayout.setClickable(false);
    }

    private boolean hasPendingMedia() {
        // A null media list counts as nothing pending. Only type 8 media with status 0 is pending.
        if (activityLog.mediaList != null)
            for (LogMedia media : activityLog.mediaList) {

                if (media.mediaType == 8 && media.mediaStatus == 0) {

                    return true;
                }
            }

        return false;
    }

    private void checkAdmissionAndProceed() /* this method involved submission of both enrollment and admi mode. */ {
        // admissionRequired 2 on a typeId 11 activity always shows the details dialog.
        // admissionMode is set to 2 before it opens, and the student lookup below is skipped.
        if (activityLog.admissionRequired == 2 && activityLog.typeId == 11) {
            admissionMode = 2;
            showAdmissionDialog(context.getString(R.string.verify_your_details),
                    context.getString(R.string.provide_info), false);
            return;
        }

        // hasEnrollmentNo must run before admissionMode is read below. Besides checking, it fills
        // enrollmentNo and overwrites admissionMode from the student's first school record, so
        // moving this call would leave these checks working on old values.
        boolean enrolmentavaiable = hasEnrollmentNo();
        Logger.print("canskipAdmissionNo================" + admissionMode);
        // For typeId 11, mode 0 always asks for details. Submission needs both an enrollment
        // number and mode 1 or 2.
        if (activityLog.typeId == 11) {
            if (admissionMode == 0)
                showAdmissionDialog(context.getString(R.string.verify_your_details),
                        context.getString(R.string.provide_info), false);
            else if (enrolmentavaiable && (admissionMode == 1 || admissionMode == 2)) // admission_mode either should be 1 or 2
                submitEnrollment();
            else
                showAdmissionDialog(context.getString(R.string.verify_your_details),
                        context.getString(R.string.provide_info), false);
        } else {
            // Other types submit when an enrollment number exists or the mode is 2. Without
            // either, only role 4 is asked for details, and every other role goes straight to the
            // fee.
            if (enrolmentavaiable || admissionMode == 2)
                submitEnrollment();
            else if (!(session.getRoleId() == 4) ||
                    admissionMode == 2)
                proceedToFee();
            else showAdmissionDialog(context.getString(R.string.verify_your_details),
                        context.getString(R.string.provide_info), false);
        }
    }

    private void submitEnrollment() {
        // Relies on enrollmentNo having been filled by hasEnrollmentNo. The student name comes
        // from the intent extra.
        submitEnrollmentChange(admissionMode, true,
                session.getUserName(),
                getIntent().getStringExtra(parentStudentNameKey), enrollmentNo);
    }

    private boolean hasEnrollmentNo() {
        try {
            JSONArray studentList = new JSONArray(session.getStudentsJson());
            for (int i = 0; i < studentList.length(); i++) {
                JSONObject student = studentList.getJSONObject(i);
                // The first student whose name matches the intent extra, ignoring case, decides
                // the result. Later entries with the same name are never read.
                if (getIntent().getStringExtra(ApiKeys.studentNameKey).equalsIgnoreCase(
                        student.optString(ApiKeys.studentNameKey))) {
                    // getString throws when enrollment_no is absent. That lands in the catch and
                    // returns false, with admissionMode left as it was.
                    enrollmentNo = student.getString("enrollment_no");
                    JSONArray transactionList = student.getJSONArray(ApiKeys.schoolDetailsKey);
                    // Only the first school record is consulted. An empty list leaves
                    // admissionMode unchanged.
                    if (transactionList.length() > 0) {
                        JSONObject transactionObj = transactionList
                                .getJSONObject(0);
                        // typeId 11 reads snappay_admission_no and every other type reads
                        // admission_no_skip. A missing key keeps the previous admissionMode.
                        if (activityLog.typeId == 11) { // Consider admission mode
                            if (transactionObj.has("snappay_admission_no"))
                                admissionMode = transactionObj
                                        .optInt("snappay_admission_no");
                        } else if (transactionObj.has("admission_no_skip"))                       //  Consider  Skip mode
                            admissionMode = transactionObj.optInt("admission_no_skip");
                    }
                    return !TextUtils
                            .isEmpty(student.optString("enrollment_no"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void shareActivity() {
        {
            StringBuilder sb = new StringBuilder();
            sb.append("<html>"
                    + "<table style=color:#464f53;font-family:HelveticaNeue-Light,Helvetica,Arial;"
                    + "max-width:600px;background-color:white;border-collapse:collapse;padding:0px>"
                    + "<colgroup><col width=300/><col width=300/> </colgroup>"
                    + "<tbody><tr><td colspan=2 style=vertical-align:top;"
                    + "padding:40px 10px 10px 40px><h1 style=font-size:40px;"
                    + "font-weight:normal>Hello there!</h1> Tap on the link below to view"
                    + " classroom update for " + activityLog.title + ", "
                    + "posted by " + activityLog.postedBy + ".<br><br>");
            sb.append("<p style=padding: 20px 0 20px 0; "
                    + "border: 1px solid #d0d4d9; border-radius: 4px; "
                    + "overflow: visible;>");
            sb.append("<a href=" + shortUrl + ">" + shortUrl + "</a><br></p>");
            sb.append("<em>"
                    + getString(R.string.activity_share_msg)
                    + "</em><br></p><br><div>"
                    + "<p style=font-size:20px; text-align:center;>"
                    + "</p>"
                    + "<a href=\"https://itunes.apple.com/in/app/snap-homework/idAPP_STORE_ID?mt=8"
                    + " style=width:220px;min-height:50px;border-radius:40px;display:inline-block;"
                    + "background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;"
                    + "text-decoration:none;padding:15px 15px;line-height:25px;"
                    + "margin-bottom:20px target=_blank\">"
                    + "iPhone/iPad user: https://itunes.apple.com/in/app/snap-homework/idAPP_STORE_ID?mt=8</a><br><br>"
                    + "<a href=\"https://play.google.com/store/apps/details?id=com.zalriren.snaphomework"
                    + " style=width:220px;min-height:50px;border-radius:40px;display:inline-block;"
                    + "background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;"
                    + "text-decoration:none;padding:15px 15px;line-height:25px"
                    + " target=_blank\">Android users: https://play.google.com/store/apps/details?id=com.zalriren.snaphomework</a>"
                    + "</div><br>" + "Sincerely,<br>" + "<b>"
                    + session.getUserName() + "</b><br>" + "<b>"
                    + activityLog.title + "</b><br>" + "<b>"
                    + activityLog.schoolName + "</b><br>" + "</td></tr>"
                    + "</tbody></table>" + "</html>");

            // SENDTO with a mailto: URI limits the chooser to email apps.
            Intent intent = new Intent(
                    android.content.Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    VERSION.SDK_INT > 23 ? Html.fromHtml(sb.toString(),
                            Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(sb.toString()));

            String subject = "";
            // typeId 8 gets a signed-document subject, and 4 a school notice prefixed with the
            // school name. Every other type gets a classroom-update subject.
            if (activityLog.typeId == 8)

                subject = getString(R.string.snapsign_document)
                        + ": "
                        + activityLog.title;

            else if (activityLog.typeId != 4)
                subject = getString(R.string.classroom_updates_for) + " "
                        + activityLog.title;
            else
                subject = activityLog.schoolName
                        + " "
                        + getString(R.string.school_notice)
                        + ": " + activityLog.title;

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // Without an app to handle the intent, startActivity would throw
            // ActivityNotFoundException, so a message is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent
                        .createChooser(intent, "Share using"));
            } else {
                new MessageDialog(context).showMessage("No Application found.",
                        false,
                        false);
            }
        }

    }

    private void continueToPayment() {
        // typeId 11 goes to the payment page when SnapPay is enabled, and otherwise submits the
        // amount directly. Other types open SchoolFee, whose result comes back under request code
        // 301.
        if (activityLog.typeId == 11 && activityLog.snapPayEnabled == 1) {
            openPaymentPage(enrollmentNo);
        } else if (activityLog.typeId == 11)
            submitFeeAmount(activityLog.amount, payLayout);
        else
            startActivityForResult(new Intent(context, SchoolFee.class).putExtra(
                    "activityLog", activityLog).putExtra(parentStudentNameKey,
                    getIntent().getStringExtra(parentStudentNameKey)),
                    301);
        // The slide transition runs after every branch.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    // Adapter
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        UserListFragment f1, f2;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return 2;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    // Page 0 is built with 1 and page 1 with 2. The fields hold the latest
                    // instances, since this adapter can recreate its fragments.
                    f1 = UserListFragment.newInstance(1);
                    return f1;

                case 1:
                    f2 = UserListFragment.newInstance(2);
                    return f2;

                default:
                    return null;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Both pages must have been created through getItem before this runs, since f1 and f2
            // are assigned only there.
            f1.adapter.notifyDataSetChanged();
            f2.adapter.notifyDataSetChanged();
        }

    }

    private void refreshSetup() {
        setupSnapPayView();
    }

    private void showMediaGrid() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout layc = (LinearLayout) findViewById(R.id.mediaContainer);
        // Cleared first so calling this again rebuilds the grid instead of appending to it.
        layc.removeAllViews();
        // Each cell is half the screen width after a 110-unit inset. If getSize(110) gives 110 on
        // a 1080-pixel screen, a cell is 485 px wide.
        int totalWidth = (screenWidth - (sizes.getSize(110))) / 2;
        int totalHeight = sizes.getSize(350);
        int margin = sizes.getSize(3);
        LinearLayout layr = null;
        LinearLayout.LayoutParams row = null;
        for (int i = 0; i < activityLog.mediaGallery.items.size(); i++) {
            // Two columns: each even index starts a new row, and each odd index adds a 30-unit
            // spacer before the second cell. Five items give three rows, the last holding one
            // cell.
            if (i % 2 == 0) {
                layr = new LinearLayout(context);
                layr.setOrientation(LinearLayout.HORIZONTAL);
                row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layc.addView(layr, row);
            } else {
                View v = new View(context);
                LinearLayout.LayoutParams dummy = new LinearLayout.LayoutParams(sizes.getSize(30),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layr.addView(v, dummy);

            }
            View childlay = getLayoutInflater().inflate(R.layout.grid_item_row, null);
            final LinearLayout iconLayout = (LinearLayout) childlay.findViewById(R.id.iconLay);
            final SimpleDraweeView thumb = (SimpleDraweeView) childlay.findViewById(R.id.thumb);
            final ImageView checked = (ImageView) childlay.findViewById(R.id.checked);
            checked.getLayoutParams().width = sizes.getSize(80);
            checked.getLayoutParams().height = sizes.getSize(80);
            int checkedmargin = sizes
                    .getSpacing();
            checked.setPadding(checkedmargin, checkedmargin, checkedmargin, checkedmargin);
            FrameLayout.LayoutParams counImage = (FrameLayout.LayoutParams) iconLayout
                    .getLayoutParams();
            final MediaFileInfo media = activityLog.mediaGallery.items.get(i);
            checked.setVisibility(View.GONE);
            counImage.setMargins(0, 0, 0, 0);
            // An item that throws is left out of the grid, but a row or spacer already added for
            // it stays.
            try {
                if (media.mediaKind == 1) {
                    thumb.setPadding(margin, margin, margin, margin);
                    // The stacked-pictures background appears only when the item holds more than
                    // one path and either the item or its gallery is type 8.
                    if ((media.subtype == 8 || activityLog.mediaGallery.galleryType == 8)
                            && media.paths.size() > 1) {
                        childlay.setBackgroundResource(R.drawable.multiple_pics_thumb);
                        childlay.setPadding(sizes.getSpacing() / 2,
                                sizes.getSpacing(),
                                sizes.getSpacing(),
                                sizes.getSpacing() / 2);
                    } else
                        childlay.setBackgroundResource(R.drawable.student_name_inactive_bg);

                    thumb.setScaleType(ScaleType.FIT_XY);
                    thumb.getHierarchy().gV(R.drawable.jpg);
                    // Status 1 loads from remoteUrl, and anything else from the local path.
                    thumb.setImageURI(media.status == 1 ? Uri
                            .parse(media.remoteUrl) : Uri
                            .fromFile(new File(media.path)));
                } else {
                    thumb.getLayoutParams().width = sizes.getSize(150);
                    thumb.setScaleType(ScaleType.CENTER_INSIDE);
                    if (media.source.equals("local")
                            && media.mediaKind == 3) { // set the extension for video
                        // The extension is the text after the last dot, e.g. "clip.mp4" gives
                        // "mp4". With no dot, lastIndexOf returns -1 and the whole path is used.
                        int lastIndex = media.path.lastIndexOf(".");
                        media.fileExtension = media.path.substring(lastIndex + 1, media.path.length());
                    }
                    FileUtils.setFileIcon(media.fileExtension, thumb);
                    childlay.setBackgroundResource(R.drawable.thumb_bg);

                }
                LinearLayout.LayoutParams paramschild = new LinearLayout.LayoutParams(totalWidth,
                        totalHeight);
                paramschild.bottomMargin = sizes.getSize(30);
                layr.addView(childlay, paramschild);

                final int position = i;
                // Only local items get a click handler; other items are display-only.
                if (activityLog.mediaGallery.items.get(i).source
                        .equals("local"))
                    childlay.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (media.source.equals("local")) {
                                if (media.mediaKind == 1) {
                                    ArrayList<String> paths = new ArrayList<String>();
                                    int startIndex = 0;
                                    // Gallery type 8 opens only the tapped item's own paths,
                                    // starting at index 0. Other galleries open every local image
                                    // in the gallery.
                                    if (activityLog.mediaGallery.galleryType == 8)
                                        paths.addAll(media.paths);
                                    else
                                        for (int i = 0; i < activityLog.mediaGallery.items.size(); i++) {
                                            MediaFileInfo minfo = activityLog.mediaGallery.items
                                                    .get(i);

                                            if (minfo.source.equals("local")
                                                    && minfo.mediaKind == 1) {

                                                // Images with status 1 show the remote thumbnail,
                                                // others the local file.
                                                paths.add(minfo.status == 1 ? minfo.remoteThumb : minfo.path);

                                                // Images are matched by path, and the last match
                                                // sets startIndex. Example: items image A, a PDF,
                                                // image B (tapped) give paths [A, B] and startIndex
                                                // 1.
                                                if (minfo.path
                                                        .equals(activityLog.mediaGallery.items
                                                                .get(position).path))
                                                    startIndex = paths.size() - 1;
                                            }
                                        }

                                    if (paths.size() > 0)
                                        new MediaGalleryDialog(
                                                context).showImages(paths, startIndex);

                                } else {

                                    File f = new File(media.path);
                                    // A missing local file shows a toast instead of opening. Kind
                                    // 3 plays as video, kind 4 as audio, and anything else opens
                                    // by its extension.
                                    if (f.exists()) {
                                        if (media.mediaKind == 3)
                                            PlayerActivity.start(context,
                                                    f.getAbsolutePath(), "", false);
                                        else if (media.mediaKind == 4)
                                            new AudioPlayerDialog(
                                                    context,
                                                    f.getAbsolutePath())
                                                    .show();
                                        else
                                            FileUtils.openFile(context,
                                                    f,
                                                    media.fileExtension);

                                    } else
                                        Toast.makeText(context,
                                                R.string.file_does_not_exist,
                                                Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}

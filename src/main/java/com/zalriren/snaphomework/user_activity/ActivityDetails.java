package com.zalriren.snaphomework.user_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment;
import com.zalriren.snaphomework.admissionno.ReportMediaDialogFragment;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.constants.StoragePaths;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.player.AudioPlayerDialog;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snapfee.model.MonthFee;
import com.zalriren.snaphomework.snappay.PaidByCheck;
import com.zalriren.snaphomework.styles.AppFonts;
import com.zalriren.snaphomework.util.ApiCallback;
import com.zalriren.snaphomework.util.ApiRequest;
import com.zalriren.snaphomework.util.ApiRequest2;
import com.zalriren.snaphomework.util.ApiRequest2.ApiTarget;
import com.zalriren.snaphomework.utils.AmountBuilder;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import okhttp3.FormBody;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Two fixed pages, each a UserListFragment built with 1 or 2; getItem stores the newest
     * instance of each page in the fields below.
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        UserListFragment firstFragment, secondFragment;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // A new fragment is created on every call, so firstFragment and secondFragment
                    // always point at the most recently built page.
                    firstFragment = UserListFragment.newInstance(1);
                    fragment = firstFragment;
                    break;
                case 1:
                    secondFragment = UserListFragment.newInstance(2);
                    fragment = secondFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Both pages must already have been built through getItem before this runs, because their
         * list adapters are refreshed directly through the stored fields.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }
    }

    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * The tension of 4 gives a stronger overshoot than the default of 2.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);
    public static String mediaListKey = "MediaListKey";
    public static String logIdKey = "log_id";
    public static String isSignedKey = "is_signed";
    public static String docIdKey = "doc_id";
    public static String positionKey = "position";
    public static String signedUserKey = "signed_user_key";
    public static String dayLeftKey = "day_left";
    public static String TITLE = "title";
    public static String parentStudentNameKey = "parent_student_name";
    public static String feeMonthsKey = "fee_months";
    /**
     * Static, so these lists are shared by every instance of this screen and outlive any one of
     * them.
     */
    private static ArrayList<SignedParentInfo> signedParents = new ArrayList<>();
    private static ArrayList<SignedParentInfo> unsignedParents = new ArrayList<>();
    private FrameLayout bodyFrame;
    private BaseActivity.UploadingResult uploadResult;
    private TabLayout tabLayout;
    private NestedScrollView scrollview;
    TextView titleText;
    private ActivityLog activityLog;
    private SnapTextView descriptionText;
    private FrameLayout readLayout;
    private ImageView imageIcon;
    private ProgressBar progressBar;
    private LoaderView loadingIndicator;
    private SnapTextView dueDateText;
    private SnapTextView brokenMediaText;
    private FrameLayout likeLayout;
    private SnapTextView brokenMediaTeacherText;
    private boolean actionTaken;
    private SnapTextView percentageText;
    private SnapTextView bookmarkButton;
    private RelativeLayout infoLayout;
    private ImageView feeBackgroundImage;
    private FrameLayout feeIconContainer;
    private LoaderView paymentLoader;
    private RelativeLayout payLayout;
    private EditText amountEditText;
    private UserListPagerAdapter pagerAdapter;
    private LinearLayout documentLayout;
    private LinearLayout feeLayout;
    private CardView feeCard;
    private SnapTextView noteText;
    private SnapTextView readingText;
    private LinearLayout actionLayout;
    private AdmissionNoDialogFragment admissionDialog;
    private SnapTextView headerText;
    private SnapTextView actionButton;
    private SnapTextView payButtonText;
    private ReportMediaDialogFragment reportMediaDialog;
    private RelativeLayout footerLayout;
    private ArrayList<String> selectedItems;
    private PaymentCountDownTimer paymentTimer;
    private SnapTextView cancelText;
    private SnapTextView amountText;
    private SnapTextView enrollmentText;
    private SnapTextView likeCount;
    private SnapTextView btnShowReport;
    private LinearLayout buttonContainer;
    private FrameLayout animOverlay;
    private ViewPager viewPager;
    private boolean isExpanded = false;
    private boolean isProcessing = false;
    private int addChildRequest = 1000;
    private String docId = "";
    private int signedCount = 0;
    private int unsignedCount = 0;
    private ArrayList<FeeRecipt> feeReceipts = new ArrayList<>();
    private ArrayList<MonthFee> monthFees = new ArrayList<>();
    private int selectedPosition = 0;
    private String enrollmentNo = "";
    private int currentPage = 1;
    private String extraInfo = "";

    /**
     * The action code decides the next step once the name is accepted: 11 or 15 sets up the signed
     * view only if needed, 13 submits the signed request, and any other code sets up the signed
     * view.
     */
    private void submitUserName(final String userName, final int action) {
        loadingIndicator.start();
        ApiRequest apiRequest = new ApiRequest(context, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(final boolean status, String response) {
                // The response is handled with runOnUiThread because the code below touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.stop();
                        if (status) {
                            // The accepted name is written back into the launching Intent, so
                            // later reads of parentStudentNameKey return it.
                            getIntent().putExtra(parentStudentNameKey, userName);
                            Logger.print(getIntent().getStringExtra(parentStudentNameKey));
                            replaceParentStudentName("", userName);
                            if (action == 11 || action == 15) {
                                setupSignedViewIfNeeded();
                            } else if (action == 13) {
                                submitSignedRequest();
                            } else {
                                setupSignedView();
                            }
                        } else {
                            new MessageDialog(context).showMessage(R.string.error, false, false);
                            // On failure the edit dialog reopens with the name the user typed, so
                            // it can be corrected.
                            showEditNameDialog(action, userName);
                        }
                    }
                });
            }
        });
        apiRequest.checkUserName(userName, userPrefs);
    }

    /**
     * The caller's view is made clickable again when any response arrives, whether it succeeded or
     * failed.
     */
    private void submitFeeAmount(double amount, final View view) {
        blockScreen();
        paymentLoader.start();
        ApiRequest apiRequest = new ApiRequest(context, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean status, String message) {
                paymentLoader.stop();
                unblockScreen();
                view.setClickable(true);
                if (status) {
                    handlePaymentCharges(message);
                } else {
                    new MessageDialog(context).showMessage(R.string.error, false, false);
                }
            }
        });
        AmountBuilder builder = new AmountBuilder();
        // The double is sent as its Java string form, so 1500 goes out as "1500.0".
        apiRequest.getPaymentCharges(builder.setAmount("" + amount), this, userPrefs, activityLog);
    }

    /**
     * Activity 13 with type 1, or activity 11 with type 2, sends only the new enrollment number
     * and name. Every other combination sends the old and new names and user names, so the server
     * can tell which record changes.
     */
    private void submitEnrollmentChange(final int type, final boolean academic, final String userName, final String newName, final String enrollment) {
        paymentLoader.start();
        FormBody.Builder builder = new FormBody.Builder();
        if ((activityLog.activityType == 13 && type == 1) || (activityLog.activityType == 11 && type == 2)) {
            // snappay_type is sent only for activity 11 when its snappayType is 2.
            if (activityLog.snappayType == 2 && activityLog.activityType == 11) {
                builder.add("data[snappay_type]", activityLog.snappayType + "");
            }
            builder.add("data[enrollment_no]", enrollment);
            builder.add("data[parent_student_name]", newName);
        } else {
            builder.add("data[old_parent_student_name]", getIntent().getStringExtra(ApiKeys.parentStudentNameKey));
            builder.add("data[parent_student_name]", newName);
            builder.add("data[old_user_name]", userPrefs.getUserName());
            builder.add("data[user_name]", userName);
            // For type 2 on activity 13, the type flag replaces both enrollment numbers; otherwise
            // the old number comes from the enrollmentNo field.
            if (type == 2 && activityLog.activityType == 13) {
                builder.add("data[type]", "2");
            } else {
                builder.add("data[enrollment_no]", enrollment);
                builder.add("data[old_enrollment_no]", enrollmentNo);
            }
        }
        builder.add("data[user_id]", userPrefs.getUserId() + "");
        builder.add("data[school_id]", activityLog.schoolId + "");
        builder.add("data[activity_type]", activityLog.activityType + "");
        ApiRequest2.addCommonParams(context, builder, userPrefs);
        FormBody formBody = builder.build();
        blockScreen();
        ApiRequest2 apiRequest2 = new ApiRequest2(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(context).showMessage(R.string.error, false, false);
            }

            @Override
            public void onComplete() {
                unblockScreen();
                paymentLoader.stop();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    if (jsonResponse.getInt("error_code") == 200) {
                        // This must use the same condition as the request builder above, so the
                        // response is read the same way the request was formed.
                        if ((activityLog.activityType == 13 && type == 1) || (activityLog.activityType == 11 && type == 2)) {
                            JSONObject resultObject = jsonResponse.getJSONObject("result");
                            // With no user_name in the result, no student needs confirming, and
                            // the flow goes straight to the fee.
                            if (!resultObject.has("user_name")) {
                                if (admissionDialog != null) {
                                    admissionDialog.dismiss();
                                }
                                proceedToFee();
                                return;
                            }
                            final String studentUserName = resultObject.getString("user_name");
                            final String name = resultObject.getString(ApiKeys.NAME);
                            final String mothername = resultObject.getString("mother_name");

                            // The dialog is looked up by its tag so that a second response fills
                            // the dialog already on screen instead of stacking a new one.
                            Fragment admissionFragment = getSupportFragmentManager().findFragmentByTag("fragment_admission_no");
                            if (admissionFragment == null) {
                                FragmentManager fm = getSupportFragmentManager();
                                admissionDialog = AdmissionNoDialogFragment.newInstance(activityLog, getIntent().getStringExtra(ApiKeys.parentStudentNameKey), type, enrollmentNo, "", false);

                                // show only commits a fragment transaction, so the student details
                                // are filled in once the dialog is actually showing.
                                admissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        admissionDialog.setStudentDetails(studentUserName, name, mothername);
                                    }
                                });
                                admissionDialog.show(fm, "fragment_admission_no");
                            } else {
                                admissionDialog.setStudentDetails(studentUserName, name, mothername);

                            }


                        } else {
                            if (admissionDialog != null) {
                                admissionDialog.dismiss();
                            }
                            updateChildInfo(userName, academic, type, enrollment, newName);
                            proceedToFee();
                        }

                    } else if (jsonResponse.getInt("error_code") == 128 || jsonResponse.getInt("error_code") == 132) {
                        String title = jsonResponse.getString("title");
                        String message = jsonResponse.getString("message");
                        showAdmissionDialog(title, message, true);


                    } else {
                        new MessageDialog(context).showMessage(jsonResponse.getString("message"), false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ApiTarget apiTarget = ApiTarget.APP4;
        if (activityLog.activityType != 13 || type != 1) {
            apiTarget = ApiTarget.APP4;
        }
        apiRequest2.post("v3/enrollment/add_enrollment_no", formBody, false, apiTarget);

    }

    /**
     * Turns the given button grey and shows the processing text; a null view is ignored.
     */
    private void showProcessing(SnapTextView overlay1Text) {
        if (overlay1Text == null) {
            return;
        }
        overlay1Text.setText(context.getString(R.string.processing));
        overlay1Text.setBackgroundDrawable(ViewUtils.getTintedDrawable(context, R.drawable.button_green_rounded, R.color.gray_9e9e9e));

    }

    /**
     * With isPayValue, only the month names are shown. Otherwise the text reads "fee for month
     * of", then the months, then the amount in rupees on a second line.
     */
    private void showFeeMonths(SnapTextView dueTextView, String months, FeeRecipt fee, boolean isPayValue) {
        String feeMonthText;
        // months is either a single month number or a comma separated list of them
        if (months.contains(",")) {
            // Each part must be an integer, or Integer.parseInt throws NumberFormatException; an
            // empty months string fails the same way.
            String[] names = months.split(",");
            String tempTxt = "";
            for (int i = 0; i < names.length; i++) {
                tempTxt = tempTxt + ", " + TimeUtils.getMonthName(Integer.parseInt(names[i]));
            }
            // substring(1) drops only the first comma, so the text keeps a leading space: three
            // parts give ", A, B, C" and then " A, B, C".
            feeMonthText = tempTxt.substring(1);
        } else {
            feeMonthText = TimeUtils.getMonthName(Integer.parseInt(months));
        }
        SpannableString feeForMonth = new SpannableString(feeMonthText.toUpperCase());
        feeForMonth.setSpan(new ForegroundColorSpan(Color.BLACK), 0, feeForMonth.length(), 0);
        if (isPayValue) {
            dueTextView.setText(TextUtils.concat(feeForMonth));
            return;
        }
        SpannableString forText = new SpannableString(getString(R.string.fee_for_month_of));
        forText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, forText.length(), 0);
        feeForMonth = new SpannableString(" " + feeMonthText.toUpperCase());
        feeForMonth.setSpan(new ForegroundColorSpan(Color.BLACK), 0, feeForMonth.length(), 0);


        SpannableString paidFor = new SpannableString(getString(R.string.rs) + fee.amount);
        paidFor.setSpan(new ForegroundColorSpan(Color.BLACK), 0, paidFor.length(), 0);
        CharSequence text = TextUtils.concat(forText, feeForMonth, "\n", paidFor);
        dueTextView.setText(text);
    }

    private void loadMediaImage(final LogMedia media, final int width, final int height, final ImageView imageView, final ImageView loadingImageView) {
        // Try the cached image first, fall back to a blurred network load
        Picasso.with(context).load(media.thumbnailUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .resize(width, height)
                .centerCrop()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        loadingImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        Picasso.with(context).load(media.thumbnailUrl)
                                .transform(new BlurTransformation(context, 4))
                                .resize(width, height)
                                .centerCrop()
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        loadingImageView.setVisibility(View.GONE);
                                    }

                                    // If both loads fail, the loading placeholder stays visible.
                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });
    }

    /**
     * A file already saved under StoragePaths.mediaDir is preferred over streaming mediaUrl. Type
     * 3 opens the video player, type 4 opens the audio dialog, and other types go to FileUtils.
     */
    private void openMedia(LogMedia media, View view) {
        File file = new File(StoragePaths.mediaDir, media.fileName);
        if (media.mediaType == 3) {
            PlayerActivity.start(context, file.exists() ? file.getAbsolutePath() : media.mediaUrl, "", false);
        } else if (media.mediaType == 4) {
            AudioPlayerDialog audioPlayerDialog = new AudioPlayerDialog(context, file.exists() ? file.getAbsolutePath() : media.mediaUrl);
            audioPlayerDialog.show();
        } else {
            FileUtils.openMedia(context, view, media);
        }
    }

    /**
     * Only modes 1, 2 and 3 are mapped; any other mode leaves paymentModeName unchanged.
     */
    private void setPaymentModeName(FeeRecipt recipt) {
        if (recipt.paymentMode == 1) {
            recipt.paymentModeName = context.getString(R.string.creditCard);
        } else if (recipt.paymentMode == 3) {
            recipt.paymentModeName = context.getString(R.string.net_banking);
        } else if (recipt.paymentMode == 2) {
            recipt.paymentModeName = context.getString(R.string.debit_card);
        }
    }

    private void openFeeReceipt(FeeRecipt receipt, View view) {
        view.setClickable(false);
        // The month fees are copied into an ArrayList, the type putParcelableArrayListExtra takes.
        ArrayList<MonthFee> monthFees = new ArrayList<>();
        monthFees.addAll(receipt.monthFees);
        startActivityForResult(new Intent(context, SchoolFeeReciept.class).
                        putParcelableArrayListExtra("result", monthFees).
                        putExtra(ActivityDetails.parentStudentNameKey, receipt.parentStudentName)
                        .putExtra("description", receipt),
                326);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.setClickable(true);
    }

    private void showSignedParentMenu(final SignedParentInfo info) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // Rows built below: when nothing is pending, activity 11 shows name, cash, check, reminder
        // and cancel, and other activities show name, offline submission, reminder and cancel.
        // When something is pending, activity 11 shows the status row and cancel, and other
        // activities show status, remove offline submission and cancel.
        int pending = info.offlineStatus;
        // Index of the last row, which is the cancel button
        int total = pending != 0 ? activityLog.activityType == 11 ? 1 : 2 : activityLog.activityType == 11 ? 4 : 3;
        for (int i = 0; i <= total; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(sizeHelper.getTextSize(45f));
            textView.setTypeface(AppFonts.regularTypeface);
            textView.setTextColor(Color.BLACK);
            int padding = sizeHelper.getDefaultPadding();
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);

            // The cancel row is the only row that gets no divider after it.
            if (i == total) {
                textView.setText(R.string.cancel_btn);
                textView.setBackgroundColor(Color.parseColor("#efeff2"));
                view.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                if (pending != 0) {
                    if (activityLog.activityType == 11) {
                        if (i == 0) {
                            CharSequence charSequence = TextUtils.concat(makeBold(info.name), " " + getString(R.string.has_paid_in_cash));
                            textView.setText(charSequence);
                        } else {
                            textView.setText(R.string.remove_cash_payment);
                        }
                    } else {
                        if (i == 0) {
                            CharSequence charSequence = TextUtils.concat(makeBold(info.name), " " + getString(R.string.has_submitted_document_offline));
                            textView.setText(charSequence);
                        } else {
                            textView.setText(R.string.remove_offline_submission);
                        }
                    }

                } else {
                    if (i == 0) {
                        textView.setText(info.name);
                        textView.setTypeface(AppFonts.boldTypeface);
                    } else if (activityLog.activityType == 11) {
                        if (i == 1) {
                            textView.setText(R.string.paid_by_cash);
                        } else if (i == 2) {
                            textView.setText(R.string.paid_by_check);
                        } else {
                            textView.setText(R.string.send_reminder);
                        }
                    } else {
                        if (i == 1) {
                            textView.setText(R.string.offline_submission);
                        } else {
                            textView.setText(R.string.send_reminder);
                        }
                    }
                }

                view.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                // The divider is a plain view whose height is sizeHelper.getSize(5).
                View divider = new LinearLayout(context);
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                view.addView(divider, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        sizeHelper.getSize(5)));
            }


            final int finalTotal = total;
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is disabled before dismissing, so a second tap cannot start the same
                    // action twice.
                    v.setClickable(false);
                    bottomSheetDialog.dismiss();

                    // The header row and the cancel row only close the sheet.
                    if (finalI == 0 || finalI == finalTotal) {

                    } else {
                        if (activityLog.activityType == 11) {
                            // For activity 11 with a pending offline status, no action row exists,
                            // so nothing happens here.
                            if (info.offlineStatus == 0) {
                                if (finalI == 1) {
                                    // For snappayType 1, the user is asked for the cash amount;
                                    // any other type records the activity's full amount.
                                    if (activityLog.snappayType == 1) {
                                        showAmountDialog(info, 1);
                                    } else {
                                        addPaymentTransaction(info, 1, "" + activityLog.amount);
                                    }

                                } else if (finalI == 2) {
                                    startActivityForResult(
                                            new Intent(context, PaidByCheck.class).putExtra("amount", activityLog).
                                                    putExtra(ActivityDetails.parentStudentNameKey, info),
                                            133);
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                } else {
                                    // Row 3 on activity 11 is the reminder.
                                    sendSignedRequest(false, info, false);
                                }
                            }
                        } else {
                            if (info.offlineStatus == 0) {
                                // Row 1 is the offline submission, or its removal when one is
                                // pending. Row 2 is the reminder. The last argument tells the
                                // request whether an offline submission is already pending.
                                sendSignedRequest(finalI == 1, info, false);
                            } else {
                                sendSignedRequest(finalI == 1, info, true);
                            }
                        }

                    }
                }
            });
        }

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();
    }



}

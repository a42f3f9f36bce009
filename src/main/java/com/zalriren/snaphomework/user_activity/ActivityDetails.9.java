package com.zalriren.snaphomework.user_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.database.DatabaseHelper;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.network.ApiCallback;
import com.zalriren.snaphomework.network.ApiRequest;
import com.zalriren.snaphomework.network.ApiRequest2;
import com.zalriren.snaphomework.network.NetworkUtils;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.utils.ViewUtils;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

/**
 * Detail screen for one ActivityLog. Failed logs get their own layout, and the rest are set up by
 * logType, with payment state checked afterwards.
 */
public class ActivityDetails extends BaseActivity implements View.OnClickListener {
    private ActivityLog activityLog;
    public static String parentStudentNameKey = "parent_student_name";
    /**
     * These lists are static, so they are shared by every instance of this screen. That is why
     * they are cleared before each reload of the signed and unsigned parents.
     */
    private static ArrayList<SignedParentInfo> signedParentList = new ArrayList<>(), unSignedParentList = new ArrayList<>();
    private boolean actionTaken = false, hasLoaded;
    private String shortUrl = "";
    private EditText amountEditText;
    private LoaderView loadingIndicator, paymentLoader;
    private FrameLayout likeLayout, feeIconContainer;
    private RelativeLayout payLayout;
    private BaseActivity.UploadingResult uploadResult;
    private ImageView imageIcon;
    private SnapTextView bookmarkButton, descriptionText;
    private int signedCount = 0, unsignedCount = 0;
    private ActivityDetails.PaymentCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        loadingIndicator = new LoaderView((FrameLayout) findViewById(R.id.loader));

        if (user.getUserType() == 3) {
            uploadResult = new BaseActivity.UploadingResult();
            LocalBroadcastManager.getInstance(this).registerReceiver(uploadResult, new IntentFilter("com.zalriren.snaphomework.result"));
        }
        // Saved state wins over the launch extra, so a recreated activity keeps the log it had.
        // onSaveInstanceState writes the same "activity_log" key.
        activityLog = savedInstanceState != null ? savedInstanceState.getParcelable("activity_log") : getIntent().getParcelableExtra("activity_log");

        paymentLoader = new LoaderView((FrameLayout) findViewById(R.id.progresspay));

        initViews();
        bindLogDetails();
        if (activityLog.isFailed) {
            bindFailedLog();
            if (activityLog.failedLog.logType == 1) {
                loadHeaderInfo();
                showRemarks();
            } else if (activityLog.failedLog.logType == 8 || activityLog.failedLog.logType == 11) {
                resetDetailViews();
            } else {
                hideEmailViews();
            }
            setupFailedLogView();
        } else {
            imageIcon.setOnClickListener(this);
            likeLayout.setOnClickListener(this);

            // For user types 4 and 5, an empty student name extra forces the edit-name dialog
            // before anything else.
            if ((user.getUserType() == 4 || user.getUserType() == 5) && (getIntent().getStringExtra(parentStudentNameKey).equals("") || TextUtils.isEmpty(getIntent().getStringExtra(parentStudentNameKey)))) {
                showEditNameDialog(activityLog.logType, "");
            }

            if (activityLog.logType == 4) {
                firebaseAnalytics.d("UserActivitySchoolNoticeDetail", eventInfo.getParams());
                setupUserView();
                updateBookmarkIcon();
                firebaseAnalytics.d("UserGradeSelection", eventInfo.getParams());
            } else if (activityLog.logType == 11 || activityLog.logType == 15) {
                firebaseAnalytics.d(activityLog.openAmount == 1 ? "UserActivitySnapPayOpenDetail" : "UserActivitySnapPayDetail", eventInfo.getParams());
                bindSignedLog();
                // The parent lists are reset and loaded only when there is at least one paid or
                // unpaid entry, and only for user types 3, 9 or 2.
                if ((activityLog.paidCount > 0 || activityLog.unpaidCount > 0) && (user.getUserType() == 3 || user.getUserType() == 9 || user.getUserType() == 2)) {
                    signedParentList.clear();
                    unSignedParentList.clear();
                    setupSignedViewIfNeeded();
                }
            } else if (activityLog.logType == 13) {
                firebaseAnalytics.d("UserActivitySnapFeeDetail", eventInfo.getParams());
                setupFeeView();
                // The signed request is sent only when a student name was passed in.
                if (!getIntent().getStringExtra(parentStudentNameKey).equals("") && !TextUtils.isEmpty(getIntent().getStringExtra(parentStudentNameKey))) {
                    submitSignedRequest();
                }
            } else if (activityLog.logType == 8) {
                firebaseAnalytics.d("UserActivitySnapSignDetail", eventInfo.getParams());
                signedCount = activityLog.signedCount;
                unsignedCount = activityLog.unsignedCount;
                setupDocumentToSignView();
                updateBookmarkIcon();
                if ((signedCount > 0 || unsignedCount > 0) && (user.getUserType() == 3 || user.getUserType() == 9 || user.getUserType() == 2)) {
                    signedParentList.clear();
                    unSignedParentList.clear();
                    setupSignedView();
                }
            } else {
                setupReadStatus();
            }
            // This runs for every log that has not failed, whatever its type.
            handlePaymentStatus(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CountDownTimer.cancel() does not run onFinish(), so it is called by hand to put the pay
        // button and description text back into their finished state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        // This must match the condition in onCreate, because only user type 3 registers the
        // receiver.
        if (user.getUserType() == 3) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadResult);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activityLog != null) {
            outState.putParcelable("activity_log", activityLog);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.broken_media_teacher:
                showDropDown();
                break;
            case R.id.reupload_media:
                openReUpload();
                break;
            case R.id.likeLay:
                // User type 3 opens the clap screen for any log type except 4. User types 9 and 2
                // cannot like at all.
                if (user.getUserType() == 3 && activityLog.logType != 4) {
                    startActivityForResult(new Intent(context, TeacherClapActivity.class), 1001);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (user.getUserType() == 9 || user.getUserType() == 2) {
                    return;
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // actionTaken records that this screen changed the log's like or bookmark
                        // state.
                        actionTaken = true;
                        // The animation plays only when the log is not already liked. The request
                        // still goes out in both cases.
                        if (activityLog.liked != 1) {
                            playLikeAnimation();
                        }
                        ApiRequest.updateLikeOrBookmark(this, likeLayout, activityLog, user, false, false, getIntent().hasExtra(parentStudentNameKey) ? getIntent().getStringExtra(parentStudentNameKey) : "");
                    } else {
                        new MessageDialog(context).showMessage(R.string.internet, false, false);
                    }
                }
                break;
            case R.id.bookmark:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    actionTaken = true;
                    ApiRequest.updateLikeOrBookmark(this, bookmarkButton, activityLog, user, false, true, getIntent().hasExtra(parentStudentNameKey) ? getIntent().getStringExtra(parentStudentNameKey) : "");
                } else {
                    new MessageDialog(context).showMessage(R.string.internet, false, false);
                }
                break;
            case R.id.email:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    firebaseAnalytics.d("UserActivityLogDetailEmail", eventInfo.getParams());
                    // A cached short URL is reused, so later taps skip the request. Any result
                    // longer than one character counts as cached.
                    if (shortUrl.length() > 1) {
                        shareByEmail();
                    } else {
                        onRequestStarted();
                        loadingIndicator.start();
                        // The email button stays disabled until onCompleted re-enables it. This
                        // stops a second shortening request while one is in flight.
                        view.setClickable(false);

                        ApiRequest2 apiRequest2 = new ApiRequest2(this, new ApiCallback() {
                            @Override
                            public void onSuccess(String result) {
                                shortUrl = result;
                                shareByEmail();
                            }

                            @Override
                            public void onCompleted() {
                                loadingIndicator.stop();
                                onRequestFinished();
                                view.setClickable(true);

                            }

                            @Override
                            public void onStarted() {

                            }
                        });
                        String longUrl = "https://web.school-portal.example/medias/display_model_media?model=" + activityLog.logType + "&model_id=" + activityLog.id;
                        // The user id and the encoded student name are added only for user types 4
                        // or 5, or for log type 8.
                        if (user.getUserType() == 4 || user.getUserType() == 5 || activityLog.logType == 8) {
                            longUrl += "&user_id=" + user.getUserId() + "&parent_student_name=" + Uri.encode(getIntent().getStringExtra(ActivityDetails.parentStudentNameKey));
                        }
                        // The long URL is sent as a single query parameter, so it has to be encoded
                        final String url = "http://tinyurl.com/api-create.php?url=" + Uri.encode(longUrl);
                        apiRequest2.execute(url, new FormBody.Builder().build(), true, ApiRequest2.ApiTarget.TINYURL);
                    }
                } else {
                    new MessageDialog(context).showMessage(R.string.internet, false, false);
                }
                break;


            case R.id.paytm:
                // hasLoaded is cleared first, and only handlePaymentStatus(0) runs before it is
                // read. A true value here can therefore only come from that call.
                hasLoaded = false;
                if (handlePaymentStatus(0) == 1) {
                    refreshPayButton();
                    return;
                }

                if (hasLoaded) {
                    showProcessingDialog();
                    return;
                }

                if (isPaymentBlocked()) {
                    return;
                }

                // An open-amount log needs an amount typed in before any request is made. Log type
                // 11 also needs the attached document signed.
                if (activityLog.openAmount == 1 && amountEditText.getText().toString().length() == 0) {
                    new MessageDialog(context).showMessage(R.string.enter_amount, false, false);
                    focusAmountInput();
                    return;
                } else if (activityLog.logType == 11 && isSignatureMissing()) {
                    new MessageDialog(context).showText("Please sign on attached document", false, false);
                    return;
                }

                // The pay button is blocked for 100 ms to swallow a quick double tap. It is not
                // held for the whole payment.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 100);

                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The fee step is inserted only for log types 11 and 15 when feeApplicable is
                    // 1. Everything else goes straight to payment.
                    if ((activityLog.logType == 11 || activityLog.logType == 15) && activityLog.feeApplicable == 1) {
                        proceedToFee();
                    } else {
                        startPayment();
                    }
                } else {
                    new MessageDialog(context).showMessage(R.string.internet, false, false);
                }
                break;

            case R.id.trash:
                // Logs in state 4 cannot be deleted or voided, so the tap does nothing.
                if (activityLog.state == 4) {
                    break;
                }

                firebaseAnalytics.d("UserActivityLogDetailDelete", eventInfo.getParams());

                // The button is re-enabled in the dialog's dismiss listener. OK, Cancel and back
                // all pass through it.
                view.setClickable(false);

                new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                        .setTitle(activityLog.logType == 11 ? R.string.void_activity_alert_title : R.string.delete_activity_alert_title)
                        .setMessage(activityLog.logType == 11 ? R.string.void_activity_alert_msg : R.string.delete_activity_alert_msg)

                        .setPositiveButton(activityLog.logType == 11 ? "OK" : "Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Failed logs are only deleted locally, and only when their status
                                // is -1: their media files are removed and the stored row is
                                // dropped. Any other status closes the dialog without doing
                                // anything.
                                if (activityLog.isFailed) {
                                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                                    if (activityLog.failedLog.status == -1) {
                                        ViewUtils.removeFiles(activityLog.failedLog.mediaPath);
                                        databaseHelper.deleteFailedLog(activityLog.failedLog.id);
                                        MessageDialog messageDialog = new MessageDialog(context);
                                        messageDialog.showText("Actvity deleted successfully", true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                Intent intent = new Intent();
                                                // The caller receives the list position and the
                                                // isFailed flag so it can drop the entry. A missing
                                                // "position" extra reads as 0.
                                                intent.putExtra("position", getIntent().getExtras().getInt("position"));
                                                intent.putExtra("isFailed", true);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                            }
                                        });
                                    }
                                } else if (NetworkUtils.isNetworkAvailable(context)) {
                                    deleteActivity(view);
                                } else {
                                    new MessageDialog(context).showMessage(R.string.internet, false, false);
                                }
                            }
                        }).setNegativeButton("Cancel", null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                view.setClickable(true);
                            }
                        }).create().show();
                break;


            case R.id.receipt:
                onPayClicked(view);
                break;

            case R.id.imageIcon:
                // User types 9 and 2, and type 3 outside log type 4, see their own profile image.
                // Everyone else sees the log's image.
                animateIntent(imageIcon, user.getUserType() == 9 || user.getUserType() == 2 || (user.getUserType() == 3 && activityLog.logType != 4) ? user.getImageUrl() : activityLog.imageUrl);
                feeIconContainer.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.broken_media: {
                // Broken media opens only while mediaState is 0.
                if (activityLog.mediaState == 0)
                    openBrokenMedia();
                break;
            }
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        try {
            // Type 12 carries updated likes. Any error, such as an intent with no extras, is
            // printed and ignored.
            if (intent.getExtras().getInt("Type") == 12) {
                onLikesUpdated(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pages holding the two user lists.
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {
        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        UserListFragment firstFragment, secondFragment;

        @Override
        public int getCount() {
            // There are always exactly two pages. Page 0 shows list type 1 and page 1 shows list
            // type 2.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    firstFragment = UserListFragment.newInstance(1);
                    return firstFragment;
                case 1:
                    secondFragment = UserListFragment.newInstance(2);
                    return secondFragment;
                default:
                    return null;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Both fragments are only assigned inside getItem(), so this must not run before the
            // pager has created both pages.
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }
    }

    // Shows the remaining wait time before another payment attempt is allowed.
    public class PaymentCountDownTimer extends CountDownTimer {

        PaymentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Any whole hours are dropped by the modulo. For example, 125000 ms gives 2 minutes
            // and 125 % 60 = 5 seconds, so it shows "02:05 min".
            String hms = String.format(Locale.getDefault(), "%02d:%02d min", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
            if (descriptionText != null) {
                if (descriptionText.getVisibility() == View.GONE)
                    descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(TextUtils.concat(getString(R.string.we_are_processing_your_transaction_kindly), " ", hms, " ", getString(R.string.before_attempting_to_Pay_again)));

            }
        }

        @Override
        public void onFinish() {
            if (payLayout != null) {
                payLayout.setClickable(true);
                refreshPayButton();
                // The description stays visible with the next-screen pay options text only for log
                // type 13, or for log type 11 with onlinePayment 1. In every other case it is
                // hidden.
                if (activityLog.logType != 13 && (activityLog.logType != 11 || activityLog.onlinePayment != 1)) {
                    descriptionText.setVisibility(View.GONE);
                }
                else {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
                }
            }
        }
    }
}

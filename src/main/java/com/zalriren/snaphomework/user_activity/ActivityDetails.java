/*
 * Shows one ActivityLog in detail and carries out what a user can do with it: signing, paying fees
 * or open amounts, clapping, bookmarking, sharing by email, reporting or re-uploading media,
 * deleting, and reposting a failed upload. onCreate reads the log from saved state or the
 * launching intent. It then calls initViews, where many fields become second names for the same
 * view, and bindLogDetails for the common text and media grid. Next it branches on isfailed and
 * activity_type to one setup method, and finishes with handlePaymentStatus(0). Network calls go
 * through ApiRequest; their callbacks read an error_code field, treat 200 as success, and then
 * redraw views or start other activities, whose results onActivityResult dispatches by request
 * code. The actionTaken flag makes onBackPressed return the changed log to the caller,
 * isSubmitting sends the user to HomeScreen instead, and the static parent lists filled by
 * loadParentList are read by the UserListFragment pages in the ViewPager.
 */
package com.zalriren.snaphomework.user_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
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
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.snapfee.model.MonthFee;
import com.zalriren.snaphomework.snappay.PaidByCheck;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.ApiCallback;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.SignedParentInfo;
import com.zalriren.snaphomework.utils.TimeUtils;
import com.zalriren.snaphomework.utils.ViewUtils;
import com.zalriren.snaphomework.utils.ImageUtils;
import java.io.File;
import java.util.ArrayList;
import jp.wasabeef.picasso.transformations.BlurTransformation;
import okhttp3.FormBody;
import org.json.JSONObject;
import android.content.Context;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.uploading.FileUploading;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.networkoperations.NetworkUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import java.net.URLDecoder;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import org.json.JSONException;
import androidx.legacy.widget.Space;
import com.bumptech.glide.Glide;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.snapsign.SignDocumentViewer;
import java.util.LinkedList;
import org.json.JSONArray;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import com.zalriren.snaphomework.likeanimation.CircleView;
import com.zalriren.snaphomework.likeanimation.DotsView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew;
import com.zalriren.snaphomework.user_activity.adapter.OpenSnapPayAdapter;
import com.zalriren.snaphomework.utils.KeyboardUtils;
import java.util.Arrays;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.snapfee.SchoolFee;
import android.graphics.Typeface;
import android.os.Build;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.models.SignImages;
import com.zalriren.snaphomework.payment.AddShippingDetails;
import com.zalriren.snaphomework.payment.SelectPayMentMode;
import com.zalriren.snaphomework.snappay.SnapPayComponent;
import android.app.Activity;
import android.text.format.DateUtils;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import com.zalriren.snaphomework.HomeScreen;
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.payment.PaymentStatusCheck;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zalriren.snaphomework.customviews.imageTransition.TransitionImageView;
import com.zalriren.snaphomework.snapsign.SignedUserDetails;

/**
 * Detail screen for one ActivityLog. Failed logs get their own layout, and the rest are set up by
 * logType, with payment state checked afterwards. Several setup methods toggle the same shared
 * views (view, view1, view2, duedateLay, likeLayout, readLayout), so the last call decides their
 * final visibility.
 */
public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Two fixed pages, each a UserListFragment built with 1 or 2; instantiateItem stores the
     * instance in use for each page in the fields below.
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Both stay null until getItem or instantiateItem runs for their page;
         * notifyDataSetChanged dereferences them directly, so the pager must have laid out both
         * pages before the lists are refreshed.
         */
        UserListFragment firstFragment, secondFragment;

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages: page 0 shows signedParentList and page 1 unsignedParentList,
            // matching the two tabs that setupTabs adds in the same order.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 falls through the switch and returns null; with
            // getCount fixed at 2 the pager never asks for such a position.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // A new fragment is created on every call; instantiateItem then stores the page
                    // that is actually in use, including one restored by the fragment manager.
                    firstFragment = UserListFragment.newInstance(1);
                    fragment = firstFragment;
                    break;
                case 1:
                    // Type 2 makes the fragment bind unsignedParentList, which holds the unpaid
                    // entries for activity type 11 and the unsigned ones otherwise.
                    secondFragment = UserListFragment.newInstance(2);
                    fragment = secondFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fragment restored by the fragment manager or one
            // just made by getItem, so overwriting the fields here keeps them pointing at the
            // instance the ViewPager actually shows, even after recreation.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                firstFragment = (UserListFragment) item;
            } else {
                secondFragment = (UserListFragment) item;
            }
            return item;
        }

        /**
         * Both pages must already have been instantiated before this runs, because their
         * list adapters are refreshed directly through the stored fields.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Each page's adapter keeps a reference to its shared static list, so telling it the
            // data changed is enough to show what loadParentList just wrote into that list.
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }
    }

    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Tension 4 gives a stronger overshoot than the default tension of 2.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);
    /**
     * Intent extra keys shared with other screens. positionKey is read back from the signing
     * viewer's result in onActivityResult, and parentStudentNameKey names the extra that holds the
     * current student name, which several methods read and rewrite.
     */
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
    private static ArrayList<SignedParentInfo> signedParents = new ArrayList<>();
    private static ArrayList<SignedParentInfo> unsignedParents = new ArrayList<>();
    private FrameLayout bodyFrame;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, both only for role 3, so
     * the two role checks must stay identical or unregistering would meet a receiver that was
     * never registered.
     */
    private BaseActivity.UploadingResult uploadResult;
    private TabLayout tabLayout;
    private NestedScrollView scrollview;
    TextView titleText;
    /**
     * The log on screen. Handlers change its fields in place (amount, is_signed, total_likes,
     * percentage) so those changes travel back to the caller. Results with request codes 301 and
     * 8656 replace it entirely, and onSaveInstanceState stores it for recreation.
     */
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
    /**
     * Set whenever something about the log changes on this screen; onBackPressed returns the log
     * to the caller only when it is true, and showPaidState uses it to replace paid_date with
     * TimeUtils.getPaidDate().
     */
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
    /**
     * Numbers shown on the signed and unsigned tab labels for logs that are not type 11; onCreate
     * seeds them from the log for type 8 and loadParentList recomputes them from the list sizes.
     */
    private int signedCount = 0;
    private int unsignedCount = 0;
    private ArrayList<FeeRecipt> feeReceipts = new ArrayList<>();
    private ArrayList<MonthFee> monthFees = new ArrayList<>();
    private int selectedPosition = 0;
    /**
     * Filled by hasEnrollmentNo from the stored student JSON and overwritten by submitChild; it is
     * sent as the old enrollment number, passed to the admission dialog, and forwarded to the
     * payment and receipt screens.
     */
    private String enrollmentNo = "";
    private int currentPage = 1;
    private String extraInfo = "";

    /**
     * Checks a typed student name with the server through checkUserName. On success the name
     * becomes the intent's parentStudentNameKey extra and is written into the first stored student
     * entry whose name is empty; the screen then continues by action: 11 or 15 shows the paid
     * lists unless status is 4, 13 loads the fee receipts, and anything else shows the signed
     * lists. On failure an error appears and the name dialog reopens with the typed text.
     */
    private void submitUserName(final String userName, final int action) {
        loadingIndicator.start();
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(final boolean status, String response) {
                // The response is handled inside runOnUiThread, so the view changes below run on
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.stop();
                        if (status) {
                            // Writing into getIntent() means later reads of the same extra, by the
                            // payment, fee and signing screens, see the new name instead of the
                            // empty one the screen started with.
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
                            new MessageDialog(mActivity).showMessage(R.string.error, false, false);
                            showEditNameDialog(action, userName);
                        }
                    }
                });
            }
        });
        apiRequest.checkUserName(userName, userInfo);
    }

    /**
     * Asks the server for payment charges on the amount. Touch events stay disabled and the
     * payment loader runs until the reply, and then handlePaymentCharges opens either shipping
     * details or payment mode selection. The amount goes out as Java's double text, so 250 is sent
     * as "250.0".
     */
    private void submitFeeAmount(double amount, final View view) {
        disableEvents();
        paymentLoader.start();
        ApiRequest apiRequest = new ApiRequest(mActivity, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(boolean status, String message) {
                paymentLoader.stop();
                enableEvents();
                // The caller passes payLayout; making it clickable again after either outcome lets
                // the user retry the payment.
                view.setClickable(true);
                if (status) {
                    handlePaymentCharges(message);
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.error, false, false);
                }
            }
        });
        apiRequest.getPaymentCharges("" + amount, this, userInfo, activityLog);
    }

    /**
     * Posts enrollment and name details to v3/enrollment/add_enrollment_no. For activity type 13
     * with type 1, or type 11 with type 2, only the new enrollment number and student name are
     * sent, plus snappay_type when it is 2 on type 11. Otherwise the old and new student and user
     * names go along with either data[type]=2 (type 13 with type 2) or the old and new enrollment
     * numbers. The same condition later decides how a 200 reply is handled.
     */
    private void submitEnrollmentChange(final int type, final boolean academic, final String userName, final String newName, final String enrollment) {
        paymentLoader.start();
        FormBody.Builder builder = new FormBody.Builder();
        if ((activityLog.activity_type == 13 && type == 1) || (activityLog.activity_type == 11 && type == 2)) {
            if (activityLog.snappay_type == 2 && activityLog.activity_type == 11) {
                builder.add("data[snappay_type]", activityLog.snappay_type + "");
            }
            builder.add("data[enrollment_no]", enrollment);
            builder.add("data[parent_student_name]", newName);
        } else {
            // The old values come from the launching intent and the stored user info, so the
            // server receives the record as it was before this change.
            builder.add("data[old_parent_student_name]", getIntent().getStringExtra(ApiKeys.parentStudentNameKey));
            builder.add("data[parent_student_name]", newName);
            builder.add("data[old_user_name]", userInfo.getUserName());
            builder.add("data[user_name]", userName);
            if (type == 2 && activityLog.activity_type == 13) {
                builder.add("data[type]", "2");
            } else {
                builder.add("data[enrollment_no]", enrollment);
                builder.add("data[old_enrollment_no]", enrollmentNo);
            }
        }
        // Identity fields are added after the branch so both form shapes carry the user, school
        // and activity type.
        builder.add("data[user_id]", userInfo.getUserID() + "");
        builder.add("data[school_id]", activityLog.school_id + "");
        builder.add("data[activity_type]", activityLog.activity_type + "");
        // Shared request fields are appended before build(), because an OkHttp FormBody cannot be
        // changed once built.
        ApiRequest.addCommonParams(mActivity, builder, userInfo);
        FormBody formBody = builder.build();
        // Events stay disabled until onComplete re-enables them together with stopping the loader.
        disableEvents();
        ApiRequest apiRequest2 = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(mActivity).showMessage(R.string.error, false, false);
            }

            @Override
            public void onComplete() {
                enableEvents();
                paymentLoader.stop();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    // 200 is success; 128 and 132 reopen the admission dialog with the server's
                    // title and message; any other code shows the server message in an error
                    // dialog.
                    if (jsonResponse.getInt("error_code") == 200) {
                        if ((activityLog.activity_type == 13 && type == 1) || (activityLog.activity_type == 11 && type == 2)) {
                            JSONObject resultObject = jsonResponse.getJSONObject("result");
                            // When the result has no user_name, the admission dialog closes and
                            // the fee flow starts at once. Otherwise the returned user name, name
                            // and mother name are handed to the admission dialog through
                            // passCoorectDetails.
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

                            // An attached dialog is found by its tag and reused, so two dialogs
                            // are never stacked. A new one receives the details from its
                            // OnShowListener, after it has been shown.
                            Fragment admissionFragment = getSupportFragmentManager().findFragmentByTag("fragment_admission_no");
                            if (admissionFragment == null) {
                                FragmentManager fm = getSupportFragmentManager();
                                admissionDialog = AdmissionNoDialogFragment.newInstance(activityLog, userInfo.getUserID(), getIntent().getStringExtra(ApiKeys.parentStudentNameKey), type, enrollmentNo, "", false);

                                admissionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        admissionDialog.passCoorectDetails(0, studentUserName, name, mothername);
                                    }
                                });
                                admissionDialog.show(fm, "fragment_admission_no");
                            } else {
                                admissionDialog = (AdmissionNoDialogFragment) admissionFragment;
                                admissionDialog.passCoorectDetails(0, studentUserName, name, mothername);

                            }


                        } else {
                            if (admissionDialog != null) {
                                admissionDialog.dismiss();
                            }
                            // Other form shapes first update the stored child record with the
                            // enrollment and names, so proceedToFee and the later screens read the
                            // new values.
                            updateChildInfo(userName, academic, type, enrollment, newName);
                            proceedToFee();
                        }

                    } else if (jsonResponse.getInt("error_code") == 128 || jsonResponse.getInt("error_code") == 132) {
                        String title = jsonResponse.getString("title");
                        String message = jsonResponse.getString("message");
                        showAdmissionDialog(title, message, true);


                    } else {
                        new MessageDialog(mActivity).showMessage(jsonResponse.getString("message"), false, false);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the user sees no message for them, though
                    // onComplete still stops the loader.
                    e.printStackTrace();
                }
            }
        });
        ApiRequest.ServerType apiTarget = ApiRequest.ServerType.APP4;
        if (activityLog.activity_type != 13 || type != 1) {
            apiTarget = ApiRequest.ServerType.APP4;
        }
        // Both branches above leave the target at APP4, so this request always goes to that server
        // type.
        apiRequest2.send("v3/enrollment/add_enrollment_no", formBody, false, apiTarget);

    }

    /**
     * Puts a button into the grey processing state with the processing label; a null view is
     * ignored. setButtonLabel later restores it with a blue tint and a new label.
     */
    private void showProcessing(SnapTextView overlay1Text) {
        if (overlay1Text == null) {
            return;
        }
        overlay1Text.setText(mActivity.getString(R.string.processing));
        overlay1Text.setBackgroundDrawable(ViewUtils.getTintedDrawable(mActivity, R.drawable.button_green_rounded, R.color.gray_9e9e9e));

    }

    /**
     * Builds the black month text for a fee row. Each month number in months goes through
     * TimeUtils.getMonthName and the result is upper-cased. With isPayValue only the month names
     * are shown; otherwise the text reads the fee_for_month_of label, the months, a newline and
     * the rupee amount.
     */
    private void showFeeMonths(SnapTextView dueTextView, String months, FeeRecipt fee, boolean isPayValue) {
        String feeMonthText;
        // months is either a single month number or a comma separated list of them
        if (months.contains(",")) {
            String[] names = months.split(",");
            String tempTxt = "";
            for (int i = 0; i < names.length; i++) {
                // Every name gets a leading ", ". For "3,4" the loop builds ", M3, M4", where M3
                // and M4 are the names returned for 3 and 4; substring(1) then removes only the
                // first comma and leaves a leading space.
                tempTxt = tempTxt + ", " + TimeUtils.getMonthName(Integer.parseInt(names[i]));
            }
            feeMonthText = tempTxt.substring(1);
        } else {
            // A month value that is not an integer throws NumberFormatException here;
            // populateFeeRows catches it and shows the label and amount without months.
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
        // The month span is rebuilt with a leading space so it stands apart from the label when
        // the parts are concatenated.
        feeForMonth = new SpannableString(" " + feeMonthText.toUpperCase());
        feeForMonth.setSpan(new ForegroundColorSpan(Color.BLACK), 0, feeForMonth.length(), 0);


        SpannableString paidFor = new SpannableString(getString(R.string.rs) + fee.amount);
        paidFor.setSpan(new ForegroundColorSpan(Color.BLACK), 0, paidFor.length(), 0);
        CharSequence text = TextUtils.concat(forText, feeForMonth, "\n", paidFor);
        dueTextView.setText(text);
    }

    /**
     * Loads media.thumb into imageView, resized to the cell and centre-cropped, and hides
     * loadingImageView once either attempt succeeds. Both grids call it for image and video
     * thumbnails.
     */
    private void loadMediaImage(final LogMedia media, final int width, final int height, final ImageView imageView, final ImageView loadingImageView) {
        // Try the cached image first, fall back to a blurred network load
        Picasso.with(mActivity).load(media.thumb)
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
                        // The retry has no NetworkPolicy.OFFLINE, so Picasso may fetch over the
                        // network, and it applies a blur of radius 4 to this second attempt only.
                        Picasso.with(mActivity).load(media.thumb)
                                .transform(new BlurTransformation(mActivity, 4))
                                .resize(width, height)
                                .centerCrop()
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        loadingImageView.setVisibility(View.GONE);
                                    }

                                    // When both attempts fail nothing changes, so the loading view
                                    // stays visible in the cell.
                                    @Override
                                    public void onError() {

                                    }
                                });
                    }
                });
    }

    /**
     * A file already saved under StorageLoaction.SnapHW_Download_Files is preferred over streaming mediaUrl. Type
     * 3 opens the video player, type 4 opens the audio dialog, and other types go to FileUtils.
     */
    private void openMedia(LogMedia media, View view) {
        // The local copy is looked up by file_name alone inside the download folder. Only types 3
        // and 4 use it; other types pass the tapped view and the media to
        // FileUtils.downloadingFile.
        File file = new File(StorageLoaction.SnapHW_Download_Files, media.file_name);
        if (media.media_type == 3) {
            PlayerActivity.playVideo(mActivity, file.exists() ? file.getAbsolutePath() : media.mediaUrl, "", false);
        } else if (media.media_type == 4) {
            AudioPlayer audioPlayerDialog = new AudioPlayer(mActivity, file.exists() ? file.getAbsolutePath() : media.mediaUrl);
            audioPlayerDialog.show();
        } else {
            FileUtils.downloadingFile(mActivity, view, media);
        }
    }

    /**
     * Sets the displayed payment mode from payment_type: 1 credit card, 2 debit card, 3 net
     * banking. Any other value leaves paymentMode as it was.
     */
    private void setPaymentModeName(FeeRecipt recipt) {
        if (recipt.payment_type == 1) {
            recipt.paymentMode = mActivity.getString(R.string.creditCard);
        } else if (recipt.payment_type == 3) {
            recipt.paymentMode = mActivity.getString(R.string.net_banking);
        } else if (recipt.payment_type == 2) {
            recipt.paymentMode = mActivity.getString(R.string.debit_card);
        }
    }

    /**
     * Opens SchoolFeeReciept with request code 326 for a receipt as it is, copying its components
     * into a new list for the extras. The View-first overload also adds late-fee and discount
     * rows. onActivityResult has no branch for code 326.
     */
    private void openFeeReceipt(FeeRecipt receipt, View view) {
        view.setClickable(false);
        ArrayList<Component> monthFees = new ArrayList<>();
        monthFees.addAll(receipt.component);
        startActivityForResult(new Intent(mActivity, SchoolFeeReciept.class).
                        putParcelableArrayListExtra("result", monthFees).
                        putExtra(ActivityDetails.parentStudentNameKey, receipt.parentStudentName)
                        .putExtra("description", receipt),
                326);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        // Clickability comes back right after the activity starts, whereas the View-first overload
        // waits 50 ms.
        view.setClickable(true);
    }

    /**
     * Builds a bottom sheet of plain TextViews for one parent entry and routes taps. Row 0 is a
     * heading and the last row cancels; both only close the sheet. For activity type 11 with
     * status 0 the middle rows offer cash, cheque and reminder. For other types row 1 sends the
     * ignore request and row 2, shown only while status is 0, a reminder; a nonzero status adds
     * data[type]=2.
     */
    private void showSignedParentMenu(final SignedParentInfo info) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mActivity);
        LinearLayout view = new LinearLayout(mActivity);
        view.setOrientation(LinearLayout.VERTICAL);
        int pending = info.status;
        // Index of the last row, which is the cancel button
        int total = pending != 0 ? activityLog.activity_type == 11 ? 1 : 2 : activityLog.activity_type == 11 ? 4 : 3;
        for (int i = 0; i <= total; i++) {
            TextView textView = new TextView(mActivity);
            // Font size and padding come from the shared size helper, so rows scale with the
            // screen.
            textView.setTextSize(size.getFontSize(45f));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setTextColor(Color.BLACK);
            int padding = size.getPadding();
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);

            // The cancel row gets a light grey background and, unlike the other rows, no divider
            // under it.
            if (i == total) {
                textView.setText(R.string.cancel_btn);
                textView.setBackgroundColor(Color.parseColor("#efeff2"));
                view.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                if (pending != 0) {
                    if (activityLog.activity_type == 11) {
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
                        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    } else if (activityLog.activity_type == 11) {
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
                // The divider is a plain view whose height is size.getSize(5).
                View divider = new LinearLayout(mActivity);
                divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
                view.addView(divider, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        size.getSize(5)));
            }


            // The loop variable changes on every pass, so its value is copied into a final local
            // that the click listener can capture.
            final int finalTotal = total;
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is made unclickable and the sheet dismissed before any request
                    // starts, so the same row cannot fire twice.
                    v.setClickable(false);
                    bottomSheetDialog.dismiss();

                    // Heading and cancel rows only close the sheet.
                    if (finalI == 0 || finalI == finalTotal) {

                    } else {
                        if (activityLog.activity_type == 11) {
                            if (info.status == 0) {
                                if (finalI == 1) {
                                    // snappay_type 1 asks for an amount in a dialog first; other
                                    // types record a cash payment for the log's fixed amount at
                                    // once.
                                    if (activityLog.snappay_type == 1) {
                                        showAmountDialog(info, 1);
                                    } else {
                                        addPaymentTransaction(info, 1, "" + activityLog.amount);
                                    }

                                } else if (finalI == 2) {
                                    startActivityForResult(
                                            new Intent(mActivity, PaidByCheck.class).putExtra("amount", activityLog).
                                                    putExtra(ActivityDetails.parentStudentNameKey, info),
                                            133);
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                } else {
                                    // Row 3 sends a reminder: ignore=false selects
                                    // signed_remind_notification, whose success does not reload
                                    // the lists.
                                    sendSignedRequest(false, info, false);
                                }
                            }
                        } else {
                            if (info.status == 0) {
                                // Row 1 is the ignore request (offline submission) and any other
                                // row a reminder; a nonzero status also adds data[type]=2 to the
                                // request.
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

    /**
     * Bound in initViews to R.id.amount, together with tvtd; it shows the fixed amount line of a
     * payment log.
     */
    private SnapTextView amountText2;

    /**
     * Shows a number input titled with the current student name. OK checks in order that text was
     * entered, that there is a connection and that the value is above zero, showing a matching
     * message when a check fails. When all pass it calls addPaymentTransaction with status 1 and
     * the trimmed text.
     */
    private void showAmountDialog(final SignedParentInfo user, int status) {
        AlertDialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View viewInflated = LayoutInflater.from(mActivity).inflate(R.layout.editname_dialog_layout, null);

        final TextInputEditText editText = viewInflated.findViewById(R.id.dialogEditText);
        editText.setHint("");
        editText.setTextSize(size.getFontSize(50f));
        TextInputLayout nameLay = viewInflated.findViewById(R.id.nameLay);
        nameLay.setHint(getString(R.string.enter_amount));
        editText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // TYPE_CLASS_NUMBER without the decimal flag brings up a keyboard for whole numbers.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        nameLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        builder.setTitle(getIntent().getStringExtra(parentStudentNameKey));
        builder.setView(viewInflated);

        dialog = builder.create();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View v = getCurrentFocus();
                if (v != null) {
                    InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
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
                if (editText.getText().toString().trim().length() > 0){
                    if (NetworkUtils.isConnected(ActivityDetails.this.mActivity)) {
                        if (Double.parseDouble(editText.getText().toString().trim()) > 0) {
                            finalDialog.dismiss();
                            addPaymentTransaction(user, 1, editText.getText().toString().trim());
                        }else{
                            (new MessageDialog(ActivityDetails.this.mActivity)).show(R.string.enter_valid_amount, false, false);
                        }
                    } else {
                        new MessageDialog(ActivityDetails.this.mActivity).show(R.string.internet, false, false);
                    }
                }else{
                    (new MessageDialog(ActivityDetails.this.mActivity)).show(R.string.enter_amount, false, false);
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


        // builder.show() creates and shows a fresh dialog from the builder, so the buttons and
        // dismiss listener added to the builder after create() apply to the dialog the user sees.
        builder.show();
        editText.requestFocus();
        InputMethodManager inputManager
                = (InputMethodManager) ActivityDetails.this.getSystemService(Context.
                INPUT_METHOD_SERVICE);

        // SHOW_FORCED opens the soft keyboard at once for the focused field; each button handler
        // hides it again.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


    }

    /**
     * Records a payment for one parent at v3/snapPay/add_payment_transaction. Any status other
     * than 4 is sent along with payment_mode 6, the mode that showPaidState labels as cash; status
     * 4 sends data[type]=2 instead. On success the server message appears and loadSignedUsers
     * refreshes both lists.
     */
    private void addPaymentTransaction(SignedParentInfo user, int status, String amount) {
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        loadingIndicator.start();
        requestBodyBuilder.add("data[log_id]", String.valueOf(activityLog.id));
        requestBodyBuilder.add("data[user_id]", String.valueOf(user.id));
        requestBodyBuilder.add("data[parent_student_name]", user.student_name);

        if (status != 4) {
            requestBodyBuilder.add("data[status]", String.valueOf(status));
            requestBodyBuilder.add("data[payment_mode]", "6");

        } else {
            requestBodyBuilder.add("data[type]", "2");
        }

        // The amount string goes through Double.parseDouble and is reformatted by
        // SnapCash.amountTextFormat, so it must be numeric. Both callers pass either the log's
        // amount or text already parsed in showAmountDialog.
        requestBodyBuilder.add("data[amount]", SnapCash.amountTextFormat(Double.parseDouble(amount)));
        requestBodyBuilder.add("data[school_id]", activityLog.school_id+"");


        ApiRequest.addCommonParams(this.mActivity, requestBodyBuilder, this.userInfo);
        FormBody formBody = requestBodyBuilder.build();
        ApiRequest apiRequest = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(mActivity).show(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                // The loader started at the top of the method is stopped here.
                loadingIndicator.stop();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject signedJson = new JSONObject(result);
                    // A code other than 200 shows the server message as an error; 200 shows it as
                    // a success and reloads the lists.
                    if (signedJson.getInt("error_code") != 200) {
                        new MessageDialog(mActivity).showText(signedJson.getString("message"), false, false);
                    } else {
                        new MessageDialog(mActivity).showText(signedJson.getString("message"), true, false);
                        loadSignedUsers();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new MessageDialog(mActivity).show(R.string.error, false, false);
                }
            }

        });
        apiRequest.send("v3/snapPay/add_payment_transaction", formBody, false, ApiRequest.ServerType.APP4);
    }

    /**
     * Calls v3/activity/signed_ignore when ignore is true, otherwise signed_remind_notification,
     * for one parent of this log. isFirst adds data[type]=2. Only the ignore call reloads the
     * parent lists on success.
     */
    private void sendSignedRequest(final boolean ignore, SignedParentInfo user, boolean isFirst) {

        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        loadingIndicator.start();
        String type = ignore ? "signed_ignore" : "signed_remind_notification";

        requestBodyBuilder.add("data[log_id]", String.valueOf(activityLog.id));
        requestBodyBuilder.add("data[parent_student_name]", user.student_name);
        requestBodyBuilder.add("data[user_id]", String.valueOf(user.id));
        if (isFirst)
            requestBodyBuilder.add("data[type]", "2");


        ApiRequest.addCommonParams(this.mActivity, requestBodyBuilder, this.userInfo);
        FormBody formBody = requestBodyBuilder.build();
        ApiRequest apiRequest = new ApiRequest(this, new ApiCallback() {
            @Override
            public void onFailure() {
                new MessageDialog(mActivity).show(R.string.error, false, false);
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
                        new MessageDialog(mActivity).showText(signedJson.getString("message"), false, false);
                    } else {
                        new MessageDialog(mActivity).showText(signedJson.getString("message"), true, false);
                        if (ignore) {
                            loadSignedUsers();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new MessageDialog(mActivity).show(R.string.error, false, false);
                }
            }

        });
        apiRequest.send("v3/activity/" + type, formBody, false, ApiRequest.ServerType.APP4);
    }

    /**
     * For failed type 1 logs: shows the unsent title in the tag text together with the divider
     * view, then hides both again when the title is empty. The title must not be null, since its
     * length is read.
     */
    private void showRemarks() {
        cancelText.setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        cancelText.setText(activityLog.unsentInfos.title);
        if (activityLog.unsentInfos.title.length() == 0) {
            cancelText.setVisibility(View.GONE);
            findViewById(R.id.view).setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header fields shared by failed and normal logs (grade, sender, date, description,
     * due date) and builds the media grid when the log has media. Types 11 and 8 show the title
     * under the grade name. onCreate calls it before any type-specific setup, and those methods
     * may later hide or restyle these views.
     */
    private void bindLogDetails() {

        SnapTextView gradeTagText = findViewById(R.id.grade);
        // payButtonText and userNameText both end up pointing at R.id.username, so the sender name
        // written here is the text animateIntent later passes as the name.
        payButtonText = userNameText = findViewById(R.id.username);
        SnapTextView subjectText = findViewById(R.id.datetime);
        final SnapTextView description = findViewById(R.id.description);
        // This local dueDateText is R.id.duedate and hides the field of the same name, which is
        // R.id.paytmtextviews.
        SnapTextView dueDateText = findViewById(R.id.duedate);
        gradeTagText.setText(activityLog.activity_type == 11 || activityLog.activity_type == 8 ? activityLog.grade_name + "\n\n" + activityLog.title : activityLog.grade_name);
        payButtonText.setText(activityLog.sent_by_teacher);
        subjectText.setText(activityLog.sent_by_date + " " + activityLog.sent_by_time);
        // URLDecoder is tried with UTF-16 first; if it throws, the raw description is shown, or
        // empty text when the description is null or empty.
        try {
            description.setText(URLDecoder.decode(activityLog.description, "UTF-16"));
        } catch (Exception e) {
            e.printStackTrace();
            description.setText(TextUtils.isEmpty(activityLog.description) ? "" : activityLog.description);
        }

        try {
            description.setLinkTextColor(Color.BLUE);
            // Linkify.ALL turns web addresses, emails, phone numbers and map addresses into blue
            // links; any exception is only printed.
            Linkify.addLinks(description, Linkify.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 13 hides the due date and two divider views. The check below may still set the due
        // date text, but its else branch only hides, so the view stays hidden.
        if (activityLog.activity_type == 13) {
            dueDateText.setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
        }
        if (activityLog.due_date != null && activityLog.due_date.length() > 1) {

            // A due date longer than one character counts as present and is formatted by
            // TimeUtils.formatDueDate.
            dueDateText.setText("Due " + TimeUtils.formatDueDate(activityLog.due_date));
        } else {
            dueDateText.setVisibility(View.GONE);
        }

        // A null or empty media list leaves the media grid untouched.
        if (activityLog.logMedia != null && activityLog.logMedia.size() > 0) {
            populateMediaGrid();
        }

    }

    /**
     * Reuses the detail layout for a log whose upload failed, taking values from unsentInfos and
     * the current user instead of the server fields: own name and picture, local creation date,
     * optional due date. Status -1 shows the failed_progressbar ring at 100 with a Re-post button
     * that calls repostFailedLog. Any other status hides the read circle, the amount and the
     * action button.
     */
    private void bindFailedLog() {
        SnapTextView usernameTextView = findViewById(R.id.username);
        SnapTextView subjectTextView = findViewById(R.id.datetime);
        SnapTextView descTextView = findViewById(R.id.description);
        SnapTextView duedate = findViewById(R.id.duedate);
        duedate.setVisibility(View.VISIBLE);
        usernameTextView.setText(userInfo.getUserName());
        subjectTextView.setText(TimeUtils.formatDate(activityLog.unsentInfos.local_created));

        if (activityLog.unsentInfos.duedate != null && activityLog.unsentInfos.duedate.length() > 1) {

            // A midnight time part is appended to the stored due date before it is formatted.
            duedate.setText("Due " + TimeUtils.formatDueDate(activityLog.unsentInfos.duedate + " 00:00:00"));
            duedate.setVisibility(View.VISIBLE);
        } else {

            duedate.setVisibility(View.GONE);
        }
        imageIcon.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userInfo.getProfilePic())) {
            Picasso.with(mActivity).load(userInfo.getProfilePic()).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8).transform(new CropCircleTransformation()).into(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);
        }
        if (activityLog.unsentInfos.status == -1) {

            headerText.setText(R.string.failed_post);
            readLayout.setVisibility(View.VISIBLE);
        } else {
            readLayout.setVisibility(View.GONE);
        }


        likeLayout.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        descTextView.setText(activityLog.unsentInfos.description);
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.VISIBLE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.VISIBLE);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.failed_progressbar));
        progressBar.setProgress(100);
        // The read-count view doubles as the action button, so its label and top arrow icon are
        // replaced here.
        actionButton.setText("Re-post");
        actionButton.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.tintDrawable(mActivity, R.drawable.ic_arrow_up, R.color.black), null, null);
        // The whole read circle is the tap target for reposting.
        readLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                repostFailedLog();
            }
        });
        if (activityLog.unsentInfos.status == -1) {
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
     * Requeues a failed upload. It needs a connection and checks that each local attachment file
     * still exists. For status -1 it then sets status to 0, fills a FileUploading intent with the
     * unsent fields, hands the log to SnapActivityAdapter.repost, and closes the screen with
     * RESULT_CANCELED, the list position and the log.
     */
    private void repostFailedLog() {
        if (!NetworkUtils.isConnected(mActivity)) {
            new MessageDialog(mActivity).show(R.string.internet, false, false);
            return;
        }
        if (activityLog.isfailed) {
            TeacherUnsentInfo unsentLog = activityLog.unsentInfos;

            // A missing local file stops the repost before the status changes and shows a message
            // naming that file; remote attachments are not checked.
            for (MediaFileInfo fileInfo : unsentLog.images) {
                File file = new File(fileInfo.path);
                if (fileInfo.source_type.equals("local") && !file.exists()) {
                    MessageDialog dialog = new MessageDialog(mActivity);
                    dialog.showText("File " + file.getName() + " is not available. Please check attachments", false, false);
                    return;
                }
            }
            // -1 marks a failed upload
            if (activityLog.unsentInfos.status == -1) {
                // Clicks are turned off and the status reset before leaving, so a second tap
                // cannot start another repost.
                readLayout.setClickable(false);
                unsentLog.status = 0;
                Intent startFileUploadingService = new Intent(mActivity, FileUploading.class);
                startFileUploadingService.putExtra("IMGPATH", activityLog.unsentInfos.images);
                startFileUploadingService.putExtra("id", activityLog.unsentInfos.id);
                startFileUploadingService.putExtra("amount", activityLog.unsentInfos.amount);
                startFileUploadingService.putParcelableArrayListExtra("grades", activityLog.unsentInfos.gradesList);
                startFileUploadingService.putParcelableArrayListExtra("tags", activityLog.unsentInfos.tagsList);
                startFileUploadingService.putExtra("title", activityLog.unsentInfos.title);
                startFileUploadingService.putExtra("isfailed", true);

                startFileUploadingService.putExtra("token", activityLog.unsentInfos.token);
                startFileUploadingService.putExtra("amount", activityLog.unsentInfos.amount);
                startFileUploadingService.putExtra("description", activityLog.unsentInfos.description);
                startFileUploadingService.putExtra("local_created", activityLog.unsentInfos.local_created);
                startFileUploadingService.putExtra("Type", activityLog.unsentInfos.activityType);
                startFileUploadingService.putExtra("selectedDate", activityLog.unsentInfos.duedate);
                // serverLogid is added only when the server already assigned an id that is neither
                // "0" nor empty and at least one attachment exists.
                if (!activityLog.unsentInfos.server_logid.equals("0") && !activityLog.unsentInfos.server_logid.equals("") && activityLog.unsentInfos.images.size() >= 1) {
                    startFileUploadingService.putExtra("serverLogid", activityLog.unsentInfos.server_logid);
                }


                SnapActivityAdapter.Companion.repost(activityLog, mActivity, null);

                // The result carries the position from the launching intent and the log, now with
                // status 0.
                setResult(RESULT_CANCELED, new Intent().putExtra("position", getIntent().getExtras().getInt("position")).putExtra("activity_log", activityLog));
                // super.onBackPressed bypasses this class's override, so the isSubmitting and
                // actionTaken handling there does not run on this path.
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }


        }
    }

    /**
     * Joins the log's tags into the tag text with ", " and shows it with its divider; tags a, b
     * and c give "a, b, c". An empty list changes nothing.
     */
    private void showGradeTags() {
        if (activityLog.tags.size() > 0) {
            cancelText.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < activityLog.tags.size(); i++) {
            if (i == 0) {
                cancelText.setText(activityLog.tags.get(i));
            } else {
                cancelText.setText(cancelText.getText().toString() + ", " + activityLog.tags.get(i));
            }

        }
    }

    /**
     * Sets up activity types 11 and 15. Roles 3, 9 and 2 see the total collected, claps and a
     * circle that reads void, closed or pending. Roles 4 and 5 get the pay button and amount
     * suggestions through setupSnapPayView. Depending on is_paid and day_left they then see the
     * pay button, the paid details or a closed circle.
     */
    private void bindSignedLog() {
        payLayout.setBackgroundResource(R.drawable.login_button);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        findViewById(R.id.amountLay).setVisibility(View.VISIBLE);
        // Example: an amount of 500 is shown as the amount label, ": ", and a bold rupee string
        // built by SnapCash.amountTextFormat(500.0).
        amountText2.setText(TextUtils.concat(getString(R.string.amount), ": ", makeBold(getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.amount))));
        imageIcon.setVisibility(View.VISIBLE);
        // Role 3 sees its own profile picture; every other role sees teacher_avatar.
        String imgUrl = userInfo.getRoleID() != 3 ? activityLog.teacher_avatar : userInfo.getProfilePic();
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(mActivity).load(imgUrl).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8).transform(new CropCircleTransformation()).into(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);

        }
        if (userInfo.getRoleID() == 3) {
            findViewById(R.id.email).setVisibility(View.GONE);
            findViewById(R.id.bookmark).setVisibility(View.GONE);
        }
        findViewById(R.id.footer_shadow).setVisibility(View.GONE);
        findViewById(R.id.footerLay).setVisibility(View.GONE);

        SnapTextView documentToSignedText = findViewById(R.id.document_to_signed);
        documentLayout.setBackgroundColor(Color.parseColor("#F5F5F7"));

        documentToSignedText.setVisibility(View.VISIBLE);
        // The SnapPay grid takes only media whose log_type is not 8; without media the whole
        // document block is hidden.
        if (activityLog.logMedia != null && activityLog.logMedia.size() > 0) {
            populateSnapPayMediaGrid();
        } else {
            documentLayout.setVisibility(View.GONE);
        }

        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {


            documentToSignedText.setText(R.string.document_to_signed);

            readLayout.setVisibility(View.GONE);

            noteText.setVisibility(View.VISIBLE);
            noteText.setText(TextUtils.concat("", makeBold(getString(R.string.total_amount_collected) + ": " + getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.total_collected_amount))));
            // The fixed amount line is hidden when components are enabled or snappay_type is 1.
            if (activityLog.snappay_component_status == 1 || activityLog.snappay_type == 1) {
                amountText2.setVisibility(View.GONE);
            } else {
                amountText2.setVisibility(View.VISIBLE);
            }
            updateLikeState();


            // voided document
            if (activityLog.voidstatus == 3) {
                // A voided log shows the void seal in place of the progress ring and returns
                // early, skipping the day-left checks below.
                findViewById(R.id.footer_shadow).setVisibility(View.GONE);
                findViewById(R.id.footerLay).setVisibility(View.GONE);

                readLayout.setVisibility(View.VISIBLE);
                readLayout.setBackgroundResource(R.drawable.void_seal);
                // The seal wraps its content and gets a left margin from the size helper instead
                // of the ring's fixed size.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) readLayout.getLayoutParams();
                params.leftMargin = size.getLeftMargin();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                actionButton.setVisibility(View.GONE);
                percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                return;
            }

            // A negative day_left turns the circle into a white closed label and hides the claps,
            // amount, percentage and ring.
            if (activityLog.day_left < 0) {
                amountText.setVisibility(View.GONE);

                readLayout.setVisibility(View.VISIBLE);
                readLayout.setBackgroundResource(R.drawable.last_day_circle);
                likeLayout.setVisibility(View.GONE);
                actionButton.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                actionButton.setTextSize(size.getFontSize(38f));
                actionButton.setText(R.string.closed);
                percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

            } else {
                // signing still pending
                if (activityLog.voidstatus == 4) {
                    // voidstatus 4 shows the pending label over the ring without a percentage.
                    progressBar.setVisibility(View.VISIBLE);
                    readLayout.setBackgroundResource(0);
                    percentageText.setVisibility(View.GONE);
                    readLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(mActivity.getString(R.string.pending));


                }
            }
        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            // Roles 4 and 5 start from the blue pay button; later branches may grey or hide it.
            resetPayButton();
            if (activityLog.activity_type == 11 && activityLog.snappay_component_status == 1) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
            }
            // Once no type 8 media is left unsigned, the heading changes to signed_document.
            if (!hasPendingMedia()) {
                documentToSignedText.setText(R.string.signed_document);
            }

            updateClapIcon();
            readLayout.setVisibility(View.GONE);
            likeLayout.setOnClickListener(this);

            if (activityLog.snappay_component_status == 1 || activityLog.snappay_type == 1) {
                findViewById(R.id.amountLay).setVisibility(View.GONE);
                findViewById(R.id.divider).setVisibility(View.GONE);
            }

            setupSnapPayView();
            // is_paid 0 or 2 with day_left of 0 or more shows the pay button; is_paid 1, 3 or 4
            // shows the payment details; any other case shows a closed circle.
            if ((activityLog.is_paid == 0 || activityLog.is_paid == 2) && activityLog.day_left > -1) {

                payLayout.setVisibility(View.VISIBLE);
                payLayout.setOnClickListener(this);
            } else {
                if (activityLog.is_paid == 1 || activityLog.is_paid == 3 || activityLog.is_paid == 4) {
                    showPaidState();

                } else {
                    payLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    readLayout.setVisibility(View.VISIBLE);
                    readLayout.setBackgroundResource(R.drawable.last_day_circle);
                    likeLayout.setVisibility(View.GONE);
                    actionButton.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    actionButton.setTextSize(size.getFontSize(38f));
                    actionButton.setText(R.string.closed);
                    percentageText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                }
            }
            // While the note under the button is visible, the button's bottom margin is 10 units
            // and the other sides 40.
            if (descriptionText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
                lp.setMargins(size.getSize(40), size.getSize(40), size.getSize(40), size.getSize(10));
            }
        }
    }

	/**
	 * Extras used by the media grid when opening SignDocumentViewer; they hold the same strings as
	 * logIdKey and the other keys above.
	 */
	public static String log_id = "log_id";

	public static String is_signed = "is_signed";

	public static String doc_id = "doc_id";

	public static String position = "position";

	public static String day_left = "day_left";

	public static String parent_student_name = "parent_student_name";

	/**
	 * Request code for SignDocumentViewer; a RESULT_OK with this code makes onActivityResult mark
	 * the returned page signed.
	 */
	private int childRequestCode = 1000;

	private ArrayList<FeeRecipt> feeRecipts = new ArrayList<>();

	/**
	 * Rebuilds R.id.mediaContainer as rows of grid cells, one per media item whose log_type is not
	 * 11. Images get thumbnails, local videos a thumbnail with a video badge, and other files an
	 * icon by extension. For types 8 and 11 a tapped cell opens SignDocumentViewer or a page
	 * viewer; for other types it opens the image gallery or openMedia. The download overlay calls
	 * openMedia2, and the document block is hidden when no cell was added.
	 */
	private void populateMediaGrid() {
		// The report control is refreshed each time the grid is rebuilt, including after a
		// signature result.
		updateReportMediaIcon();
		actionLayout = findViewById(R.id.mediaContainer);

		// Old rows are removed, so calling this again, as onActivityResult does, does not
		// duplicate cells.
		actionLayout.removeAllViews();

		// types 8 and 11 are documents to sign, shown in three columns
		boolean isSign = activityLog.activity_type == 8
				|| activityLog.activity_type == 11 ? true
				: false;
		int column = isSign ? 3 : 2;

		// Cell width is the screen width minus side space, split among the columns. On a 1080 px
		// screen, if size.getSize(150) returned 150, three columns would each be (1080 − 150) / 3
		// = 310 px.
		int w = (getResources().getDisplayMetrics().widthPixels - (isSign ? size.getSize(150) : size.getSize(126))) / column;
		int h = isSign ? size.getSize(220) : size.getSize(350);

		LinearLayout ll = null;
		// i walks all media while j counts only placed cells, so skipped log_type 11 items leave
		// no holes: a new row starts whenever j is a multiple of the column count.
		for (int i = 0, j = 0; i < activityLog.logMedia.size(); i++) {

			final LogMedia media = activityLog.logMedia.get(i);
			final int mediaFileIndex = i;

			if (media.log_type != 11) {
				if (j % column == 0) {
					ll = new LinearLayout(mActivity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					actionLayout.addView(ll, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

				} else {
					// Inside a row, a blank view 30 units wide goes before each later cell as a
					// gutter.
					ll.addView(new View(mActivity),
							new LinearLayout.LayoutParams(size.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT));
				}
				j++;
				View v = getLayoutInflater().inflate(R.layout.grid_item_row,
						null);
				final FrameLayout flDownload = v.findViewById(R.id.flDownload);
				final ImageView ivThumb = v.findViewById(R.id.thumb);
				final ImageView imgThumb = v.findViewById(R.id.imgThumb);
				ImageView checked = v.findViewById(R.id.checked);
				checked.getLayoutParams().width = size.getSize(80);
				checked.getLayoutParams().height = size.getSize(80);
				int pp = size.getPadding();
				checked.setPadding(pp, pp, pp, pp);

				// A check mark shows on cells whose media has is_signed 1.
				if (media.is_signed == 1) {
					checked.setVisibility(View.VISIBLE);
				} else {
					checked.setVisibility(View.GONE);
				}

				if (media.media_type == 1) {
					imgThumb.getLayoutParams().width = size.getSize(150);
					imgThumb.setVisibility(View.VISIBLE);
					int thumbMargin = size.getSize(3);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivThumb
							.getLayoutParams();
					param.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
					// log_type 8 cells show a page count; more than one page uses the
					// stacked-pictures background with extra right padding.
					if (media.log_type == 8) {

						SnapTextView tvPage = v
								.findViewById(R.id.pages);
						tvPage.setVisibility(View.VISIBLE);
						// With 3 signImages the label reads "3 " followed by the plural pages
						// string; with 1 it uses the singular.
						tvPage.setText(String.valueOf(media.signImages.size()) + " "
								+ getString(media.signImages.size() == 1 ? R.string.page
										: R.string.pages));

						if (media.signImages.size() > 1) {
							v.setBackgroundResource(R.drawable.multiple_pics_thumb);
							int p = size.getPadding();
							v.setPadding(p / 2, p, size.getSize(25), p / 2);
						} else {
							v.setBackgroundResource(R.drawable.student_name_inactive_bg);
						}
					} else {
						v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					}


					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					// roles 5 and 4 first try the already downloaded copy
					if (userInfo.getRoleID() == 5
							|| userInfo.getRoleID() == 4) {
						final ImageView imageView = imgThumb;
						final ImageView simpleDraweeView = ivThumb;
						// The local name is the part of the path from the last slash on, slash
						// included, so a path ending in "/a.jpg" is looked up as a.jpg inside the
						// download folder.
						File file = new File(StorageLoaction.SnapHW_Download_Files, media.path
								.substring(media.path.lastIndexOf("/"),
										media.path.length()));
						if (file.exists()) {
							final int width = w;
							final int height = h;
							final LogMedia logMedia = media;

							// When the local file fails to load, loadMediaImage takes over with
							// its cache-then-network attempts.
							Picasso.with(mActivity).load(file).resize(width, height).centerCrop().into(ivThumb, new Callback() {
								@Override
								public void onSuccess() {
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onError() {
									loadMediaImage(logMedia, width, height, simpleDraweeView, imageView);
								}
							});
						} else {
							loadMediaImage(media, w, h, ivThumb, imgThumb);
						}
					} else {
						loadMediaImage(media, w, h, ivThumb, imgThumb);
					}
				} else if (!TextUtils.isEmpty(media.path) && media.media_type == 3 && media.source_type.equals("local")) {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StorageLoaction.SnapHW_Download_Files, media.file_name);
					if (FileUtils.isFileExist(f)) {
						ImageView icnOpen = v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}
					View videoIcon = v.findViewById(R.id.videoIcon);
					videoIcon.setVisibility(View.VISIBLE);
					imgThumb.getLayoutParams().width = size.getSize(150);
					imgThumb.setImageResource(R.drawable.video);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imgThumb.setVisibility(View.VISIBLE);
					int padding = size.getSize(3);
					ivThumb.setPadding(padding, padding, padding, padding);
					v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					// loadMediaImage only starts an asynchronous load, so the video_clap drawable
					// set on the next line shows until that load succeeds and replaces it.
					loadMediaImage(media, w, h, ivThumb, imgThumb);
					ivThumb.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_clap));
				} else {

					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StorageLoaction.SnapHW_Download_Files, media.file_name);
					// When the file is already downloaded, the overlay icon switches to the
					// full-screen icon.
					if (FileUtils.isFileExist(f)) {
						ImageView icnOpen = v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}

					ivThumb.getLayoutParams().width = size.getSize(150);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					// FileUtils picks an icon from the file extension, shown centred inside the
					// cell instead of cropped.
					FileUtils.setFileIcon(media.extension, ivThumb);
					v.setBackgroundResource(R.drawable.thumb_bg);

				}

				flDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMedia2(media, v);
					}
				});

				// Each cell is w by h with a 30-unit gap below.
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w, h);
				llParams.bottomMargin = size.getSize(30);
				ll.addView(v, llParams);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Tap handling depends on activity type first and then on role.
						if (activityLog.activity_type == 8
								|| activityLog.activity_type == 11) {
							// roles 3, 9 and 2 only view the pages
							if (userInfo.getRoleID() != 3
									&& userInfo.getRoleID() != 9 && userInfo
									.getRoleID() != 2) {
								// The signing viewer opens only while online; offline users get
								// the internet message.
								if (NetworkUtils.isOnline(mActivity)) {
									Intent intent = new Intent(mActivity,
											SignDocumentViewer.class);
									// The viewer receives the pages, log, document id, grid index
									// and days left; the index comes back under positionKey so
									// onActivityResult can mark the right media signed.
									intent.putParcelableArrayListExtra(
											mediaListKey, media.signImages);
									intent.putExtra(log_id,
											activityLog.id);
									intent.putExtra(is_signed,
											media.is_signed);
									intent.putExtra("activity_log",
											activityLog);
									intent.putExtra(doc_id,
											media.id);
									intent.putExtra(position,
											mediaFileIndex);
									intent.putExtra(day_left,
											activityLog.day_left);
									intent.putExtra(TITLE,
											activityLog.title);

									intent.putExtra(
											parent_student_name,
											getIntent()
													.getExtras()
													.getString(
															parent_student_name));

									startActivityForResult(intent,
											childRequestCode);
								}else {
									new MessageDialog(mActivity)
											.showMessage(R.string.internet,
													false, false);
								}
							} else {
								// Roles 3, 9 and 2 get a read-only gallery of the pages, built as
								// LogMedia items whose media_name holds each page's image_path.
								LinkedList<LogMedia> images = new LinkedList<LogMedia>();
								for (int x = 0; x < media.signImages.size(); x++) {
									LogMedia logMedia = new LogMedia();
									logMedia.media_name = media.signImages.get(x).image_path;
									images.add(logMedia);
								}

								mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());

								new ShowImageVideo(mActivity).Display(images, 0,
										activityLog);
							}

						} else {
							if (media.media_type == 1) {
								// The gallery holds only image media, and pos is the tapped item's
								// index within that filtered list: for media types [1, 3, 1] and a
								// tap on index 2, images has two entries and pos is 1.
								LinkedList<LogMedia> images = new LinkedList<LogMedia>();
								int pos = 0;
								for (int i = 0; i < activityLog.logMedia.size(); i++) {
									if (activityLog.logMedia.get(i).media_type == 1) {
										images.add(activityLog.logMedia.get(i));
										if (mediaFileIndex == i) {
											pos = images.size() - 1;
										}
									}
								}

								mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());

								ShowImageVideo mediaDialog = new ShowImageVideo(
										mActivity);
								mediaDialog.Display(images, pos, activityLog);
							} else {
								openMedia(media, v);
							}
						}

					}
				});

			}
		}
		// If every media item had log_type 11, no row was added and the document block is hidden.
		if (actionLayout.getChildCount() < 1) {
			documentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the SnapPay attachment grid in llSnapPayMediaContainer from media whose log_type is
	 * not 8, with the same cell styles as populateMediaGrid but no check marks or page counts.
	 * Tapping an image opens a gallery of the image media whose log_type is 11; other types go to
	 * openMedia. The container is hidden when it ends up empty.
	 */
	private void populateSnapPayMediaGrid() {
		LinearLayout snapPay = findViewById(R.id.llSnapPayMediaContainer);
		snapPay.setVisibility(View.VISIBLE);
		snapPay.removeAllViews();
		// Three columns when the document grid already has cells, otherwise two, and the height
		// follows the same choice (220 or 350 units). actionLayout is assigned only in
		// populateMediaGrid, which bindLogDetails runs under the same non-empty media check that
		// guards this call.
		int column = actionLayout.getChildCount() > 0 ? 3 : 2;
		int w = (getResources().getDisplayMetrics().widthPixels - size.getSize(126)) / column;
		int h = size.getSize(column == 3 ? 220 : 350);

		LinearLayout ll = null;
		for (int i = 0, j = 0; i < activityLog.logMedia.size(); i++) {

			final LogMedia media = activityLog.logMedia.get(i);
			final int mediaFileIndex = i;

			if (media.log_type != 8) {
				if (j % column == 0) {
					ll = new LinearLayout(mActivity);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					snapPay.addView(ll, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

				} else {
					// A Space serves as the gutter here, where the document grid uses a plain
					// View.
					ll.addView(new Space(mActivity),
							new LinearLayout.LayoutParams(size.getSize(30), LinearLayout.LayoutParams.MATCH_PARENT));
				}
				j++;
				View v = getLayoutInflater().inflate(R.layout.grid_item_row,
						null);
				final FrameLayout flDownload = v.findViewById(R.id.flDownload);
				final ImageView ivThumb = v.findViewById(R.id.thumb);
				final ImageView imgThumb = v.findViewById(R.id.imgThumb);

				if (media.media_type == 1) {
					imgThumb.getLayoutParams().width = size.getSize(150);
					imgThumb.setVisibility(View.VISIBLE);
					int thumbMargin = size.getSize(3);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ivThumb
							.getLayoutParams();
					param.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);

					v.setBackgroundResource(R.drawable.student_name_inactive_bg);


					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					if (userInfo.getRoleID() == 5
							|| userInfo.getRoleID() == 4) {
						final ImageView imageView = imgThumb;
						final ImageView simpleDraweeView = ivThumb;
						File file = new File(
								StorageLoaction.SnapHW_Download_Files, media.path
								.substring(media.path.lastIndexOf("/"),
										media.path.length()));
						if (file.exists()) {

							final int width = w;
							final int height = h;
							final LogMedia logMedia = media;
							Picasso.with(mActivity).load(file).resize(width, height).centerCrop().into(ivThumb, new Callback() {
								@Override
								public void onSuccess() {
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onError() {

									loadMediaImage(logMedia, width, height, simpleDraweeView, imageView);
								}
							});

						} else {
							loadMediaImage(media, w, h, ivThumb, imgThumb);
						}
					} else {
						loadMediaImage(media, w, h, ivThumb, imgThumb);
					}
				} else if (!TextUtils.isEmpty(media.path) && media.media_type == 3 && media.source_type.equals("local")) {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StorageLoaction.SnapHW_Download_Files, media.file_name);
					if (FileUtils.isFileExist(f)) {
						ImageView icnOpen = v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}
					View videoIcon = v.findViewById(R.id.videoIcon);
					videoIcon.setVisibility(View.VISIBLE);
					imgThumb.getLayoutParams().width = size.getSize(150);
					imgThumb.setImageResource(R.drawable.video);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imgThumb.setVisibility(View.VISIBLE);
					int padding = size.getSize(3);
					ivThumb.setPadding(padding, padding, padding, padding);
					v.setBackgroundResource(R.drawable.student_name_inactive_bg);
					loadMediaImage(media, w, h, ivThumb, imgThumb);
					ivThumb.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_clap));
				} else {
					flDownload.setVisibility(View.VISIBLE);
					File f = new File(StorageLoaction.SnapHW_Download_Files, media.file_name);
					if (FileUtils.isFileExist(f)) {
						ImageView icnOpen = v.findViewById(R.id.icnOpen);
						icnOpen.setImageResource(R.drawable.icon_fullscreen);
					}

					ivThumb.getLayoutParams().width = size.getSize(150);
					ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					FileUtils.setFileIcon(media.extension, ivThumb);
					v.setBackgroundResource(R.drawable.thumb_bg);

				}

				flDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMedia2(media, v);
					}
				});

				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(w, h);
				llParams.bottomMargin = size.getSize(30);
				ll.addView(v, llParams);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Images open a gallery built like the one in populateMediaGrid but
						// limited to log_type 11; other media go to openMedia.
						if (media.media_type == 1) {
							LinkedList<LogMedia> images = new LinkedList<LogMedia>();
							int pos = 0;
							for (int i = 0; i < activityLog.logMedia
									.size(); i++) {
								if (activityLog.logMedia.get(i).media_type == 1) {
									// Only image media with log_type 11 join the gallery, and pos
									// is counted within that list.
									if (activityLog.logMedia.get(i).log_type == 11) {
										images.add(activityLog.logMedia
												.get(i));
										if (mediaFileIndex == i) {
											pos = images.size() - 1;
										}
									}
								}
							}

							mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());

							ShowImageVideo mediaDialog = new ShowImageVideo(
									mActivity);
							mediaDialog.Display(images, pos, activityLog);
						} else {
							openMedia(media, v);
						}

					}
				});

			}
		}

		// Every media item had log_type 8, so no row was added and the empty container is hidden.
		if (snapPay.getChildCount() < 1) {
			snapPay.setVisibility(View.GONE);
		}
	}

	/**
	 * Rewrites the stored user JSON array: the first entry whose parent_student_name equals
	 * prevName, ignoring case, gets newName, and the whole array is saved. submitUserName passes
	 * an empty prevName, so the first entry without a name receives the typed one. Malformed JSON
	 * closes the screen through onBackPressed.
	 */
	private void replaceParentStudentName(String prevName, String newName) {
		try {
			JSONArray array = new JSONArray(userInfo.getJSON());
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				if (object.getString(ApiKeys.parent_student_name).equalsIgnoreCase(prevName)) {
					object.put(ApiKeys.parent_student_name, newName);
					userInfo.setJSON(array.toString());
					Logger.print(array.toString());
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onBackPressed();
		}
	}

	/**
	 * Tells the user a payment is still being processed; the pay click shows it when
	 * handlePaymentStatus found a transaction from the last five minutes.
	 */
	private void showProcessingDialog() {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.order_processing)
				.setMessage(getString(R.string.we_are_processing_your_transaction))
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
	}

	/**
	 * Fills the fee card with a header row followed by one row per receipt in receiptList, each
	 * showing its months and amount, the paid date and a receipt link that opens the detailed
	 * receipt. feeCard and feeLayout are assigned only in setupFeeView, which must have run first.
	 * The method is synchronized on this activity.
	 */
	private synchronized void populateFeeRows() {

		feeCard.setVisibility(View.VISIBLE);
		feeLayout.removeAllViews();

		// the first row is the header, the others are the paid receipts
		for (int i = 0; i < receiptList.size() + 1; i++) {

			final FeeRecipt recipt;
			View feeRow = getLayoutInflater().inflate(R.layout.row_fee_month, null);
			RelativeLayout layoutrelative = feeRow.findViewById(R.id.layoutrelative);
			SnapTextView monthAmount = feeRow.findViewById(R.id.monthamount);
			SnapTextView date = feeRow.findViewById(R.id.date);
			SnapTextView pay = feeRow.findViewById(R.id.pay);

			if (i == 0) {
				feeRow.findViewById(R.id.paidFeeddetails).setVisibility(View.VISIBLE);
				layoutrelative.setVisibility(View.GONE);
				feeLayout.addView(feeRow);

			} else {
				// Row i shows receipt i − 1 because row 0 is the header.
				recipt = receiptList.get(i - 1);
				try {
					showFeeMonths(monthAmount, recipt.month, recipt, false);
				} catch (Exception e) {
					SpannableString span2 = new SpannableString(getString(R.string.fee_for_month_of));
					span2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span2.length(), 0);

					SpannableString span1 = new SpannableString(getString(R.string.rs) + recipt.amount);
					span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span1.length(), 0);

					monthAmount.setText(TextUtils.concat(span2, "\n", span1));
				}
				date.setText(getString(R.string.Paid_on) + " " + recipt.paymentDate);
				pay.setBackgroundResource(0);
				pay.setText(getString(R.string.receipt));
				pay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
				pay.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));

				feeLayout.addView(feeRow);

				feeRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The View-first overload adds late-fee and discount rows and the log id
						// before opening the receipt.
						openFeeReceipt(v, recipt);
					}
				});
			}

		}

	}


    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();

    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * Used by playLikeAnimation; tension 4 exaggerates the overshoot of the clap icon scale-up.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * currencySymbolText is the circle text at R.id.tagCircle; payOptionsText is the same view as
     * descriptionText, R.id.textview.
     */
    private SnapTextView currencySymbolText, payOptionsText;

    /**
     * Same view as nestedScrollView; setupSnapPayView hides the keyboard whenever it is touched.
     */
    private NestedScrollView scrollView;

    /**
     * Fetches the parents of this log: v3/activity/get_snap_signed_users for type 8 and
     * v3/snapPay/paid_unpaid_users for any other type; the JSON goes to loadParentList. It needs
     * pagerAdapter, which setupTabs creates, so every setup path calls setupTabs first; cash,
     * cheque, ignore and payment changes call it again.
     */
    private void loadSignedUsers() {

        FormBody.Builder builder = new FormBody.Builder();
        loadingIndicator.start();
        builder.add("data[log_id]", "" + activityLog.id);
        builder.add("data[user_id]", "" + userInfo.getUserID());

        ApiRequest.addCommonParams(mActivity, builder, userInfo);
        FormBody formBody = builder.build();

        new ApiRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // Exceptions are printed here; loadParentList also catches its own.
                    loadParentList(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                loadingIndicator.stop();
            }

            @Override
            public void onError() {
                new MessageDialog(mActivity).show(R.string.error, false, false);
            }
        }).send(activityLog.activity_type == 8 ? "v3/activity/get_snap_signed_users" : "v3/snapPay/paid_unpaid_users", formBody, false, ApiRequest.ServerType.APP4);
    }


    /**
     * Requests this log's fee receipts for the current student through ApiRequest.execute and
     * hands a successful response to loadFeeReceipts; a failure shows the error dialog.
     */
    private void submitSignedRequest() {
        loadingIndicator.start();
        new ApiRequest(mActivity, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(boolean isSuccess, String response) {
                loadingIndicator.stop();
                if (isSuccess)
                    loadFeeReceipts(response);
                else
                    new MessageDialog(mActivity).show(R.string.error, false, false);
            }
        }).execute(this, activityLog, userInfo, getIntent().getStringExtra(parentStudentNameKey));
    }


    /**
     * With at least one clap the like circle is tinted color_FC3262 and shows the white clap icon
     * and the count; with none, both the count and the circle are hidden.
     */
    private void updateLikeState() {
        if (activityLog.total_likes > 0) {

            ViewUtils.setCircleBackground(likeLayout, R.drawable.black_circle, ContextCompat.getColor(mActivity, R.color.color_FC3262));
            ImageView likeButton = findViewById(R.id.likeButton);
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageResource(R.drawable.ic_clap_white);

            likeCount.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);
            likeCount.setText("" + activityLog.total_likes);
        } else {
            likeCount.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides email, due date and the three divider views for failed logs whose type is not 1, 8 or
     * 11.
     */
    private void hideEmailViews() {
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.GONE);
    }

    /**
     * Binds the open-amount section: a three-column grid of suggested amounts from snappay_amount,
     * the amount field, and keyboard hiding on scroll touches. Only activity type 11 with
     * snappay_type 1 shows the footer and greys the pay button until a positive amount is typed,
     * copying the value into activityLog.amount. Other logs just get the blue button.
     * bindSignedLog calls it, and refreshSetup calls it again after shipping details return.
     */
    private void setupSnapPayView() {

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                KeyboardUtils.hideKeyboard(mActivity);
                return false;
            }
        });

        footerLayout = findViewById(R.id.opensnappay);
        amountEditText = findViewById(R.id.rupeesEdittext);
        amountEditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);

        RecyclerView recyclerView = findViewById(R.id.openSnapPayrecyclerview);
        // For snappay_amount "100,200,500" the suggestions are "100", "200" and "500". An empty
        // string would split into one empty entry, so the list is cleared instead.
        final ArrayList<String> suggestions = getSuggestedAmounts();
        if (activityLog.snappay_amount.equalsIgnoreCase(""))
            suggestions.clear();
        SpacingItemDecoration spacing = new SpacingItemDecoration(size.getSize(15));

        OpenSnapPayAdapter recyclerAdapter = new OpenSnapPayAdapter(new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {

                // Picking a suggestion enables the button, fills the field, moves the cursor to
                // its end and sets activityLog.amount, which the pay flow then uses.
                payLayout.setBackgroundResource(R.drawable.login_button);
                payLayout.setClickable(true);
                amountEditText.setText(suggestions.get(position));
                amountEditText.setSelection(suggestions.get(position).length());
                activityLog.amount = Double.parseDouble(amountEditText.getText().toString().trim());
            }
        }, this, suggestions);

        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        // Moving items between spans keeps the staggered grid from leaving gaps when the chips
        // differ in size.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.addItemDecoration(spacing);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerAdapter);

        if (activityLog.activity_type == 11 && activityLog.snappay_type == 1) {
            footerLayout.setVisibility(View.VISIBLE);
            payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
            payLayout.setClickable(false);

            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button is enabled only for a positive number; clearing the field resets
                    // activityLog.amount to 0 and greys the button again.
                    if (amountEditText.getText().toString().trim().length() > 0 && Double.parseDouble(amountEditText.getText().toString().trim()) > 0) {
                        payLayout.setBackgroundResource(R.drawable.login_button);
                        payLayout.setClickable(true);
                        activityLog.amount = Double.parseDouble(amountEditText.getText().toString().trim());
                    } else {
                        activityLog.amount = 0;
                        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
                        payLayout.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done hides the keyboard and consumes the action; other actions fall through
                    // to the default handling.
                    if (EditorInfo.IME_ACTION_DONE == actionId) {
                        KeyboardUtils.hideKeyboard(mActivity);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            payLayout.setBackgroundResource(R.drawable.login_button);
        }

    }

    /**
     * Splits snappay_amount on commas. The fixed-size list from Arrays.asList is copied into an
     * ArrayList so setupSnapPayView can clear it.
     */
    private ArrayList<String> getSuggestedAmounts() {
        String[] suggestionArray = activityLog.snappay_amount.split(",");
        ArrayList<String> suggestionList = new ArrayList<>();
        suggestionList.addAll(Arrays.asList(suggestionArray));
        return suggestionList;
    }

    /**
     * For failed type 8 and 11 logs: hides claps and bookmark, shows view1 and view, and hides
     * view2.
     */
    private void resetDetailViews() {

        likeLayout.setVisibility(View.GONE);

        bookmarkButton.setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.GONE);
    }


    /**
     * For failed type 1 logs: shows the unsent tags when there are any, uses the current user's
     * picture as the avatar, and shows view1 and view2. showRemarks runs next and writes the title
     * into the same tag view.
     */
    private void loadHeaderInfo() {
        if (activityLog.unsentInfos.tags.length() > 0) {
            cancelText.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            cancelText.setText(activityLog.unsentInfos.tags);
        }

        activityLog.teacher_avatar = userInfo.getProfilePic();
        imageIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.VISIBLE);
    }

    /**
     * Binds the broken-media and re-upload views and sets their click handling. initViews runs it
     * last, so populateMediaGrid and updateReportMediaIcon can use brokenMediaText afterwards.
     * reportMediaText, enrollmentTxtView and brokenMediaLayout are second names for
     * brokenMediaText, enrollmentText and infoLayout.
     */
    private void bindReuploadViews() {
        brokenMediaText = reportMediaText = findViewById(R.id.broken_media);
        brokenMediaTeacherText = findViewById(R.id.broken_media_teacher);
        brokenMediaText.setOnClickListener(this);
        enrollmentText = enrollmentTxtView = findViewById(R.id.reupload_media);
        enrollmentText.setOnClickListener(this);
        infoLayout = brokenMediaLayout = findViewById(R.id.reupload_mediaLayout);
    }

    /**
     * Sets up activity type 4. Roles 9 and 2 see their own picture, email, bookmark and a read
     * circle with count and percentage; other roles see teacher_avatar and their clap state. The
     * three divider views are hidden at the end for every role, overriding what the branches set.
     */
    private void setupUserView() {
        imageIcon.setVisibility(View.VISIBLE);
        headerText.setText(R.string.school_notice);

        likeLayout.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.VISIBLE);
        readLayout.setVisibility(View.GONE);
        if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            imageIcon.setClickable(true);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            findViewById(R.id.bookmark).setVisibility(View.VISIBLE);
            findViewById(R.id.duedateLay).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
            readLayout.setVisibility(View.VISIBLE);

            updateLikeState();
            // For read_count 12 the button reads "12" above "read".
            actionButton.setText(activityLog.read_count + "\nread");
            percentageText.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            percentageText.setText((activityLog.percentage + "%"));
            progressBar.setProgress(activityLog.percentage);

            String imageUrl = userInfo.getProfilePic();

            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(mActivity)
                        .load(imageUrl).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                        .error(R.drawable.avatar8)
                        .transform(new CropCircleTransformation())
                        .into(imageIcon);
            } else {
                imageIcon.setImageResource(R.drawable.avatar8);
            }
        } else {
            updateClapIcon();
            if (!TextUtils.isEmpty(activityLog.teacher_avatar)) {
                Picasso.with(mActivity).load(activityLog.teacher_avatar).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).transform(new CropCircleTransformation()).into(imageIcon);
            } else {
                imageIcon.setImageResource(R.drawable.avatar8);
            }

            findViewById(R.id.duedateLay).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);

        }

        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
    }

    /**
     * Shows the signed and unsigned lists: tabs and adapter first, then the network load, then the
     * tab-click wiring. setupTabs must come before loadSignedUsers, because loadParentList calls
     * pagerAdapter.notifyDataSetChanged.
     */
    private void setupSignedView() {
        findViewById(R.id.signedLay).setVisibility(View.VISIBLE);

        setupTabs();

        loadSignedUsers();
        setupViewPager();
    }

    /**
     * Keeps both pages alive with an offscreen limit of 2 and moves the pager when a tab is
     * chosen; pager swipes update the tabs through the listener added in setupTabs.
     */
    private void setupViewPager() {
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Both views are asked to redraw after the switch.
                viewPager.postInvalidate();
                scrollView.postInvalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Same steps as setupSignedView, skipped when the log's status is 4.
     */
    private void setupSignedViewIfNeeded() {
        if (!(activityLog.status == 4)) {
            findViewById(R.id.signedLay).setVisibility(View.VISIBLE);

            setupTabs();

            loadSignedUsers();

            setupViewPager();
        }
    }

    /**
     * Sets up activity type 8. Role 3 sees the day circle, the signed count, the progress ring and
     * claps. Other roles see a check mark once is_signed is 1, or the day circle while the
     * document is unsigned.
     */
    private void setupDocumentToSignView() {
        readLayout.setVisibility(View.GONE);

        headerText.setText(R.string.snapsign_document);
        SnapTextView documentText = findViewById(R.id.document_to_signed);
        documentLayout.setBackgroundColor(Color.parseColor("#F5F5F7"));
        documentText.setVisibility(View.VISIBLE);
        if (userInfo.getRoleID() == 3) {
            documentText.setText(R.string.document_to_signed);
            updateDayCircle();
            actionButton.setText(activityLog.totalSignedParents + "\nsigned");
            percentageText.setVisibility(View.GONE);
            progressBar.setProgress(activityLog.percentage);
            updateLikeState();

            readLayout.setVisibility(View.VISIBLE);
            likeLayout.setOnClickListener(this);
        } else {
            updateClapIcon();
            feeIconContainer.setBackgroundResource(R.drawable.status_pic_bg);
            if (activityLog.is_signed == 1) {
                documentText.setText(R.string.signed_document);
                currencySymbolText.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);

                // Half padding insets the check icon within its circle.
                imageIcon.setPadding(size.getPadding() / 2, size.getPadding() / 2, size.getPadding() / 2, size.getPadding() / 2);

                imageIcon.setImageResource(R.drawable.ic_check_check);
            } else {
                updateDayCircle();
            }
        }
    }

    private void resetPayButton() {
        payLayout.setBackgroundResource(R.drawable.login_button);
    }

    /**
     * Sets up activity type 13: a fee icon with the sf label, the notice under the pay button, and
     * the fee card fields that populateFeeRows needs later. The pay button is hidden when
     * fee_paid_status is 1; roles 4 and 5 also get their clap state and the like click.
     */
    private void setupFeeView() {
        payOptionsText.setVisibility(View.VISIBLE);
        payOptionsText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
        layoutParams.setMargins(size.getSize(40), size.getSize(40), size.getSize(40), size.getSize(10));
        // feeCard and feeLayout are bound only here; populateFeeRows depends on them.
        feeCard = findViewById(R.id.cardViewFee);
        feeLayout = findViewById(R.id.layoutfee);

        buttonContainer.setVisibility(View.GONE);
        findViewById(R.id.footerLay).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        findViewById(R.id.amountLay).setVisibility(View.VISIBLE);
        amountText2.setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        currencySymbolText.setText(R.string.sf);
        currencySymbolText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        currencySymbolText.setTextSize(size.getFontSize(40.0F));

        Drawable drawable = ViewUtils.getTintedDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.school_fee);
        ViewUtils.setBackgroundDrawable(feeIconContainer, drawable);

        payLayout.setVisibility(View.VISIBLE);
        payLayout.setBackgroundResource(R.drawable.login_button);
        // fee_paid_status 1 hides the button right after showing it; its click listener is still
        // set below.
        if (activityLog.fee_paid_status == 1)
            payLayout.setVisibility(View.GONE);

        payLayout.setOnClickListener(this);
        dueDateText.setText(getString(R.string.fee_payment));

        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            updateClapIcon();
            readLayout.setVisibility(View.GONE);
            likeLayout.setOnClickListener(this);
        }
    }

    /**
     * Default setup for activity types without a case of their own: tags, an analytics event
     * carrying the tag text, the avatar and the bookmark state. Role 3 gets a tappable read circle
     * that opens SubscriberListNew; roles 4 and 5 get their clap state. Any other role returns
     * before the like click is wired.
     */
    private void setupReadStatus() {
        Bundle bundle = mUserAnalyticData.getEventParams();
        if (activityLog.tags.size() > 0) {
            showGradeTags();
            // showGradeTags fills the tag text first, so the event carries the joined tags.
            mUserAnalyticData.addActivityTagsEventParam(bundle, cancelText.getText().toString());
        }
        mFirebaseAnalytics.logEvent("UserClassroomUpdateDetail", bundle);
        imageIcon.setVisibility(View.VISIBLE);
        String imageUrl;
        if (userInfo.getRoleID() != 3) {
            imageUrl = activityLog.teacher_avatar;
        } else {
            imageUrl = userInfo.getProfilePic();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mActivity).load(imageUrl).placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8).transform(new CropCircleTransformation()).into(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);
        }

        updateBookmarkIcon();
        if (userInfo.getRoleID() == 3) {
            readLayout.setClickable(true);
            readLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscriber list opens only when the log was sent to someone and at least
                    // one read exists.
                    if (activityLog.sent_to_user != 0 && activityLog.read_count != 0) {
                        Intent intent = new Intent(mActivity, SubscriberListNew.class);
                        intent.putExtra("log_id", activityLog.id);
                        intent.putExtra("percentage", activityLog.percentage);
                        intent.putExtra("readcount", activityLog.read_count);
                        intent.putExtra("totalsubscriber", activityLog.sent_to_user);
                        intent.putExtra("title", activityLog.title);
                        startActivity(intent);
                    }
                }
            });
            readLayout.setVisibility(View.VISIBLE);
            updateLikeState();
            actionButton.setText(activityLog.read_count + "\nread");
            percentageText.setVisibility(View.GONE);
            progressBar.setProgress(activityLog.percentage);
        } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            updateClapIcon();
            readLayout.setVisibility(View.GONE);
        } else {
            return;
        }

        likeLayout.setOnClickListener(this);
    }

    /**
     * Plays the clap burst. The circle's inner and outer rings grow, the icon scales from 0.2 to
     * 1.2 with overshoot, and the dots spread, all in one set with staggered delays; the dots end
     * last, at 50 + 900 = 950 ms. On cancel every view returns to its resting values.
     */
    private void playLikeAnimation() {
        final CircleView circleView = findViewById(R.id.vCircle);
        final ImageView likeButton = findViewById(R.id.likeButton);
        final DotsView dotsView = findViewById(R.id.vDotsView);

        AnimatorSet animatorSet = new AnimatorSet();

        // Inner ring runs from 0 to 250 ms, outer ring from 200 to 400 ms, and the icon scales
        // from 250 to 600 ms.
        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(circleView, CircleView.INNER_RADIUS_PROGRESS, 0.1f, 1f);
        bgScaleYAnim.setDuration(250);
        bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(circleView, CircleView.OUTER_RADIUS_PROGRESS, 0.1f, 1f);
        bgScaleXAnim.setDuration(200);
        bgScaleXAnim.setStartDelay(200);
        bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(likeButton, ImageView.SCALE_Y, 0.2f, 1.2f);
        imgScaleUpYAnim.setDuration(350);
        imgScaleUpYAnim.setStartDelay(250);
        imgScaleUpYAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);
        ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(likeButton, ImageView.SCALE_X, 0.2f, 1.2f);
        imgScaleUpXAnim.setDuration(350);
        imgScaleUpXAnim.setStartDelay(250);
        imgScaleUpXAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);


        ObjectAnimator dotsAnim = ObjectAnimator.ofFloat(dotsView, DotsView.PROGRESS, 0, 1.2f);
        dotsAnim.setDuration(900);
        dotsAnim.setStartDelay(50);
        dotsAnim.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);


        animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, imgScaleUpYAnim, imgScaleUpXAnim, dotsAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                circleView.setInnerCircleRadiusProgress(0);
                circleView.setOuterCircleRadiusProgress(0);
                dotsView.setCurrentProgress(0);
                likeButton.setScaleX(1);
                likeButton.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animatorSet.start();
    }

    private SnapTextView reportMediaText;

    private ReportMediaDialogFragment reportDialog;

    /**
     * Cached short link for sharing; once longer than one character, email taps share at once
     * without another request.
     */
    private String shortUrl = "";

    /**
     * Read by hasEnrollmentNo from the student's first school-details entry (snappay_admission_no
     * for type 11, admission_no_skip otherwise), or forced to 2 for snappay_type 2.
     * checkAdmissionAndProceed and validateChildForm choose their path by it.
     */
    private int admissionMode = 0;

    /**
     * Draws the day-left circle. 0 reads "Last" over "day". 1 to 3 show a zero-padded count, 1 on
     * the last-day background and 2 or 3 on orange. 4 or more clear the text and show the avatar,
     * and a negative value reads "Closed" in dark grey.
     */
    private void updateDayCircle() {
        if (activityLog.day_left >= 0 && activityLog.day_left < 4) {
            if (activityLog.day_left == 0) {
                feeIconContainer.setBackgroundResource(R.drawable.last_day_circle);
                currencySymbolText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                currencySymbolText
                        .setTextSize(size.getFontSize(30));
                currencySymbolText.setText("Last\nday");
            } else {
                feeIconContainer
                        .setBackgroundResource(activityLog.day_left == 1 ? R.drawable.last_day_circle : R.drawable.orange_circle);
                currencySymbolText.setVisibility(View.VISIBLE);
                // Only values 1 to 3 reach this line, so the zero is always added: 3 becomes "03".
                currencySymbolText
                        .setText((activityLog.day_left <= 9 ? "0" : "") + activityLog.day_left);
            }
        } else if (activityLog.day_left >= 0) {
            currencySymbolText
                    .setTextSize(size.getFontSize(45));
            currencySymbolText.setText("");
            feeIconContainer.setBackgroundColor(Color.TRANSPARENT);
            imageIcon.setVisibility(View.VISIBLE);

            String imagebaseURL;
            if (userInfo.getRoleID() != 3)
                imagebaseURL = activityLog.teacher_avatar;
            else
                imagebaseURL = userInfo.getProfilePic();

            if (!TextUtils.isEmpty(imagebaseURL)) {
                Picasso
                        .with(mActivity)
                        .load(imagebaseURL)
                        .placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))
                        .error(R.drawable.avatar8).transform(new CropCircleTransformation()).into(imageIcon);
            } else
                imageIcon.setImageResource(R.drawable.avatar8);
        } else {
            feeIconContainer.setBackgroundResource(R.drawable.normal_gray_light_circle);
            currencySymbolText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            currencySymbolText.setTextColor(ContextCompat.getColor(mActivity, R.color.darkgray));
            currencySymbolText
                    .setTextSize(size.getFontSize(27));
            currencySymbolText.setText("Closed");
        }

    }

    /**
     * Only for activity type 1 logs that did not fail. Roles 4 and 5 see the report control,
     * labelled reported once is_reported is 1; role 3 with a reported log asks the server for the
     * reasons through requestUpdate with an empty type.
     */
    private void updateReportMediaIcon() {
        if (activityLog.activity_type == 1 && !activityLog.isfailed) {
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {

                brokenMediaText.setVisibility(View.VISIBLE);

                if (activityLog.is_reported == 1)
                    brokenMediaText.setText(mActivity.getString(R.string.reported));
                else
                    brokenMediaText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ViewUtils.getTintedDrawable(mActivity, R.drawable.ic_report_media_icon,
                                            R.color.gray_9e9e9e), null);

            } else if (userInfo.getRoleID() == 3) {
                if (activityLog.is_reported == 1)
                    requestUpdate(reportMediaText, "");
            }
        }
    }

    /**
     * Returns true, after showing a dialog, on devices below API 17 (JELLY_BEAN_MR1); the pay
     * click stops when it is true.
     */
    private boolean checkAndroidVersion() {
        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        showUnsupportedVersionDialog();
        return true;
    }

    // ****Show alertDialog for unsupported version****
    private void showUnsupportedVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.android_version)
                .setMessage(getString(R.string.android_version_msg))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog fatalAlert = builder.create();
        fatalAlert.show();
    }

    /**
     * Grey and unclickable. enablePayButton restores the blue background but not clickability,
     * which PaymentCountDownTimer.onFinish and enableClicks set.
     */
    private void disablePayButton() {
        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
        payLayout.setClickable(false);
    }

    /**
     * Fades the button in over 1000 ms and relabels dueDateText (R.id.paytmtextviews) pay_fees for
     * type 13 or pay otherwise.
     */
    private void enablePayButton() {
        payLayout.setBackgroundResource(R.drawable.login_button);
        AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        payLayout.startAnimation(anim);
        if (activityLog.activity_type == 13)
            dueDateText.setText(mActivity.getString(R.string.pay_fees));
        else
            dueDateText.setText(mActivity.getString(R.string.pay));

    }

    /**
     * Shows the report dialog unless one is already attached under its tag; its submit callback
     * reports through requestUpdate, with the typed description as the type.
     */
    private void showReportMediaDialog() {
        Fragment existingDialog = getSupportFragmentManager().findFragmentByTag(
                "fragment_report_media");
        if (existingDialog == null) {
            FragmentManager fm = getSupportFragmentManager();
            reportDialog = ReportMediaDialogFragment.newInstance("", false, false);
            reportDialog.show(fm, "fragment_report_media");
            reportDialog.setOnClickListener(new OnStartChallenge() {

                @Override
                public void onStart(View view, String desc) {
                    requestUpdate(view, desc);
                }
            });

        }
    }

    /**
     * Replaces the pay section with payment details: the paid seal in place of the ring, the
     * amount, the paid date, and mode lines chosen by is_payment_mode. Mode 6 is cash with the
     * transaction id hidden; 5 is cheque with number, bank and issue date; anything else shows the
     * server's mode text and transaction id. A receipt link handled by onClick follows. When
     * actionTaken is set, paid_date is replaced by TimeUtils.getPaidDate().
     */
    private void showPaidState() {
        footerLayout.setVisibility(View.GONE);
        findViewById(R.id.paymentDetail).setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        payLayout.setBackgroundResource(R.drawable.login_button);
        readLayout.setVisibility(View.VISIBLE);
        readLayout.setBackgroundResource(R.drawable.paid);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) readLayout
                .getLayoutParams();
        lp.leftMargin = size.getPadding();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        actionButton.setVisibility(View.GONE);
        percentageText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        SnapTextView amount_tv = findViewById(R.id.total_amount);
        SnapTextView transactionid_tv = findViewById(R.id.transaction_id);
        SnapTextView paymentMode = findViewById(R.id.paymentMode);
        SnapTextView issueDate = findViewById(R.id.issuedate);
        issueDate.setVisibility(View.VISIBLE);
        if (actionTaken)
            activityLog.paid_date = TimeUtils
                    .getPaidDate();
        Logger.print(activityLog.paid_date);
        issueDate.setText(TextUtils.concat(makeBold(getString(R.string.paid_on) + " "), " ",
                activityLog.paid_date));
        amount_tv.setText(getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.amount));
        if (activityLog.is_payment_mode == 6) {
            transactionid_tv.setVisibility(View.GONE);
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.transaction_id) + ":"), " ",
                    activityLog.transaction_id));
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            getString(R.string.cash)));
        } else if (activityLog.is_payment_mode == 5) {
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            getString(R.string.cheque)));
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.chequeno) + ":"), " "
                    , activityLog.cheque_no));
            SnapTextView issuedbank = findViewById(R.id.issuebank);
            issueDate.setVisibility(View.VISIBLE);
            issuedbank.setText(TextUtils.concat(
                    makeBold(getString(R.string.bank_name) + ":"), " "
                    , activityLog.issue_bank));
            // For cheques the issue-date line overwrites the paid-on text set above.
            issueDate.setText(TextUtils.concat(
                    makeBold(getString(R.string.issue_date) + ":"), " "
                    , activityLog.issue_date));
        } else {
            paymentMode.setText(TextUtils.concat(
                    makeBold(getString(R.string.payment_mode) + ":"), " ",
                            activityLog.payment_mode));
            transactionid_tv.setText(TextUtils.concat(
                    makeBold(getString(R.string.transaction_id) + ":"), " ",
                            activityLog.transaction_id));

        }

        SnapTextView receipt = findViewById(R.id.receipt);
        receipt.setVisibility(View.VISIBLE);
        receipt.setOnClickListener(this);

    }

    /**
     * Used when the payment screen returns cancelled: the notice stays visible, and the button
     * reads pay and turns grey. handlePaymentStatus(1), called right after, enables it again when
     * no transactions are stored, or for roles and types outside its check.
     */
    private void showUnpaidState() {
        descriptionText.setVisibility(View.VISIBLE);
        dueDateText.setText(getString(R.string.pay));
        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
        payLayout.setClickable(false);
    }

    /**
     * True when any media has log_type 8 and is_signed 0; null media gives false. The pay click
     * uses it to require signing first on type 11.
     */
    private boolean hasPendingMedia() {
        if (activityLog.logMedia != null)
            for (LogMedia media : activityLog.logMedia) {

                if (media.log_type == 8 && media.is_signed == 0) {

                    return true;
                }
            }

        return false;
    }

    /**
     * snappay_type 2 on type 11 forces mode 2 and always shows the dialog. Otherwise
     * hasEnrollmentNo loads the stored enrollment and mode. Type 11 submits directly only with an
     * enrollment and mode 1 or 2, and shows the dialog in every other case. Other types submit
     * when there is an enrollment or mode 2, go straight to payment for roles other than 4, and
     * show the dialog otherwise.
     */
    private void checkAdmissionAndProceed() /* this method involved submission of both enrollment and admi mode. */ {
        if (activityLog.snappay_type == 2 && activityLog.activity_type == 11) {
            admissionMode = 2;
            showAdmissionDialog(mActivity.getString(R.string.verify_your_details),
                    mActivity.getString(R.string.provide_info), false);
            return;
        }

        boolean enrolmentavaiable = hasEnrollmentNo();
        Logger.print("canskipAdmissionNo================" + admissionMode);
        if (activityLog.activity_type == 11) {
            if (admissionMode == 0)
                showAdmissionDialog(mActivity.getString(R.string.verify_your_details),
                        mActivity.getString(R.string.provide_info), false);
            else if (enrolmentavaiable && (admissionMode == 1 || admissionMode == 2)) // admission_mode either should be 1 or 2
                submitEnrollment();
            else
                showAdmissionDialog(mActivity.getString(R.string.verify_your_details),
                        mActivity.getString(R.string.provide_info), false);
        } else {
            if (enrolmentavaiable || admissionMode == 2)
                submitEnrollment();
            else if (!(userInfo.getRoleID() == 4) ||
                    admissionMode == 2)
                proceedToFee();
            else showAdmissionDialog(mActivity.getString(R.string.verify_your_details),
                        mActivity.getString(R.string.provide_info), false);
        }
    }

    /**
     * Submits the stored enrollment with the current user name and student name, as an update
     * (academic true).
     */
    private void submitEnrollment() {
        submitEnrollmentChange(admissionMode, true,
                userInfo.getUserName(),
                getIntent().getStringExtra(parentStudentNameKey), enrollmentNo);
    }

    /**
     * Finds the student whose studentNameKey value matches the intent's, ignoring case, and copies
     * its enrollment_no into enrollmentNo. It reads admissionMode from the first school-details
     * entry, then reports whether the enrollment is non-empty. No match, or a JSON error such as a
     * missing enrollment_no, returns false.
     */
    private boolean hasEnrollmentNo() {
        try {
            JSONArray studentList = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < studentList.length(); i++) {
                JSONObject student = studentList.getJSONObject(i);
                if (getIntent().getStringExtra(ApiKeys.studentNameKey).equalsIgnoreCase(
                        student.optString(ApiKeys.studentNameKey))) {
                    enrollmentNo = student.getString("enrollment_no");
                    JSONArray transactionList = student.getJSONArray(ApiKeys.schoolDetailsKey);
                    if (transactionList.length() > 0) {
                        JSONObject transactionObj = transactionList
                                .getJSONObject(0);
                        if (activityLog.activity_type == 11) { // Consider admission mode
                            if (transactionObj.has("snappay_admission_no"))
                                admissionMode = transactionObj
                                        .optInt("snappay_admission_no");
                        } else if (transactionObj.has("admission_no_skip"))                       //  Consider  Skip mode
                            admissionMode = transactionObj.optInt("admission_no_skip");
                    }
                    // An empty enrollment_no returns false even though the student matched.
                    return !TextUtils
                            .isEmpty(student.optString("enrollment_no"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds an HTML email body with the short link, store links and a signature of user name,
     * title and school name. It picks a subject by activity type (8, 4 or any other) and opens an
     * email chooser, or shows a message when no app can handle it.
     */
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
                    + "posted by " + activityLog.sent_by_teacher + ".<br><br>");
            sb.append("<p style=padding: 20px 0 20px 0; "
                    + "border: 1px solid #d0d4d9; border-radius: 4px; "
                    + "overflow: visible;>");
            sb.append("<a href=" + shortUrl + ">" + shortUrl + "</a><br></p>");
            sb.append("<em>"
                    + getString(R.string.activity_share_msg)
                    + "</em><br></p><br><div>"
                    + "<p style=font-size:20px; text-align:center;>"
                    + "</p>"
                    + "<a href=\"https://itunes.apple.com/in/app/snap-homework/idAPP_STORE_ID?mt=8\""
                    + " style=width:220px;min-height:50px;border-radius:40px;display:inline-block;"
                    + "background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;"
                    + "text-decoration:none;padding:15px 15px;line-height:25px;"
                    + "margin-bottom:20px target=_blank>"
                    + "iPhone/iPad user: https://itunes.apple.com/in/app/snap-homework/idAPP_STORE_ID?mt=8</a><br><br>"
                    + "<a href=\"https://play.google.com/store/apps/details?id=com.zalriren.snaphomework\""
                    + " style=width:220px;min-height:50px;border-radius:40px;display:inline-block;"
                    + "background-color:#e8e7e7;color:#00aeef;font-size:18px;font-family:HelveticaNeue;"
                    + "text-decoration:none;padding:15px 15px;line-height:25px"
                    + " target=_blank>Android users: https://play.google.com/store/apps/details?id=com.zalriren.snaphomework</a>"
                    + "</div><br>" + "Sincerely,<br>" + "<b>"
                    + userInfo.getUserName() + "</b><br>" + "<b>"
                    + activityLog.title + "</b><br>" + "<b>"
                    + activityLog.school_name + "</b><br>" + "</td></tr>"
                    + "</tbody></table>" + "</html>");

            Intent intent = new Intent(
                    android.content.Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            // The two-argument Html.fromHtml exists from API 24, which is what SDK_INT > M
            // selects; older devices use the one-argument form.
            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    VERSION.SDK_INT > VERSION_CODES.M ? Html.fromHtml(sb.toString(),
                            Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(sb.toString()));

            String subject = "";
            if (activityLog.activity_type == 8)

                subject = getString(R.string.snapsign_document)
                        + ": "
                        + activityLog.title;

            else if (activityLog.activity_type != 4)
                subject = getString(R.string.classroom_updates_for) + " "
                        + activityLog.title;
            else
                subject = activityLog.school_name
                        + " "
                        + getString(R.string.school_notice)
                        + ": " + activityLog.title;

            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // resolveActivity returns null when no installed app handles ACTION_SENDTO with
            // mailto; starting the chooser would then fail, so a message is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent
                        .createChooser(intent, "Share using"));
            } else {
                new MessageDialog(mActivity).showMessage("No Application found.",
                        false,
                        false);
            }
        }

    }

    /**
     * Routes a pay tap. Type 11 with components opens the component payment page, or shipping
     * details first. Type 11 without components asks for charges on activityLog.amount, and other
     * types open SchoolFee with request code 301.
     */
    private void continueToPayment() {
        if (activityLog.activity_type == 11 && activityLog.snappay_component_status == 1) {
            openPaymentPage(enrollmentNo);
        } else if (activityLog.activity_type == 11)
            submitFeeAmount(activityLog.amount, payLayout);
        else
            startActivityForResult(new Intent(mActivity, SchoolFee.class).putExtra(
                    "activity_log", activityLog).putExtra(parentStudentNameKey,
                    getIntent().getStringExtra(parentStudentNameKey)),
                    301);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Rebinds the SnapPay section after shipping details are saved (request code 300).
     */
    private void refreshSetup() {
        setupSnapPayView();
    }

    /**
     * Builds a two-column grid of a failed log's attachments from unsentInfos.images. Images load
     * through Glide, from s3_bucket_url when status is 1 and from the local file otherwise; other
     * files show an icon, with the extension taken from the path for local videos. Only local
     * items can be tapped: images open a gallery, and other files play or open when the file still
     * exists.
     */
    private void showMediaGrid() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout layc = findViewById(R.id.mediaContainer);
        layc.removeAllViews();
        // Each cell is half of the screen width less 110 units; a new row starts on even indexes,
        // and a 30-unit gutter goes before each odd one.
        int totalWidth = (screenWidth - (size.getSize(110))) / 2;
        int totalHeight = size.getSize(350);
        int margin = size.getSize(3);
        LinearLayout layr = null;
        LinearLayout.LayoutParams row = null;
        for (int i = 0; i < activityLog.unsentInfos.images.size(); i++) {
            if (i % 2 == 0) {
                layr = new LinearLayout(mActivity);
                layr.setOrientation(LinearLayout.HORIZONTAL);
                row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layc.addView(layr, row);
            } else {
                View v = new View(mActivity);
                LinearLayout.LayoutParams dummy = new LinearLayout.LayoutParams(size.getSize(30),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layr.addView(v, dummy);

            }
            View childlay = getLayoutInflater().inflate(R.layout.grid_item_row, null);
            final LinearLayout iconLayout = childlay.findViewById(R.id.iconLay);
            final ImageView thumb = childlay.findViewById(R.id.thumb);
            final ImageView checked = childlay.findViewById(R.id.checked);
            checked.getLayoutParams().width = size.getSize(80);
            checked.getLayoutParams().height = size.getSize(80);
            int checkedmargin = size
                    .getPadding();
            checked.setPadding(checkedmargin, checkedmargin, checkedmargin, checkedmargin);
            FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) iconLayout
                    .getLayoutParams();
            final MediaFileInfo media = activityLog.unsentInfos.images.get(i);
            checked.setVisibility(View.GONE);
            iconLayoutParams.setMargins(0, 0, 0, 0);
            try {
                if (media.media_type == 1) {
                    thumb.setPadding(margin, margin, margin, margin);
                    // Images with more than one page on type 8 use the stacked background.
                    if ((media.snappay_type == 8 || activityLog.unsentInfos.activityType == 8)
                            && media.morePages.size() > 1) {
                        childlay.setBackgroundResource(R.drawable.multiple_pics_thumb);
                        childlay.setPadding(size.getPadding() / 2,
                                size.getPadding(),
                                size.getPadding(),
                                size.getPadding() / 2);
                    } else
                        childlay.setBackgroundResource(R.drawable.student_name_inactive_bg);

                    thumb.setScaleType(ScaleType.FIT_XY);
                    thumb.setImageResource(R.drawable.jpg);
                    Glide.with(mActivity).load(media.status == 1 ? Uri
                            .parse(media.s3_bucket_url) : Uri
                            .fromFile(new File(media.path))).placeholder(R.drawable.jpg).into(thumb);
                } else {
                    thumb.getLayoutParams().width = size.getSize(150);
                    thumb.setScaleType(ScaleType.CENTER_INSIDE);
                    if (media.source_type.equals("local")
                            && media.media_type == 3) { // set the extension for video
                        // For a path ending in "clip.mp4" the extension becomes "mp4".
                        int lastIndex = media.path.lastIndexOf(".");
                        media.extension = media.path.substring(lastIndex + 1, media.path.length());
                    }
                    FileUtils.setFileIcon(media.extension, thumb);
                    childlay.setBackgroundResource(R.drawable.thumb_bg);

                }
                LinearLayout.LayoutParams paramschild = new LinearLayout.LayoutParams(totalWidth,
                        totalHeight);
                paramschild.bottomMargin = size.getSize(30);
                layr.addView(childlay, paramschild);

                final int position = i;
                if (activityLog.unsentInfos.images.get(i).source_type
                        .equals("local"))
                    childlay.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (media.source_type.equals("local")) {
                                if (media.media_type == 1) {
                                    ArrayList<String> paths = new ArrayList<String>();
                                    // Type 8 shows the tapped image's own pages. Other types
                                    // collect all local images and start at the tapped one, using
                                    // the thumbnail path for items with status 1.
                                    int startIndex = 0;
                                    if (activityLog.unsentInfos.activityType == 8)
                                        paths.addAll(media.morePages);
                                    else
                                        for (int i = 0; i < activityLog.unsentInfos.images.size(); i++) {
                                            MediaFileInfo minfo = activityLog.unsentInfos.images
                                                    .get(i);

                                            if (minfo.source_type.equals("local")
                                                    && minfo.media_type == 1) {

                                                paths.add(minfo.status == 1 ? minfo.thumbnail : minfo.path);

                                                if (minfo.path
                                                        .equals(activityLog.unsentInfos.images
                                                                .get(position).path))
                                                    startIndex = paths.size() - 1;
                                            }
                                        }

                                    if (paths.size() > 0)
                                        new ShowImageVideo(
                                                mActivity).DisplayProductImages(paths, startIndex);

                                } else {

                                    File f = new File(media.path);
                                    if (f.exists()) {
                                        if (media.media_type == 3)
                                            PlayerActivity.playVideo(mActivity,
                                                    f.getAbsolutePath(), "", false);
                                        else if (media.media_type == 4)
                                            new AudioPlayer(
                                                    mActivity,
                                                    f.getAbsolutePath())
                                                    .show();
                                        else
                                            FileUtils.openFile(mActivity,
                                                    f.getAbsolutePath(),
                                                    media.extension);

                                    } else
                                        Toast.makeText(mActivity,
                                                R.string.file_does_not_exist,
                                                Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    });

            } catch (Exception e) {
                // A failure while building one cell is printed, and the loop goes on with the
                // next.
                e.printStackTrace();
            }

        }
    }


    /**
     * Same string as parentStudentNameKey; used for the receipt and history extras.
     */
    public static String PARENT_STUDENT_NAME = "parent_student_name";

    /**
     * The fields from here on are second names for views held above, assigned in the same
     * statements in initViews; for example readCount and actionButton are both R.id.readcount.
     */
    private SnapTextView readCount;

    private SnapTextView userNameText;

    private FrameLayout tagBg;

    private FrameLayout readlay;

    private SnapTextView tags;

    private ProgressBar circleProgressBar;

    private SnapTextView textview;

    private SnapTextView tvtd;

    private SnapTextView tvnote;

    private SnapTextView textview3;

    private NestedScrollView nestedScrollView;

    private FrameLayout likeLay;

    private RelativeLayout paytm;

    private LinearLayout footer_shadow;

    private ViewPager pager;

    private SnapTextView tvTextAnim;

    private FrameLayout flAnim;

    private ImageView ivLikeAnim;

    private LinearLayout documentsLay;

    private SnapTextView due_date_txt;

    private SnapTextView contact_name;

    /**
     * Same LoaderView as paymentLoader, created in onCreate.
     */
    private LoaderView loader_indicator;

    private SnapTextView enrollmentTxtView;

    private RelativeLayout brokenMediaLayout;

    private AdmissionNoDialogFragment admissionNoDialogFragment;

    /**
     * Adds two tabs whose upper-cased labels carry counts (paid and unpaid users for type 11,
     * signed and unsigned counts otherwise) and selects the first. It then creates the pager
     * adapter and links pager swipes to the tabs; loadParentList rewrites the labels once counts
     * arrive.
     */
    private void setupTabs() {
        for (int i = 0; i < 2; i++) {
            TextView textView = new TextView(mActivity);
            textView.setAllCaps(true);
            textView.setText(i == 0 ? (activityLog.activity_type == 11 ? getString(R.string.paid) + " " + activityLog.total_paid_users : getString(R.string.signed) + " " + signedCount) :
                    (activityLog.activity_type == 11 ? getString(R.string.unpaid) + " " + activityLog.total_unpaid_users : getString(R.string.unsigned) + " " + unsignedCount));
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setTextSize(size.getFontSize(45.0f));
            int padding = size.getPadding();
            textView.setPadding(padding, padding, padding, padding);
            tabLayout.addTab(tabLayout.newTab().setCustomView(textView), i == 0);
        }
        pagerAdapter = new UserListPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    /**
     * One-time hint over the clap button. initViews starts it while bounceAnimCount is below 3,
     * and each run adds one. A circular reveal shrinks ivLikeAnim from half the screen diagonal
     * down to the clap button over 1000 ms. The image then moves onto the button, fades in over
     * 500 ms and turns into the blue clap with the hint text. Touching the overlay hides it and
     * restores the clap button if it was visible. Input stays disabled until the fade ends.
     */
    private void playLikeAnimation2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        disableEvents();
        final int[] location = new int[2];
        likeLay.getLocationOnScreen(location);
        Logger.print(likeLay.getX() + ":" + likeLay.getY() + "location at x:" + location[0] + " y:" + location[1]);
        userInfo.bounceAnimCount(userInfo.bounceAnimCount() + 1);
        final boolean wasVisible = likeLay.getVisibility() == View.VISIBLE;
        likeLay.setVisibility(View.GONE);
        // This local size hides the shared size helper for the rest of the method.
        final int size = getResources().getDimensionPixelSize(R.dimen.size_50);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        // Half the screen diagonal: on 1080 × 1920 px this is hypot(540, 960), about 1101 px,
        // enough to cover the screen from the centre.
        float max_radius = (float) Math.hypot(displaymetrics.widthPixels / 2, displaymetrics.heightPixels / 2);

        // Distance from the button's right edge to the screen edge; the reveal centre width −
        // rightMargin − size/2 then works out to the button's x position plus half its size.
        final int rightMargin = displaymetrics.widthPixels - location[0] - size;
        Animator reveal = ViewAnimationUtils.createCircularReveal(ivLikeAnim, displaymetrics.widthPixels - rightMargin - size / 2,
                location[1], max_radius, size / 2);
        reveal.setDuration(1000);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivLikeAnim.getLayoutParams();
                params.width = size;
                params.height = size;
                params.topMargin = location[1] - size / 2;
                params.rightMargin = rightMargin;
                ivLikeAnim.setLayoutParams(params);
                ivLikeAnim.setBackgroundResource(R.drawable.whilte_circle_active);
                ivLikeAnim.setImageResource(R.drawable.ic_clap_gray);
                ivLikeAnim.setAlpha(0.1f);

                ivLikeAnim.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                enableEvents();

                                ivLikeAnim.setBackgroundResource(R.drawable.blue_circle);
                                ivLikeAnim.setImageDrawable(ViewUtils.getTintedDrawable(mActivity,R.drawable.ic_clap_gray,R.color.white));
                                TransitionManager.beginDelayedTransition(flAnim, new Fade());
                                tvTextAnim.setVisibility(View.VISIBLE);
                                flAnim.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        flAnim.setVisibility(View.GONE);
                                        if (wasVisible) likeLay.setVisibility(View.VISIBLE);
                                        return true;
                                    }
                                });
                            }
                        });
            }
        });
        reveal.start();
    }

    /**
     * Opens the profile picture viewer with a shared-element transition from imageView, passing
     * the URL and the text of userNameText (R.id.username).
     */
    private void animateIntent(ImageView imageView, String url) {
        Intent intent = new Intent(mActivity, ProfilePictureViewerActivitiy.class);
        intent.putExtra("profilepic", url);
        intent.putExtra(ApiKeys.NAME, userNameText.getText().toString());
        ActivityCompat.startActivity(this,
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this,
                        imageView,
                        getString(R.string.transition_string)).toBundle());
    }

    /**
     * Binds the toolbar and body views, often storing one view in two or three fields, wires
     * clicks, and may queue the clap hint. It must run after activityLog is read, because the hint
     * check reads activity_type.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = toolbar
                .findViewById(R.id.leftIcon);
        headerText = toolbar.findViewById(R.id.headertext);
        headerText.setTextSize(size.getHeaderFontSize());
        headerText.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        headerText.setText(R.string.activity_details);

        nestedScrollView = scrollView = findViewById(R.id.nestedScrollView);
        footer_shadow = buttonContainer = findViewById(R.id.footer_shadow);
        textview = descriptionText = payOptionsText = findViewById(R.id.textview);
        textview3 = bookmarkButton = findViewById(R.id.bookmark);
        likeCount = findViewById(R.id.likeCount);
        readCount = actionButton = findViewById(R.id.readcount);
        percentageText = amountText = findViewById(R.id.percentage);
        tvnote = noteText = findViewById(R.id.totalAmount);

        // The left padding is the intrinsic width of ic_dolor plus size_7.
        int padding_doller = ContextCompat.getDrawable(mActivity, R.drawable.ic_dolor).getIntrinsicWidth() +
                getResources().getDimensionPixelSize(R.dimen.size_7);
        tvnote.setPadding(padding_doller, 0, 0, 0);

        tvtd = amountText2 = findViewById(R.id.amount);
        currencySymbolText = findViewById(R.id.tagCircle);
        currencySymbolText.getLayoutParams().height = size.getSize(140);
        currencySymbolText.getLayoutParams().width = size.getSize(140);
        readCount.setTextSize(size.getFontSize(33.0f));
        percentageText.setTextSize(size.getFontSize(33.0f));

        likeCount.setTextSize(size.getFontSize(30.0f));
        readlay = readLayout = findViewById(R.id.readLay);
        tags = cancelText = findViewById(R.id.tags);
        tagBg = feeIconContainer = findViewById(R.id.tagBg);
        circleProgressBar = progressBar = findViewById(R.id.circle_progress_bar);
        likeLay = likeLayout = findViewById(R.id.likeLay);
        imageIcon = findViewById(R.id.imageIcon);
        paytm = payLayout = findViewById(R.id.paytm);
        back.setOnClickListener(this);

        contact_name = findViewById(R.id.trash);
        findViewById(R.id.email).setOnClickListener(this);
        textview3.setOnClickListener(this);
        due_date_txt = dueDateText = findViewById(R.id.paytmtextviews);
        contact_name.setOnClickListener(this);
        flAnim = animOverlay = findViewById(R.id.flAnim);
        ivLikeAnim = findViewById(R.id.ivLikeAnim);
        tvTextAnim = findViewById(R.id.tvTextAnim);
        documentsLay = documentLayout = findViewById(R.id.documentsLay);
        tabLayout = findViewById(R.id.tabLayout);
        pager = viewPager = vg = findViewById(R.id.pager);

        // The hint runs only for activity type 1, roles 4 or 5, API 21 or later (the first with
        // circular reveal), and fewer than three earlier showings.
        if (userInfo.bounceAnimCount() < 3 && activityLog.activity_type == 1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)) {
            flAnim.setVisibility(View.VISIBLE);
            // The reveal needs the button's on-screen position, so it starts on the first layout
            // pass, and the listener removes itself so it runs once.
            flAnim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        flAnim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else flAnim.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    playLikeAnimation2();
                }
            });
        }
        bindReuploadViews();
    }

    /**
     * Dismiss listener for the role 5 dialog in proceedToFee; it does nothing.
     */
    private static void ignoreDialogClick(DialogInterface dialog) {

    }


    /**
     * Opens SchoolFeeReciept for a fee receipt. Its components are copied, with a late-fee row and
     * a discount row appended when those amounts are above zero. The receipt's snap_pay_id becomes
     * this log's id and its type 13; these changes stay on the object after the call. The view is
     * re-enabled after 50 ms.
     */
    private void openFeeReceipt(View view, FeeRecipt feeRecipt) {
        view.setClickable(false);
        ArrayList<Component> components = new ArrayList<>();
        components.addAll(feeRecipt.component);
        feeRecipt.snap_pay_id = String.valueOf(activityLog.id);
        if (feeRecipt.late_fee_amount > 0) {
            Component component = new Component();
            component.label = getString(R.string.late_fee);
            component.amount = feeRecipt.late_fee_amount;
            component.latefee = 1;
            components.add(component);
        }
        if (feeRecipt.discount_amount > 0) {
            Component component = new Component();
            component.discount = 1;
            component.label = getString(R.string.discount_amount);
            component.amount = feeRecipt.discount_amount;
            components.add(component);
        }
        feeRecipt.type = 13;
        startActivityForResult(new Intent(mActivity, SchoolFeeReciept.class).putParcelableArrayListExtra("result", components).putExtra("description", feeRecipt).putExtra(PARENT_STUDENT_NAME, getIntent().getStringExtra(PARENT_STUDENT_NAME)), 325 + 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 50);
    }

    /**
     * Restores a button from the processing state with the given label and a blue tint; null is
     * ignored.
     */
    private void setButtonLabel(SnapTextView view, int res) {
        if (view == null)
            return;
        view.setText(mActivity.getString(res));
        view.setBackgroundDrawable(ViewUtils.getTintedDrawable(mActivity,R.drawable.button_green_rounded, R.color.blue));

    }

    /**
     * @param logMedia contains logMedia data
     * @param view     the clicked media view
     */
    private void openMedia2(LogMedia logMedia, View view) {
        // Media is looked up by file name in the local media directory. Type 3 opens
        // PlayerActivity, type 4 opens AudioPlayer, and anything else opens by extension. A
        // missing file leads to the save-offline prompt.
        File file = new File(StorageLoaction.SnapHW_Download_Files, logMedia.file_name);
        if (file.exists()) {
            if (logMedia.media_type == 3) {
                PlayerActivity.playVideo(mActivity, file.getAbsolutePath(), "", false);
            } else if (logMedia.media_type == 4) {
                new AudioPlayer(mActivity, file.getAbsolutePath()).show();
            } else {
                FileUtils.openFile(mActivity, file.getAbsolutePath(), logMedia.extension);
            }
        } else {
            promptSaveOffline(logMedia, view);
        }
    }

    /**
     * Shows the broken-media banner for role 3. With one reason the text quotes it in bold black;
     * with more, showBrokenMediaPrompt adds a down arrow and taps expand the list through
     * showDropDown.
     */
    private void showBrokenMediaReason(String reason, ArrayList<String> reasons) {
        brokenMediaLayout.setVisibility(View.VISIBLE);

        brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media_icon), null, null, null);
        if (reasons.size() == 1) {
            SpannableString s = new SpannableString(" '" + reasons.get(0) + "'");
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            brokenMediaTeacherText.setText(TextUtils.concat(mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), s));
        } else {
            showBrokenMediaPrompt(reason, reasons);
        }
        enrollmentTxtView.setOnClickListener(this);
    }

    /**
     * Positive button of the role 5 dialog in proceedToFee: opens SettingsActivity.
     */
    private void openSettingsOnClick(DialogInterface dialog, int which) {
        startActivity(new Intent(mActivity, SettingsActivity.class));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Offers to download a file that is not stored locally; on success the full-screen icon
     * replaces the overlay icon inside the given view. Any dismissal makes the view clickable
     * again.
     */
    private void promptSaveOffline(LogMedia media, View view) {
        new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                .setTitle("")
                .setMessage(R.string.save_offline_media)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        FileUtils.goforDownload(mActivity, view, media, new FileUtils.DownloadListener() {
                            @Override
                            public void downloaded(boolean success) {
                                if (success) {
                                    ((ImageView) view.findViewById(R.id.icnOpen)).setImageResource(R.drawable.icon_fullscreen);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel_btn, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.setClickable(true);
            }
        }).create().show();
    }

    /**
     * Collapsed banner state: report icon, down arrow and the heading ending in ": "; taps go to
     * onClick and then to showDropDown.
     */
    private void showBrokenMediaPrompt(String reason, final ArrayList<String> reasons) {
        brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_report_media_icon), null, ContextCompat.getDrawable(mActivity, R.drawable.down_arrow), null);
        brokenMediaTeacherText.setText(TextUtils.concat(mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ": "));
        brokenMediaTeacherText.setOnClickListener(this);
    }

    /**
     * Turns the payment lookup reply into a FeeRecipt and opens the receipt. The reply supplies
     * the student name, amount, payment mode and components; this screen adds the user name, order
     * id, enrollment and description. A code other than 200 shows the server message, and a JSON
     * error shows the exception message.
     */
    private void handleFeeResponse(String content, View view) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.getInt("error_code") != 200) {
                new MessageDialog(mActivity).showMessage(jsonObject.getString("message"), false, false);
                return;
            }
            jsonObject = jsonObject.getJSONObject("result");
            FeeRecipt feeRecipt = new FeeRecipt();
            feeRecipt.parentStudentName = jsonObject.getString(ApiKeys.PARENT_STUDENT_NAME);
            // userInfo is fetched again from its singleton before the user name is read.
            userInfo = UserInfo.getInstance(mActivity);
            feeRecipt.paidBy = userInfo.getUserName();
            feeRecipt.order_id = activityLog.transaction_id;
            feeRecipt.admissionNo = enrollmentNo;
            feeRecipt.description = activityLog.description;
            feeRecipt.amount = jsonObject.getDouble("amount");
            feeRecipt.payment_type = jsonObject.getInt("payment_mode");
            setPaymentModeName(feeRecipt);
            JSONArray array = jsonObject.getJSONArray("components");
            for (int i = 0; i < array.length(); i++) { // fee components are shown in SchoolFeeReciept
                jsonObject = array.getJSONObject(i);
                Component component = new Component();
                component.label = jsonObject.getString("component");
                // Component amounts are read as int, so 99.5 becomes 99.
                component.amount = jsonObject.getInt("amount");
                feeRecipt.component.add(component);
            }
            openFeeReceipt(view, feeRecipt);
        } catch (JSONException e) {
            e.printStackTrace();
            new MessageDialog(mActivity).showMessage(e.getMessage(), false, false);
        }
    }

    /**
     * Shows the admission dialog unless one is attached under its tag. For an attached dialog,
     * isClicked shows it again when hidden and passes the second argument to setError; without
     * isClicked it is shown only when not visible. The second argument also goes to newInstance
     * for a new dialog.
     */
    private void showAdmissionDialog(String action, String admissionNo, boolean isClicked) {
        if (getSupportFragmentManager().findFragmentByTag("fragment_admission_no") == null) {
            admissionNoDialogFragment = AdmissionNoDialogFragment.newInstance(activityLog, userInfo.getUserID(), getIntent().getStringExtra(ApiKeys.PARENT_STUDENT_NAME), admissionMode, enrollmentNo, admissionNo, isClicked);
            FragmentManager fragmentManager = getSupportFragmentManager();
            admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
        } else {          // dialog already added
            if (isClicked) {
                if (!admissionNoDialogFragment.isVisible()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
                }
                admissionNoDialogFragment.setError(admissionNo, isClicked);
            } else {
                if (admissionNoDialogFragment.isVisible()) return;
                FragmentManager fragmentManager = getSupportFragmentManager();
                admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
            }
        }
    }

    /**
     * Receipt tap: an unpaid log whose status is neither 5 nor 6 looks up its payment and opens a
     * receipt; every other case opens the transaction history.
     */
    private void onPayClicked(View view) {
        if (activityLog.is_paid == 0 && activityLog.status != 5 && activityLog.status != 6)
            payOnline(view);
        else openTransactionHistory(view);
    }

    /**
     * Looks up the payment for transaction_id, with the view unclickable while waiting. Success
     * goes to handleFeeResponse; failure shows the internet message and makes the view clickable
     * again.
     */
    private void payOnline(final View view) {
        loader_indicator.start();
        view.setClickable(false);
        new ApiRequest(mActivity, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean success, final String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader_indicator.stop();
                        if (success) handleFeeResponse(content, view);
                        else {
                            new MessageDialog(mActivity).showMessageRes(R.string.internet, false, false);
                            view.setClickable(true);
                        }
                    }
                });
            }
        }).send(activityLog.transaction_id);
    }

    /**
     * Opens TransactionHistoryDetail with request code 322 (321 + 1). The HistoryModel is built
     * from the log, the user name, the enrollment and the intent's student name, and its
     * payment_mode is always "1".
     */
    private void openTransactionHistory(View view) {
        userInfo = UserInfo.getInstance(mActivity);
        HistoryModel historyModel = new HistoryModel();
        historyModel.log_type = activityLog.activity_type;
        historyModel.paid_by = userInfo.getUserName();
        historyModel.admissionNo = enrollmentNo;
        historyModel.amount = activityLog.amount;
        historyModel.log_id = String.valueOf(activityLog.id);
        historyModel.school_name = activityLog.school_name;
        historyModel.payment_mode = "1";
        historyModel.order_id = activityLog.transaction_id;
        historyModel.parent_student_name = getIntent().getStringExtra(PARENT_STUDENT_NAME);
        historyModel.description = activityLog.description;
        view.setClickable(false);
        startActivityForResult(new Intent(mActivity, TransactionHistoryDetail.class).putExtra("result", historyModel), 321 + 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.setClickable(true);
    }


    /**
     * Same strings as parentStudentNameKey and feeMonthsKey; used for the payment screen extras.
     */
    public static String studentName ="parent_student_name";

    public static String monthNme ="fee_months";

    /**
     * Reasons from the last handleReportReasons reply; showDropDown lists them numbered.
     */
    private ArrayList<String> pendingNames;

    /**
     * These lists are static, so every instance of this activity shares them. loadParentList
     * clears both before refilling, so only the latest response is kept. Every UserListFragment
     * shares them too, for the life of the process.
     */
    private static ArrayList<SignedParentInfo> signedParentList = new ArrayList<>();

    private static ArrayList<SignedParentInfo> unsignedParentList = new ArrayList<>();

    /**
     * Third name for the pager view, used to switch to the second page after a list load.
     */
    private ViewPager vg;

    /**
     * Fee receipts from loadFeeReceipts, cleared and refilled on each load and passed to the
     * payment screens as the fee months.
     */
    private ArrayList<FeeRecipt> receiptList = new ArrayList<>();

    private String reportCount = "";

    /**
     * Deletes this log on the server; type 11 also sends void=1. For roles other than 3 the
     * student name is added when the intent has one. On success the server message appears and,
     * except for type 11, dismissing it closes the screen with RESULT_OK and the list position.
     * The view is clickable again once the request finishes.
     */
    private void deleteActivity(final View view) {
        loadingIndicator.start();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[log_id][0]", "" + activityLog.id);
        // fee activity
        if(activityLog.activity_type == 11) {
            builder.add("data[void]", "1");
        }

        if(userInfo.getRoleID()!= 3 && getIntent().hasExtra(studentName)){
            builder.add("data[parent_student_name]",getIntent().getExtras().getString(studentName));
        }


        ApiRequest.addCommonParams(mActivity, builder, userInfo);
        loadingIndicator.start();

        FormBody body = builder.build();
        new ApiRequest(this, new ApiCallback() {
            @Override
            public void onSuccess(String str) {
                loadingIndicator.stop();
                try {
                    JSONObject jObj = new JSONObject(str);

                    MessageDialog messageDialog = new MessageDialog(mActivity);
                    messageDialog.showMessage(jObj.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            if (activityLog.activity_type == 11)
                                return;

                            Intent data = new Intent();
                            data.putExtra("position", getIntent().getExtras().getInt("position"));
                            setResult(RESULT_OK, data);
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageDialog messageDialog = new MessageDialog(mActivity);
                    messageDialog.showResMessage(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.showResMessage(R.string.error, false, false);
            }

            @Override
            public void onFinish() {
                view.setClickable(true);
                loadingIndicator.stop();
            }
        }).send("v3/activity/delete_activity", body, false, ApiRequest.ServerType.APP4);

    }



    /**
     * Wraps a string in one bold span covering its full length, for use in TextUtils.concat with
     * plain parts.
     */
    private SpannableString makeBold(String str) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        return spannableString;
    }


    /**
     * On a 200 reply, stores the snappay and fee charge objects in user info. It then opens
     * AddShippingDetails (request code 300) when no shipping details are saved, or
     * SelectPayMentMode (301) with the log, student name, receipts and amount.
     */
    private void handlePaymentCharges(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                new MessageDialog(mActivity).showMessage(jObj.getString("message"), false, false);
            } else {
                JSONObject obj = jObj.getJSONObject("result");
                userInfo.setSnapPayCharges(obj.getJSONObject("snappay_charges").toString());
                userInfo.setSchoolFeeCharges(obj.getJSONObject("fee_charges").toString());
                if (userInfo.getShippingDetails().equalsIgnoreCase("")) {
                    startActivityForResult(new Intent(mActivity, AddShippingDetails.class), 300);
                } else {
                    startActivityForResult(new Intent(mActivity, SelectPayMentMode.class)
                            .putExtra("amount", activityLog)
                            .putExtra(studentName, getIntent().getStringExtra(studentName))
                            .putExtra(monthNme, receiptList)
                            .putExtra("amountfee", activityLog.amount),301);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new MessageDialog(mActivity).showResMessage(R.string.error, false, false);
        }
    }

    /**
     * Parses the parent lists into the static lists, clearing both first. For type 11 the UnPaid
     * and Paid arrays fill the lists with payment fields, cheque images and signed images; other
     * types take each entry's Parent object from UnSignedParents and SignedParents. Counts,
     * percentage, progress ring, pager and tab labels are then updated, and the pager moves to the
     * second page when nobody is done and more than one is pending. actionTaken is set so the
     * caller gets the new counts.
     */
    private void loadParentList(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                new MessageDialog(mActivity).showMessage(jObj.getString("message"), false, false);

            } else {
                signedParentList.clear();
                unsignedParentList.clear();
                JSONObject obj = jObj.getJSONObject("result");

                if(activityLog.activity_type == 11) {
                    JSONArray arr = obj.getJSONArray("UnPaid");
                    SignedParentInfo pInfo;

                    for(int i = 0 ; i < arr.length() ; i++) {
                        JSONObject pObj = arr.getJSONObject(i);
                        pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("user_id");
                        pInfo.is_signed = pObj.optInt("is_paid");
                        pInfo.status = pObj.optInt("status");
                        pInfo.name = pObj.optString(ApiKeys.NAME);
                        pInfo.student_id = pObj.optInt(ApiKeys.STUDENT_ID);
                        pInfo.amount = pObj.optDouble("amount");
                        pInfo.payment_type = pObj.optInt("payment_type");
                        pInfo.payment_mode = pObj.optString("payment_mode");
                        pInfo.student_name = pObj.optString(ApiKeys.STUDENT_NAME);
                        pInfo.avatar = pObj.optString(ApiKeys.AVATAR);
                        unsignedParentList.add(pInfo);
                    }

                    arr = obj.getJSONArray("Paid");
                    for(int i = 0 ; i < arr.length() ; i++) {
                        JSONObject pObj = arr.getJSONObject(i);

                        pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("user_id");
                        pInfo.is_signed = pObj.optInt("is_paid");
                        pInfo.status = pObj.optInt("status");
                        pInfo.cheque_no = pObj.optInt("cheque_no");
                        pInfo.name = pObj.optString(ApiKeys.NAME);
                        pInfo.student_id = pObj.optInt(ApiKeys.STUDENT_ID);
                        pInfo.student_name = pObj.optString(ApiKeys.STUDENT_NAME);
                        pInfo.avatar = pObj.optString(ApiKeys.AVATAR);
                        pInfo.signed_date = pObj.optString("paid_date");
                        pInfo.amount = pObj.optDouble("amount");
                        pInfo.payment_type = pObj.optInt("payment_type");
                        pInfo.payment_mode = pObj.optString("payment_mode");
                        pInfo.bank_name = pObj.optString("issue_bank");
                        pInfo.issue_date = pObj.optString("issue_date");
                        pInfo.transaction_id = pObj.optString("payment_id");
                        // This later assignment decides payment_mode for paid entries.
                        pInfo.payment_mode = pObj.optString(ApiKeys.PAYMENT_MODE);

                        // isNull is true both for a missing key and an explicit null, so only real
                        // arrays are read.
                        if(!pObj.isNull(ApiKeys.PAYMENT_IMAGES)) {
                            JSONArray imgArray = pObj.getJSONArray(ApiKeys.PAYMENT_IMAGES);
                            for(int k = 0 ; k < imgArray.length() ; k++) {
                                pInfo.checkImagesArrayList.add(k ,((JSONObject)imgArray.get(k)).getString("image"));
                            }
                        }


                        // SIGN_IMAGES is read with getJSONArray, so a paid entry without it
                        // throws, and the catch at the end stops parsing the remaining entries.
                        JSONArray imgArray = pObj.getJSONArray(ApiKeys.SIGN_IMAGES);
                        pInfo.signedImages = new ArrayList<>();
                        for (int k = 0; k < imgArray.length(); k++) {
                            JSONObject imgObj = imgArray.getJSONObject(k);
                            SignImages signImages = new SignImages();
                            signImages.image_path = imgObj.optString("image_path");

                            // Entries without Media use their own image_path as the only page.
                            if (imgObj.has("Media")) {
                                JSONArray mediaArray = imgObj.getJSONArray("Media");
                                for (int m = 0; m < mediaArray.length(); m++) {
                                    signImages.doc_images.add(mediaArray.getJSONObject(m).getString("image_path"));
                                }
                            } else {
                                signImages.doc_images.add(signImages.image_path);
                            }

                            pInfo.signedImages.add(signImages);
                        }
                        signedParentList.add(pInfo);
                    }

                    activityLog.total_paid_users = signedParentList.size();
                    activityLog.total_unpaid_users = unsignedParentList.size();
                    // For 3 paid and 1 unpaid, 300 / 4 gives 75. With no entries at all the
                    // division is 0/0, which is NaN, and Math.round of NaN returns 0.
                    activityLog.percentage = Math.round((activityLog.total_paid_users * 100.0f) / (activityLog.total_paid_users + activityLog.total_unpaid_users));

                    progressBar.setProgress(activityLog.percentage);
                    pagerAdapter.notifyDataSetChanged();

                    // Switches to the second tab when nobody has paid and more than one is unpaid;
                    // with exactly one unpaid it stays on the first.
                    if(activityLog.total_paid_users == 0 && activityLog.total_unpaid_users > 1) {
                        vg.setCurrentItem(1);
                    }

                    for(int i = 0 ; i < tabLayout.getTabCount() ; i++) {
                        ((TextView)tabLayout.getTabAt(i).getCustomView()).setText(
                                (i == 0) ? (getString(R.string.paid) + " " + activityLog.total_paid_users) :
                                        (getString(R.string.unpaid) + " " + activityLog.total_unpaid_users)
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
                        pInfo.student_id = pObj.getInt(ApiKeys.STUDENT_ID);

                        pInfo.student_name = pObj.optString("student_name");
                        pInfo.avatar = pObj.optString("avatar");

                        unsignedParentList.add(pInfo);
                    }

                    parentArray = obj.getJSONArray("SignedParents");
                    for (int i = 0; i < parentArray.length(); i++) {

                        JSONObject obj1 = parentArray.getJSONObject(i);
                        JSONObject pObj = obj1.getJSONObject("Parent");

                        SignedParentInfo pInfo = new SignedParentInfo();
                        pInfo.id = pObj.optInt("id");
                        pInfo.is_signed = pObj.optInt("is_signed");
                        pInfo.name = pObj.optString("name");
                        pInfo.student_id = pObj.getInt(ApiKeys.STUDENT_ID);

                        pInfo.student_name = pObj.optString("student_name");
                        pInfo.signed_date = pObj.optString("signed_date");
                        pInfo.avatar = pObj.optString("avatar");
                        if (pObj.has("signedImages")) {
                            ArrayList<SignImages> signImages = new ArrayList<>();
                            JSONArray imgArray = pObj.getJSONArray("signedImages");
                            for (int k = 0; k < imgArray.length(); k++) {
                                JSONObject imgObj = imgArray.getJSONObject(k);
                                SignImages signImages1 = new SignImages();
                                signImages1.id = imgObj.getInt("id");
                                signImages1.image_path = imgObj.optString("image_path");
                                if (imgObj.has("Media")) {
                                    JSONArray mediaArray = imgObj.getJSONArray("Media");
                                    for (int j = 0; j < mediaArray.length(); j++) {
                                        signImages1.doc_images.add(mediaArray.getJSONObject(j).getString("image_path"));
                                    }
                                } else {
                                    signImages1.doc_images.add(signImages1.image_path);
                                }
                                signImages.add(signImages1);
                            }

                            pInfo.signedImages = signImages;
                        }
                        signedParentList.add(pInfo);
                    }


                    signedCount = signedParentList.size();
                    unsignedCount = unsignedParentList.size();
                    activityLog.totalSignedParents = signedCount;
                    activityLog.totalUnsignedParents = unsignedCount;

                    activityLog.percentage = Math.round((signedCount * 100.0f) / (signedCount + unsignedCount));

                    actionButton.setText(activityLog.totalSignedParents + "\nsigned");
                    percentageText.setText(activityLog.percentage + "%");
                    progressBar.setProgress(activityLog.percentage);
                    pagerAdapter.notifyDataSetChanged();
                    // & on two booleans evaluates both sides but gives the same result as &&.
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
                // actionTaken is set only after a 200 reply has been parsed this far.
                actionTaken = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Parses fee receipts into receiptList, which is cleared first, then rebuilds the fee rows and
    * shows the pay button. Error code 109 only shows the pay button, and other errors show the
    * server message. A missing required field stops the loop and leaves the list partly filled.
    */
   private void loadFeeReceipts(String receiptStr) {
        try {
            JSONObject jObj = new JSONObject(receiptStr);
            int statusCode = jObj.getInt("error_code");

            if (statusCode != 200) {
                if (jObj.getInt("error_code") == 109) {
                    payLayout.setVisibility(View.VISIBLE);
                } else
                    new MessageDialog(mActivity).showMessage(jObj.getString("message"), false, false);
            } else {
                JSONArray feeArray = jObj.getJSONArray("result");
                receiptList.clear();
                for (int i = 0; i < feeArray.length(); i++) {
                    FeeRecipt receipt = new FeeRecipt();
                    JSONObject obj = feeArray.getJSONObject(i);
                    receipt.month = obj.getString("month");
                    receipt.amount = obj.optDouble("amount");
                    // optDouble returns NaN for a missing or non-numeric amount, which is replaced
                    // by 0 so later formatting shows a number.
                    if(Double.isNaN(receipt.amount)) {
                        receipt.amount = 0;
                    }
                    // optInt truncates a late fee of 10.75 to 10; discount_amount uses getInt and
                    // throws when absent.
                    receipt.late_fee_amount = obj.optInt("late_fee_amount");
                    receipt.grade = obj.getString("grade");
                    receipt.payment_type = obj.optInt("payment_type");
                    receipt.admissionNo = obj.optString("admission_no");
                    receipt.transactionId = obj.getString("payment_id");
                    receipt.paymentDate = obj.getString("payment_date");
                    receipt.paymentMode = obj.getString("payment_mode");
                    receipt.discount_amount = obj.getInt("discount_amount");
                    receipt.parentStudentName = obj.getString(ApiKeys.STUDENT_NAME);
                    receipt.paidBy = obj.getString("paid_by");
                    receipt.type = obj.optInt(ApiKeys.TYPE);

                    JSONArray compArr = obj.getJSONArray("Component");
                    for (int j = 0; j < compArr.length(); j++) {
                        JSONObject cObj = compArr.getJSONObject(j);
                        Component component = new Component();
                        component.label = cObj.getString("label");
                        component.amount = cObj.getInt("amount");
                        receipt.component.add(component);
                    }
                    receiptList.add(receipt);
                }
                populateFeeRows();
                payLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.print(receiptStr);
    }


    /**
     * For role 3: on a 200 reply, reads report_count and reason_list, keeps the reasons in
     * pendingNames and shows the banner. Any other code or parse error shows the internet message.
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
                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.showResMessage(R.string.internet, false, false);
            }

        } catch (Exception excp) {
            excp.printStackTrace();
            MessageDialog messageDialog = new MessageDialog(mActivity);
            messageDialog.showResMessage(R.string.internet, false, false);
        }
    }

    /**
     * For roles 4 and 5 after a report. On 200 it closes the report dialog, and dismissing the
     * success message marks the log reported and updates the control. Otherwise the error text
     * goes into the report dialog.
     */
    private void handleReportResult(String response) {
        try {

            JSONObject json = new JSONObject(response);

            int errorCode = json.getInt("error_code");
            if (errorCode == 200) {

                if (reportDialog != null)
                    reportDialog.dismiss();

                MessageDialog messageDialog = new MessageDialog(mActivity);
                messageDialog.showMessage(json.getString("message"), true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        brokenMediaText.setText(mActivity.getString(R.string.reported));
                        activityLog.is_reported = 1;
                        actionTaken = true;
                        brokenMediaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_report_media_icon, 0);
                    }
                });

            } else {
                if (reportDialog != null)
                    reportDialog.setError(json.getString("message"), true);
            }

        } catch (Exception excp) {
            excp.printStackTrace();

            if (reportDialog != null)
                reportDialog.setError(getString(R.string.internet), true);

        }
    }

    /**
     * Opens SnapPayComponent (301) with the log, the enrollment number, the student name and the
     * receipts, or AddShippingDetails (300) first when none are stored. Callers pass enrollmentNo
     * as the argument, sent as enrollment_no.
     */
    private void openPaymentPage(String paymentType) {
        Intent intent;
        int requestCode = 301;
        if (userInfo.getShippingDetails().equalsIgnoreCase("")) {
            intent = new Intent(mActivity, AddShippingDetails.class);
            requestCode = 300;

        } else {

            intent = new Intent(mActivity, SnapPayComponent.class)
                    .putExtra("amount", activityLog)
                    .putExtra("enrollment_no", paymentType)
                    .putExtra(studentName, getIntent().getStringExtra(studentName))
                    .putExtra(monthNme, receiptList);
        }

        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }


    /**
     * True when another stored student has the typed name, after trimming and ignoring case.
     * Typing the current student's own name is never a duplicate, and a JSON error returns false.
     */
    private boolean isDuplicateStudent(String typedStudentName) {

        try {
            String existingStudent = getIntent().getStringExtra(studentName);
            if (existingStudent.equalsIgnoreCase(typedStudentName.trim())) {
                return false;
            }

            JSONObject userJSON;
            JSONArray studentJSONArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < studentJSONArray.length(); i++) {

                userJSON = studentJSONArray.getJSONObject(i);

                // This local studentName hides the static key of the same name inside the loop.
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
     * Toggles the reasons list under the banner. When collapsed it flips the arrow, fills the
     * numbered reasons and expands; when open it restores the prompt and collapses.
     */
    private void showDropDown() {

        bodyFrame = findViewById(R.id.frameLayout);

        if (bodyFrame.getVisibility() == View.GONE) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(mActivity, R.drawable.down_arrow);

            brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(androidx.core.content.ContextCompat.getDrawable(mActivity,
                    R.drawable.ic_report_media_icon), null, ViewUtils.rotateDrawable(180, this, drawable), null);
            brokenMediaTeacherText.setText("");
            brokenMediaTeacherText.setText(TextUtils.concat(mActivity.getString(R.string.a_user_reported_broken_media_for_these_reason), ":"));

            SnapTextView textViewExpand = findViewById(R.id.expand_text_view);
            String names = "";
            for (int i = 0; i < pendingNames.size(); i++) {
                // For reasons ["a", "b"] the text becomes "1. a\n2. b", and a trailing newline is
                // added after the loop.
                names = (i != 0 ? (names += "\n") : names) + (i + 1) + ". " + pendingNames.get(i);
            }
            names = names + "\n";
            textViewExpand.setText(names);
            expand(bodyFrame);
        } else {
            showBrokenMediaPrompt(reportCount, pendingNames);
            collapse(bodyFrame);

        }

    }

    /**
     * Countdown for a payment started within the last five minutes. handlePaymentStatus and
     * onDestroy cancel it and call onFinish themselves, because CountDownTimer.cancel does not
     * call onFinish.
     */
    private PaymentCountDownTimer countDownTimer;

    /**
     * Set by updateChildInfo when the names changed; onBackPressed then restarts HomeScreen in a
     * cleared task instead of going back.
     */
    private boolean isSubmitting = false;

    /**
     * True when handlePaymentStatus started a countdown; the pay click then shows the processing
     * dialog instead of paying.
     */
    private boolean hasLoaded;

    /**
     * Non-cancelable prompt for the student name. The buttons are wired in onShow so OK can
     * validate without closing the dialog: empty text or no connection shows a message and keeps
     * it open. Valid text closes it and calls submitUserName with the position argument as the
     * action. Cancel closes the dialog and leaves the screen.
     */
    private void showEditNameDialog(final int position, final String name) {
        View view = LayoutInflater.from(ActivityDetails.this)
                .inflate(R.layout.editname_dialog_layout, null);
        final TextInputEditText dialogEditText = view.
                findViewById(R.id.dialogEditText);
        dialogEditText.setHint(mActivity.getResources().getString(R.string.enter_student_name));
        dialogEditText.setText(name);
        dialogEditText.setTextSize(size.getFontSize(50));
        TextInputLayout textInputLayout = view.findViewById(R.id.nameLay);
        dialogEditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        textInputLayout.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.enter_name));
        builder.setCancelable(false);

        // Null listeners here; onShow replaces the button click handlers, which stops the default
        // close-on-click.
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
                        ActivityDetails.this.onBackPressed();
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialogEditText.getText().toString().trim().length() > 0) {
                            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                            if (NetworkUtils.isConnected(mActivity)) {
                                alertDialog.dismiss();
                                submitUserName(dialogEditText.getText().toString().trim(), position);

                            } else {
                                new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                            }
                        } else {
                            new MessageDialog(mActivity).showMessage(R.string.please_enter_child_name, false, false);
                        }
                    }
                });
            }
        });
        alertDialog.show();
        dialogEditText.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Checks locally stored payment transactions for this log, only for role 4 on an unpaid type
     * 11 or 15 or on any type 13. A matching transaction younger than five minutes starts a
     * countdown and greys the button. An older one opens PaymentStatusCheck (4446) and returns 1;
     * every other path returns 0. With i = 1 and no stored rows the button is enabled; other roles
     * and types always get the enabled blue button.
     */
    private int handlePaymentStatus(int i) {
        if (userInfo.getRoleID() == 4 &&
                ((activityLog.is_paid == 0 && (activityLog.activity_type == 11 || activityLog.activity_type == 15)) || activityLog.activity_type == 13)) {
            SnapDatabaseHelper snapBooksDatabase = SnapDatabaseHelper.getInstance(this);
            ArrayList<TransactionStatusModel> transactionStatusModels = snapBooksDatabase.getAllTransactionStatus(userInfo.getUserID());
            //if table is empty
            if (transactionStatusModels.size() == 0 && i == 1) {
                payLayout.setBackgroundResource(R.drawable.login_button);
                payLayout.setClickable(true);
                return 0;
            }
            for (TransactionStatusModel model : transactionStatusModels) {

                // The order id is split on underscores and its second part compared with the log
                // id, so an order id like "x_42_y" matches log 42.
                model.activity_id = model.order_id.split("_")[1];
                if (model.activity_id.equalsIgnoreCase(String.valueOf(activityLog.id))) {
                    // drop transactions older than a week
                    if (model.created != 0 && (model.created + 7 * DateUtils.DAY_IN_MILLIS) < System.currentTimeMillis()) {
                        snapBooksDatabase.deleteUserTransactionStatus(model.table_id);
                    }
                    // a transaction started within the last five minutes shows a countdown
                    if (model.created != 0 && (model.created + 5 * DateUtils.MINUTE_IN_MILLIS) > System.currentTimeMillis()) {
                        Logger.print(model.created + "");
                        Logger.print(System.currentTimeMillis() + "");
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
                        layoutParams.setMargins(size.getSize(40), size.getSize(40), size.getSize(40), size.getSize(40));
                        // The countdown covers only what is left of the five minutes: a
                        // transaction created 2 minutes ago gives 3 × 60000 = 180000 ms, ticking
                        // every second.
                        countDownTimer = new PaymentCountDownTimer(model.created + 5 * DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis(), 1000);
                        countDownTimer.start();
                        disablePayButton();
                        hasLoaded = true;
                    } else {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            // cancel does not call onFinish, so it is called directly to restore
                            // the button and the notice.
                            countDownTimer.onFinish();
                        }
                        hasLoaded = false;
                        final ArrayList<Object> list = new ArrayList<>();
                        list.add(model);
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

    /**
     * Applies a clap count from a broadcast only when it is for this log, and marks the log
     * changed.
     */
    private void onLikesUpdated(Intent data) {
        if (data.getIntExtra("log_id", 0) == activityLog.id) {
            activityLog.total_likes = data.getIntExtra("total_likes", 0);
            actionTaken = true;
            updateLikeState();
        }
    }

    /**
     * Saves an added or edited child through updateChild, first refusing a name that another
     * stored student has. On 200 it closes the admission dialog, updates the stored child and
     * proceeds to payment; 128 reopens the admission dialog with the server text, and other codes
     * show the message. The button shows processing until the reply and then reads
     * confirm_proceed.
     */
    public void submitChild(final SnapTextView view, final boolean isUpdate, final String parentName, final String studentName, final String enrollmentNo) {
        if (isDuplicateStudent(studentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(isUpdate ? R.string.you_cant_update_this_child_already_exist : R.string.you_cant_pay_for_another_child, false, false);
            return;
        }
        // enrollmentNo is stored before the request so proceedToFee and the payment screens use
        // the new number.
        ActivityDetails.this.enrollmentNo = enrollmentNo;
        showProcessing(view);
        paymentLoader.start();
        new ApiRequest(this, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(final boolean success, final String response) {
                ActivityDetails.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        paymentLoader.stop();
                        setButtonLabel(view, R.string.confirm_proceed);
                        if (success) {
                            try {
                                final JSONObject object = new JSONObject(response);
                                if (object.getInt("error_code") == 200) {
                                    if (admissionDialog != null) {
                                        admissionDialog.dismiss();
                                    }
                                    updateChildInfo(parentName, isUpdate, admissionMode, enrollmentNo, studentName);
                                    proceedToFee();

                                } else if (object.getInt("error_code") == 128) {
                                    showAdmissionDialog(object.getString("title"), object.getString("message"), true);
                                } else {
                                    new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessageText(object.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }).updateChild(this, isUpdate, getIntent().getStringExtra(ApiKeys.STUDENT_NAME), activityLog, userInfo, admissionMode, parentName, studentName, enrollmentNo);
    }

    /**
     * Checks the child form in order: names differ, parent name present, student name present, no
     * duplicate student, network. It then submits through submitEnrollmentChange. Mode 2 needs an
     * admission number only for type 11; modes 0 and 1 on type 11 submit without one, and every
     * other case needs a non-empty admission number.
     */
    public void validateChildForm(SnapTextView view, boolean isUpdate, String studentName, String parentName, String admissionNo, SnapEditText etxt) {
        if (studentName.equalsIgnoreCase(parentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.parent_and_student_name_can_not_be_same, false, false);
        } else if (parentName.length() == 0) {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.please_enter_parent_name_edit, false, false);
        } else if (studentName.length() == 0) {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.please_enter_student_name, false, false);
        } else if (isDuplicateStudent(studentName)) {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.this_child_already_exist, false, false);
        } else {
            if (NetworkUtils.isConnected(mActivity)) {
                if (admissionMode == 2) {
                    if (activityLog.activity_type == 11 && admissionNo.length() == 0) {
                        new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.admission_number_required, false, false);
                    } else {

                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
                        submitEnrollmentChange(admissionMode, isUpdate, parentName, studentName, admissionNo);
                        showProcessing(view);
                    }

                } else if (admissionMode == 0 && activityLog.activity_type == 11 ||
                        admissionMode == 1 && activityLog.activity_type == 11 ||
                        admissionNo.length() > 0) {

                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(etxt.getWindowToken(), 0);
                    submitEnrollmentChange(admissionMode, isUpdate, parentName, studentName, admissionNo);
                    showProcessing(view);
                } else {
                    new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.admission_number_required, false, false);
                }
            } else {
                new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.internet, false, false);
            }

        }
    }

    /**
     * Updates the stored student matching the intent's STUDENT_NAME extra. It sets enrollment_no
     * and, when isUpdate, the student name and the user name, then saves the array. Finally the
     * current student extra is replaced with studentName.
     */
    public void updateChildInfo(String parentName, boolean isUpdate, int admissionMode, String enrollmentNo, String studentName) {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (getIntent().getStringExtra(ApiKeys.STUDENT_NAME).equalsIgnoreCase(jsonObject.optString(ApiKeys.STUDENT_NAME))) {
                    jsonObject.put("enrollment_no", enrollmentNo);
                    if (isUpdate) {
                        jsonObject.put(ApiKeys.STUDENT_NAME, studentName);
                        userInfo.setUserName(parentName);
                    }
                    break;
                }
            }
            Logger.print(jsonArray.toString());
            userInfo.setJSON(jsonArray.toString());
            // For updates setUserName already ran above, so only a changed student name can set
            // the flag; otherwise a different parent name also sets it.
            if (!parentName.equalsIgnoreCase(userInfo.getUserName()) || !studentName.equalsIgnoreCase(getIntent().getStringExtra(parentStudentNameKey))) {
                isSubmitting = true;
            }
            getIntent().putExtra(parentStudentNameKey, studentName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blue active icon and text when bookmark is 1, black inactive icon otherwise.
     */
    public void updateBookmarkIcon() {
        if (activityLog.bookmark == 1) {
            bookmarkButton.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));
            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_active_footer, 0, 0, 0);
        } else {
            bookmarkButton.setTextColor(Color.BLACK);
            bookmarkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bookmark_inactive_footer, 0, 0, 0);
        }
    }

    /**
     * Roles 4 and 5, and role 3 on type 4 logs, get a white clap on a blue or grey circle
     * depending on isLike; other roles get the clap_active or clap_inactive background.
     */
    public void updateClapIcon() {
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5 || (activityLog.activity_type == 4 && userInfo.getRoleID() == 3)) {
            ImageView imageView = findViewById(R.id.likeButton);
            imageView.setImageDrawable(ViewUtils.getTintedDrawable(mActivity, R.drawable.ic_clap_gray, R.color.white));
            if (activityLog.isLike == 1) {
                likeLayout.setBackgroundResource(R.drawable.blue_circle);
            } else {
                likeLayout.setBackgroundResource(R.drawable.heart_inactive_gray_circle);
            }
        } else {
            if (activityLog.isLike == 1)
                likeLayout.setBackgroundResource(R.drawable.clap_active);
            else
                likeLayout.setBackgroundResource(R.drawable.clap_inactive);
        }
    }

    /**
     * Opens ReUploadMedia in edit mode with request code 1945; RESULT_OK from it finishes this
     * screen with result code 1 and a refresh flag.
     */
    public void openReUpload() {

        Intent intent = new Intent(ActivityDetails.this, ReUploadMedia.class);
        intent.putExtra("activity", activityLog);
        intent.putExtra("edit", true);
        startActivityForResult(intent, 1945);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Role 5 gets a dialog pointing to settings instead of paying. Types 11 and 15 open the
     * component payment page when components are enabled, otherwise the first fee receipt through
     * the View-first overload. Other types open SchoolFee with request code 301.
     */
    public void proceedToFee() {
        if (userInfo.getRoleID() == 5) {
            new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok, this::openSettingsOnClick)
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener(ActivityDetails::ignoreDialogClick)
                    .create().show();
        } else {
            if (activityLog.activity_type == 11 || activityLog.activity_type == 15) {
                if (activityLog.snappay_component_status == 1) {
                    openPaymentPage(enrollmentNo);
                } else {
                    // With no receipts loaded, an empty FeeRecipt is opened instead, which avoids
                    // calling get(0) on an empty list.
                    openFeeReceipt(receiptList.isEmpty() ? new FeeRecipt() : receiptList.get(0), payLayout);
                }
            } else {
                startActivityForResult(new Intent(mActivity, SchoolFee.class)
                        .putExtra("activity_log", activityLog)
                        .putExtra(parentStudentNameKey, getIntent().getStringExtra(parentStudentNameKey))
                        , 301);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

    /**
     * Needs a dialog either stored in the field or attached under its tag; the field is cleared at
     * the end, so the next showing creates or finds a dialog afresh.
     */
    public void dismissAdmissionDialog() {
        // For type 13 in modes 1 or 2, and for type 11 in mode 2, the dialog only closes.
        // Otherwise payment follows. The shown dialog is looked up when not stored, and is cleared
        // afterwards.
        if (admissionDialog == null) {
            admissionDialog = (AdmissionNoDialogFragment) getSupportFragmentManager().findFragmentByTag("fragment_admission_no");
        }
        if (activityLog.activity_type == 13 && (admissionMode == 1 || admissionMode == 2) ||
                activityLog.activity_type == 11 && admissionMode == 2) {
            admissionDialog.dismiss();
        } else {
            admissionDialog.dismiss();
            proceedToFee();
        }
        admissionDialog = null;
    }

    /**
     * Makes the pay button and its label clickable again.
     */
    public void enableClicks() {
        payLayout.setClickable(true);
        dueDateText.setClickable(true);
    }

    /**
     * Shrinks the view's height to zero, then hides it. The duration is one millisecond per dp of
     * height, so 300 px at density 2 takes 150 ms.
     */
    public void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);

    }

    /**
     * Measures the view's wrap-content height, starts it at 1 px and grows it to that height. It
     * ends with WRAP_CONTENT so later content changes still fit. The duration follows the same one
     * millisecond per dp rule as collapse.
     */
    public void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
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

    /**
     * Sends a report or reason request for this log through sendAction with the given type; roles
     * 4 and 5 get handleReportResult and every other role handleReportReasons. Role 4 also shows
     * processing on the view, which must then be a SnapTextView. The view is unclickable while
     * waiting.
     */
    public void requestUpdate(final View view, final String type) {
        if (NetworkUtils.isConnected(mActivity)) {
            view.setClickable(false);
            if (userInfo.getRoleID() == 4) {
                showProcessing((SnapTextView) view);
            }
            new ApiRequest(mActivity, new ApiRequest.ResponseListener() {

                @Override
                public void onResponse(boolean success, String response) {
                    view.setClickable(true);
                    if (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5) {
                        handleReportReasons(response);
                    } else {
                        handleReportResult(response);
                    }
                }
            }).sendAction(activityLog.id + "", activityLog.transaction_id + "", type, userInfo, this);
        } else {
            new com.zalriren.snaphomework.dialog.MessageDialog(mActivity).showMessage(R.string.internet, false, false);
        }
    }

    /**
     * Clears captured images and then handles each request code. 1000 marks a signed document and
     * rebuilds the grid; 301 applies a payment result when OK or the unpaid state when cancelled.
     * 300 rebinds the SnapPay section, 133 reloads the parents, 8656 replaces the log, and 1945
     * finishes with a refresh flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Temporary captured images are deleted on every result, whatever the request code.
        FileUtils.deleteFile(new File(StorageLoaction.SnapHW_Capture_Images));
        if (requestCode == childRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {

                actionTaken = true;
                final int position = data.getExtras().getInt(positionKey);
                activityLog.is_signed = 1;
                // The returned position indexes activityLog.logMedia. Its pages are rebuilt from
                // the result JSON, and the first entry also supplies the new thumbnail.
                activityLog.logMedia.get(position).is_signed = 1;
                activityLog.logMedia.get(position).signImages.clear();
                currencySymbolText.setVisibility(View.GONE);
                feeIconContainer.setBackgroundResource(R.drawable.status_pic_bg);
                imageIcon.setVisibility(View.VISIBLE);
                imageIcon.setPadding(size.getPadding() / 2, size.getPadding() / 2, size.getPadding() / 2, size.getPadding() / 2);
                imageIcon.setImageResource(R.drawable.ic_check_check);
                JSONArray jsonArray = new JSONArray(data.getExtras().getString("result"));
                for (int j = 0; j < jsonArray.length(); j++) {
                    SignImages signImages = new SignImages();
                    signImages.thumbnailS3Bucket = jsonArray.getJSONObject(j).optString("image_full_path");
                    if (j == 0) {
                        activityLog.logMedia.get(position).thumb = jsonArray.getJSONObject(j).optString("thumb");
                    }
                    activityLog.logMedia.get(position).signImages.add(signImages);
                }
                populateMediaGrid();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 301 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned log replaces the current one. Type 13 then hides the footer, reloads
            // the receipts and marks the fee paid; other types show the paid details.
            activityLog = data.getParcelableExtra("activity");
            actionTaken = true;
            if (activityLog.activity_type == 13) {
                setButtonsVisibility(View.GONE);
                submitSignedRequest();
                activityLog.fee_paid_status = 1;
            } else {
                showPaidState();
            }
        } else if (requestCode == 301 && resultCode == Activity.RESULT_CANCELED) {
            showUnpaidState();
            handlePaymentStatus(1);
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            refreshSetup();
        } else if (requestCode == 133 && resultCode == Activity.RESULT_OK) {
            loadSignedUsers();
        } else if (requestCode == 8656 && resultCode == RESULT_OK) {
            activityLog = data.getParcelableExtra("activity");
            actionTaken = true;
        } else if (requestCode == 1945 && resultCode == Activity.RESULT_OK) {
            setResult(1, new Intent().putExtra("refresh", true));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    /**
     * Three exits. After a child change (isSubmitting) it restarts HomeScreen in a cleared task. A
     * visible clap hint overlay is closed first. Otherwise the screen finishes, returning the
     * position and log with RESULT_CANCELED when actionTaken is set.
     */
    @Override
    public void onBackPressed() {
        if (isSubmitting) {
            startActivity(new Intent(ActivityDetails.this, HomeScreen.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            if (animOverlay.getVisibility() == View.VISIBLE) {
                animOverlay.setVisibility(View.GONE);
            } else {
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        loadingIndicator = new LoaderView((FrameLayout) findViewById(R.id.loader));

        // Role 3 listens for upload broadcasts, whose handleIntent applies clap counts.
        if (userInfo.getRoleID() == 3) {
            uploadResult = new BaseActivity.UploadingResult(this::handleIntent);
            LocalBroadcastManager.getInstance(this).registerReceiver(uploadResult, new IntentFilter("com.zalriren.snaphomework.result"));
        }
        // Saved state is preferred over the intent, so changes made on this screen survive
        // recreation.
        activityLog = savedInstanceState != null ? savedInstanceState.getParcelable("activity_log") : getIntent().getParcelableExtra("activity_log");

        // paymentLoader and loader_indicator share one LoaderView on R.id.progresspay.
        loader_indicator = paymentLoader = new LoaderView((FrameLayout) findViewById(R.id.progresspay));

        // initViews must run before bindLogDetails and the setup methods, which use the fields it
        // binds.
        initViews();
        bindLogDetails();
        // Failed uploads take the unsent layout and skip the type-specific setup and the payment
        // check.
        if (activityLog.isfailed) {
            bindFailedLog();
            if (activityLog.unsentInfos.activityType == 1) {
                loadHeaderInfo();
                showRemarks();
            } else if (activityLog.unsentInfos.activityType == 8 || activityLog.unsentInfos.activityType == 11) {
                resetDetailViews();
            } else {
                hideEmailViews();
            }
            showMediaGrid();
        } else {
            imageIcon.setOnClickListener(this);
            likeLayout.setOnClickListener(this);

            // Roles 4 and 5 without a student name are asked for one first; the activity type is
            // passed as the action that submitUserName branches on.
            if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && (getIntent().getStringExtra(parentStudentNameKey).equals("") || TextUtils.isEmpty(getIntent().getStringExtra(parentStudentNameKey)))) {
                showEditNameDialog(activityLog.activity_type, "");
            }

            if (activityLog.activity_type == 4) {
                mFirebaseAnalytics.logEvent("UserActivitySchoolNoticeDetail", mUserAnalyticData.getEventParams());
                setupUserView();
                updateBookmarkIcon();
                mFirebaseAnalytics.logEvent("UserGradeSelection", mUserAnalyticData.getEventParams());
            } else if (activityLog.activity_type == 11 || activityLog.activity_type == 15) {
                mFirebaseAnalytics.logEvent(activityLog.snappay_type == 1 ? "UserActivitySnapPayOpenDetail" : "UserActivitySnapPayDetail", mUserAnalyticData.getEventParams());
                bindSignedLog();
                // The lists load only when the log has parents to show and the role is 3, 9 or 2.
                // The static lists are cleared first so entries left by an earlier screen do not
                // show while loading.
                if ((activityLog.total_paid_users > 0 || activityLog.total_unpaid_users > 0) && (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2)) {
                    signedParentList.clear();
                    unsignedParentList.clear();
                    setupSignedViewIfNeeded();
                }
            } else if (activityLog.activity_type == 13) {
                mFirebaseAnalytics.logEvent("UserActivitySnapFeeDetail", mUserAnalyticData.getEventParams());
                setupFeeView();
                // Receipts load at once only when the student name is known; otherwise
                // submitUserName loads them after the name is entered.
                if (!getIntent().getStringExtra(parentStudentNameKey).equals("") && !TextUtils.isEmpty(getIntent().getStringExtra(parentStudentNameKey))) {
                    submitSignedRequest();
                }
            } else if (activityLog.activity_type == 8) {
                mFirebaseAnalytics.logEvent("UserActivitySnapSignDetail", mUserAnalyticData.getEventParams());
                signedCount = activityLog.totalSignedParents;
                unsignedCount = activityLog.totalUnsignedParents;
                setupDocumentToSignView();
                updateBookmarkIcon();
                if ((signedCount > 0 || unsignedCount > 0) && (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2)) {
                    signedParentList.clear();
                    unsignedParentList.clear();
                    setupSignedView();
                }
            } else {
                setupReadStatus();
            }
            // Runs for every log that did not fail, restoring any pending payment state on the pay
            // button.
            handlePaymentStatus(0);
        }
    }

    /**
     * Stops the countdown, restores the button, and unregisters the receiver under the same role
     * check used to register it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        if (userInfo.getRoleID() == 3) {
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
        // Dispatches clicks by view id.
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
                // Role 3 opens TeacherClapActivity (1001) except on type 4; roles 9 and 2 do
                // nothing; every other role toggles the clap, animating only when not yet clapped.
                if (userInfo.getRoleID() == 3 && activityLog.activity_type != 4) {
                    startActivityForResult(new Intent(mActivity, TeacherClapActivity.class), 1001);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                    return;
                } else {
                    if (NetworkUtils.isNetworkAvailable(mActivity)) {
                        actionTaken = true;
                        if (activityLog.isLike != 1) {
                            playLikeAnimation();
                        }
                        ApiRequest.updateLikeOrBookmark(this, likeLayout, activityLog, userInfo, false, false, getIntent().hasExtra(parentStudentNameKey) ? getIntent().getStringExtra(parentStudentNameKey) : "");
                    } else {
                        new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                    }
                }
                break;
            case R.id.bookmark:
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    actionTaken = true;
                    ApiRequest.updateLikeOrBookmark(this, bookmarkButton, activityLog, userInfo, false, true, getIntent().hasExtra(parentStudentNameKey) ? getIntent().getStringExtra(parentStudentNameKey) : "");
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
                break;
            case R.id.email:
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    mFirebaseAnalytics.logEvent("UserActivityLogDetailEmail", mUserAnalyticData.getEventParams());
                    // A cached short URL is reused. Otherwise one is created and shared, and the
                    // loader, events and view are restored whatever the outcome.
                    if (shortUrl.length() > 1) {
                        shareActivity();
                    } else {
                        disableEvents();
                        loadingIndicator.start();
                        view.setClickable(false);

                        final ApiCallback apiRequest2 = new ApiCallback() {
                            @Override
                            public void onSuccess(String result) {
                                shortUrl = result;
                                shareActivity();
                            }

                            @Override
                            public void onCompleted() {
                                loadingIndicator.stop();
                                enableEvents();
                                view.setClickable(true);

                            }

                            @Override
                            public void onStarted() {

                            }
                        };
                        String longUrl = "https://web.school-portal.example/medias/display_model_media?model=" + activityLog.activity_type + "&model_id=" + activityLog.id;
                        // Roles 4 and 5, and type 8 logs, add the user id and the encoded student
                        // name to the link.
                        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5 || activityLog.activity_type == 8) {
                            longUrl += "&user_id=" + userInfo.getUserID() + "&parent_student_name=" + Uri.encode(getIntent().getStringExtra(ActivityDetails.parentStudentNameKey));
                        }
                        // The long URL is sent as a single query parameter, so it has to be encoded
                        final String url = "http://tinyurl.com/api-create.php?url=" + Uri.encode(longUrl);
                        // The callback caches and shares the link on success and always runs
                        // onCompleted to stop the loader.
                        ApiRequest.createShortUrl(this, longUrl, null, null, (success, response) -> {
                            if (success) apiRequest2.onSuccess(response);
                            apiRequest2.onCompleted();
                        });
                    }
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
                break;


            case R.id.paytm:
                // hasLoaded is reset so only this call's handlePaymentStatus can set it.
                hasLoaded = false;
                // A return of 1 means PaymentStatusCheck was opened; the button fades back in and
                // the tap ends there.
                if (handlePaymentStatus(0) == 1) {
                    enablePayButton();
                    return;
                }

                if (hasLoaded) {
                    showProcessingDialog();
                    return;
                }

                if (checkAndroidVersion()) {
                    return;
                }

                // For snappay_type 1 an empty amount field stops the flow; type 11 also requires
                // every type 8 document to be signed.
                if (activityLog.snappay_type == 1 && amountEditText.getText().toString().length() == 0) {
                    new MessageDialog(mActivity).showMessage(R.string.enter_amount, false, false);
                    amountEditText.requestFocus();
                    return;
                } else if (activityLog.activity_type == 11 && hasPendingMedia()) {
                    new MessageDialog(mActivity).showText("Please sign on attached document", false, false);
                    return;
                }

                // The pay view is locked for 100 ms to absorb a double tap.
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 100);

                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    // Types 11 and 15 with components go through proceedToFee; everything else
                    // goes through continueToPayment.
                    if ((activityLog.activity_type == 11 || activityLog.activity_type == 15) && activityLog.snappay_component_status == 1) {
                        proceedToFee();
                    } else {
                        continueToPayment();
                    }
                } else {
                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
                }
                break;

            case R.id.trash:
                // Logs with status 4 are not deleted from here.
                if (activityLog.status == 4) {
                    break;
                }

                mFirebaseAnalytics.logEvent("UserActivityLogDetailDelete", mUserAnalyticData.getEventParams());

                view.setClickable(false);

                new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                        .setTitle(activityLog.activity_type == 11 ? R.string.void_activity_alert_title : R.string.delete_activity_alert_title)
                        .setMessage(activityLog.activity_type == 11 ? R.string.void_activity_alert_msg : R.string.delete_activity_alert_msg)

                        .setPositiveButton(activityLog.activity_type == 11 ? "OK" : "Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A failed log with status -1 is removed locally: its compressed
                                // images and database row are deleted, and dismissing the message
                                // closes the screen with isFailed set. Failed logs with another
                                // status do nothing here.
                                if (activityLog.isfailed) {
                                    SnapDatabaseHelper databaseHelper = SnapDatabaseHelper.getInstance(mActivity);
                                    if (activityLog.unsentInfos.status == -1) {
                                        ImageUtils.deleteCompressedImage(activityLog.unsentInfos.images);
                                        databaseHelper.deleteActivity(activityLog.unsentInfos.id);
                                        MessageDialog messageDialog = new MessageDialog(mActivity);
                                        messageDialog.showText("Actvity deleted successfully", true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                Intent intent = new Intent();
                                                intent.putExtra("position", getIntent().getExtras().getInt("position"));
                                                intent.putExtra("isFailed", true);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                                            }
                                        });
                                    }
                                } else if (NetworkUtils.isNetworkAvailable(mActivity)) {
                                    deleteActivity(view);
                                } else {
                                    new MessageDialog(mActivity).showMessage(R.string.internet, false, false);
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
                // Roles 9 and 2, and role 3 outside type 4, view their own picture; everyone else
                // views teacher_avatar.
                animateIntent(imageIcon, userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2 || (userInfo.getRoleID() == 3 && activityLog.activity_type != 4) ? userInfo.getProfilePic() : activityLog.teacher_avatar);
                feeIconContainer.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.broken_media: {
                // Reporting opens only while is_reported is 0.
                if (activityLog.is_reported == 0)
                    showReportMediaDialog();
                break;
            }
        }
    }

    /**
     * Upload-result broadcast handler for role 3: Type 12 carries a clap update for
     * onLikesUpdated. Other types are ignored, and missing extras are caught and printed.
     */
    protected void handleIntent(Intent intent) {
        try {
            if (intent.getExtras().getInt("Type") == 12) {
                onLikesUpdated(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the remaining wait time before another payment attempt is allowed.
    public class PaymentCountDownTimer extends CountDownTimer {

        PaymentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes and seconds within the hour: 185000 ms gives "03:05 min".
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
                enablePayButton();
                // After the wait the notice under the button is hidden, except for type 13 or type
                // 11 with components, where the next-screen notice is shown again.
                if (activityLog.activity_type != 13 && (activityLog.activity_type != 11 || activityLog.snappay_component_status != 1)) {
                    descriptionText.setVisibility(View.GONE);
                }
                else {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
                }
            }
        }
    }

    /**
     * Same string as signedUserKey; used when opening SignedUserDetails from a list row.
     */
    public static String SIGNED_USER_KEY = "signed_user_key";

    /**
     * One page of the parent lists: a three-column grid over the shared static list picked by the
     * TYPE argument, 1 for signed or paid and 2 for unsigned or unpaid. It must be hosted by
     * ActivityDetails, because the adapter casts getActivity() to it.
     */
    public static class UserListFragment extends Fragment

    {

        /**
         * Read by UserListPagerAdapter.notifyDataSetChanged; null until onCreateView has run.
         */
        protected UserListAdapter adapter;

        private void setupRecyclerView(RecyclerView recyclerView)
        {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(BaseActivity.size.getSize(5)));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter keeps the static list itself, so once notified it shows whatever
            // loadParentList cleared and refilled.
            adapter = new UserListAdapter(((ActivityDetails) getActivity()), getArguments().getInt("TYPE") == 1 ? signedParentList : unsignedParentList);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The page type is kept in the arguments Bundle, which the fragment manager restores when
         * it recreates the fragment.
         */
        public static UserListFragment newInstance(int type)
        {
            UserListFragment fragment = new UserListFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", type);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            RecyclerView view = new RecyclerView(getActivity());
            // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView.
            view.setNestedScrollingEnabled(false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setupRecyclerView(view);
            return view;
        }

        private class UserListAdapter extends RecyclerView.Adapter
        {

            private ArrayList<SignedParentInfo> parents;
            private ActivityDetails activity;

            private UserListAdapter(ActivityDetails activity, ArrayList<SignedParentInfo> parents)
            {
                this.parents = parents;
                this.activity = activity;
            }

            public SubscriberViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType)
            {

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscriber_list_row, viewGroup, false);
                return new SubscriberViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
                bindRow(((SubscriberViewHolder) holder), position);
            }

            /**
             * Role 5 entries show the name in bold with "child of" the student; others show
             * "Parent of" and the bold student name. On type 11 the icon shows a cheque for
             * payment_type 5 or cash for 6, and status 1 adds a paid-on line. Other types dim
             * status 2 entries with a hand icon and add the signed date for status 1.
             */
            public void bindRow(SubscriberViewHolder holder, final int position)
            {

                holder.nameView.setVisibility(View.VISIBLE);
                // The cash icon is set first; the cheque branch replaces it.
                holder.eyeIcon.setImageResource(R.drawable.ic_cash);
                if (parents.get(position).role_id == 5)
                {
                    holder.nameView.setTextColor(Color.parseColor("#2b2b2b"));
                    holder.nameView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    holder.parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.parentNameView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    holder.parentNameView.setText(activity.getString(R.string.child_of) + " " + parents.get(position).student_name);
                }
                else
                {
                    holder.parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.parentNameView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    holder.nameView.setTextColor(Color.parseColor("#6f6f6f"));
                    holder.nameView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    SpannableString temp = new SpannableString(parents.get(position).student_name);
                    temp.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    temp.setSpan(new ForegroundColorSpan(Color.parseColor("#2b2b2b")), 0, temp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.parentNameView.setText(TextUtils.concat("Parent of ", temp));
                }
                holder.nameView.setText(parents.get(position).name);
                if (!TextUtils.isEmpty(parents.get(position).avatar))
                {
                    Picasso.with(activity).load(parents.get(position).avatar).noFade().placeholder(ContextCompat.getDrawable(activity, R.drawable.avatar8)).error(R.drawable.avatar8).into(holder.userPic);
                }
                else
                {
                    holder.userPic.setImageResource(R.drawable.avatar8);
                }
                if (activity.activityLog.activity_type == 11)
                {
                    if (parents.get(position).payment_type == 5)
                    {
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                        holder.userPic.setAlpha(1.0f);
                        holder.eyeIcon.setImageResource(R.drawable.icon_cheque);
                    }
                    else if (parents.get(position).payment_type == 6)
                    {
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                        holder.userPic.setAlpha(1.0f);
                    }
                    if (parents.get(position).status == 1)
                    {
                        holder.paidOnView.setVisibility(View.VISIBLE);
                        holder.paidOnView.setText(activity.getString(R.string.paid_on) + " " + parents.get(position).signed_date);
                    }
                }
                else
                {

                    if (parents.get(position).status == 2)
                    {
                        holder.userPic.setAlpha(0.5f);
                        holder.eyeIcon.setImageResource(R.drawable.ic_mob_hand);
                        holder.eyeIcon.setVisibility(View.VISIBLE);
                    }
                    else if (parents.get(position).status == 1)
                    {
                        holder.userPic.setAlpha(1.0f);
                        holder.eyeIcon.setVisibility(View.GONE);
                        SpannableString signInfo = new SpannableString(parents.get(position).signed_date);
                        signInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.darkgray)), 0, signInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.parentNameView.setText(TextUtils.concat(holder.parentNameView.getText().toString(), "\n", activity.getString(R.string.signed), " : ", signInfo));
                    }
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
            {
                return inflateViewHolder(viewGroup, viewType);
            }

            @Override
            public int getItemCount()
            {
                return parents.size();
            }

            public class SubscriberViewHolder extends RecyclerView.ViewHolder
            {

                private TransitionImageView userPic;
                private ImageView eyeIcon;
                private SnapTextView nameView;
                private SnapTextView parentNameView, paidOnView;

                public SubscriberViewHolder(View itemView)
                {

                    super(itemView);
                    userPic = itemView.findViewById(R.id.userPic);
                    eyeIcon = itemView.findViewById(R.id.eye);
                    // Type 11 rows start with the cash icon.
                    if (activity.activityLog.activity_type == 11)
                    {
                        eyeIcon.setImageResource(R.drawable.ic_cash);
                    }
                    nameView = itemView.findViewById(R.id.name);
                    nameView.setTextColor(ContextCompat.getColor(activity, R.color.darkgray));
                    nameView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    nameView.setTextSize(BaseActivity.size.getFontSize(34.0f));
                    parentNameView = itemView.findViewById(R.id.std_parnt_name);
                    parentNameView.setTextColor(Color.parseColor("#6f6f6f"));
                    parentNameView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    parentNameView.setTextSize(BaseActivity.size.getFontSize(30.0f));
                    paidOnView = itemView.findViewById(R.id.paid_on);
                    paidOnView.setTextColor(Color.parseColor("#6f6f6f"));
                    paidOnView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                    paidOnView.setTextSize(BaseActivity.size.getFontSize(30.0f));

                    itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Only role 3 can open details or the parent menu.
                            if (activity.userInfo.getRoleID() != 3)
                            {
                                return;
                            }
                            // getAdapterPosition gives the row's current index at click time.
                            SignedParentInfo info = parents.get(getAdapterPosition());
                            if (activity.activityLog.activity_type == 11)
                            {
                                // Paid entries with status 1 or 5 and payment type 5, 3, 1 or 2
                                // open SignedUserDetails. When the log's is_paid is 3, other
                                // entries do nothing; the rest open the parent menu.
                                if ((info.status == 1 || info.status == 5)
                                        && (info.payment_type == 5 || info.payment_type == 3 || info.payment_type == 1 || info.payment_type == 2))
                                {
                                    activity.startActivity(new Intent(activity, SignedUserDetails.class)
                                            .putExtra("activity_log", activity.activityLog)
                                            .putExtra(SIGNED_USER_KEY, info));
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    return;
                                }
                                else if (activity.activityLog.is_paid == 3)
                                {
                                    return;
                                }
                            }
                            else
                            {
                                // Signed entries (status 1) open their details; all others open
                                // the parent menu.
                                if (info.status == 1)
                                {

                                    activity.startActivity(new Intent(activity, SignedUserDetails.class)
                                            .putExtra("activity_log", activity.activityLog)
                                            .putExtra(SIGNED_USER_KEY, info));
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    return;
                                }
                            }
                            activity.showSignedParentMenu(info);
                        }
                    });

                }

            }
        }
    }
}

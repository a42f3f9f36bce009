package com.zalriren.snaphomework.user_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.transition.Fade;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.admissionno.AdmissionNoDialogFragment;
import com.zalriren.snaphomework.constants.ApiKeys;
import com.zalriren.snaphomework.constants.StoragePaths;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.fonts.AppFonts;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.network.ApiRequest;
import com.zalriren.snaphomework.player.AudioPlayerDialog;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapfee.SchoolFeeReciept;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail;
import com.zalriren.snaphomework.transactionhistory.model.HistoryModel;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. Its value is forwarded to the receipt and transaction history screens.
     */
    public static String PARENT_STUDENT_NAME = "parent_student_name";

    private SnapTextView likeCount;
    private SnapTextView readCount;
    TextView headerText;
    private SnapTextView percentageText;
    private SnapTextView currencySymbolText;
    private SnapTextView userNameText;
    private FrameLayout tagBg;
    private FrameLayout readlay;
    private SnapTextView tags;
    private ProgressBar circleProgressBar;
    private SnapTextView textview;
    private SnapTextView tvtd;
    private SnapTextView tvnote;
    private SnapTextView textview3;
    private ActivityLog activityLog;
    private NestedScrollView nestedScrollView;
    private ImageView imageIcon;
    private FrameLayout likeLay;
    private RelativeLayout paytm;
    private LinearLayout footer_shadow;
    private TabLayout tabLayout;
    private ViewPager pager;
    private UserListPagerAdapter pagerAdapter;
    private SnapTextView tvTextAnim;
    private FrameLayout flAnim;
    private ImageView ivLikeAnim;
    private LinearLayout documentsLay;
    private SnapTextView due_date_txt;
    private SnapTextView contact_name;
    private LoaderView loader_indicator;
    private SnapTextView enrollmentTxtView;

    private SnapTextView brokenMediaTeacherText;
    private RelativeLayout brokenMediaLayout;
    private int signedCount = 0;
    private int unsignedCount = 0;
    private AdmissionNoDialogFragment admissionNoDialogFragment;
    private int admissionMode = 0;
    /**
     * An empty string until set. It is copied as-is into receipts, history entries and the
     * admission dialog.
     */
    private String enrollmentNo = "";

    private void setupTabs() {
        for (int i = 0; i < 2; i++) {
            TextView textView = new TextView(context);
            textView.setAllCaps(true);
            // Type 11 labels tabs with paid/unpaid counts from activityLog. Other types use
            // signedCount and unsignedCount as they are when this runs. Labels are not refreshed
            // here afterwards.
            textView.setText(i == 0 ? (activityLog.type == 11 ? getString(R.string.paid) + " " + activityLog.paidCount : getString(R.string.signed) + " " + signedCount) :
                    (activityLog.type == 11 ? getString(R.string.unpaid) + " " + activityLog.unpaidCount : getString(R.string.unsigned) + " " + unsignedCount));
            textView.setTypeface(AppFonts.regular);
            textView.setTextSize(dimens.getTextSize(45.0f));
            int padding = dimens.getPadding();
            textView.setPadding(padding, padding, padding, padding);
            // Only the first tab is added as selected.
            tabLayout.addTab(tabLayout.newTab().G(textView), i == 0);
        }
        pagerAdapter = new UserListPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Page swipes move the selected tab through this listener.
        pager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }

    private void playLikeAnimation2() {
        // Circular reveal needs API 21. This returns before showBusy, so older devices are never
        // left in the busy state.
        if (Build.VERSION.SDK_INT < 21) return;
        showBusy();
        final int[] location = new int[2];
        likeLay.getLocationOnScreen(location);
        Logger.print(likeLay.getX() + ":" + likeLay.getY() + "location at x:" + location[0] + " y:" + location[1]);
        // Counted each time the animation plays. initViews only schedules it while the count is
        // below 3.
        session.setAnimCount(session.getAnimCount() + 1);
        // Captured before hiding, so the dismiss touch restores likeLay only if it was shown.
        final boolean wasVisible = likeLay.getVisibility() == View.VISIBLE;
        likeLay.setVisibility(View.GONE);
        final int size = getResources().getDimensionPixelSize(R.dimen.size_50);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

        // Half the screen diagonal, so the circle covers the whole screen from its centre. For
        // 1080x1920 this is hypot(540, 960) ≈ 1101 px. Integer halves are taken before hypot, so
        // odd sizes lose half a pixel.
        float max_radius = (float) Math.hypot(displaymetrics.widthPixels / 2, displaymetrics.heightPixels / 2);

        // Gap between the like button's right edge and the screen edge, for example 1080 - 900 -
        // 150 = 30. It is reused after the reveal to pin ivLikeAnim over the button.
        final int rightMargin = displaymetrics.widthPixels - location[0] - size;
        // The reveal runs from max_radius down to size/2, so the overlay closes in on the like
        // button. The x centre works out to location[0] + size/2, for example 1080 - 30 - 75 = 975
        // with x 900 and size 150.
        Animator reveal = ViewAnimationUtils.createCircularReveal(ivLikeAnim, displaymetrics.widthPixels - rightMargin - size / 2,
                location[1], max_radius, size / 2);
        reveal.setDuration(1000);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Shrinks the full-screen image to the button's size and position. The cast
                // requires ivLikeAnim to sit in a FrameLayout. topMargin centres it on
                // location[1].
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
                                // Pairs with showBusy above, and is reached only once the fade-in
                                // completes.
                                hideBusy();

                                ivLikeAnim.setBackgroundResource(R.drawable.blue_circle);
                                ivLikeAnim.setImageDrawable(ViewUtils.getTintedDrawable(context,R.drawable.ic_clap_gray,R.color.white));
                                TransitionManager.beginDelayedTransition(flAnim, new Fade());
                                tvTextAnim.setVisibility(View.VISIBLE);
                                // Installed only after both animations finish. It consumes every
                                // touch, so the first tap hides the overlay and nothing beneath
                                // receives it.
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
     * Static, so the adapter holds no reference to the activity. The fragment fields are set only
     * when the pager asks getItem for that page.
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {
        UserListFragment firstFragment,
                secondFragment;

        public UserListPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // List 1 backs tab 0 and list 2 backs tab 1, matching the tab order built in
                    // setupTabs.
                    firstFragment = UserListFragment.newInstance(1);
                    return firstFragment;
                case 1:
                    secondFragment = UserListFragment.newInstance(2);
                    return secondFragment;
                default:
                    return null;
            }
        }

        /**
         * Both fragments must already have been created through getItem before this is called,
         * because their adapters are refreshed directly.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The transition name must match the shared element name used by ProfilePictureViewerActivitiy
     * for the image to animate between screens.
     */
    private void animateIntent(ImageView imageView, String url) {
        Intent intent = new Intent(context, ProfilePictureViewerActivitiy.class);
        intent.putExtra("profilepic", url);
        intent.putExtra(ApiKeys.NAME, userNameText.getText().toString());
        ActivityCompat.startActivity(this,
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        this,
                        imageView,
                        getString(R.string.transition_string)).toBundle());
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = (ImageView) toolbar
                .findViewById(R.id.leftIcon);
        headerText = (TextView) toolbar.findViewById(R.id.headertext);
        headerText.setTextSize(dimens.getHeaderTextSize());
        headerText.setTypeface(AppFonts.bold);
        headerText.setText(R.string.activity_details);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        footer_shadow = (LinearLayout) findViewById(R.id.footer_shadow);
        textview = (SnapTextView) findViewById(R.id.textview);
        textview3 = (SnapTextView) findViewById(R.id.bookmark);
        likeCount = (SnapTextView) findViewById(R.id.likeCount);
        readCount = (SnapTextView) findViewById(R.id.readcount);
        percentageText = (SnapTextView) findViewById(R.id.percentage);
        tvnote = (SnapTextView) findViewById(R.id.totalAmount);

        // Leaves room for the dollar icon at the left, for example a 48 px icon plus a 14 px
        // size_7 gives 62 px of left padding.
        int padding_doller = ContextCompat.getDrawable(context, R.drawable.ic_dolor).getIntrinsicWidth() +
                getResources().getDimensionPixelSize(R.dimen.size_7);
        tvnote.setPadding(padding_doller, 0, 0, 0);

        tvtd = (SnapTextView) findViewById(R.id.amount);
        currencySymbolText = (SnapTextView) findViewById(R.id.tagCircle);
        currencySymbolText.getLayoutParams().height = dimens.getSize(140);
        currencySymbolText.getLayoutParams().width = dimens.getSize(140);
        readCount.setTextSize(dimens.getTextSize(33.0f));
        percentageText.setTextSize(dimens.getTextSize(33.0f));

        likeCount.setTextSize(dimens.getTextSize(30.0f));
        readlay = (FrameLayout) findViewById(R.id.readLay);
        tags = (SnapTextView) findViewById(R.id.tags);
        tagBg = (FrameLayout) findViewById(R.id.tagBg);
        circleProgressBar = (ProgressBar) findViewById(R.id.circle_progress_bar);
        likeLay = (FrameLayout) findViewById(R.id.likeLay);
        imageIcon = (ImageView) findViewById(R.id.imageIcon);
        paytm = (RelativeLayout) findViewById(R.id.paytm);
        back.setOnClickListener(this);

        contact_name = (SnapTextView) findViewById(R.id.trash);
        findViewById(R.id.email).setOnClickListener(this);
        textview3.setOnClickListener(this);
        due_date_txt = (SnapTextView) findViewById(R.id.paytmtextviews);
        contact_name.setOnClickListener(this);
        flAnim = (FrameLayout) findViewById(R.id.flAnim);
        ivLikeAnim = (ImageView) findViewById(R.id.ivLikeAnim);
        tvTextAnim = (SnapTextView) findViewById(R.id.tvTextAnim);
        documentsLay = (LinearLayout) findViewById(R.id.documentsLay);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.pager);

        // Plays only on API 21+, for type 1 logs, for user roles 4 or 5, and at most three times
        // per session counter.
        if (session.getAnimCount() < 3 && activityLog.type == 1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (session.getUserRole() == 4 || session.getUserRole() == 5)) {
            flAnim.setVisibility(View.VISIBLE);
            // Waits for the first layout so getLocationOnScreen returns real coordinates. The
            // listener removes itself first, so the animation starts once.
            flAnim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The removal method was renamed in API 16. The older name is kept for earlier
                    // versions.
                    if (android.os.Build.VERSION.SDK_INT >= 16)
                        flAnim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else flAnim.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    playLikeAnimation2();
                }
            });
        }
        initDetailViews();
    }

    private static void ignoreDialogClick(DialogInterface dialog) {

    }


    /**
     * Disables the view to block repeat taps while the receipt screen launches, and re-enables it
     * 50 ms later.
     */
    private void openFeeReceipt(View view, FeeRecipt feeRecipt) {
        view.setClickable(false);
        // Copied into a new list, so the late fee and discount rows go only into the extras and
        // feeRecipt.components stays unchanged.
        ArrayList<Component> components = new ArrayList<>();
        components.addAll(feeRecipt.components);
        // The receipt carries the activity log id as its student id, the same as the history path.
        feeRecipt.studentId = String.valueOf(activityLog.id);
        // Extra rows are added only for positive amounts, late fee first, then discount. Zero or
        // negative values add nothing.
        if (feeRecipt.lateFee > 0) {
            Component component = new Component();
            component.label = getString(R.string.late_fee);
            component.amount = feeRecipt.lateFee;
            component.lateFeeFlag = 1;
            components.add(component);
        }
        if (feeRecipt.discount > 0) {
            Component component = new Component();
            component.discountFlag = 1;
            component.label = getString(R.string.discount_amount);
            component.amount = feeRecipt.discount;
            components.add(component);
        }
        feeRecipt.type = 13;
        // Request code 326. The same name extra this activity received is forwarded unchanged.
        startActivityForResult(new Intent(context, SchoolFeeReciept.class).putParcelableArrayListExtra("result", components).putExtra("description", feeRecipt).putExtra(PARENT_STUDENT_NAME, getIntent().getStringExtra(PARENT_STUDENT_NAME)), 325 + 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 50);
    }

    /**
     * A null view is ignored, so optional buttons may be absent from the layout.
     */
    private void setButtonLabel(SnapTextView view, int res) {
        if (view == null)
            return;
        view.setText(context.getString(res));
        view.setBackgroundDrawable(ViewUtils.getTintedDrawable(context,R.drawable.button_green_rounded, R.color.blue));

    }

    /**
     * @param logMedia contains logMedia data
     * @param view     the clicked media view
     */
    private void openMedia2(LogMedia logMedia, View view) {
        // Media is looked up by file name in the local media directory. Type 3 opens
        // PlayerActivity, type 4 opens AudioPlayerDialog, and anything else opens by extension. A
        // missing file leads to the save-offline prompt.
        File file = new File(StoragePaths.mediaDir, logMedia.fileName);
        if (file.exists()) {
            if (logMedia.mediaType == 3) {
                PlayerActivity.launch(context, file.getAbsolutePath(), "", false);
            } else if (logMedia.mediaType == 4) {
                new AudioPlayerDialog(context, file.getAbsolutePath()).show();
            } else {
                FileUtils.openFile(context, file, logMedia.extension);
            }
        } else {
            promptSaveOffline(logMedia, view);
        }
    }
    private void showBrokenMediaReason(String reason, ArrayList<String> reasons) {
        brokenMediaLayout.setVisibility(View.VISIBLE);

        brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_report_media_icon), null, null, null);
        // A single reason is shown inline, quoted, in bold black. Any other count, including none,
        // switches to the prompt with a down arrow.
        if (reasons.size() == 1) {
            SpannableString s = new SpannableString(" '" + reasons.get(0) + "'");
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            brokenMediaTeacherText.setText(TextUtils.concat(context.getString(R.string.a_user_reported_broken_media_for_these_reason), s));
        } else {
            showBrokenMediaPrompt(reason, reasons);
        }
        enrollmentTxtView.setOnClickListener(this);
    }

    private void openSettingsOnClick(DialogInterface dialog, int which) {
        startActivity(new Intent(context, SettingsActivity.class));
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private void promptSaveOffline(LogMedia media, View view) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle("")
                .setMessage(R.string.save_offline_media)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        FileUtils.saveOffline(context, view, media, new FileUtils.SaveCallback() {
                            @Override
                            public void onSaveResult(boolean success) {
                                // After a successful save, the icon changes to fullscreen, since
                                // the next tap finds the file and opens it.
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
                // Runs on every dismissal, whether OK, cancel or back, so the media view is always
                // clickable again.
                view.setClickable(true);
            }
        }).create().show();
    }

    private void showBrokenMediaPrompt(String reason, final ArrayList<String> reasons) {
        brokenMediaTeacherText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_report_media_icon), null, ContextCompat.getDrawable(context, R.drawable.down_arrow), null);
        brokenMediaTeacherText.setText(TextUtils.concat(context.getString(R.string.a_user_reported_broken_media_for_these_reason), ": "));
        brokenMediaTeacherText.setOnClickListener(this);
    }

    private void handleFeeResponse(String content, View view) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Any code other than 200 shows the server message and stops before a receipt is
            // built.
            if (jsonObject.getInt("error_code") != 200) {
                new MessageDialog(context).showMessage(jsonObject.getString("message"), false, false);
                return;
            }
            jsonObject = jsonObject.getJSONObject("result");
            FeeRecipt feeRecipt = new FeeRecipt();
            feeRecipt.parentName = jsonObject.getString(ApiKeys.PARENT_STUDENT_NAME);
            // Refreshes the session before its user name is read.
            prepareSession();
            feeRecipt.userName = session.getUserName();
            feeRecipt.refId = activityLog.refId;
            feeRecipt.enrollmentNo = enrollmentNo;
            feeRecipt.description = activityLog.description;
            feeRecipt.amount = jsonObject.getDouble("amount");
            feeRecipt.academicYear = activityLog.academicYear;
            feeRecipt.paymentMode = jsonObject.getInt("payment_mode");
            setPaymentModeName(feeRecipt);
            JSONArray array = jsonObject.getJSONArray("components");
            for (int i = 0; i < array.length(); i++) { // fee components are shown in SchoolFeeReciept
                jsonObject = array.getJSONObject(i);
                Component component = new Component();
                component.label = jsonObject.getString("component");
                // Component amounts are read with getInt, so a fractional value such as 12.5
                // becomes 12. The total amount is read as a double.
                component.amount = jsonObject.getInt("amount");
                feeRecipt.components.add(component);
            }
            openFeeReceipt(view, feeRecipt);
        } catch (JSONException e) {
            e.printStackTrace();
            new MessageDialog(context).showMessage(e.getMessage(), false, false);
        }
    }

    /**
     * The tag lookup keeps a second dialog from being added. When the tag is found,
     * admissionNoDialogFragment must still point at that same fragment.
     */
    private void showAdmissionDialog(String action, String admissionNo, boolean isClicked) {
        if (getSupportFragmentManager().findFragmentByTag("fragment_admission_no") == null) {
            admissionNoDialogFragment = AdmissionNoDialogFragment.newInstance(activityLog, getIntent().getStringExtra(ApiKeys.PARENT_STUDENT_NAME), admissionMode, enrollmentNo, admissionNo, isClicked);
            FragmentManager fragmentManager = getSupportFragmentManager();
            admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
        } else {          // dialog already added
            // A click shows the dialog if it is hidden and always passes the new admission number.
            // Without a click, an already visible dialog is left untouched.
            if (isClicked) {
                if (!admissionNoDialogFragment.isVisible()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
                }
                admissionNoDialogFragment.setAdmissionNo(admissionNo, isClicked);
            } else {
                if (admissionNoDialogFragment.isVisible()) return;
                FragmentManager fragmentManager = getSupportFragmentManager();
                admissionNoDialogFragment.show(fragmentManager, "fragment_admission_no");
            }
        }
    }

    private void onPayClicked(View view) {
        // Pays online only when payable is 1 and status is neither 5 nor 6. Every other case opens
        // the transaction history.
        if (activityLog.payable == 1 && activityLog.status != 5 && activityLog.status != 6)
            payOnline(view);
        else openTransactionHistory(view);
    }

    private void payOnline(final View view) {
        loader_indicator.start();
        // The view stays disabled until a failure re-enables it here, or openFeeReceipt re-enables
        // it after launching.
        view.setClickable(false);
        new ApiRequest(context, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean success, final String content) {
                // The response may arrive off the main thread, so loader and dialog updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader_indicator.stop();
                        if (success) handleFeeResponse(content, view);
                        else {
                            new MessageDialog(context).showMessageRes(R.string.internet, false, false);
                            view.setClickable(true);
                        }
                    }
                });
            }
        }).send(activityLog.refId);
    }

    private void openTransactionHistory(View view) {
        prepareSession();
        HistoryModel historyModel = new HistoryModel();
        historyModel.type = activityLog.type;
        historyModel.userName = session.getUserName();
        historyModel.enrollmentNo = enrollmentNo;
        historyModel.amount = activityLog.amount;
        historyModel.academicYear = activityLog.academicYear;
        historyModel.studentId = String.valueOf(activityLog.id);
        historyModel.schoolName = activityLog.schoolName;
        // Payment mode is fixed at 1 for history entries, unlike the receipt path, which takes it
        // from the server.
        historyModel.paymentMode = 1;
        historyModel.refId = activityLog.refId;
        historyModel.parentStudentName = getIntent().getStringExtra(PARENT_STUDENT_NAME);
        historyModel.description = activityLog.description;
        view.setClickable(false);
        // Request code 322. The view is disabled and re-enabled around a synchronous launch.
        startActivityForResult(new Intent(context, TransactionHistoryDetail.class).putExtra("result", historyModel), 321 + 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        view.setClickable(true);
    }
}

package com.zalriren.snaphomework;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.a.e.h_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.challenge.ChallengesActivity;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.notification.MyFirebaseMessagingService;
import com.zalriren.snaphomework.setting.ChooseAccount;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapnotes.MySnapLibrary;
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails;
import com.zalriren.snaphomework.timetable.TimeTableListActivity;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.SnapWorldLibrary;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;
import java.util.ArrayList;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    public ArrayList<ActivityLog> data = new ArrayList<>();
    TabLayout tabLayout;
    SnapActivityAdapter mActivityAdapter;
    int ACTIVITY_TYPE = 4;
    long mLastSnappayRefreshTime;
    private FloatingActionButton notes;
    private FrameLayout floatingButtons;
    private RecyclerView recyclerView;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    private BaseActivity.UploadingResult uploadingResult;
    private boolean isRefresh = false;
    private RelativeLayout flOverlay;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener updatedListener;
    private SnapTextView userNametxt, email;
    private RollingTextView tvClapCount;
    private CircularImageView userPics;
    private long mLastForgroundTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        mFirebaseAnalytics.logEvent("UserActivityScreen", mUserAnalyticData.getEventParams());
        uploadingResult = new BaseActivity.UploadingResult();
        // The receiver is registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadingResult, new IntentFilter("com.zalriren.snaphomework.result"));

        callActivitiesBaseOnIntentData();
        setRecyclerView();
        setGui();
        getUnSentData();

        // The extra is removed so later reads of this intent do not show the login dialog again.
        if (getIntent().hasExtra(ChooseAccount.class.getName())) {
            getIntent().removeExtra(ChooseAccount.class.getName());
            final CoordinatorLayout flContainer = findViewById(R.id.flContainer);
            flContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself, so the dialog shows only once, after the first
                    // layout pass.
                    flContainer.removeOnLayoutChangeListener(this);
                    new ShowDialog(mActivity).disPlayDialog(userInfo.getUserName() + " logged in..", true, false);
                }
            });
        }
        userInfo.setActiveTime(System.currentTimeMillis());
        if (userInfo.getRoleID() != 5)
            setAlaramManager();

        // Under account status 117, isAPICall stays false, which skips the feed load below for
        // every role except 14.
        boolean isAPICall = true;
        if (userInfo.getAccountStatus() == 117) {
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                setCordinatorAppovalLayout();
            } else {
                ArrayList<CommonMessages> msgList = getCommonMessages(false, false, true);
                // This expects getCommonMessages to return at least one entry; an empty list
                // throws here.
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(msgList.get(0).title, msgList.get(0).description, false, false, true);
                noRecordFoundLayVisible();
            }
            isAPICall = false;
        } else
            checkAccountRecovery();

        // Role 14 always loads the feed. Roles 5 and 4 with no mapped children go to
        // accountRemoved before any other check.
        if (userInfo.getRoleID() != 14) {
            if ((userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) && StudentParentMapping.getInstance(userInfo).getChildren().size() == 0)
                accountRemoved();
            else if (isAPICall) {
                // When the grade has been reset, accountReset(124) runs instead of the feed load.
                if (userInfo.isGradeReset())
                    accountReset(124);
                else {
                    refreshActityList();
                }
            }
        } else {
            refreshActityList();
        }

        SnapLog.print(getIntent().toString());

        if (getIntent().hasExtra("register")) {
            // Runs 5 seconds after opening with "register". Tapping the overlay hides it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    flOverlay.setVisibility(View.VISIBLE);
                    flOverlay.setOnClickListener(v -> flOverlay.setVisibility(View.GONE));

                    // The arrow moves 50 px up and back in 500 ms steps, repeating indefinitely.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(R.id.schlArraow), "translationY", -50f);
                    anim.setDuration(500);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.start();
                }
            }, 5 * DateUtils.SECOND_IN_MILLIS);
        }
        if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            getLocalNotification();
            askAdmissionNoPopup();
        }
        if (userInfo.getRoleID() != 14)
            checkNotificationBlockedOrNot();

        if (userInfo.getRoleID() == 4)
            checkForLastPayment();

        // Subscribes only while userInfo reports no subscription.
        if (!userInfo.isSubscribed()) subscribeFireBase();

        checkforRatingWorkShop(userInfo.getWorkShopJson());

        callAssignTimeTableService();
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadingResult);
        SnapApplication.dismissDlg();
        if (appUpdateManager != null)
            appUpdateManager.b(updatedListener);
        super.onDestroy();
    }


    @Override
    public void onMenuToggle(boolean opened) {

        if (opened) {
            // Only role 3 changes the notes button: a value of 0 or 2 hides it, 1 shows it, and
            // other roles leave it unchanged.
            if ((userInfo.hasActiveNotes() == 2 || userInfo.hasActiveNotes() == 0) && userInfo.getRoleID() == 3) {
                notes.setVisibility(View.GONE);
            } else if (userInfo.hasActiveNotes() == 1 && userInfo.getRoleID() == 3) {
                notes.setVisibility(View.VISIBLE);
            }
            // The open menu gets white at alpha E6 (230/255, about 90%) behind it.
            floatingButtons.setBackgroundColor(Color.parseColor("#E6ffffff"));

        } else {
            floatingButtons.setBackgroundColor(Color.TRANSPARENT);//0x00000000
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // "sharing" is handed to callCreateActivity and returns without the transition animation.
        if (intent.hasExtra("sharing")) {
            callCreateActivity(intent);
            return;
        } else if (intent.hasExtra("activity_log")) {
            final ActivityLog activityLog = intent.getParcelableExtra("activity_log");
            intent.removeExtra("activity_log");
            Class c = ActivityDetailsScreen.class;
            if (activityLog.activity_type == 17) {
                c = WLPlaylistDetails.class;//playlist item click
            } else if (activityLog.activity_type == 18)
                c = WorkShopDetailScreen.class;//workshop
            else if (activityLog.activity_type == 19) {
                c = SocialCampaignDetailScreen.class;//campaign
            }
            ApiRequest.updateViewCount(HomeScreen.this, activityLog);
            Intent openDetail = new Intent(mActivity, c);
            openDetail.putExtra("activity_log", activityLog);
            openDetail.putExtra("position", 0);
            openDetail.putExtra("collapse_item_position", 0);
            startActivityForResult(openDetail, 2);

        } else if (intent.hasExtra("clapChallenge")) {
            startActivity(new Intent(mActivity, ChallengesActivity.class).putExtra("user_id", userInfo.getUserID()));

        } else if (intent.hasExtra("timetable")) {
            startActivity(new Intent(mActivity, TimeTableListActivity.class).putExtra("student_id", intent.getIntExtra("student_id", 0)).putExtra("today_position", intent.getIntExtra("today_position", 0)));

        } else if (intent.hasExtra(TransactionHistory.class.getName())) {
            // This moves the recorded refresh time back by half an hour (3,600,000 / 2 = 1,800,000
            // ms) before the feed is reloaded.
            mLastSnappayRefreshTime -= DateUtils.HOUR_IN_MILLIS / 2;
            getActivityLog(true, null, -1);
            startActivity(new Intent(mActivity, TransactionHistory.class));

        } else if (intent.hasExtra(SettingsActivity.class.getName()) || intent.hasExtra(MySnapLibrary.class.getName())) {
            checkforCreateNotesButtonVisiblity();
            refreshActityList();
            return;

        } else if (intent.getBooleanExtra(SnapWorldLibrary.class.getName(), false)) {
            // The feed is switched back only for role 4, and only when another tab is selected. It
            // is cleared first so the old tab's items are not shown while loading.
            if (userInfo.getRoleID() == 4 && tabLayout.getSelectedTabPosition() != userInfo.getPosition()) {
                data.clear();
                mActivityAdapter.notifyDataSetChanged();
                TabLayout.Tab tab = tabLayout.getTabAt(userInfo.getPosition());
                tab.select();
                unSelectTab(tab);
                getActivityLog(true, null, -1);
            }
            return;

        } else return;
        // Only the activity_log, clapChallenge, timetable and TransactionHistory branches reach
        // this transition; every other branch returns earlier.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The database is closed only when the activity is finishing, not on an ordinary pause.
        if (isFinishing())
            SnapDatabaseHelper.getInstance(this).close();
    }

    @Override
    protected void onProgressUpdate(final Intent result) {
        try {
            int responseType = result.getExtras().getInt("Type");
            // A local_activity_id of -3 is not a feed row, so it goes to checkServerError before
            // any type mapping or row lookup.
            if (result.hasExtra("local_activity_id") && result.getExtras().getInt("local_activity_id") == -3) {
                checkServerError(responseType);
                return;
            }
            int selectedTabView = 2;
            if (responseType == 12) {
                updateLikesCount(result);
                return;
            } else if (responseType == 10) {
                // Type 10 only rewrites the text of an upgrade dialog that is already showing.
                if (SnapApplication.mDialogWeakReference != null && SnapApplication.mDialogWeakReference.get().isShowing()) {
                    Dialog upgradeDlg = SnapApplication.mDialogWeakReference.get();
                    TextView title = upgradeDlg.findViewById(R.id.title);
                    TextView description = upgradeDlg.findViewById(R.id.description);
                    title.setText(userInfo.getTitle());
                    title.setGravity(Gravity.CENTER_HORIZONTAL);
                    description.setText(userInfo.getSubTitle());
                }
                return;
            } else if (responseType == 11) {
                selectedTabView = 6;
            } else if (responseType == 14) {
                selectedTabView = 4;
            } else if (responseType == 1) {
                selectedTabView = 1;
            } else if (responseType == 3) {
                selectedTabView = 3;
            }

            // Progress is applied only when the mapped tab matches ACTIVITY_TYPE, or when
            // ACTIVITY_TYPE is still 4, its initial value. The mapping is 11→6, 14→4, 1→1, 3→3,
            // and any other type stays at 2.
            if (selectedTabView == ACTIVITY_TYPE || ACTIVITY_TYPE == 4) {
                int local_activity_id = result.getExtras().getInt("local_activity_id");
                int activityPos = getPostingActivityPosition(local_activity_id);
                if (activityPos >= 0) {

                    if (result.hasExtra("percentage")) {
                        TeacherUnsentInfo teacherInfo = data.get(activityPos).unsentInfos;
                        teacherInfo.status = 0;
                        teacherInfo.percentage = result.getExtras().getInt("percentage");
                        SnapActivityAdapter.MyViewHolder itemHolder = (SnapActivityAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(activityPos);
                        // A visible row with a positive percentage gets its bar updated in place.
                        // An off-screen row (null holder) or one at 0% is rebound through the
                        // adapter instead.
                        if (itemHolder != null && teacherInfo.percentage > 0) {
                            itemHolder.progress.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.uploading_progress));//set empty layer
                            itemHolder.progress.setVisibility(View.VISIBLE);
                            itemHolder.progress.setProgress(teacherInfo.percentage);
                            itemHolder.uploadingBar.setVisibility(View.GONE);
                        } else
                            mActivityAdapter.notifyItemChanged(activityPos);

                    } else if (result.hasExtra("auto_retry")) {
                        data.get(activityPos).unsentInfos.status = 0;
                        mActivityAdapter.notifyItemChanged(activityPos);
                    } else {
                        TeacherUnsentInfo teacherInfo = data.get(activityPos).unsentInfos;
                        // A missing "result" extra defaults to -1, which takes the failure branch
                        // below.
                        teacherInfo.status = result.getIntExtra("result", -1);
                        teacherInfo.percentage = 100;
                        // Type 14 uploads return their files as notes; every other type stores
                        // them as images.
                        if (result.getExtras().getInt("Type") == 14)
                            teacherInfo.mSnapNotes = result.getParcelableArrayListExtra("files");
                        else if (result.hasExtra("files"))
                            teacherInfo.images = result.getParcelableArrayListExtra("files");
                        if (teacherInfo.status == -1) {
                            if (result.hasExtra("message") && result.getStringExtra("message").length() > 0)
                                new ShowDialog(mActivity).disPlayDialog(result.getStringExtra("message"), false, false);
                            if (result.hasExtra("server_id"))
                                teacherInfo.server_logid = result.getStringExtra("server_id");
                            mActivityAdapter.notifyItemChanged(activityPos);

                        } else if (data.get(activityPos).unsentInfos.status == 1) {
                            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            SnapActivityAdapter.MyViewHolder itemHolder = (SnapActivityAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(activityPos);
                            if (itemHolder != null && itemHolder.percentage != null) {
                                itemHolder.percentage.setVisibility(View.GONE);
                                itemHolder.readcount.setVisibility(View.VISIBLE);
                                if (teacherInfo.activityType == 14 && !TextUtils.isEmpty(teacherInfo.token) && teacherInfo.token.equals("draft"))
                                    itemHolder.readcount.setText(R.string.saved);
                                else itemHolder.readcount.setText(R.string.posted);
                                // The "posted"/"saved" label stays for 350 ms. After that, a type
                                // 14 draft moves to the top and any other item is opened.
                                itemHolder.readcount.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemHolder.readcount.setVisibility(View.GONE);
                                        if (teacherInfo.activityType == 14 && !TextUtils.isEmpty(teacherInfo.token) && teacherInfo.token.equals("draft")) {
                                            // The info is cloned before the row is removed, and
                                            // the new entry is built from that copy.
                                            TeacherUnsentInfo teacherInfo1 = data.get(activityPos).unsentInfos.clone();
                                            data.remove(activityPos);
                                            mActivityAdapter.notifyItemRemoved(activityPos);
                                            data.add(0, ActivityLog.add(local_activity_id, teacherInfo1));
                                            mActivityAdapter.notifyItemInserted(0);
                                            // Every row from 0 onward shifts down by one, so all
                                            // of them are rebound to pick up their new positions.
                                            mActivityAdapter.notifyItemRangeChanged(0, data.size());
                                        } else {
                                            itemHolder.feedCard.oneTap(Constants.API.ACTION_HOMEWORK);
                                        }
                                    }
                                }, 350);
                            } else {
                                if (teacherInfo.activityType == 14) {
                                    // Removal happens only when activityPos is still a valid index
                                    // into data.
                                    if (activityPos >= 0 && activityPos <= data.size() - 1) {
                                        data.remove(activityPos);
                                        mActivityAdapter.notifyItemRemoved(activityPos);
                                    }
                                } else mActivityAdapter.notifyItemChanged(activityPos);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh() {
        // Ignored while a refresh is already running.
        if (isRefresh)
            return;
        // When offline, the spinner is stopped and a message is shown instead of loading.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            mFirebaseAnalytics.logEvent("FeedsPullToRefresh", mUserAnalyticData.getEventParams());
            swipeRefreshLayout.setRefreshing(false);
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        getActivityLog(true, null, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAppUpdate();
        if (tvClapCount != null)
            tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.getCountFormat(userInfo.getClapCount()));
        // Roles 9 and 2 never refresh the clap count here. Other roles refresh it once at least 30
        // minutes have passed since the last foreground time; abs() also covers a clock set
        // backwards.
        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2 && Math.abs(mLastForgroundTime - System.currentTimeMillis()) >= DateUtils.MINUTE_IN_MILLIS * 30)
            setClapCount();//30 mins

        if (userInfo.isUserDataChange()) {
            userInfo.setUserDataChange(false);
            if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
                GlideApp.with(mActivity.getApplicationContext()).load(userInfo.getProfilePicThumb()).apply(((h_2) new h_2().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))).error(R.drawable.avatar8)).into(userPics);
            }
            userNametxt.setText(userInfo.getUserName());
            email.setText(userInfo.getLoginUsername());
        }
        if (isProfilePicUpdate) {
            isProfilePicUpdate = false;
            if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
                GlideApp.with(mActivity.getApplicationContext()).load(userInfo.getProfilePicThumb()).apply(((h_2) new h_2().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8))).error(R.drawable.avatar8)).into(userPics);
            }
            userNametxt.setText(userInfo.getUserName());
            email.setText(userInfo.getLoginUsername());
        }
        // A push-triggered refresh runs only when no refresh is already in progress. Otherwise the
        // feed reloads once at least an hour has passed in the background.
        if (fireNotification && !isRefresh && !swipeRefreshLayout.isRefreshing()) {
            MyFirebaseMessagingService.notification_count = 0;
            fireNotification = false;
            SnapApplication.clearAppIconNotification(this);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            try {
                notificationManager.cancelAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFirebaseAnalytics.logEvent("FeedsAutoRefresh", mUserAnalyticData.getEventParams());
            swipeRefreshLayout.setRefreshing(true);
            refreshActityList();//push refresh
        } else if (Math.abs(mLastForgroundTime - System.currentTimeMillis()) >= DateUtils.HOUR_IN_MILLIS) {
            mFirebaseAnalytics.logEvent("FeedsAutoRefresh", mUserAnalyticData.getEventParams());
            swipeRefreshLayout.setRefreshing(false);
            refreshActityList();//refresh on foreground
        }
        // The timestamp is updated last so that both checks above compare against the previous
        // foreground time. It starts at construction time, so the onResume right after onCreate
        // does not trigger these refreshes.
        mLastForgroundTime = System.currentTimeMillis();
    }

    /**
     * The admission number is saved for the student selected at the user's current position.
     */
    public void updateAdmissionNo(String admissionNo, String admissionDate) {
        StudentParentMapping studentParentMapping = StudentParentMapping.getInstance(userInfo);
        updateAdmissionNo(admissionNo, admissionDate, studentParentMapping.getSelectedStudent(userInfo.getPosition()).id);
    }
}

package com.zalriren.snaphomework;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.approval.TeacherApprovalActivity;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.SWLCategoryDialog;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration;
import com.zalriren.snaphomework.utils.OnSwipeTouchListener;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    private SnapTextView emptyheader, addNew, emptydetail;
    private LinearLayout emptyScreen,norecordfound;
    private ImageView emptyPlaceHolder;
    private RecyclerView recyclerView;
    private RelativeLayout displayTagLay;
    private TextView addparentstudent, classlist;
    private ProgressBar downLoader;
    /**
     * Paging is enabled when either count exceeds 1. Both return to 0 when the student changes.
     */
    public int totalPage = 0, totalSnapnotesPage;
    public ArrayList<ActivityLog> data = new ArrayList<>();
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();
    SnapActivityAdapter mActivityAdapter;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    private boolean isRefresh = false;

    /**
     * Starts at 4 and is compared with 6, 17, 18 and 50 to decide which strips show and whether
     * paging runs.
     */
    int ACTIVITY_TYPE = 4;

    private boolean isLike = false, isbookmark = false, isfilter = false;
    private FloatingActionMenu menu;
    ConstraintLayout pendingWLay;
    private ConstraintLayout pendingLay;

    TabLayout tabLayout;
    private SnapTextView tagTextView;
    private boolean isApprovalStripVisible;
    /**
     * Set when the activity is constructed, so a list click in the first second after that is also
     * ignored.
     */
    private long mClickTime = System.currentTimeMillis();

    private void setPendingOnStrip() {
        if (userInfo.getSnapPayApprovalPendingCount() > 0 || userInfo.getPendingTeacherCount() > 0) {
            displayTagLay.setVisibility(View.VISIBLE);
            // Clears any icon left on the strip by another use, such as the blocked strip.
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagTextView.setText(getString(R.string.approval_pending));
            isApprovalStripVisible = true;

            // Only a GradientDrawable background is tinted. Any other background keeps its colour.
            Drawable background = displayTagLay.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(Color.parseColor("#fbecd5"));
            }
            displayTagLay.setOnClickListener(view -> {
                startActivityForResult(new Intent(mActivity, TeacherApprovalActivity.class), 845);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            });
        } else {
            isApprovalStripVisible = false;
            // With nothing pending, the strip is hidden only in the like view without bookmark or
            // filter. In every other case its visibility is left as it was.
            if (!isbookmark && !isfilter && isLike) {
                displayTagLay.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds a local unsent entry from the posting intent and shows it at the top of the list. It
     * is flagged failed, so the adapter treats it as not yet sent.
     */
    private void setPostingData(Intent intent) {
        recyclerView.setVisibility(View.VISIBLE);
        downLoader.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);

        ActivityLog log = new ActivityLog();
        TeacherUnsentInfo info = new TeacherUnsentInfo();
        info.id = intent.getExtras().getInt("id");
        info.userid = 0;
        info.activityType = intent.getExtras().getInt("Type");
        // The school id is read from the intent only for type 14, defaulting to 0. Every other
        // type uses the user's school.
        info.school_id = info.activityType == 14 ? intent.getIntExtra("school_id", 0) : userInfo.getSchoolID();
        info.status = 0;
        info.duedate = intent.getStringExtra("selectedDate");
        info.description = intent.getExtras().getString("description");
        info.title = intent.getStringExtra("title");
        info.amount = intent.getStringExtra("amount");
        // The token is an empty string when the extra is absent.
        info.token = intent.hasExtra("token") ? intent.getStringExtra("token") : "";
        info.local_created = intent.getStringExtra("local_created");
        info.gradesList = intent.getExtras().getParcelableArrayList("grades");
        info.tagsList = intent.getExtras().getParcelableArrayList("tags");
        // Tag names are joined with ", ", e.g. "Math" and "Art" give "Math, Art". An empty list
        // leaves tags untouched.
        for (int i = 0; i < info.tagsList.size(); i++) {
            info.tags = i == 0 ? info.tagsList.get(i).name : info.tags + ", " + info.tagsList.get(i).name;
        }
        // For type 14 the IMGPATH list goes into mSnapNotes; otherwise it goes into images.
        if (info.activityType == 14) {
            info.mSnapNotes = intent.getParcelableArrayListExtra("IMGPATH");
        } else {
            info.images = intent.getParcelableArrayListExtra("IMGPATH");
        }
        // media_count holds the string "true" or "false", not a number.
        info.media_count = info.images.size() > 0 ? "true" : "false";

        // Grade names are joined the same way into the log's grade_name.
        for (int i = 0; i < info.gradesList.size(); i++) {
            log.grade_name = i == 0 ? info.gradesList.get(i).grade_name : log.grade_name + ", " + info.gradesList.get(i).grade_name;
        }
        log.isfailed = true;
        log.unsentInfos = info;
        // Inserted at index 0 and scrolled to, so the new entry is the first thing shown.
        data.add(0, log);
        mActivityAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }


    private void setRecyclerView() {
        swipeRefreshLayout = (SnapSwipeRefreshLayout) findViewById(R.id.swiperefersh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setInternalRecyclerView(recyclerView);

        mActivityAdapter = new SnapActivityAdapter(mActivity, size, userInfo, (log, position, actionType) -> {
            // Ignore clicks that come within a second of the previous one
            if (Math.abs(System.currentTimeMillis() - mClickTime) < 1000L) {
                return;
            }
            // The time is stamped only for accepted clicks. Rejected taps do not extend the
            // one-second window.
            mClickTime = System.currentTimeMillis();
            // List clicks are ignored while the floating menu is open.
            if (!menu.isOpened()) {
                if (log.logMedia != null && log.logMedia.size() > 0) {
                    // Entries with media go through the permission check. A true result opens the
                    // detail here, and the same launch is handed to the check as its callback.
                    if (checkReadWritePermissions(() -> launchDetailActivity(log, position, actionType))) {
                        launchDetailActivity(log, position, actionType);
                    }
                } else launchDetailActivity(log, position, actionType);

            }
        }, data);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VerticalSpacesItemDecoration(size.getSize(13)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mActivityAdapter);
        // The arrow is made unclickable and shows a loading label, so repeat taps cannot start a
        // second fetch for the same row.
        mActivityAdapter.setOnViewMoreListener((arrowDown, position) -> {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                arrowDown.setClickable(false);
                arrowDown.setText(R.string.loading);
                getActivityLog(false, arrowDown, position);
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        });

        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging runs only when ACTIVITY_TYPE is neither 50 nor 18, no refresh is in
                // progress, and either the log or the notes reported more than one page. Both
                // counts start at 0, so nothing pages until a response sets them.
                if (ACTIVITY_TYPE != 50 && ACTIVITY_TYPE != 18 && !isRefresh && (totalPage > 1 || totalSnapnotesPage > 1)) {
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        // Roles 2 and 9, any like, bookmark or filter view, or notes being
                        // disabled all page the activity log. Only the plain feed with notes
                        // enabled pages through getSnapnotes instead.
                        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9 || isfilter || isbookmark || isLike || !snapnotesHasEnabled()) {
                            downLoader.setVisibility(View.VISIBLE);
                            getActivityLog(false, null, -1);
                        } else {
                            getSnapnotes(getGradeArrayList(), false);
                        }
                    } else {
                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                    }
                }
            }
        };
        scrollListener.enableHideShowEvent(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void setReportedMedia() {
        // The reported-media strip shows only when entries are pending and the list is not already
        // the type 17 view. The text reads "1 activity is pending" or, e.g., "3 activity are
        // pending".
        if (pendingActivities.size() != 0 && ACTIVITY_TYPE != 17) {
            pendingLay.setVisibility(View.VISIBLE);
            ((SnapTextView) findViewById(R.id.tvPendingTitle)).setText(R.string.reported_media);
            ((SnapTextView) findViewById(R.id.tvPending)).setText(TextUtils.concat("" + pendingActivities.size(), pendingActivities.size() == 1 ? " activity is pending" : " activity are pending"));
        } else {
            pendingLay.setVisibility(View.GONE);
        }
    }


    private void setSlideEvent(View view) {
        OnSwipeTouchListener swipeListener = new OnSwipeTouchListener(mActivity) {
            @Override
            public void onSwipeLeft() {
                view.animate().translationX(0f).setDuration(300).start();
            }

            @Override
            public void onSwipeRight() {
                // Swiping right slides the strip off by its full width; swiping left brings it
                // back.
                double width = view.getWidth();
                view.animate().translationX((float) width).setDuration(300).start();

            }

            @Override
            public void onTapConfirmed() {
                // A tap on a strip slid right more than width/1.5 (e.g. over 200 for width 300)
                // restores it. Any other tap opens the list for that strip: 18 for the workshop
                // strip, 17 otherwise.
                if ((view.getTranslationX() > (view.getWidth() / 1.5))) {
                    view.animate().translationX(0f).setDuration(300).start();
                } else {
                    disableSwipeReferesh();
                    pendingLay.setVisibility(View.GONE);
                    pendingWLay.setVisibility(View.GONE);
                    cancelRequests();
                    filterListByActivityType(view.getId() == R.id.pendingWLay ? 18 : 17);
                    finishLoader();

                }
            }
        };
        swipeListener.setConfirmTap(true);
        view.setOnTouchListener(swipeListener);
    }

    private void setTeacherList() {
        addparentstudent.setVisibility(View.VISIBLE);
        addparentstudent.setText(R.string.teacher_approval);
        addparentstudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_teacher_icon_leftmenu, 0, 0, 0);
    }

    private void setTeachersPendingCount() {
        classlist.setVisibility(View.VISIBLE);
        classlist.setText(R.string.approvals);

        if (userInfo.getPendingTeacherCount() > 0) {
            classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, R.drawable.unread_bullet, 0);
        } else {
            classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, 0, 0);
        }
    }

    private void setTimeSheet(TextView swlTimeSheet) {
        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            swlTimeSheet.setVisibility(View.VISIBLE);
        }
    }

    private void setWorkshop() {
        // The count text is set even when the strip stays hidden. The strip shows only for a
        // non-zero count outside the type 6 view.
        int workshopCount = getWorkshopCount();
        ((SnapTextView) findViewById(R.id.tvWPending)).setText(TextUtils.concat(workshopCount + " active"));
        if (workshopCount != 0 && ACTIVITY_TYPE != 6) {
            pendingWLay.setVisibility(View.VISIBLE);
        } else {
            pendingWLay.setVisibility(View.GONE);
        }
    }

    private void showEmptyLayout() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setImageResource(R.drawable.empty_logo);
        emptyheader.setText(R.string.no_snapsfound);
    }


    private void showGetStarted() {
        // Roles 4 and 5 get the category dialog, and only when online. Every other role gets the
        // notes alert.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                SWLCategoryDialog categoryDialog = new SWLCategoryDialog();
                categoryDialog.show(getSupportFragmentManager(), SWLCategoryDialog.class.getName());
                categoryDialog.setOnDismissListener(() -> enableEvents());
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else {
            // The alert counter goes up every time the alert is shown.
            userInfo.setMyNotesAlertCount(userInfo.getMyNotesAlertCount() + 1);
            new ShowDialog(mActivity).myNotesBookAlert(userInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posted to the main looper, so the privacy alert opens on a later loop pass,
                    // after this click handler returns.
                    new Handler(getMainLooper()).post(() -> showSnapNotesPrivacyAlert());
                }
            });
        }
    }

    private void showNotificationPermissionDialog() {

        new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                .setTitle(R.string.notification)
                .setMessage(R.string.please_allow_snaphomework_to_send_you_notification)
                .setPositiveButton(R.string.turn_on, (dialogInterface, i) -> startSettingActivity())
                .setNegativeButton(R.string.cancel_btn, null)
                .setOnDismissListener(dialogInterface -> {
                })
                .create()
                .show();
    }

    private void showSnapNotesPrivacyAlert() {
        new ShowDialog(mActivity).showSnapNotesPrivacyAlert(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNotes(0);

            }
        });
    }

    private void showStudentParentNames() {
        StudentParentMapping mStudentParentMapping = StudentParentMapping.getInstance(userInfo);
        Bundle bundle = mUserAnalyticData.getEventParams();
        bundle.putInt("KidsCount", mStudentParentMapping.getChildren().size());

        // The blocked strip follows the saved student position, not the tab the user is touching.
        boolean ischildBlocked = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).isBlocked;

        if (ischildBlocked) {
            setBlockedStrip();
        }
        mFirebaseAnalytics.logEvent("UserKidsCount", bundle);
        // Tabs appear only for more than one child; one child shows no tab bar.
        if (mStudentParentMapping.getChildren().size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (int i = 0; i < mStudentParentMapping.getChildren().size(); i++) {
                TextView text = createChildTab(mActivity);
                text.setText(mStudentParentMapping.getSelectedStudent(i).name);
                text.setCompoundDrawablePadding(size.getSmallPadding());
                // The saved student's tab is added already selected and in the darker colour.
                if (userInfo.getPosition() == i) {
                    text.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    tabLayout.addTab(tabLayout.newTab().setCustomView(text), true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(text));
                }

            }

            TextView text = new TextView(mActivity);
            text.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            text.setGravity(Gravity.CENTER);
            text.setText("+");
            text.setTextSize(size.getFontSize(75));
            text.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
            // The "+" tab is always last. TabSelectionListener and unSelectTab depend on that
            // position.
            tabLayout.addTab(tabLayout.newTab().setCustomView(text));

            // Posted so the saved tab is selected once the tabs are laid out. The listener is
            // added only after that select, so the initial selection does not trigger a reload.
            tabLayout.post(() -> {
                tabLayout.getTabAt(userInfo.getPosition()).select();
                tabLayout.addOnTabSelectedListener(new TabSelectionListener(mStudentParentMapping));
            });
        }

    }

    private void slideRight() {
        if (pendingLay.getVisibility() == View.VISIBLE) {
            pendingLay.animate().translationX(pendingLay.getWidth()).setDuration(1000).start();
        }
        if (pendingWLay.getVisibility() == View.VISIBLE) {
            pendingWLay.animate().translationX(pendingWLay.getWidth()).setDuration(1000).start();
        }
    }

    private boolean snapnotesHasEnabled() {
        // Notes count as enabled only for roles other than 9 and 2 when hasActiveNotes returns 1.
        return userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2 && userInfo.hasActiveNotes() == 1;
    }

    private void startSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // From Android O the settings screen takes EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //for Android 5-7
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Below Lollipop this falls back to the app details screen by replacing the action and
            // setting the package URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    private void subscribeFireBase() {
        // Roles 2 and 9 are never subscribed to the master list.
        if (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
            FireBaseSubscriberUnSubscriberProcessing mFireBaseSubscriberUnSubscriberProcessing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
            mFireBaseSubscriberUnSubscriberProcessing.setContext(this);
            mFireBaseSubscriberUnSubscriberProcessing.subscribeMasterList(userInfo);
        }
    }

    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        StudentParentMapping mStudentParentMapping;

        TabSelectionListener(StudentParentMapping mStudentParentMapping) {
            this.mStudentParentMapping = mStudentParentMapping;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null) {
                // The last tab is the "+" tab, not a student
                if (tab.getPosition() == tabLayout.getTabCount() - 1) {
                    // Selecting "+" re-selects the saved student's tab. That fires onTabSelected
                    // again with the saved position, which loadChildLayout ignores, so nothing is
                    // reloaded.
                    tabLayout.getTabAt(userInfo.getPosition()).select();
                } else {
                    unSelectTab(tab);
                    loadChildLayout(tab);
                }
            }
        }

        private void loadChildLayout(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // Reloads only when a different student is picked.
            if (userInfo.getPosition() != position) {
                userInfo.setStudentPosition(mStudentParentMapping, tab.getPosition());
                disableSwipeReferesh();
                recyclerView.setVisibility(View.GONE);
                data.clear();
                findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
                norecordfound.setVisibility(View.GONE);
                downLoader.setVisibility(View.VISIBLE);
                emptyScreen.setVisibility(View.GONE);
                mActivityAdapter.notifyDataSetChanged();
                // Page counts reset to 0 so load-more stays off until the new student's totals
                // arrive.
                totalPage = 0;
                totalSnapnotesPage = 0;
                pendingActivities.clear();
                pendingLay.setVisibility(View.GONE);
                pendingWLay.setVisibility(View.GONE);
                // Requests still running for the previous student are cancelled before the new
                // fetch starts.
                cancelRequests();
                getActivityLog(true, null, -1);
                swipeRefreshLayout.setRefreshing(true);
                // isRefresh blocks onLoadMore while the new student's list loads.
                isRefresh = true;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab != null && ((TextView) tab.getCustomView()) != null)
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Colours the tapped tab dark and every other student tab grey. The loop stops before the last
     * tab, the "+", and skips the saved position.
     */
    final void unSelectTab(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        for (int i = 0; i < tabLayout.getTabCount() - 1; i++) {
            if (i != userInfo.getPosition())
                ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        }
    }

    private void updateAdmissionNo(String admissionNo, String studentName, int position) {
        new ApiRequest(mActivity, (success, message) -> {
            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Success needs error_code 200 in the body, not just a delivered response.
                    // Either way the server's message is shown.
                    if (jsonObject.optInt("error_code") == 200) {
                        updateAdmissionNoInLocal(studentName, admissionNo);
                        userInfo.askForAdmissionNoConfirmation(false);
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);
                    } else
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed shows the same internet dialog as a failed
                    // request.
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }
        }).updateAdmissionNoAfterSchoolReset(this, admissionNo, studentName, position, userInfo);
    }

    private void updateAdmissionNoInLocal(String studentName, String admissionNo) {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Students are matched by name, ignoring case. Only the first match is updated and
                // stored back; with no match the stored JSON stays as it was.
                if (jsonObject.getString("parent_student_name").equalsIgnoreCase(studentName)) {
                    jsonObject.put("admission_no", admissionNo);
                    userInfo.setJSON(jsonArray.toString());
                    SnapLog.print(jsonArray.toString());
                    return;
                }
            }
        } catch (JSONException e) {
            // Malformed stored JSON is logged and the local update is skipped.
            e.printStackTrace();
        }
    }
}

package com.zalriren.snaphomework;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.zalriren.snaphomework.adapters.InfinitePagerAdapter;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.approval.TeacherApprovalActivity;
import com.zalriren.snaphomework.cordinator_principal.StatisticActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.gradeselection.MyGradesActivity;
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberActivity;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.setting.ManageChild;
import com.zalriren.snaphomework.setting.MyClassCodes;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapnotes.MySnapLibrary;
import com.zalriren.snaphomework.teacher.TeacherListActivity;
import com.zalriren.snaphomework.timetable.TimeTableListActivity;
import com.zalriren.snaphomework.transactionhistory.TransactionHistory;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.InfiniteViewPager;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.workshop.WorkShopLibrary;
import java.util.ArrayList;
import java.util.Random;

/**
 * Home screen activity. It handles drawer menu clicks, toggling of the floating create menu and
 * pull-to-refresh of the activity feed.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener,
        FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code shared by the teacher approval and teacher list screens.
     */
    public static final int APPROVAL_REQUEST_CODE = 845;
    public ArrayList<ActivityLog> data = new ArrayList<>();
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();
    public ArrayList<ActivityLog> pendingWorshopActivities = new ArrayList<>();
    ConstraintLayout pendingWLay;
    public int totalSnapnotesPage;
    public int totalPage = 0;
    boolean doubleBackToExitPressedOnce = false;
    private RollingTextView tvClapCount;
    private CircularImageView userPics;
    private TextView classlist;
    private RecyclerView recyclerView;
    SnapActivityAdapter mActivityAdapter;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout emptyScreen;
    private ImageView emptyPlaceHolder;
    private LinearLayout norecordfound;
    private SnapTextView emptyheader;
    private SnapTextView emptydetail;
    private SnapTextView email;
    private SnapTextView addNew;
    private FloatingActionButton notes;
    FloatingActionButton invite;
    FloatingActionButton classupdates;
    FloatingActionButton snappay;
    FloatingActionButton snapsign;
    FloatingActionMenu createNotice;
    private TextView addparentstudent;
    int tag_id = 0;
    private RelativeLayout displayTagLay;
    private View dot;
    private ProgressBar downLoader;
    private CardView cvJoinSchool;
    private DrawerLayout drawerLayout;
    private ListView listView;
    long mLastSnappayRefreshTime;
    private OnRecyclerView onRecyclerViewFilter;
    ImageView rightIcon;
    TabLayout tabLayout;
    private SnapTextView tagTextView;
    private SnapTextView userNametxt;
    private InfiniteViewPager viewpager;
    /**
     * Feed type 4 is the default. The activity drawer item switches back to it.
     */
    int ACTIVITY_TYPE = 4;
    private boolean isLike = false;
    private boolean isbookmark = false;
    private boolean isfilter = false;
    private ArrayList<Tags> tagList = new ArrayList<>();
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();
    private long mLastForgroundTime = System.currentTimeMillis();
    View.OnClickListener menuItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The drawer is closed first, before any of the early returns below, so it closes even
            // when offline.
            drawerLayout.closeDrawers();

            // The join-school card gets no alpha flash; every other item fades to half and back
            // over 50 ms.
            if (v.getId() != R.id.cvJoinSchool) {
                v.setAlpha(.5f);
                v.animate().alpha(1).setDuration(50).start();
            }
            // Block repeated taps for a short moment
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 100);
            // This check runs before the switch, so offline every drawer item, including local
            // ones like settings and help, only shows the internet dialog.
            if (!Connectivity.isNetworkAvailable(mActivity)) {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                return;
            }
            Intent intent;
            switch (v.getId()) {
                case R.id.activity:
                    // While a filter, bookmark or like view is active, this item clears it.
                    // Otherwise it refreshes only when the feed is not already type 4, which
                    // avoids a redundant reload.
                    if (isfilter || isbookmark || isLike) {
                        setDisplayTagVisibility(false, "");
                    } else if (ACTIVITY_TYPE != 4) {
                        ACTIVITY_TYPE = 4;
                        refreshActityList();
                    }

                    break;
                case R.id.myPins:
                    // Role 3 opens its grades, and every other role opens class codes. Both return
                    // under request code 100.
                    if (userInfo.getRoleID() == 3) {
                        intent = new Intent(mActivity, MyGradesActivity.class);
                        startActivityForResult(intent, 100);
                    } else {
                        intent = new Intent(mActivity, MyClassCodes.class);
                        startActivityForResult(intent, 100);
                    }
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.llClasslist:
                    // Roles 9 and 2 go to teacher approval for a result under
                    // APPROVAL_REQUEST_CODE. Everyone else sees the subscriber list.
                    if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                        startActivityForResult(new Intent(mActivity, TeacherApprovalActivity.class), APPROVAL_REQUEST_CODE);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        return;
                    }
                    intent = new Intent(mActivity, SubscriberActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.my_payments:
                    intent = new Intent(mActivity, TransactionHistory.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.addparentstudent:
                    mFirebaseAnalytics.logEvent("UserInviteMainScreenFromSidebar", mUserAnalyticData.getEventParams());
                    // This reuses APPROVAL_REQUEST_CODE, so results from TeacherListActivity and
                    // TeacherApprovalActivity arrive under the same code.
                    startActivityForResult(new Intent(mActivity, TeacherListActivity.class), APPROVAL_REQUEST_CODE);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.setting:

                    intent = new Intent(mActivity, SettingsActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.help:
                    startActivity(new Intent(mActivity, ActivityHelp.class).putExtra("pageName", "Help"));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.mygrades:
                    // Role 4 manages children for result 199, and roles 9 and 2 see statistics.
                    // For any other role no screen opens, but the transition is still overridden.
                    if (userInfo.getRoleID() == 4) {
                        mFirebaseAnalytics.logEvent("ManageChild", mUserAnalyticData.getEventParams());

                        intent = new Intent(mActivity, ManageChild.class);

                        startActivityForResult(intent, 199);
                    } else if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                        startActivity(new Intent(mActivity, StatisticActivity.class));
                    }
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.mySnapLibrary:
                    if (!Connectivity.isNetworkAvailable(mActivity)) {
                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        return;
                    }
                    startActivity(new Intent(mActivity, MySnapLibrary.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.timeSheet:
                    mFirebaseAnalytics.logEvent("HomeTimeTableButtonPressed", mUserAnalyticData.getEventParams());
                    startActivity(new Intent(mActivity, TimeTableListActivity.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.myWorkShop:
                    startActivity(new Intent(mActivity, WorkShopLibrary.class));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    break;
                case R.id.cvJoinSchool:
                    // Only role 14 reacts. The overlay is hidden first so it does not stay over
                    // the role selection.
                    if (userInfo.getRoleID() == 14) {
                        if (flOverlay.getVisibility() == View.VISIBLE) {
                            flOverlay.setVisibility(View.GONE);
                        }
                        selectRole();
                    }

                    break;
            }

        }
    };
    private FrameLayout floatingButtons;
    private ConstraintLayout pendingLay;
    private NetworkRequest classRoomRequest;
    private long mClickTime = System.currentTimeMillis();
    private NetworkRequest pendingRequest;
    private NetworkRequest notesRequest;
    private NetworkRequest worshopRequest;
    private boolean isApprovalStripVisible;
    private RelativeLayout flOverlay;
    private boolean isRefresh = false;
    private String syncDate = "0000-00-00 00:00:00";
    private String notesSyncDate = "0000-00-00 00:00:00";
    private Runnable pendingRunnable;
    private BaseActivity.UploadingResult uploadingResult;
    private InfinitePagerAdapter infinitePagerAdapter;
    private LinearLayout viewPagerCountDots;
    private ImageView[] dots;
    private BottomSheetDialog mSheetDialog;
    private FloatingActionMenu menu;
    FrameLayout flClap;
    FrameLayout flSnapPay;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener updatedListener;
    private boolean isDownloading = false;


    /**
     * Shows the empty blackboard state with a button to add a child or parent through AddPin. The
     * list and the no-record views are hidden.
     */
    private void accountRemoved() {
        this.recyclerView.setVisibility(View.GONE);
        ((View) findViewById(R.id.norecordfoundLinearLayout)).setVisibility(View.GONE);
        this.norecordfound.setVisibility(View.GONE);
        this.emptyheader.setVisibility(View.VISIBLE);
        this.addNew.setVisibility(View.VISIBLE);
        this.emptydetail.setVisibility(View.VISIBLE);
        this.emptyScreen.setVisibility(View.VISIBLE);
        this.emptyPlaceHolder.setVisibility(View.VISIBLE);
        this.emptyPlaceHolder.setImageResource(R.drawable.activity_icon);
        this.emptyheader.setText(R.string.your_black_board_is_clean);
        // Role 4 is asked to add a child; every other role is asked to add a parent.
        if (userInfo.getRoleID() == 4) {
            this.emptydetail.setText(R.string.add_pin_parent_sub_title);
            this.addNew.setText(R.string.plus_add_child);
        } else {
            this.emptydetail.setText(R.string.add_pin_student_sub_title);
            this.addNew.setText(R.string.plus_add_parent);
        }
        this.addNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HomeScreen homeScreen = HomeScreen.this;

                homeScreen.startActivity(new Intent(homeScreen.mActivity, AddPin.class).putExtra("Add_New_Child", true));
                HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /**
     * Shows the empty or reset state for the given id. It picks the message and the target screen
     * of the add button by role and by the selected student's grade_reset flag.
     */
    private void accountReset(final int stdntId) {
        changeAccountResetUI();
        this.recyclerView.setVisibility(View.GONE);
        ((View) findViewById(R.id.norecordfoundLinearLayout)).setVisibility(View.GONE);
        this.norecordfound.setVisibility(View.GONE);
        this.emptyheader.setVisibility(View.VISIBLE);
        this.addNew.setVisibility(View.VISIBLE);
        this.emptydetail.setVisibility(View.VISIBLE);
        this.emptyScreen.setVisibility(View.VISIBLE);
        this.emptyPlaceHolder.setImageResource(R.drawable.activity_icon);
        this.emptyPlaceHolder.setVisibility(View.VISIBLE);
        this.emptyheader.setText(R.string.your_bookmarks_are_empty);
        this.addNew.setTextSize(size.getFontSize(45.0f));
        this.emptydetail.setText(R.string.bookmarked_activities_will_appear_here);
        // The new-academic-year layout applies to role 3 always. For other roles it applies only
        // when the id is 126 and the selected student's grade_reset is 1. Otherwise the plain
        // class-code empty state is shown.
        if (userInfo.getRoleID() == 3 || (stdntId == 126 && StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.getPosition()).grade_reset == 1)) {
            menu.setVisibility(View.GONE);
            int year = getYear();

            // The header reads the welcome text, then on a new line year-(year+1), using the value
            // from getYear().
            emptyheader.setText(getString(R.string.welcome_to_new_academic_year) + "\n " + year + "-" + (year + 1));
            emptydetail.setText(
                    stdntId == 126 ? R.string.begin_by_selecting_your_classes : R.string.begin_by_selecting_your_classes_and_start_inviting_your_student_parent);
            this.addNew.setText(R.string.start);
            emptyPlaceHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            emptyPlaceHolder.setImageResource(R.drawable.school);
            this.emptyheader.setTextColor(ContextCompat.getColor(this.mActivity, R.color.gray_333));
            this.emptydetail.setTextColor(ContextCompat.getColor(this.mActivity, R.color.gray_333));
            this.emptyheader.setTextSize(size.getFontSize(50.0f));
            this.emptydetail.setTextSize(size.getFontSize(45.0f));
            this.emptydetail.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            this.addNew.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
            this.addNew.setTextColor(-1);
            this.addNew.setBackgroundDrawable(
                    ImageUtils.getTintDrawable(this.mActivity, (int) R.drawable.login_button, (int) R.color.teacherheader));
        } else {
            this.emptyheader.setText(R.string.your_black_board_is_clean);
            this.emptydetail.setText(R.string.add_class_code_to_get_connected_with_teacher);
            this.addNew.setText(R.string.plus_add_class_code);
        }
        // Each call replaces the button's previous listener, so the last reset or removed state
        // decides what the button does.
        this.addNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // When offline, nothing is launched and only the internet dialog is shown.
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    if (userInfo.getRoleID() == 3) {
                        startActivityForResult(new Intent(mActivity, AddGradeSubjectActivity.class).putExtra("classroomupdate", true)
                                .putExtra("school_name", userInfo.getSchoolName()).putExtra("id", userInfo.getSchoolID())
                                .putExtra("school_activation", userInfo.getSchoolActivation()), 104);
                    } else if (stdntId == 126 && StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.getPosition()).grade_reset == 1) {
                        StudentGradeMap sgmap = StudentParentMapping.getInstance(userInfo)
                                .getSelectedStudent(userInfo.getPosition());
                        startActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                                .putExtra("parent_student_name", "" + sgmap.name)
                                .putExtra("parent_student_id", sgmap.id), 306);
                    } else {
                        intent = new Intent(mActivity, AddPin.class);
                        // Child name, id and pins are attached only when the mapping has at least
                        // one child. With no children, AddPin opens without them.
                        if (StudentParentMapping.getInstance(userInfo).getChildren().size() > 0) {
                            StudentGradeMap sgmap = StudentParentMapping.getInstance(userInfo)
                                    .getSelectedStudent(userInfo.getPosition());
                            intent.putExtra("parent_student_name", sgmap.name);
                            intent.putExtra("parent_student_id", sgmap.id);
                            intent.putExtra("pin", sgmap.getPins());
                        }
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    return;
                }
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }
        });
    }

    /**
     * Inserts one challenge card at a random position in the feed, except for roles 9 and 2 or
     * when a challenge card already exists.
     */
    private void addChallengeCard() {

        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
            // The position is 5 to 14. Insertion happens only when data.size() is greater than it,
            // so short lists never get the card and the index can never go out of bounds.
            int cardPos = new Random().nextInt(10) + 5;
            if (!isChallengeExist() && data.size() > cardPos) {
                ActivityLog actlog = new ActivityLog();
                actlog.activity_type = 90000 + 3054;
                data.add(cardPos, actlog);
            }
        }
    }

    private void addWeeklyClapCard() {
        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {

            // The same 5 to 14 placement rule as the challenge card. Roles 9 and 2 never get this
            // card, and an existing clap card blocks a second one.
            int cardPos = new Random().nextInt(10) + 5;
            if (!isClapCardExist() && data.size() > cardPos) {
                ActivityLog actlog = new ActivityLog();
                actlog.activity_type = 90000 + 3154;
                data.add(cardPos, actlog);
            }
        }
    }

    /**
     * Inserts one app-rating card at a random position, at most once per list.
     */
    private void addRatingCard() {

        // The position is 7 to 16. It is only used when the list has more items than the position,
        // so at least one item always follows the inserted card.
        int cardPos = new Random().nextInt(10) + 7;
        // The window is 7 * 24 * 60 * 60000 = 604,800,000 ms, one week. The rating card is skipped
        // while the stored rating value is within a week of now in either direction, or is -1, or
        // a rating card is already in the list.
        if (Math.abs(System.currentTimeMillis() - userInfo.getRatingCount()) < 7 * 24 * 60 * 60000l
                || userInfo.getRatingCount() == -1 || isAppRatingExist() || data.size() <= cardPos) {

        } else {
            ActivityLog actlog = new ActivityLog();
            actlog.activity_type = 90000 + 3654;
            data.add(cardPos, actlog);
        }

    }


}

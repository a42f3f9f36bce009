/*
 * Drives the main feed screen. One list, data, is filled from paged form requests and drawn by one
 * SnapActivityAdapter. Drawer rows, the filter bottom sheet, the floating create buttons and the
 * child tabs all end by changing the shared filter state (ACTIVITY_TYPE, isLike, isbookmark,
 * isfilter, tag_id) and then reloading through refreshActityList or getActivityLog. A loaded feed
 * page can chain further requests for notes pages, pending workshops, a horizontal notes row, top
 * contributors and a recommended card, and each one inserts into the same list at positions
 * computed from what is already there. Upload progress arrives as local broadcasts in
 * onProgressUpdate and rewrites the unsent rows that setPostingData placed at the top, while
 * onActivityResult brings the list up to date after detail and create screens return. onCreate
 * must run setRecyclerView before setGui, because setGui and the empty-state helpers use the
 * recycler and refresh views that setRecyclerView looks up.
 */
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
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalriren.snaphomework.accountrecovery.AccountRecovery;
import com.zalriren.snaphomework.admissionno.AdmissionNoConfirmationDialogFragment;
import com.zalriren.snaphomework.approval.model.ApproveRejectModel;
import com.zalriren.snaphomework.challenge.ChallengesActivity;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.cordinator_principal.CreateNotice;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.order.NewOrderActivity;
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails;
import com.zalriren.snaphomework.snappay.CreateSnappayWithSign;
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity;
import com.zalriren.snaphomework.uploading.TimeTablePosting;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.Color;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.registration.DontHaveClassCode;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;
import okhttp3.FormBody;
import android.os.Bundle;
import com.zalriren.snaphomework.preferences.UserInfo;
import java.util.LinkedList;
import org.json.JSONException;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup.LayoutParams;
import androidx.appcompat.widget.Toolbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.models.ClapLevel;
import com.zalriren.snaphomework.payment.PaymentStatusCheck;
import com.zalriren.snaphomework.registration.schoolcode.SchoolCode;
import com.zalriren.snaphomework.snapnotes.ProfileSetup.ChooseGradeSubjectForNotes;
import com.zalriren.snaphomework.user_activity.SearchActivity;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.zalriren.snaphomework.adapters.FooterListAadapter;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.subject.ChooseSubjectActivity;
import android.widget.AdapterView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalriren.snaphomework.adapters.RegisterationTutorialPagerAdapter;
import com.zalriren.snaphomework.utils.PagerStackTransformation;
import com.zalriren.snaphomework.workshop.RateWorkShop;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.dialog.SWLCategoryDialog;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration;
import com.zalriren.snaphomework.utils.OnSwipeTouchListener;
import android.app.NotificationManager;
import android.widget.Toast;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.snapnotes.AddArrangeNotesPage;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.user_activity.FailedDetailScreen;
import android.app.Service;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.animation.Animation;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zalriren.snaphomework.notification.MyFirebaseMessagingService;
import com.zalriren.snaphomework.setting.ChooseAccount;
import com.zalriren.snaphomework.user_activity.SnapWorldLibrary;

/**
 * Home screen activity. It handles drawer menu clicks, toggling of the floating create menu and
 * pull-to-refresh of the activity feed.
 *
 * Home screen listing the activity log, with a filter sheet, pull to refresh, paging and empty or
 * error screens chosen by role.
 *
 * Activity for the home screen. The drawer, the filter sheet and the pager are set up differently
 * for each numeric role ID (2, 3, 4, 5, 9 and 14). Roles 2 and 9 share most branches and get
 * neither the tutorial pager nor the report and class-update rows.
 */
@SuppressWarnings("JavaDoc")
public class HomeScreen extends BaseActivity implements View.OnClickListener,
        FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code shared by the approval screen and the teacher list screen. On RESULT_OK,
     * onActivityResult reads a "status" list of approve and reject results from the returned
     * intent and fetches both pending counts again. On RESULT_CANCELED it only redraws the
     * approvals row and the strip from the counts already stored.
     */
    public static final int APPROVAL_REQUEST_CODE = 845;
    /**
     * Backing list handed to SnapActivityAdapter, so every change here must be followed by a
     * notify call on mActivityAdapter. Besides server rows it holds local rows: unsent uploads
     * (isfailed) at the top, grouped rows whose moreActivites lists hold a page of items and type
     * 5407 date separators, placeholder rows of type 10000, and cards inserted at computed
     * positions.
     */
    public ArrayList<ActivityLog> data = new ArrayList<>();
    /**
     * Filled by getPendingSnappay for roles 4 and 5, and by getReportedMedia for role 3. Both
     * share pendingRequest and clear this list before refilling it on a 200 answer.
     * filterListByTags copies it into data for type 50, and also for type 17 when role 3 has rows
     * here.
     */
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();
    /**
     * Workshop rows from getPendingWorkshop. The same objects are also spliced into data at
     * getHorizontaPosition, and they are shown alone when the workshop strip is tapped (type 18).
     * Cleared when notes are off or the child changes.
     */
    public ArrayList<ActivityLog> pendingWorshopActivities = new ArrayList<>();
    /**
     * Swipeable strip announcing active workshops. setWorkshop shows it with the count,
     * setSlideEvent makes a tap filter to type 18, and slideRight pushes it aside after a new
     * post.
     */
    ConstraintLayout pendingWLay;
    /**
     * Length of the last notes page, or 0 when that page held fewer than 15 rows (the end was
     * reached), and 1 when the answer had no ActivityLog key. Together with totalPage it decides
     * in onLoadMore and getActivityLog whether the next page is a general page or a notes page.
     */
    public int totalSnapnotesPage;
    /**
     * Paging is enabled when either count exceeds 1. Both return to 0 when the student changes.
     */
    //////////////////////////// Class Global Data Members //////////////////////////
    public int totalPage = 0;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable. A second press
     * inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Toolbar clap counter. It shows "--" whenever the stored clap count is negative and the
     * formatted count otherwise.
     */
    private RollingTextView tvClapCount;
    private CircularImageView userPics;
    private TextView classlist;
    private RecyclerView recyclerView;
    /**
     * Adapter over data, created once in setRecyclerView. Its click callback goes to
     * launchDetailActivity, and its view-more callback pages a grouped row.
     */
    SnapActivityAdapter mActivityAdapter;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    //Empty Screen Layout Views (Progress Dialog and Empty Screen Views)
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
    /**
     * Server id of the tag chosen in the filter sheet, where 0 means no tag. It is sent as
     * data[tag_id][0] only while isfilter is true, and setDisplayTagVisibility(false, ...) puts it
     * back to 0.
     */
    int tag_id = 0;
    private RelativeLayout displayTagLay;
    private View dot;
    private ProgressBar downLoader;
    private CardView cvJoinSchool;
    private DrawerLayout drawerLayout;
    private ListView listView;
    /**
     * Time of the last getPendingSnappay call. A refresh schedules another fetch only when more
     * than 30 minutes have passed since then. Subtracting 30 minutes from it (on a tab switch or a
     * payment history intent) makes the next refresh fetch again.
     */
    long mLastSnappayRefreshTime;
    private OnRecyclerView onRecyclerViewFilter;
    ImageView rightIcon;
    TabLayout tabLayout;
    private SnapTextView tagTextView;
    private SnapTextView userNametxt;
    private InfiniteViewPager viewpager;
    /**
     * Server feed type sent as data[type], where 4 is the unfiltered feed.
     * filterListByActivityType sets it to 1, 2, 3, 6, 14, 17 or 18, and the payment button sets
     * 50. onProgressUpdate compares it with the filter that a finished upload belongs to.
     */
    int ACTIVITY_TYPE = 4;
    /**
     * The three filter flags are set together by filterListByTags and cleared together by
     * setDisplayTagVisibility(false, ...). While any of them is true, back press, the activity
     * drawer row and a new post clear the filter instead of acting as usual.
     */
    private boolean isLike = false;
    private boolean isbookmark = false;
    private boolean isfilter = false;
    /**
     * Tags parsed by getTags for the filter sheet. List positions here match row positions in the
     * sheet, so the cancel footer sits at index tagList.size().
     */
    private ArrayList<Tags> tagList = new ArrayList<>();
    /**
     * Tutorial messages loaded in setGui. They drive both the dot count in generateDots and the
     * pages of the tutorial pager.
     */
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();
    /**
     * Set at each onResume. When the gap to the next onResume is 30 minutes or more, the clap
     * count is fetched again; an hour or more reloads the feed.
     */
    private long mLastForgroundTime = System.currentTimeMillis();
    /**
     * Shared click handler for every drawer row, registered at the end of setGuiNavigationView. It
     * closes the drawer first, so each row acts on a closed drawer, and it refuses every row while
     * offline.
     */
    View.OnClickListener menuItemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            drawerLayout.closeDrawers();

            // The join-school card keeps its own look. Every other row drops to half alpha and
            // fades back over 50 ms as tap feedback.
            if (v.getId() != R.id.cvJoinSchool) {
                v.setAlpha(.5f);
                v.animate().alpha(1).setDuration(50).start();
            }
            // Block repeated taps for a short moment
            v.setClickable(false);
            // Clickability comes back after 100 ms, so a quick double tap cannot launch the same
            // screen twice.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 100);
            // Offline check for every row. The row is unclickable only for the 100 ms above, not
            // until the network comes back.
            if (!Connectivity.isNetworkAvailable(mActivity)) {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                return;
            }
            Intent intent;
            switch (v.getId()) {
                // The activity row clears an active like, bookmark or tag filter, and clearing
                // reloads the list. Without a filter it switches back to type 4 and reloads. When
                // neither applies, the list is left as it is.
                case R.id.activity:
                    if (isfilter || isbookmark || isLike) {
                        setDisplayTagVisibility(false, "");
                    } else if (ACTIVITY_TYPE != 4) {
                        ACTIVITY_TYPE = 4;
                        refreshActityList();
                    }

                    break;
                case R.id.myPins:
                    // Role 3 opens the grades screen and other roles the class codes screen. Both
                    // use request code 100, which onActivityResult has no branch for, so returning
                    // from them leaves the list as it is.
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
                    // For roles 9 and 2 this row opens the approval screen under
                    // APPROVAL_REQUEST_CODE and returns early, so the subscriber list below is not
                    // opened.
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
                // Opens the teacher list under APPROVAL_REQUEST_CODE, so its result is handled
                // like an approval result.
                case R.id.addparentstudent:
                    mFirebaseAnalytics.logEvent("UserInviteMainScreenFromSidebar", mUserAnalyticData.getEventParams());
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
                    // Role 4 manages children under MANAGECHILD, and roles 9 and 2 see statistics.
                    // For any other role nothing is launched, but the slide transition below still
                    // runs.
                    if (userInfo.getRoleID() == 4) {
                        mFirebaseAnalytics.logEvent("ManageChild", mUserAnalyticData.getEventParams());

                        intent = new Intent(mActivity, ManageChild.class);

                        startActivityForResult(intent, MANAGECHILD);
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
                    // Only role 14 acts on the card. The onboarding overlay shown after
                    // registration is hidden before the role picker opens.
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
    /**
     * Container of the floating buttons. onMenuToggle gives it a white backdrop while the menu is
     * open.
     */
    private FrameLayout floatingButtons;
    private ConstraintLayout pendingLay;
    /**
     * The current feed request, kept so cancelRequests can stop it before a new load.
     */
    private NetworkRequest classRoomRequest;
    private long mClickTime = System.currentTimeMillis();
    /**
     * Shared by getPendingSnappay and getReportedMedia. Each cancels the other's request before
     * starting its own.
     */
    private NetworkRequest pendingRequest;
    private NetworkRequest notesRequest;
    private NetworkRequest worshopRequest;
    /**
     * True while the approval strip is the content of displayTagLay.
     * setDisplayTagVisibility(false, ...) redraws the strip when this is set.
     */
    private boolean isApprovalStripVisible;
    private RelativeLayout flOverlay;
    private boolean isRefresh = false;
    /**
     * Created time of the last general row loaded. A paging request sends it as last_sync_date,
     * while a refresh or an empty list sends the all-zero date instead.
     */
    private String syncDate = "0000-00-00 00:00:00";
    /**
     * Created time of the last notes row loaded, used the same way for notes paging.
     */
    private String notesSyncDate = "0000-00-00 00:00:00";
    /**
     * SnapPay fetch posted 5 seconds after a refresh. It is kept so the next refresh can remove it
     * before it runs.
     */
    private Runnable pendingRunnable;
    private BaseActivity.UploadingResult uploadingResult;
    /**
     * Wraps the tutorial adapter; getRealCount gives the number of distinct pages used to wrap dot
     * positions.
     */
    private InfinitePagerAdapter infinitePagerAdapter;
    private LinearLayout viewPagerCountDots;
    /**
     * One dot per tutorial message, indexed in the same order as commonMessagesArrayList.
     */
    private ImageView[] dots;
    private BottomSheetDialog mSheetDialog;
    private FloatingActionMenu menu;
    FrameLayout flClap;
    FrameLayout flSnapPay;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener updatedListener;
    /**
     * Set after the first downloading update, so later downloading updates tell updateSnackBar
     * false in its second argument.
     */
    private boolean isDownloading = false;
    /**
     * Raised by a screen that changes the profile picture; onResume then reloads the drawer
     * picture and name once.
     */
    static boolean isProfilePicUpdate = false;


    /**
     * Empty state shown by onCreate when a role 4 or 5 account has no children. Its button opens
     * AddPin with Add_New_Child set. Role 4 gets the add-child wording and every other role gets
     * the add-parent wording.
     */
    private void accountRemoved() {
        this.recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        this.norecordfound.setVisibility(View.GONE);
        this.emptyheader.setVisibility(View.VISIBLE);
        this.addNew.setVisibility(View.VISIBLE);
        this.emptydetail.setVisibility(View.VISIBLE);
        this.emptyScreen.setVisibility(View.VISIBLE);
        this.emptyPlaceHolder.setVisibility(View.VISIBLE);
        this.emptyPlaceHolder.setImageResource(R.drawable.activity_icon);
        this.emptyheader.setText(R.string.your_black_board_is_clean);
        // Wording depends only on the role; the button target is the same for both.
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
     * Empty state for a reset account. The role 4 and 5 paths pass 126, onCreate passes 124, and
     * the server path for other roles passes the raw error code. Role 3, or code 126 when the
     * selected child has grade_reset 1, gets the new-year layout; any other case gets the
     * add-class-code layout.
     */
    private void accountReset(final int stdntId) {
        // Hides the toolbar icon, the clap and create controls and both pending strips, so the
        // reset screen offers no way to post.
        changeAccountResetUI();
        this.recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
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
        // Role 3 short-circuits the check. For other roles the child lookup runs only when stdntId
        // is 126.
        if (userInfo.getRoleID() == 3 || (stdntId == 126 && StudentParentMapping.getInstance(userInfo)
                .getSelectedStudent(userInfo.getPosition()).grade_reset == 1)) {
            menu.setVisibility(View.GONE);
            // Year label built from the current calendar year: a year Y gives "Y-(Y+1)" under the
            // welcome text.
            int year = getYear();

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
            this.addNew.setTextColor(Color.WHITE);
            this.addNew.setBackgroundDrawable(
                    ImageUtils.getTintDrawable(this.mActivity, R.drawable.login_button, R.color.teacherheader));
        } else {
            this.emptyheader.setText(R.string.your_black_board_is_clean);
            this.emptydetail.setText(R.string.add_class_code_to_get_connected_with_teacher);
            this.addNew.setText(R.string.plus_add_class_code);
        }
        // The click handler tests the same conditions again when tapped instead of remembering
        // which layout was built.
        this.addNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    if (userInfo.getRoleID() == 3) {
                        // Role 3 re-picks grades and subjects for its school. The ADD_GRADE result
                        // makes onActivityResult reload the feed.
                        startActivityForResult(new Intent(mActivity, AddGradeSubjectActivity.class).putExtra("classroomupdate", true)
                                .putExtra("school_name", userInfo.getSchoolName()).putExtra("id", userInfo.getSchoolID())
                                .putExtra("school_activation", userInfo.getSchoolActivation()), ADD_GRADE);
                    } else if (stdntId == 126 && StudentParentMapping.getInstance(userInfo)
                            .getSelectedStudent(userInfo.getPosition()).grade_reset == 1) {
                        // A child with grade_reset 1 chooses grades again, and the
                        // ADD_GRADE_PARENT_CHILD result reloads the feed.
                        StudentGradeMap sgmap = StudentParentMapping.getInstance(userInfo)
                                .getSelectedStudent(userInfo.getPosition());
                        startActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class)
                                .putExtra("parent_student_name", "" + sgmap.name)
                                .putExtra("parent_student_id", sgmap.id), ADD_GRADE_PARENT_CHILD);
                    } else {
                        intent = new Intent(mActivity, AddPin.class);
                        // When children exist, the selected child's name, id and pins prefill the
                        // add-pin screen; with no children it opens empty.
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
     * Inserts a placeholder challenge card at a random index from 5 to 14 (nextInt(10) + 5). Roles
     * 9 and 2 never get it. It is also skipped when one already exists or the list is not longer
     * than the index, so with 12 rows and index 14 nothing is added.
     */
    private void addChallengeCard() {

        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
            // nextInt(10) gives 0 to 9, so the card lands at index 5 to 14.
            int cardPos = new Random().nextInt(10) + 5;
            if (!isChallengeExist() && data.size() > cardPos) {
                ActivityLog actlog = new ActivityLog();
                // 90000 + 3054 = 93054, the value isChallengeExist searches for, so at most one
                // such card is in the list.
                actlog.activity_type = 90000 + 3054;
                data.add(cardPos, actlog);
            }
        }
    }

    /**
     * Same placement rule as the challenge card, for the weekly clap card.
     */
    private void addWeeklyClapCard() {
        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {

            int cardPos = new Random().nextInt(10) + 5;
            if (!isClapCardExist() && data.size() > cardPos) {
                ActivityLog actlog = new ActivityLog();
                // 90000 + 3154 = 93154, the value isClapCardExist searches for.
                actlog.activity_type = 90000 + 3154;
                data.add(cardPos, actlog);
            }
        }
    }

    /**
     * Adds one rating card at a random index from 7 to 16. It is skipped when the stored rating
     * time is within 7 days, the stored value is -1, a card already exists, or the list has no
     * more rows than the index. finishLoader calls it only for type 4.
     */
    private void addRatingCard() {

        int cardPos = new Random().nextInt(10) + 7;
        // 7 * 24 * 60 * 60000L = 604,800,000 ms, which is one week. Math.abs makes a stored time
        // in the future count as recent too, and -1 turns the card off for good.
        if (Math.abs(System.currentTimeMillis() - userInfo.getRatingCount()) < 7 * 24 * 60 * 60000l
                || userInfo.getRatingCount() == -1 || isAppRatingExist() || data.size() <= cardPos) {

        } else {
            ActivityLog actlog = new ActivityLog();
            // 90000 + 3654 = 93654, the value isAppRatingExist searches for.
            actlog.activity_type = 90000 + 3654;
            data.add(cardPos, actlog);
        }

    }

    /**
     * Runs the update check at most once per activity instance, because appUpdateManager stays set
     * afterwards. It also does not run on a day whose yyyy-MM-dd date was already stored, which
     * happens when a download completes or the update flow is declined.
     */
    private void checkAppUpdate() {
        // The stored date is compared as text with today's date in the same pattern, so any
        // earlier or different text means the check runs.
        if (!userInfo.getAppUpdateDate().equals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis())))
            if (null == appUpdateManager) {
                appUpdateManager = AppUpdateManagerFactory.create(this);
                // Install listener. A finished download stores today's date and installs. Pending
                // and downloading only show a snackbar. Installing unregisters the listener and
                // shows the installing snackbar. Any other status is ignored.
                updatedListener = new InstallStateUpdatedListener() {
                    @Override
                    public void onStateUpdate(InstallState state) {
                        if (state.installStatus() == InstallStatus.DOWNLOADED) {
                            userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
                            appUpdateManager.completeUpdate();
                        } else if (state.installStatus() == InstallStatus.PENDING) {
                            updateSnackBar(R.string.downloading_is_pending);
                            return;
                        } else if (state.installStatus() == InstallStatus.DOWNLOADING) {
                            // The second argument is true only for the first downloading update,
                            // since isDownloading is set right after.
                            updateSnackBar(R.string.application_is_downloading, !isDownloading);
                            isDownloading = true;
                            return;
                        } else if (state.installStatus() != InstallStatus.INSTALLING) {
                            return;
                        } else {
                            appUpdateManager.unregisterListener(updatedListener);
                        }
                        updateSnackBar(R.string.application_update_is_installing);
                    }
                };
                appUpdateManager.registerListener(updatedListener);
                // Initial state check. It resumes an update already downloaded, downloading or
                // installing; otherwise it starts a flexible update flow when one is available,
                // and that flow's result comes back under REQUEST_APP_UPDATE.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> {
                    try {
                        if (result.installStatus() == InstallStatus.DOWNLOADED) {
                            userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
                            appUpdateManager.completeUpdate();
                            updateSnackBar(R.string.application_update_is_installing);
                        } else if (result.installStatus() == InstallStatus.DOWNLOADING) {
                            updateSnackBar(R.string.application_is_downloading, !isDownloading);
                            isDownloading = true;
                        } else if (result.installStatus() == InstallStatus.INSTALLING) {
                            updateSnackBar(R.string.application_update_is_installing);
                            appUpdateManager.unregisterListener(updatedListener);
                        } else {
                            //if update is available
                            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                // A flexible flow lets the user keep using the screen while the
                                // download runs, and the listener above reports its progress.
                                appUpdateManager.startUpdateFlowForResult(
                                        result,
                                        AppUpdateType.FLEXIBLE,
                                        this,
                                        REQUEST_APP_UPDATE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
    }

    /**
     * Two-stage flip for a finished upload row. The check icon turns to 90 degrees over 800 ms,
     * and then the read area turns from 270 to 360 degrees so it looks like the end of the same
     * turn. onProgressUpdate turned change animations off before this, and they are turned back on
     * 400 ms into the second turn.
     */
    final void applySuccesAnim(SnapActivityAdapter.MyViewHolder holder, TeacherUnsentInfo unsentInfos) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.getBinding().checkIcon, "rotationY", 0f, 90f);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                holder.getBinding().checkIcon.clearAnimation();
                holder.getBinding().checkIcon.setVisibility(View.GONE);
                holder.getBinding().circleProgressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.circle_progress_foreground));
                holder.getBinding().circleProgressBar.setVisibility(View.VISIBLE);
                holder.getBinding().circleProgressBar.setProgress(0);

                // The second turn starts at 270 degrees, the angle where a view shows edge-on just
                // like the icon at 90, so the swap of views is hidden.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.getBinding().readLay, "rotationY", 270f, 360f);
                animator1.setDuration(800);
                animator1.setInterpolator(new AccelerateDecelerateInterpolator());
                animator1.start();
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    boolean isCalled = true;

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // isCalled makes the re-enable run once, on the first frame at or past 400
                        // ms of play time.
                        if (isCalled && valueAnimator.getCurrentPlayTime() >= 400) {
                            isCalled = false;
                            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
                        }
                    }
                });
                holder.getBinding().readcount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.getBinding().readcount.setVisibility(View.VISIBLE);
                // Type 14 rows read pending and hide the percentage, while every other type reads
                // posted.
                if (null != unsentInfos && unsentInfos.activityType == 14) {
                    holder.getBinding().readcount.setText(R.string.pending);
                    holder.getBinding().percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    holder.getBinding().percentage.setVisibility(View.GONE);
                } else {
                    holder.getBinding().readcount.setText(R.string.posted);
                    holder.getBinding().percentage.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shows the admission number dialog for the selected child while the stored flag asks for it.
     * updateAdmissionNo clears the flag once the server accepts a number. onCreate calls this only
     * for roles 4 and 5.
     */
    private void askAdmissionNoPopup() {
        if (!userInfo.IsAskForAdmissionNoConfirmation())
            return;
        else {

            StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
            DialogFragment dFragment = AdmissionNoConfirmationDialogFragment.newInstance(studentGradeMap.admission_no, "", studentGradeMap.name, false);
            // Show DialogFragment
            dFragment.show(getSupportFragmentManager(), "fragment_admission_no");
        }
    }

    /**
     * Bounces the join-school card at most four times over all launches. The stored count goes 0,
     * 1, 2, 3 with an animation each time, and a count above 3 stops it. Each bounce moves 25 px
     * down and back over 500 ms, repeated 5 more times.
     */
    private void bouncePending() {
        if (userInfo.bounceAnimCount() > 3) return;
        userInfo.bounceAnimCount(userInfo.bounceAnimCount() + 1);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cvJoinSchool, "translationY", 0, 25, 0);
        objectAnimator.setRepeatCount(5);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * Routes the launching intent to a follow-up screen. Only the first matching extra is handled,
     * checked in the order written. The payment history and activity_log extras are removed so a
     * later read of getIntent does not open them again.
     */
    private void callActivitiesBaseOnIntentData() {
        Intent intent = getIntent();
        if (intent.hasExtra("sharing")) {
            callCreateActivity(intent);
        } else if (intent.hasExtra("clapChallenge")) {
            Intent intent1 = new Intent(mActivity, ChallengesActivity.class)
                    .putExtra("user_id", userInfo.getUserID());
            startActivity(intent1);
        } else if (intent.hasExtra(TransactionHistory.class.getName())) {
            intent.removeExtra(TransactionHistory.class.getName());
            Intent intent1 = new Intent(mActivity, TransactionHistory.class);
            startActivity(intent1);
        } else if (intent.hasExtra("activity_log")) {
            ActivityLog activityLog = intent.getParcelableExtra("activity_log");
            intent.removeExtra("activity_log");
            Class<?> cls = ActivityDetailsScreen.class;
            // Types 17, 18 and 19 open playlist, workshop and campaign screens, and any other type
            // opens the generic detail. Request code 2 lets onActivityResult remove or replace the
            // row by id.
            if (activityLog.activity_type == 17)
                cls = WLPlaylistDetails.class;
            else if (activityLog.activity_type == 18)
                cls = WorkShopDetailScreen.class;
            else if (activityLog.activity_type == 19)
                cls = SocialCampaignDetailScreen.class;
            ApiRequest.updateViewCount(this, activityLog);
            intent = new Intent(mActivity, cls);
            intent.putExtra("activity_log", activityLog);
            intent.putExtra("position", 0);
            intent.putExtra("collapse_item_position", 0);
            startActivityForResult(intent, 2);
        } else if (intent.hasExtra("profile_id")) {
            // The clap profile launch returns before the shared slide transition at the end of the
            // method.
            MyClapProfileActivity.clapProfileActivity(HomeScreen.this, null, intent.getIntExtra("profile_id", 0),
                    userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9, false);
            return;
        } else if (intent.hasExtra("timetable")) {
            intent = new Intent(mActivity, TimeTableListActivity.class).putExtra("student_id", getIntent().getIntExtra("student_id", 0))
                    .putExtra("today_position", getIntent().getIntExtra("today_position", 0));
            startActivity(intent);
        } else {
            return;
        }
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Queues background posting of the stored timetable for roles 3, 4 and 5. It runs only when
     * the stored JSON text is longer than 5 characters, which an empty array text such as "[]" is
     * not.
     */
    private void callAssignTimeTableService() {
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5 ||
                userInfo.getRoleID() == 3) &&
                (userInfo.getTimeTableArray()).length() > 5)
            TimeTablePosting.enqueueWork(HomeScreen.this, new Intent(HomeScreen.this, TimeTablePosting.class));
    }

    /**
     * Opens a create screen for a shared-content intent, chosen by the Type extra: 1 opens
     * CreateActivity, 11 CreateSnappayWithSign, 8 CreateSnapSignActivity, and any other non-zero
     * value CreateNotice. Type 0 or a missing extra does nothing.
     */
    private void callCreateActivity(Intent intent) {
        int type = (intent).getIntExtra("Type", 0);
        if (type == 0) {
            return;
        }
        Intent intent1;
        if (type == 1)
            intent1 = new Intent(mActivity, CreateActivity.class);
        else if (type == 11)
            intent1 = new Intent(mActivity, CreateSnappayWithSign.class);
        else if (type == 8) {
            intent1 = new Intent(mActivity, CreateSnapSignActivity.class);
        } else
            intent1 = new Intent(mActivity, CreateNotice.class);

        // Every extra of the shared intent is copied over. Request code 102 lets onActivityResult
        // add the unsent row when the screen returns RESULT_OK.
        intent1.putExtras(intent);
        startActivityForResult(intent1, 102);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Cancels the feed and notes requests only. pendingRequest and worshopRequest are cancelled by
     * their own callers just before they are reused.
     */
    private void cancelRequests() {
        if (null != classRoomRequest)
            classRoomRequest.cancelRequest();

        if (null != notesRequest)
            notesRequest.cancelRequest();
    }

    private void changeAccountResetUI() {
        rightIcon.setVisibility(View.GONE);
        flClap.setVisibility(View.GONE);
        createNotice.setVisibility(View.GONE);
        floatingButtons.setVisibility(View.GONE);
        pendingLay.setVisibility(View.GONE);
        flSnapPay.setVisibility(View.GONE);
    }

    /**
     * Applies approval results to rows of type 11 or 15 that have a matching id. Approved rows get
     * voidstatus 1, and rejected rows are removed through the iterator so the walk can go on. Rows
     * of other types are left alone even when their ids match.
     */
    private void changeStatusInList(ArrayList<ApproveRejectModel> approveModelList) {
        Iterator<ActivityLog> iterator = data.iterator();
        while (iterator.hasNext()) {
            ActivityLog activityLog = iterator.next();
            if (activityLog.activity_type == 11 || activityLog.activity_type == 15) {
                for (ApproveRejectModel approveRejectModel : approveModelList) {
                    if (approveRejectModel.id == activityLog.id) {
                        if (approveRejectModel.isAprroved) {
                            activityLog.voidstatus = 1;
                        } else {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        mActivityAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the recovery screen with request 177 when the stored last-updated time is at least 7
     * days old and the profile is marked updated. A stored value shorter than 5 characters is
     * first replaced by the current time, which gives a 0-day difference and no prompt.
     */
    private void checkAccountRecovery() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            if (userInfo.getLastUpdated().length() < 5) {
                userInfo.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis()));
            }
            Date lastDate = simpleDateFormat.parse(userInfo.getLastUpdated());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Absolute difference, so a stored time in the future also counts its distance. toDays
            // truncates, so 8 days and 3 hours counts as 8.
            long diff = Math.abs(c.getTimeInMillis() - lastDate.getTime());
            long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
            if (diffDays >= 7 && userInfo.isProfileUpdated()) {
                Intent intent = new Intent(mActivity, AccountRecovery.class);
                startActivityForResult(intent, 177);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * For roles 9 and 2 the approval-strip flag is kept only when no tag is chosen and a bookmark
     * or filter is active; otherwise it is cleared. A cleared flag stops setDisplayTagVisibility
     * from redrawing the strip.
     */
    private void checkApprovalStripBoolean() {
        if (isApprovalStripVisible) {
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                if (tag_id == 0 && (isbookmark || isfilter)) {
                    SnapLog.print("========");
                } else {
                    isApprovalStripVisible = false;
                }
            }
        }
    }

    /**
     * Reads the stored payment records for this user, deletes those created more than 7 days ago,
     * and asks the server for the status of the rest. Each order_id must contain an underscore,
     * since the part after the first one becomes activity_id.
     */
    private void checkForLastPayment() {
        SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
        ArrayList<TransactionStatusModel> statusModelArrayList = snapDatabaseHelper.getAllTransactionStatus(userInfo.getUserID());
        ArrayList<TransactionStatusModel> list = new ArrayList<>();
        for (TransactionStatusModel transactionStatusModel : statusModelArrayList) {
            // With no underscore, split returns one element and index 1 throws.
            transactionStatusModel.activity_id = transactionStatusModel.order_id.split("_")[1];
            // created 0 means no creation time was stored, and such records are kept. 7 * 24 * 60
            // * 60 * 1000 = 604,800,000, which still fits in an int.
            if (transactionStatusModel.created != 0 && (transactionStatusModel.created + 7 * 24 * 60 * 60 * 1000) < System.currentTimeMillis()) {
                snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            } else {
                list.add(transactionStatusModel);
            }
        }
        if (list.size() > 0)
            getAllLastTransactionStatus(list);
    }

    /**
     * Offers a dialog leading to notification settings when notifications are turned off for the
     * app. onCreate skips this for role 14.
     */
    private void checkNotificationBlockedOrNot() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mActivity);

        boolean areNotificationsEnabled = manager.areNotificationsEnabled();

        if (!areNotificationsEnabled) {
            showNotificationPermissionDialog();
        }
    }

    /**
     * Rows of type 16 open the order screen for role 4. Every other role gets a dialog whose OK
     * opens settings, and cancel just closes it.
     */
    private void checkRole(final ActivityLog activityLog) {
        if (userInfo.getRoleID() == 4) {
            startActivity(new Intent(mActivity, NewOrderActivity.class).putExtra("activity_log", activityLog));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(mActivity, SettingsActivity.class));
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    })
                    .setNegativeButton(R.string.cancel_btn, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .create().show();
        }
    }

    private void checkServerError(int status) {
    }

    /**
     * The separate notes button is always hidden here. For roles 4 and 5 the create button is
     * hidden when notes are off (state 0 or 2) and shown otherwise. Other roles keep their current
     * create button.
     */
    private void checkforCreateNotesButtonVisiblity() {
        notes.setVisibility(View.GONE);
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            createNotice.setVisibility(checkforNotesEnableOrDisableInAllChild() ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * State 1 means notes are on, as snapnotesHasEnabled also requires; 0 and 2 both count as off.
     */
    final boolean checkforNotesEnableOrDisableInAllChild() {
        return userInfo.hasActiveNotes() == 2 || userInfo.hasActiveNotes() == 0;
    }

    /**
     * Scans the stored workshop list for the first one whose due time has passed, removes it from
     * storage and opens the rating screen for it, so at most one is handled per launch. A due date
     * that does not parse throws and ends the scan.
     */
    private void checkforRatingWorkShop(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int item = 0; item < jsonArray.length(); item++) {
                JSONObject jsonObject = jsonArray.getJSONObject(item);
                String dueDates = jsonObject.getString("due_date");
                if (getWorkshopEndOrNot(dueDates)) {
                    setJsonWithRemoveIndex(item, jsonArray, jsonObject);
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-line, bold tab label in the unselected gray. Callers recolor the selected
     * tab to gray_333.
     */
    public static TextView createChildTab(Context mainActivity) {
        TextView tv = new TextView(mainActivity);
        tv.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        tv.setSingleLine();
        tv.setTextSize(BaseActivity.size.getFontSize(45));
        tv.setTextColor(ContextCompat.getColor(mainActivity, R.color.gray_999));
        return tv;
    }

    /**
     * Empty state for accounts with school id 0 outside roles 4, 5 and 14. The button starts a
     * support call and is disabled for 150 ms after each tap.
     */
    private void contactSupport() {
        changeAccountResetUI();

        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.VISIBLE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setVisibility(View.VISIBLE);

        emptyPlaceHolder.setImageResource(R.drawable.ac_pending_icon);

        addNew.setTextSize(BaseActivity.size.getFontSize(45));
        emptyheader.setText(R.string.school_information_not_found);
        emptydetail.setText(R.string.your_account_is_not_linked_with_any_school);


        addNew.setText(R.string.call_support);


        addNew.setTextColor(Color.WHITE);
        addNew.setBackgroundDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.login_button, R.color.teacherheader));
        // The lambda view is the button itself, so the debounce applies to it.
        addNew.setOnClickListener(v -> {
            v.setClickable(false);
            v.postDelayed(() -> v.setClickable(true), 150);
            DontHaveClassCode.doCall(HomeScreen.this);
        });

    }

    /**
     * Builds a new filter bottom sheet each time. Any open sheet is dismissed first, the callback
     * is stored for the header and list taps, the tag rows come from setDataInListview, and a
     * cancel row is added as the list footer.
     */
    private void createDialog(final OnRecyclerView onRecyclerViewFilter) {
        dismissDialog();
        this.onRecyclerViewFilter = onRecyclerViewFilter;
        final View listlayout = getLayoutInflater().inflate(R.layout.activity_userlist_filter, null);

        listView = listlayout.findViewById(R.id.listView);


        View footer = getLayoutInflater().inflate(R.layout.menu_row, null);

        SnapTextView secondbtn = footer.findViewById(R.id.name);
        secondbtn.setTextSize(BaseActivity.size.getFontSize(40));
        secondbtn.setPadding(0, BaseActivity.size.getSize(45), 0, BaseActivity.size.getSize(45));

        secondbtn.setText(mActivity.getString(R.string.cancel_btn));

        secondbtn.setGravity(Gravity.CENTER_HORIZONTAL);

        setHeaderLayout(listlayout);

        footer.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        // Added before setDataInListview sets the adapter, so the footer is part of the list from
        // the first layout; its position is tagList.size().
        listView.addFooterView(footer);
        setDataInListview();
        setListeneronListview();

        mFirebaseAnalytics.logEvent("FilterOpened", mUserAnalyticData.getEventParams());

        mSheetDialog = new BottomSheetDialog(HomeScreen.this);
        mSheetDialog.setContentView(listlayout);
        mSheetDialog.show();
    }

    private void dismissDialog() {
        if (mSheetDialog != null && mSheetDialog.isShowing())
            mSheetDialog.dismiss();
    }

    /**
     * Switches to a server type filter and picks a title for the strip. Choosing the type that is
     * already active does nothing. 50 and 6 share the payment title, and any unlisted type such as
     * 14 gets the notes title.
     */
    private void filterListByActivityType(int action_type) {
        if (ACTIVITY_TYPE != action_type) {
            ACTIVITY_TYPE = action_type;

            String title;
            if (ACTIVITY_TYPE == 3)
                title = getString(R.string.snapsign);
            else if (ACTIVITY_TYPE == 18) {
                title = getString(R.string.workshop);

            } else if (ACTIVITY_TYPE == 1) {
                title = getString(R.string.class_updates);
            } else if (ACTIVITY_TYPE == 50 || ACTIVITY_TYPE == 6) {

                title = getString(R.string.snappay);

            } else if (ACTIVITY_TYPE == 17) {
                title = getString(R.string.reported_media);
            } else if (ACTIVITY_TYPE == 2) {
                title = getString(R.string.school_notice);
            } else {
                title = getString(R.string.SnapNotes);
            }
            // Passes isfilter true with tag 0, so filterListByTags keeps ACTIVITY_TYPE instead of
            // forcing it back to 4.
            filterListByTags(false, false, 0, true, title);
        }
    }

    /**
     * Stores the new filter flags, shows the strip, then either shows a locally held list or
     * reloads from the server. Type 50, and type 17 for role 3 with pending rows, show
     * pendingActivities; type 18 shows pendingWorshopActivities; anything else reloads.
     */
    private void filterListByTags(boolean like, boolean bookmark, int tagId, boolean Isfilter, String finalTitle) {
        this.isLike = like;
        this.isbookmark = bookmark;
        this.isfilter = Isfilter;
        this.tag_id = tagId;
        // && binds tighter than ||, so this reads like || bookmark || (Isfilter && tagId != 0). A
        // like, bookmark or real tag filter forces type 4, so a tag filter and a type filter never
        // combine.
        if (like || bookmark || Isfilter && tagId != 0) {
            ACTIVITY_TYPE = 4;
        }


        setDisplayTagVisibility(true, finalTitle);

        // These filters are shown from lists fetched earlier rather than from a new feed request.
        if (ACTIVITY_TYPE == 50 || (pendingActivities.size() > 0 && userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17)) {
            data.clear();
            data.addAll(pendingActivities);
            mActivityAdapter.notifyDataSetChanged();
            // syncDate takes the created time of the last local row. totalPage takes the row count
            // here, while type 18 below sets 0; onLoadMore leaves out types 50 and 18 either way.
            syncDate = data.get(data.size() - 1).created;
            totalSnapnotesPage = 0;
            totalPage = data.size();


        } else if (ACTIVITY_TYPE == 18) {
            data.clear();
            data.addAll(pendingWorshopActivities);
            mActivityAdapter.notifyDataSetChanged();
            syncDate = data.get(data.size() - 1).created;
            totalSnapnotesPage = 0;
            totalPage = 0;
        } else {
            refreshActityList();
        }
    }

    /**
     * Ends any loading state and picks what to show: the recycler when data has rows, otherwise an
     * empty layout chosen by role and filter. It also adds a rating card on the unfiltered feed,
     * before the row count is checked.
     */
    private void finishLoader() {
        if (ACTIVITY_TYPE == 4) {
            // The rating card is inserted only when the list already has more rows than its random
            // index, so an empty list stays empty.
            addRatingCard();
        }

        isRefresh = false;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        downLoader.setVisibility(View.GONE);

        emptyScreen.setVisibility(View.GONE);
        emptyScreen.setBackgroundResource(0);


        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        // Empty list. The like filter gives the no-likes layout. Bookmark gives the no-bookmarks
        // layout, except for roles 9 and 2, which get the generic empty layout. No filter gives
        // the role's welcome layout, and a tag or type filter gives the generic empty layout.
        if (data.size() < 1) {
            emptyPlaceHolder.getLayoutParams().width = emptyPlaceHolder.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.size_190_5);
            if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {

                if (isLike) {
                    noLikeRecordFound();
                } else if (isbookmark) {
                    if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                        noBookmarkRecordFound();
                    } else {
                        showEmptyLayout();
                    }
                } else if (!isfilter) {
                    setCordinatorPrincipalEmptyLayout();
                } else {
                    showEmptyLayout();
                }
            } else {
                if (isLike) {
                    noLikeRecordFound();
                } else if (isbookmark) {
                    noBookmarkRecordFound();
                } else if (!isfilter) {
                    noRecordFoundLayVisible();
                } else {
                    showEmptyLayout();
                }
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.norecordfound).setVisibility(View.GONE);
        }
    }

    /**
     * Adds one dot per tutorial message and marks the first as selected; onPageSelected keeps the
     * marks in step with the pager. With no messages the array is empty and nothing is marked.
     */
    private void generateDots() {
        dots = new ImageView[commonMessagesArrayList.size()];
        for (int i = 0; i < commonMessagesArrayList.size(); i++) {
            dots[i] = new ImageView(mActivity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            viewPagerCountDots.addView(dots[i], params);
        }

        if (commonMessagesArrayList.size() > 0)
            dots[0].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
    }

    //Function For Get Activity Log
    private void getActivityLog(final boolean isRefresh, final SnapTextView textView, final int position) {

        // When notes are not on (state other than 1), any workshop rows and their strip are
        // dropped before loading.
        if (userInfo.hasActiveNotes() != 1) {
            pendingWorshopActivities.clear();
            pendingWLay.setVisibility(View.GONE);
        }
        //Cancel request if already in progress
        cancelRequests();

        // The field isRefresh, not the parameter, is set here. It blocks onLoadMore and onRefresh
        // until finishLoader clears it.
        this.isRefresh = true;
        if (isRefresh) {
            // A refresh resets both paging counts and removes a pending SnapPay fetch scheduled by
            // an earlier refresh.
            totalPage = totalSnapnotesPage = 0;
            swipeRefreshLayout.setRefreshing(true);
            if (pendingRunnable != null) {

                recyclerView.removeCallbacks(pendingRunnable);
            }

        }
        // Roles 4 and 5 whose selected child has grade_reset 1 get the reset screen without a
        // request. finishLoader runs first so the loader is hidden before accountReset draws its
        // layout.
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grade_reset == 1) {
            finishLoader();
            accountReset(126);
        } else if (userInfo.getRoleID() != 14 && userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5 && userInfo.getSchoolID() == 0) {
            finishLoader();
            contactSupport();
        } else {
            // A refresh or an empty list asks from the all-zero sync date, and a paging call sends
            // the created time of the last row loaded.
            FormBody.Builder builder = new FormBody.Builder()
                    .add("data[last_sync_date]", !isRefresh && data.size() != 0 ? syncDate : "0000-00-00 00:00:00")
                    .add("data[user_id]", "" + userInfo.getUserID())
                    .add("data[role_id]", "" + userInfo.getRoleID());


            ArrayList<Grade> grades = getGradeArrayList();

            // Chooses between the general feed and a notes page. The general feed runs, unless the
            // type is 14 or the role is 14, when this is a refresh, a filter is on, general paging
            // has more (totalPage > 1), notes paging has not started or has ended
            // (totalSnapnotesPage <= 1), or notes are off. Otherwise the else branch loads the
            // next notes page.
            if (ACTIVITY_TYPE != 14 && userInfo.getRoleID() != 14 && (isRefresh || isfilter || isbookmark || isLike || totalPage > 1 || totalSnapnotesPage <= 1 || !snapnotesHasEnabled())) {
                for (int i = 0; i < grades.size(); i++) {
                    builder.add("data[grade_id][" + i + "]", "" + grades.get(i).grade_id);
                }

                builder.add("data[school_id]", getSchoolId());
                if (isLike)
                    builder.add("data[is_like]", "1");
                else if (isbookmark) {
                    // For roles 9 and 2 the bookmark filter becomes type 1, which matches the
                    // class updates label the filter sheet gives them.
                    if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                        ACTIVITY_TYPE = 1;
                    } else {
                        builder.add("data[is_bookmark]", "1");
                    }
                } else if (isfilter && tag_id != 0)
                    builder.add("data[tag_id][" + 0 + "]", "" + tag_id);

                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                    StudentGradeMap currStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
                    builder.add("data[parent_student_name]", "" + currStudent.name);
                    builder.add("data[parent_student_id]", "" + currStudent.id);
                }

                // Page size 15; a page shorter than this marks the end of general paging below.
                builder.add("data[limit]", "15")
                        .add("data[type]", String.valueOf(ACTIVITY_TYPE));


                // The lambda reads the parameter isRefresh, so each answer is handled as the
                // refresh or paging call that started it.
                classRoomRequest = ApiRequest.getActivity(this, builder, (success, errorCode, result) -> {

                    // A paging call started from a row's view-more text gets that text back after
                    // any outcome.
                    if (!isRefresh) {
                        if (textView != null) {
                            textView.setClickable(true);
                            textView.setText(R.string.view_more_activities);
                        }
                    }

                    // A failed request shows the error screen only when nothing is on screen; rows
                    // already loaded stay visible.
                    if (!success) {


                        finishLoader();
                        mActivityAdapter.notifyDataSetChanged();

                        finishLoader();
                        if (data.size() < 1) {
                            noInternetAvailable(errorCode, result);
                        }


                    } else {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            if (jObj.getInt("error_code") == 200) {
                                // For pull to refresh load old data again
                                if (isRefresh) {
                                    // On refresh, types 50 and 18, and type 17 for role 3 with
                                    // rows showing, keep their locally held list and drop the
                                    // server page.
                                    if (ACTIVITY_TYPE == 50 || ACTIVITY_TYPE == 18 || (userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17 && data.size() != 0)) {
                                        finishLoader();
                                        return;
                                    }
                                }

                                JSONObject jResult = jObj.getJSONObject("result");
                                if (isRefresh) {
                                    // On refresh the list is rebuilt: it is cleared, local unsent
                                    // rows are read again from the database, and server rows go
                                    // after them.
                                    data.clear();
                                    getUnSentData();
                                    mActivityAdapter.notifyDataSetChanged();
                                }
                                if (jResult.has("ActivityLog")) {

                                    // Server rows go after the last existing index, which on a
                                    // refresh is just after the unsent rows.
                                    int currentposition = data.size() - 1;

                                    JSONArray jActivityLog = jResult.getJSONArray("ActivityLog");
                                    // The page length becomes the page count, so 15 means more may
                                    // follow. Fewer than 15 sets 0 and ends general paging.
                                    totalPage = jActivityLog.length();
                                    //If previous Currently recieved prev data of size less then 15
                                    if (jActivityLog.length() < 15) {
                                        totalPage = 0;
                                    }
                                    // Grouped layout, used for the unfiltered feed when notes are
                                    // on and the role is not 2 or 9. The page is folded into one
                                    // parent row whose moreActivites list holds dated separators
                                    // and items. Any other case appends flat rows below.
                                    if (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9 && !isfilter && !isbookmark && !isLike && snapnotesHasEnabled()) {
                                        String todayDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
                                        String lastdate = "";
                                        Random rnd = new Random();

                                        ActivityLog parent = null;
                                        // View-more paging extends the parent at position, and
                                        // continues from the date of its last child so the same
                                        // date gets no second separator.
                                        if (!isRefresh) {
                                            parent = data.get(position);
                                            lastdate = parent.moreActivites.get(parent.moreActivites.size() - 1).sent_by_date;
                                        }
                                        for (int k = 0; k < jActivityLog.length(); k++) {
                                            ActivityLog activityLog = ActivityLogParsing.parseJSON(jActivityLog
                                                    .getJSONObject(k));

                                            // Dark random color, with each channel from 0 to 49.
                                            activityLog.notes_bg_color = Color.argb(255, rnd.nextInt(50), rnd.nextInt(50), rnd.nextInt(50));

                                            // On refresh the first parsed row becomes the parent
                                            // and is also added as the first child of its own
                                            // list.
                                            if (parent == null) {

                                                // isToday is set only for the first row of a
                                                // refreshed page; later rows keep the value they
                                                // were parsed with.
                                                activityLog.isToday = todayDate.equalsIgnoreCase(activityLog.sent_by_date); // set today true
                                                if (activityLog.isToday)
                                                    lastdate = activityLog.sent_by_date;

                                                activityLog.moreActivites = new ArrayList<>();
                                                data.add(++currentposition, activityLog);
                                                parent = activityLog;
                                            }

                                            // A type 5407 separator is added whenever the date
                                            // changes, and a today parent sets lastdate so today's
                                            // items need none. Rows dated X, X, Y with X not today
                                            // give: separator X, item, item, separator Y, item.
                                            if (!activityLog.isToday && !activityLog.sent_by_date.equalsIgnoreCase(lastdate)) { // add seperator position
                                                ActivityLog mActivityLogSeparator = new ActivityLog();
                                                mActivityLogSeparator.sent_by_date = activityLog.sent_by_date;
                                                lastdate = activityLog.sent_by_date;
                                                mActivityLogSeparator.activity_type = 5407;
                                                parent.moreActivites.add(mActivityLogSeparator);
                                            }
                                            parent.moreActivites.add(activityLog);
                                            // Ends as the created time of the page's last row,
                                            // used by the next paging call.
                                            syncDate = activityLog.created;
                                        }

                                        if (data.size() > 0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }

                                        if (isRefresh) {
                                            mActivityAdapter.notifyDataSetChanged();
                                        } else {
                                            // Paging only changed the parent's children, so only
                                            // that row is redrawn.
                                            mActivityAdapter.notifyItemChanged(position);
                                        }
                                        boolean finalIsRefresh = isRefresh;
                                        // Follow-ups run after the list has laid out. On a refresh
                                        // with notes on, getSnapnotes continues the chain and
                                        // calls finishLoader itself; otherwise the loader ends
                                        // here.
                                        recyclerView.post(() -> {
                                            if (finalIsRefresh && snapnotesHasEnabled()) {
                                                getSnapnotes(grades, finalIsRefresh);
                                            } else {
                                                finishLoader();
                                            }

                                            // A SnapPay fetch is scheduled 5 seconds after a
                                            // refresh, at most once per 30 minutes (30 * 60 * 1000
                                            // = 1,800,000 ms). It runs only for roles 4 and 5
                                            // whose child has school_pay_status 1. The runnable is
                                            // kept so a later refresh can remove it.
                                            if (finalIsRefresh && Math.abs(mLastSnappayRefreshTime - System.currentTimeMillis()) > 30 * 60 * 1000) {
                                                pendingRunnable = () -> {
                                                    if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                                                        if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_pay_status == 1)
                                                            getPendingSnappay(grades);
                                                    }
                                                };
                                                recyclerView.postDelayed(pendingRunnable, 5000);
                                            }


                                        });

                                    } else {
                                        // Flat layout. Paging appends at the end and announces
                                        // only the inserted range, with count being the size
                                        // before the loop.
                                        int count = data.size();
                                        for (int i = 0; i < jActivityLog.length(); i++) {
                                            ActivityLog activity = ActivityLogParsing.parseJSON(jActivityLog.getJSONObject(i));
                                            syncDate = activity.created;
                                            if (isRefresh) {
                                                data.add(++currentposition, activity);
                                            } else
                                                data.add(activity);

                                            syncDate = activity.created;
                                        }
                                        finishLoader();
                                        if (isRefresh) {
                                            mActivityAdapter.notifyDataSetChanged();
                                        } else {
                                            mActivityAdapter.notifyItemRangeInserted(count, data.size() - count);
                                        }

                                        if (isRefresh && Math.abs(mLastSnappayRefreshTime - System.currentTimeMillis()) > 30 * 60 * 1000) {
                                            pendingRunnable = () -> {
                                                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                                                    if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_pay_status == 1)
                                                        getPendingSnappay(grades);
                                                }
                                            };
                                            recyclerView.postDelayed(pendingRunnable, 5000);
                                        }
                                    }
                                } else {
                                    // No ActivityLog key. totalPage 1 stops general paging, which
                                    // needs more than 1. On an unfiltered refresh with notes on,
                                    // roles 3, 4 and 5 get an empty type 10000 placeholder before
                                    // the notes request.
                                    totalPage = 1;
                                    if (isRefresh && snapnotesHasEnabled() && !isfilter && !isbookmark && !isLike) {

                                        if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4 || userInfo.getRoleID() == 3) {
                                            ActivityLog parantSnapNotes = new ActivityLog();
                                            parantSnapNotes.activity_type = 10000;
                                            data.add(parantSnapNotes);
                                            mActivityAdapter.notifyDataSetChanged();
                                        }

                                        getSnapnotes(grades, isRefresh);
                                    } else {
                                        finishLoader();
                                    }
                                }

                            } else {
                                finishLoader();

                                // 202 sends the user to choose a role, and 117 shows the
                                // approval-wait layout for roles 9 and 2. 124 and 126 show the
                                // empty or reset layout by role. Any other code only ends the
                                // loader.
                                if (jObj.optInt("error_code") == 202) {
                                    Intent intent = new Intent(mActivity, RoleSelectionActivity.class);
                                    intent.putExtra("doesnt_has_role", true);
                                    startActivity(intent);
                                } else if (jObj.getInt("error_code") == 117) {

                                    if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                                        setCordinatorAppovalLayout();
                                    }
                                } else if (jObj.getInt("error_code") == 124 || jObj.getInt("error_code") == 126) {

                                    if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
                                        setCordinatorPrincipalEmptyLayout();
                                    } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
                                        accountReset(126);
                                    } else {
                                        // Roles other than 2, 9, 4 and 5 pass the code itself, so
                                        // accountReset picks the new-year layout only for role 3.
                                        accountReset(jObj.getInt("error_code"));
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any parse error keeps the rows already loaded and shows the server
                            // error text only when the list is empty.
                            e.printStackTrace();

                            mActivityAdapter.notifyDataSetChanged();
                            finishLoader();
                            if (data.size() < 1) {
                                noInternetAvailable(1000, getString(R.string.could_not_connect_to_snap_homework_server));
                            }


                        }
                    }
                });
            } else {
                // Notes paging: the next notes page is loaded instead of a general page.
                getSnapnotes(grades, isRefresh);
            }
        }

    }

    /**
     * Index of the first top-level row with this id, or -1. Rows nested in moreActivites are not
     * searched.
     */
    private int getActivityPosition(int id) {

        for (int i = 0; i < data.size(); i++) {
            if (id == data.get(i).id)
                return i;
        }
        return -1;

    }

    private int getActivityPosition(ArrayList<ActivityLog> data, int id) {
        for (int i = 0; i < data.size(); i++) {
            if (id == data.get(i).id)
                return i;
        }
        return -1;
    }

    /**
     * Grades sent with every feed request. Role 14 reads them from its notes settings, roles 4 and
     * 5 from the selected child, and all others from the stored account JSON.
     */
    public ArrayList<Grade> getGradeArrayList() {
        if (userInfo.getRoleID() == 14)
            return getGradeIdsOpenUser(userInfo);
        else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
            return StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades;
        else
            return getGradesTeacherCorPrincipal(userInfo);
    }

    /**
     * An empty stored list gives a single grade -1, so requests still carry one grade id. A parse
     * error returns the grades read before it.
     */
    public static ArrayList<Grade> getGradeIdsOpenUser(UserInfo userInfo) {
        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getNotesGrades());
            if (jsonArray.length() == 0) {
                Grade grade = new Grade();
                grade.grade_id = -1;
                grades.add(grade);
                return grades;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Grade grade = new Grade();
                grade.grade_id = jsonArray.getJSONObject(i).getInt("id");
                grades.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grades;
    }

    /**
     * Reads grade_id from each entry of the account JSON. A malformed entry stops the loop, so
     * entries after it are not added.
     */
    public static ArrayList<Grade> getGradesTeacherCorPrincipal(UserInfo userInfo) {

        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                Grade grade = new Grade();
                grade.grade_id = jsonArray.getJSONObject(i).getInt("grade_id");
                grades.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return grades;
    }

    // Position in the feed where horizontal cards are inserted, skipping failed items
    private int getHorizontaPosition() {
        // Walks from the top and skips unsent rows. A type 10000 placeholder or a group with more
        // than one child puts the insert just after that row. The first row with no moreActivites
        // list puts it before that row. [unsent, group of 5, ...] gives 2, and an empty or
        // all-unsent list gives 0.
        for (int i = 0; i < data.size(); i++) {
            ActivityLog activityLog = data.get(i);
            if (activityLog.isfailed)
                continue;
            // 1e4 is the double 10000.0, so this matches type 10000.
            if (activityLog.activity_type == 1e4)
                return i + 1;
            if (activityLog.moreActivites == null)
                return i;
            if (activityLog.moreActivites.size() > 1)
                return i + 1;
        }
        return 0;
    }

    /**
     * Fetches up to 1000 notes rows in horizontal form and folds them into one carousel row placed
     * by getHorizontaPosition. Roles 2, 3 and 9 skip it. The row is added only when at least 2
     * rows arrive.
     */
    private void getLastOneDaySnapnotes(ArrayList<Grade> gradeArray) {
        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9)
            return;
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        builder.add("data[limit]", "1000");
        builder.add("data[last_sync_date]", "0000-00-00 00:00:00");
        builder.add("data[type]", String.valueOf(14));
        builder.add("data[horizontal]", "1");
        // Stored in notesRequest, so cancelRequests can stop this call too.
        notesRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");

                            Random rand = new Random();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArrayPost = jsonObject.getJSONArray("ActivityLog");
                                ActivityLog verticalActivity = null;
                                for (int i = 0; i < jsonArrayPost.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArrayPost.getJSONObject(i));
                                    if (verticalActivity == null) {
                                        verticalActivity = activityLog;
                                        verticalActivity.moreActivites = new ArrayList<>();
                                    }

                                    // The color is set again on every pass, so the last draw is
                                    // kept. Channels stay within 20..249, 20..239 and 20..219.
                                    verticalActivity.notes_bg_color = Color.rgb(
                                            rand.nextInt(230) + 20,
                                            rand.nextInt(220) + 20,
                                            rand.nextInt(200) + 20);

                                    // The first parsed row is both the carousel row and its own
                                    // first child.
                                    verticalActivity.moreActivites.add(activityLog);
                                }
                                if (verticalActivity == null)
                                    return;

                                // A single row is not worth a carousel and is dropped.
                                if (verticalActivity.moreActivites.size() > 1) {
                                    data.add(getHorizontaPosition(), verticalActivity);
                                    mActivityAdapter.notifyDataSetChanged();
                                }
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        );
    }

    /**
     * For a launch whose extras carry type 11, role 4 first selects the named child's tab, and
     * then the type 6 filter is applied. onCreate calls this only for roles 4 and 5.
     */
    private void getLocalNotification() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String parent_student_name = b.getString("parent_student_name");
            int type = b.getInt("type");
            if (type == 11) {
                if (userInfo.getRoleID() == 4)
                    getStudentPosition(parent_student_name);
                setFilter();
            }

        }
    }

    /**
     * The selected child's id for roles 4 and 5 with children, and the user's own id otherwise.
     */
    public static int getParentStudentId(UserInfo userInfo) {
        return (userInfo.getRoleID() == 4 ||
                userInfo.getRoleID() == 5)
                && StudentParentMapping.getInstance(userInfo).getChildren().size() > 0
                ? StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).id : userInfo.getUserID();
    }

    /**
     * Fetches the pending teacher approval count (flag 1), which redraws the approvals row and the
     * strip. A failed call shows an error dialog.
     */
    private void getPendingCount(UserInfo userInfo) {
        new ApiRequest(mActivity, (isSuccess, response) -> {
            if (isSuccess)
                parseCountRseponse(response, 1);
            else new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        })
                .getApprovalPendingTeacherCount(this, userInfo);
    }

    /**
     * Loads pending type 11 rows for the selected child. Rows of type 13 or 16 are moved to the
     * front, keeping their order, and the payment button shows when any arrive. Parse errors are
     * ignored.
     */
    private void getPendingSnappay(ArrayList<Grade> gradeArray) {
        if (pendingRequest != null)
            pendingRequest.cancelRequest();
        // Stamped when the request starts, not on success, so a failed call also waits 30 minutes
        // before a refresh tries again.
        mLastSnappayRefreshTime = System.currentTimeMillis();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        pendingRequest = ApiRequest.getPendingActivity(this, 11, builder, (isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {

                        case 200:

                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            // Cleared only on a 200 answer; other codes keep the previous list.
                            pendingActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");
                                LinkedList<ActivityLog> linkList = new LinkedList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    // These activity types go to the front of the pending list
                                    if (activityLog.activity_type == 13 || activityLog.activity_type == 16)
                                        linkList.add(activityLog);
                                    else
                                        pendingActivities.add(activityLog);
                                }

                                // linkList holds the type 13 and 16 rows in arrival order, so the
                                // result is [13/16 rows..., other rows...].
                                pendingActivities.addAll(0, linkList);
                                if (pendingActivities.size() > 0)
                                    flSnapPay.setVisibility(View.VISIBLE);
                            }


                            break;
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Loads active type 18 rows for the workshop strip, splices them into the feed at
     * getHorizontaPosition, and logs one impression event per row.
     */
    private void getPendingWorkshop(ArrayList<Grade> gradeArray) {
        if (worshopRequest != null)
            worshopRequest.cancelRequest();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        worshopRequest = ApiRequest.getPendingActivity(this, 18, builder, (isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);
                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            pendingWorshopActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");
                                Random rand = new Random();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    activityLog.notes_bg_color = Color.rgb(
                                            rand.nextInt(230) + 20,
                                            rand.nextInt(220) + 20,
                                            rand.nextInt(200) + 20);
                                    pendingWorshopActivities.add(activityLog);
                                    Bundle activityBundle = mUserAnalyticData.getEventParams();
                                    activityBundle.putInt("activity_id", activityLog.id);
                                    mFirebaseAnalytics.logEvent("IMPRESSIONS", activityBundle);
                                }
                                // The same objects are now in both lists, so changes made through
                                // one are seen in the other.
                                data.addAll(getHorizontaPosition(), pendingWorshopActivities);
                                setWorkshop();
                                mActivityAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Insert point just after the first placeholder or group of more than one child. Role 14, and
     * lists with no such row, use 0.
     */
    private int getPositionAfterTodayCard() {
        if (userInfo.getRoleID() == 14) return 0;
        for (int i = 0; i < data.size(); i++) {
            ActivityLog activityLog = data.get(i);
            if (activityLog.activity_type == 10000 || (activityLog.moreActivites != null && activityLog.moreActivites.size() > 1)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Inserts a recommended card at pos when the server supplies one, then redraws from pos to the
     * end so later rows rebind.
     */
    private void getRecommondedActivity(int pos) {
        ApiRequest.getRecommended(this, (isSuccess, result) -> {
            if (isSuccess) {
                data.add(pos, (ActivityLog) result);
                mActivityAdapter.notifyItemInserted(pos);
                mActivityAdapter.notifyItemRangeChanged(pos, data.size());
            }
        });
    }

    /**
     * Fetches up to 11 reported type 17 rows into pendingActivities; setClapCount calls it for
     * role 3. Five seconds later it shows the reported strip and bounces the join-school card,
     * unless type 17 is already showing.
     */
    private void getReportedMedia() {
        if (!Connectivity.isNetworkAvailable(mActivity))
            return;

        if (pendingRequest != null)
            pendingRequest.cancelRequest();

        FormBody.Builder builder = new FormBody.Builder();
        ArrayList<Grade> gradeArray = getGradeArrayList();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);

        builder.add("data[type]", String.valueOf(17));
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[limit]", "11");

        pendingRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            pendingActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    pendingActivities.add(activityLog);
                                }
                                // The delay lets the feed load first; setReportedMedia checks the
                                // type again when it runs.
                                if (pendingActivities.size() > 0 && ACTIVITY_TYPE != 17) {
                                    cvJoinSchool.postDelayed(() -> {
                                        setReportedMedia();
                                        bouncePending();
                                    }, 5000L);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * "-1" for role 14, the selected child's school for roles 4 and 5, and the account's school
     * for everyone else.
     */
    public String getSchoolId() {
        return userInfo.getRoleID() == 14 ? "-1" :
                ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) ?
                        "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id :
                        "" + userInfo.getSchoolID());
    }

    /**
     * Fetches the pending SnapPay approval count (flag 0) and stores it, then redraws the strip.
     */
    private void getSnapPayPendingCount(UserInfo userInfo) {

        new ApiRequest(mActivity, (isSuccess, response) -> {
            if (isSuccess)
                parseCountRseponse(response, 0);
            else new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        })
                .getApprovalPendingSnapPayCount(this, userInfo);
    }

    /**
     * Loads a page of type 14 notes rows flat, after the existing rows, with paging kept in
     * notesSyncDate and totalSnapnotesPage. A swiped refresh also starts the workshop, carousel
     * and contributor requests. Roles 2 and 9 never load notes, and a refresh on type 50, 17 or 18
     * stops here.
     */
    private void getSnapnotes(ArrayList<Grade> gradeArray, boolean isSwipedToRefresh) {

        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9)
            return;
        if (isSwipedToRefresh) {
            if (ACTIVITY_TYPE == 50 ||
                    ACTIVITY_TYPE == 17 ||
                    ACTIVITY_TYPE == 18)
                return;
        }

        // Holding isRefresh blocks onLoadMore and onRefresh until the final finishLoader clears
        // it.
        isRefresh = true;
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        // Role 14 sends its own user name in place of a child name.
        if (userInfo.getRoleID() == 14) {
            builder.add("data[parent_student_name]", userInfo.getUserName());
            builder.add("data[last_sync_date]", isSwipedToRefresh || data.size() == 0 ? "0000-00-00 00:00:00" : notesSyncDate);
        } else {
            builder.add("data[last_sync_date]", isSwipedToRefresh || data.size() == 0 ? "0000-00-00 00:00:00" : notesSyncDate);
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
                builder.add("data[parent_student_name]", "" + studentGradeMap.name);
                builder.add("data[parent_student_id]", "" + studentGradeMap.id);
            }
        }
        builder.add("data[limit]", "15");

        builder.add("data[type]", String.valueOf(14));
        notesRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            if (!isSuccess) {
                finishLoader();
                if (data.size() < 1)
                    noInternetAvailable(errorCode, response);
                return;
            }
            try {
                JSONObject mainObj = new JSONObject(response);

                int error_code = mainObj.getInt("error_code");
                switch (error_code) {
                    case 200:
                        JSONObject jsonObject = mainObj.getJSONObject("result");

                        Random rand = new Random();
                        if (jsonObject.has("ActivityLog")) {
                            // Only role 14 or the notes filter replaces the list. In any other
                            // case notes follow the general rows already loaded.
                            if (isSwipedToRefresh && (userInfo.getRoleID() == 14 || ACTIVITY_TYPE == 14)) {
                                data.clear();
                                getUnSentData();
                            }
                            int countBefore = data.size();

                            JSONArray jsonArrayPost = jsonObject.getJSONArray("ActivityLog");
                            totalSnapnotesPage = jsonArrayPost.length();
                            // A page shorter than the limit means there are no more pages
                            if (jsonArrayPost.length() < 15)
                                totalSnapnotesPage = 0;

                            for (int i = 0; i < jsonArrayPost.length(); i++) {
                                ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArrayPost.getJSONObject(i));

                                // Each row gets a random light color in 20..249, 20..239 and
                                // 20..219.
                                activityLog.notes_bg_color = Color.rgb(
                                        rand.nextInt(230) + 20,
                                        rand.nextInt(220) + 20,
                                        rand.nextInt(200) + 20);

                                // fee_paid_status receives a second random color, with channels
                                // 50..199, 20..239 and 20..219.
                                activityLog.fee_paid_status = Color.rgb(
                                        rand.nextInt(150) + 50,
                                        rand.nextInt(220) + 20,
                                        rand.nextInt(200) + 20);

                                data.add(activityLog);

                                notesSyncDate = activityLog.created;

                            }
                            // With at most one row before (such as the type 10000 placeholder) the
                            // whole list is redrawn; otherwise only the appended range is.
                            if (countBefore <= 1)
                                mActivityAdapter.notifyDataSetChanged();
                            else
                                mActivityAdapter.notifyItemRangeInserted(countBefore, data.size() - countBefore);
                        } else {
                            // No ActivityLog key gives 1, so notes paging stops (it needs more
                            // than 1).
                            totalSnapnotesPage = 1;
                        }
                        break;

                    default:
                        // Any other code shows the server message only when the list is empty.
                        if (data.size() < 1)
                            noInternetAvailable(error_code, mainObj.getString("message"));
                        break;

                }
                // Follow-ups run only on a swiped refresh and only when no exception was thrown,
                // whatever the error code. Workshops load when notes are on or for role 14, the
                // carousel loads for roles 4 and 5, and top contributors load for everyone.
                if (isSwipedToRefresh) {
                    if (userInfo.getRoleID() == 14 || userInfo.hasActiveNotes() == 1)
                        getPendingWorkshop(gradeArray);
                    else {
                        pendingWorshopActivities.clear();
                        pendingWLay.setVisibility(View.GONE);
                    }
                    if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                        getLastOneDaySnapnotes(gradeArray);
                    getTopContributors();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (data.size() < 1)
                    noInternetAvailable(1000, getString(R.string.could_not_connect_to_snap_homework_server));
            }
            // finishLoader runs once at the end for success, error codes and exceptions alike.
            finishLoader();
        });
    }

    /**
     * The selected child's name for roles 4 and 5 with children, and the user's own name
     * otherwise.
     */
    public static String getStudentName(UserInfo userInfo) {
        return (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getChildren().size() > 0
                ? "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
                : userInfo.getUserName();
    }

    /**
     * Selects the tab of the child whose name matches, ignoring case, and recolors the tabs.
     * Nothing changes when the name is not found or the tab does not exist.
     */
    private void getStudentPosition(String studentName) {
        StudentParentMapping studentParentMapping = StudentParentMapping.getInstance(userInfo);
        for (int position = 0; position < studentParentMapping.getChildren().size(); position++) {
            if (studentParentMapping.getChildren().get(position).name.equalsIgnoreCase(studentName)) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab == null) {
                    return;
                }
                userInfo.setPosition(position);
                tab.select();
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                // The loop stops one short of the tab count, so the trailing "+" tab keeps its own
                // color.
                for (int i = 0; i < tabLayout.getTabCount() - 1; i++) {
                    if (i != userInfo.getPosition()) {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                    }
                }
                break;
            }
        }
    }

    /**
     * Role 3 uses its own tag list and falls back to the general list when that is empty. A parse
     * error keeps the tags read so far.
     */
    private void getTags() {
        try {
            tagList.clear();
            JSONArray jsonArray;
            if (userInfo.getRoleID() == 3) {
                jsonArray = new JSONArray(userInfo.getTeacherTagJson());
                SnapLog.print(jsonArray.toString());
                if (jsonArray.length() == 0) {
                    jsonArray = new JSONArray(userInfo.getTagJSON());
                }
            } else
                jsonArray = new JSONArray(userInfo.getTagJSON());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Tags tags = new Tags();
                tags.name = object.getString("name");
                tags.color_code = object.optString("color_code");
                tags.id = object.getInt("id");
                tags.isSelected = false;
                tagList.add(tags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the contributor card getTopContributorPosition rows after the first grouped row, or
     * right after that row when the list is not long enough. The recommended card then goes one
     * place further, whether or not a contributor card was added. A grouped row at index 1 gives
     * 2, and offset 3 gives 5 when the list has more than 5 rows.
     */
    private void getTopContributors() {
        ApiRequest.getTopContributors(this, (isadded, object) -> {
            int position = getPositionAfterTodayCard();
            int contributorPosition = userInfo.getTopContributorPosition() + position;
            if (contributorPosition < data.size()) {
                position = contributorPosition;
            }
            if (isadded) {
                data.add(position, (ActivityLog) object);
                mActivityAdapter.notifyItemInserted(position);
                mActivityAdapter.notifyItemRangeChanged(position, data.size());
            }
            position++;
            getRecommondedActivity(position);
        });
    }

    /**
     * Asks for the status of one order and hands the result to parseJson along with its index.
     * Connection or parse failures show the internet dialog, and answers with a code other than
     * 200 are dropped.
     */
    private void getTransactionStatus(int position, boolean isCalledFromSetup, ArrayList<TransactionStatusModel> pendingstatus, String orderid, TransactionStatusModel transactionStatusModel) {
        ApiRequest apiRequest = new ApiRequest(mActivity, ((isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("error_code") == 200) {
                        transactionStatusModel.processedmsg = object.getString("message");
                        parseJson(position, pendingstatus, isCalledFromSetup, object.getJSONObject("result"), transactionStatusModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }));
        apiRequest.getTransactionStatusCCavenue(this, orderid);
    }

    /**
     * Adds locally stored unsent rows for the current filter. Roles 9 and 2 instead drop failed
     * rows from the list, and do nothing while filtered. Other roles read with type 4 for the
     * unfiltered feed, 1 or 8 for those types, and 11 for any other type.
     */
    private void getUnSentData() {
        SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
        switch (userInfo.getRoleID()) {
            case 9:
            case 2:
                if (isbookmark || isLike || isfilter) {
                    return;
                }
                // The iterator's remove is used so rows can be dropped while walking the list.
                for (Iterator<ActivityLog> iter = data.iterator(); iter.hasNext(); ) {
                    ActivityLog log = iter.next();
                    if (log.isfailed) {
                        iter.remove();
                    }
                }
                break;
            default:
                switch (ACTIVITY_TYPE) {
                    case 4:
                        // loaded by the common call below
                        break;
                    default:
                        // 11 is the default for every type not named below.
                        int statusFilter = 11;
                        switch (ACTIVITY_TYPE) {
                            case 1:
                                statusFilter = 1;
                                break;
                            case 8:
                                statusFilter = 8;
                                break;
                        }
                        snapDatabaseHelper.getTeacherLog(data, userInfo.getUserID(), statusFilter);
                        return;
                }
                break;
        }
        snapDatabaseHelper.getTeacherLog(data, userInfo.getUserID(), 4);
    }

    /**
     * Index of the last leading unsent row, one before the first row that is not failed. It
     * returns -1 when the first row is not failed, when every row is failed, or when the list is
     * empty.
     */
    private int getUnsentLastPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isfailed) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * True once the due time has passed. The text must match "dd MMM yyyy, hh:mm a" with English
     * month names and is read in the device time zone; any other text throws ParseException.
     */
    private boolean getWorkshopEndOrNot(String date_time) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        Date date = formatter.parse(date_time);
        long millis = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();
        long diff = date.getTime() - millis;
        return diff < 0;
    }

    private int getYear() {
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
    }

    /**
     * 93654 is 90000 + 3654, the type addRatingCard gives its card.
     */
    private boolean isAppRatingExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93654) {
                return true;
            }
        }
        return false;
    }

    private boolean isChallengeExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93054) {
                return true;
            }
        }
        return false;
    }

    private boolean isClapCardExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93154) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the drawer header. The login name falls back to the email, else the phone number, and
     * is stored. Only a picture text containing "http" is loaded; otherwise the default avatar is
     * shown.
     */
    private void loadUserImage() {
        userNametxt.setText(userInfo.getUserName());
        if (TextUtils.isEmpty(userInfo.getLoginUsername())) {
            userInfo.setLoginUsername(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : userInfo.getPhoneNumber());
        }
        email.setText(userInfo.getLoginUsername());
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
            Glide.with(mActivity).load(userInfo.getProfilePicThumb()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8)).into(userPics);
        } else
            userPics.setImageResource(R.drawable.avatar8);
    }

    private void noBookmarkRecordFound() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setImageResource(R.drawable.ic_bookmark_icon);
        emptyheader.setText(R.string.your_bookmarks_are_empty);
        emptydetail.setText(R.string.bookmarked_activities_will_appear_here);
    }

    /**
     * Error layout. Code 1000 shows the message alone under a blank header, 200 shows the offline
     * texts, and any other code shows the code number, enlarged 2.5 times, above the message. The
     * retry button puts back its normal look before reloading.
     */
    private void noInternetAvailable(int errorCode, String msg) {
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);
        if (userInfo.getRoleID() == 3) {
            menu.setVisibility(View.VISIBLE);
        }
        // The placeholder is made invisible, keeping its space, and resized so the background
        // picture has room.
        emptyPlaceHolder.setVisibility(View.INVISIBLE);
        emptyPlaceHolder.getLayoutParams().width = emptyPlaceHolder.getLayoutParams().height = size.getSize(340);
        emptyScreen.setBackgroundResource(R.drawable.ic_no_internet);
        emptyheader.setVisibility(View.INVISIBLE);
        String connectionErrorHeader = "";
        String connectionErrorDetail = "";
        float retry_size_multiplier = 1.5f;
        // A one-space header for 1000 keeps the two line breaks below from starting the text.
        switch (errorCode) {
            case 1000:
                connectionErrorHeader = " ";
                retry_size_multiplier = 1f;
                connectionErrorDetail = msg;
                break;
            case 200:
                connectionErrorHeader = mActivity.getString(R.string.no_internet_connection);
                connectionErrorDetail = mActivity.getString(R.string.you_are_not_connected_to_internet);
                break;
            default:
                connectionErrorHeader = errorCode + "";
                connectionErrorDetail = msg;
                retry_size_multiplier = 2.5f;
                break;
        }
        Spannable spannableHeader = new SpannableString(connectionErrorHeader);
        // The header is bold, black and scaled by the multiplier (1, 1.5 or 2.5), followed by two
        // line breaks and the detail text.
        spannableHeader.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHeader.setSpan(new RelativeSizeSpan(retry_size_multiplier), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHeader.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableHeader);
        spannableStringBuilder.append("\n\n");
        spannableStringBuilder.append(connectionErrorDetail);
        emptydetail.setText(spannableStringBuilder);
        addNew.setText(mActivity.getString(R.string.retry));
        addNew.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));
        addNew.getLayoutParams().width = size.getSize(400);
        addNew.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.white_round_corner_blue_rect));
        emptydetail.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.VISIBLE);
        // Retry restores the dotted look and full width before refreshActityList, which may bring
        // the error layout back if still offline.
        addNew.setOnClickListener(v -> {
            emptyScreen.setBackgroundResource(0);
            addNew.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            addNew.setTextColor(ContextCompat.getColor(mActivity, R.color.lightGraycolor));
            addNew.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.doted_rectangle));
            refreshActityList();
        });
    }

    private void noLikeRecordFound() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setImageResource(R.drawable.ic_clap_icon);
        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            emptyheader.setText(R.string.heart_is_empty);
            emptydetail.setText(R.string.activity_liked_by_parent_student_will_appear_here);
        } else {
            emptyheader.setText(R.string.so_sad);
            emptydetail.setText(R.string.tap_the_heart_on_activity_you_like_to_show_appreciation_for_your_teacher);
        }
    }

    /**
     * Shows the role's no-record layout in place of the list.
     */
    final void noRecordFoundLayVisible() {
        norecordfound.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * isForTeacher 1 stores the teacher approval count and redraws the drawer row, and 0 stores
     * the SnapPay approval count. Both then redraw the approval strip.
     */
    private void parseCountRseponse(String response, int isForTeacher) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("error_code") == 200) {
                JSONObject result = object.getJSONObject("result");
                if (isForTeacher == 1) {
                    userInfo.setPendingTeacherCount(result.getInt("pending_count"));
                    setTeachersPendingCount();
                } else
                    userInfo.setSnapPayApprovalPendingCount(result.getInt("pending_count"));
                setPendingOnStrip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the returned status on the model and marks its graphics status updated in the
     * database. The stored record is deleted unless it is still Awaited and younger than 5 minutes
     * (300000 ms). Once the last order in the list has been processed, the status screen opens
     * with the whole list.
     */
    private void parseJson(int position, ArrayList<TransactionStatusModel> pendingstatus, boolean isCalledFromSetup, JSONObject result, TransactionStatusModel transactionStatusModel) {
        try {
            SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
            snapDatabaseHelper.updateTransactionGraphicsStatus(transactionStatusModel.table_id);
            transactionStatusModel.status_msg = result.getString("order_status");
            transactionStatusModel.payment_id = result.getString("payment_id");
            transactionStatusModel.status = result.getInt("status");
            transactionStatusModel.loadingStatus = 1;
            if (!isCalledFromSetup) {
                // An Awaited record with created 0 is never removed here.
                if (transactionStatusModel.status_msg.equalsIgnoreCase("Awaited")) {
                    if (transactionStatusModel.created != 0 && transactionStatusModel.created + 300000L < System.currentTimeMillis()) {
                        //expired
                        snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                    }
                } else
                    snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            } else {
                if (transactionStatusModel.status_msg.equalsIgnoreCase("Awaited")) {
                    if (transactionStatusModel.created != 0 && transactionStatusModel.created + 300000L < System.currentTimeMillis()) {
                        //expired
                        snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                    }
                } else
                    snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            }
            // The model is written back at its own index, so the list handed to the status screen
            // holds the updated entries.
            pendingstatus.set(position, transactionStatusModel);
            // Opening is tied to the answer for the list's last entry, not to every answer having
            // arrived.
            if (pendingstatus.get(pendingstatus.size() - 1).order_id.equals(transactionStatusModel.order_id)) {
                Intent intent = new Intent(this, PaymentStatusCheck.class);
                intent.putExtra("id", pendingstatus);
                startActivityForResult(intent, 4446);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds clap levels from the stored JSON; a malformed entry stops the loop and returns the
     * levels read so far.
     */
    private ArrayList<ClapLevel> parseLevelResponse() {
        ArrayList<ClapLevel> array = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getLevelJSONArray());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ClapLevel clapLevel = new ClapLevel();
                clapLevel.id = object.getInt("id");
                clapLevel.name = object.getString("name");
                clapLevel.range_low = object.getString("range_low");
                clapLevel.range_high = object.getString("range_high");
                array.add(clapLevel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Full reload. Online, it scrolls to the top, empties the list and every empty layout, and
     * fetches a refresh page. Offline, an empty list shows the offline layout (code 200), while a
     * non-empty one is kept and redrawn.
     */
    private void refreshActityList() {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            if (data.size() > 0) {
                // Scrolling happens before the clear, while there are still positions to scroll
                // to.
                recyclerView.scrollToPosition(0);
            }
            data.clear();
            mActivityAdapter.notifyDataSetChanged();
            norecordfound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.GONE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
            getActivityLog(true, null, -1);
        } else {
            if (data.size() < 1) {
                noInternetAvailable(200, "");
            } else {
                finishLoader();
                mActivityAdapter.notifyDataSetChanged();//refresing asap while open with no internet
            }
        }
    }

    /**
     * Wires the toolbar: drawer icon, pen or filter icon, clap and payment buttons, and a
     * scroll-to-top image.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView menuIcon = findViewById(R.id.menu_icon);


        dot = findViewById(R.id.dot);
        // The drawer dot appears for roles 4 and 5 when a child is blocked and the notice has not
        // been seen. Opening the drawer marks it seen.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            StudentParentMapping.getInstance(userInfo);
            if (StudentParentMapping.isBlocked() && userInfo.getUserBlockVisible() == 0) {
                dot.setVisibility(View.VISIBLE);
            }
        }
        rightIcon = findViewById(R.id.ivPen);
        tvClapCount = findViewById(R.id.tvClapCount);
        tvClapCount.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        ImageView clap = findViewById(R.id.ivCLap);
        Drawable clapDrawable = ImageUtils.getTintDrawable(mActivity, R.drawable.ic_clap_gray, "#855903");
        clap.setImageDrawable(clapDrawable);
        menuIcon.setOnClickListener(this);
        menuIcon.setVisibility(View.VISIBLE);

        rightIcon.setOnClickListener(this);


        flClap = findViewById(R.id.flClap);
        flSnapPay = findViewById(R.id.flSnapPay);


        flClap.setOnClickListener(this);
        flSnapPay.setOnClickListener(this);

        View toptab = findViewById(R.id.ivAddImage);
        // The add image at the top scrolls back to the first row, debounced for 150 ms.
        toptab.setOnClickListener(e -> {
            e.setClickable(false);
            e.postDelayed(() -> e.setClickable(true), 150);
            if (data.size() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        setSupportActionBar(toolbar);

    }

    /**
     * Opens search with no animation and dismisses the filter sheet 300 ms later.
     */
    final void searchActivity(CardView v) {
        startActivity(new Intent(mActivity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(0, 0);
        v.postDelayed(() -> dismissDialog(), 300);
    }

    /**
     * Role picker for role 14. Others go to notes grade selection, student and parent open AddPin,
     * and teacher opens the school code screen.
     */
    private void selectRole() {
        new ShowDialog(mActivity).selectRole(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.others:
                        // Posted 10 ms later without the slide transition. The ADD_NOTES_GRADES
                        // result reloads the feed.
                        drawerLayout.postDelayed(() -> startActivityForResult(new Intent(mActivity, ChooseGradeSubjectForNotes.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), ADD_NOTES_GRADES), 10);
                        return;
                    case R.id.student:
                    case R.id.parent:
                        // The picked role is read from the clicked view's tag.
                        startActivity(new Intent(mActivity, AddPin.class).putExtra("register", true).putExtra("role", (int) v.getTag()));
                        break;
                    case R.id.teacher:
                        startActivity(new Intent(mActivity, SchoolCode.class));
                        break;
                    default:
                        return;
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /**
     * Schedules a repeating broadcast every 6 hours. FLAG_UPDATE_CURRENT with request code 100
     * gives the same PendingIntent each launch, so the alarm is replaced rather than added again.
     * onCreate skips this for role 5.
     */
    private void setAlaramManager() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        // Only the hour is set, so minutes and seconds come from now.
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        // First trigger is that 6 o'clock time plus 6 hours, so 12:mm today. A time already past
        // fires right away, and later triggers come every 6 hours (21,600,000 ms).
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (1000 * 60 * 60 * 6), 1000 * 60 * 60 * 6, broadcast);
    }

    /**
     * Shows the blocked strip only the first time, because the stored flag turns it off for later
     * calls. Tapping it opens child management for role 4 and class codes otherwise.
     */
    final void setBlockedStrip() {
        if (userInfo.getUserBlockVisible() > 0) {
            return;
        }
        userInfo.setUserBlockVisible(1);
        tagTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_unblock), null, null, null);
        displayTagLay.setVisibility(View.VISIBLE);
        tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tagTextView.setText(getString(R.string.blocked_by_teacher));
        Drawable bg = displayTagLay.getBackground();
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setColor(Color.parseColor("#fbecd5"));
        }
        // Replaces any earlier strip click, such as the approval one, while the blocked strip
        // shows.
        displayTagLay.setOnClickListener(view -> {
            if (userInfo.getRoleID() == 4) {
                startActivity(new Intent(mActivity, ManageChild.class));
            } else
                startActivityForResult(new Intent(mActivity, MyClassCodes.class), 100);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });
    }

    /**
     * Sets up a rolling counter: a 500 ms roll, lowercase letters added to the roll order, and the
     * current clap count as the target text.
     */
    private void setClapAnimation(RollingTextView textView) {

        // control animation duration
        textView.setAnimationDuration(500L);

        // set the available characters
        textView.addCharOrder("abcdefghijklmnopqrstuvwxyz");

        // set the animation strategy
        textView.setCharStrategy(0.89999998f);

        // finally, set the target text
        textView.setText(userInfo.getClapCount() + "");

        textView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Fetches the total clap count and shows it formatted. An unreadable or negative result is
     * stored as 0. Role 3 also starts the reported-media fetch here.
     */
    private void setClapCount() {
        if (userInfo.getRoleID() == 3)
            getReportedMedia();
        ApiRequest.getTotalClapCount(this, userInfo, (success, data) -> {
            int clapCount = 0;
            try {
                // If the cast or key read throws, clapCount stays 0 and that 0 is stored.
                clapCount = ((JSONObject) data).getInt("result");
                if (clapCount < 0)
                    clapCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.setClapCount(clapCount);
            tvClapCount.setText(SnapActivityAdapter.Companion.getCountFormat(clapCount));

        });
    }

    /**
     * Waiting-for-approval layout for roles 9 and 2, used on account status 117 or error 117. The
     * header shows the first common message, and the detail and button are hidden.
     */
    private void setCordinatorAppovalLayout() {

        recyclerView.setVisibility(View.GONE);
        final TextView emptyheader = findViewById(R.id.emptyheader);

        emptyPlaceHolder.setImageResource(R.drawable.ac_pending_icon);
        emptyPlaceHolder.setBackgroundResource(R.drawable.circle_account_approval_cordinator);
        TextView emptydetail = findViewById(R.id.emptydetail);
        SnapTextView addNew = findViewById(R.id.add_new_tv);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);

        emptyheader.setTextSize(size.getFontSize(60f));
        // Index 0 is read directly, so the message list is expected to hold at least one entry.
        ArrayList<CommonMessages> commanMessgageArrayList = getCommonMessages(false, true, false);
        emptyheader.setText(commanMessgageArrayList.get(0).description);
        emptyheader.setText(commanMessgageArrayList.get(0).description);

        // fall back to the email, or else the phone number, as login name
        if (TextUtils.isEmpty(userInfo.getLoginUsername())) {
            userInfo.setLoginUsername(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : userInfo.getPhoneNumber());
        }

        if (userInfo.getLoginUsername().equalsIgnoreCase(userInfo.getEmail())) {
            emptyheader.setText(commanMessgageArrayList.get(0).description);
        }


    }

    private void setCordinatorPrincipalEmptyLayout() {
        setNoRecordLayout();
    }

    /**
     * Role 9 never reloads tags, so its sheet shows whatever tagList last held, which is empty at
     * start.
     */
    private void setDataInListview() {
        // Reloaded on every sheet open so tag changes made elsewhere show up.
        if (userInfo.getRoleID() != 9)
            getTags();
        BaseAdapter footerListAdapter = new FooterListAadapter(mActivity, tagList);
        listView.setAdapter(footerListAdapter);
        footerListAdapter.notifyDataSetChanged();
    }

    /**
     * true shows the blue filter strip for sTag, with the tag wording only when a real tag is
     * active. false clears every filter flag, brings back the strips the filter hid, returns to
     * type 4, redraws the approval strip if needed and reloads. Any open action mode on the
     * adapter is closed first.
     */
    final void setDisplayTagVisibility(boolean displayTag, String sTag) {
        mActivityAdapter.closeActionMode();
        if (displayTag) {
            // Removes the approval or blocked click handler, so the filter strip is not clickable.
            displayTagLay.setOnClickListener(null);
            Drawable bg = displayTagLay.getBackground();
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setColor(Color.parseColor("#dff5fe"));
            }
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_tag_icon), null, null, null);
            // Bookmark, like or tag 0 read "displaying", and a real tag reads "displaying tag",
            // followed by the quoted title.
            tagTextView.setText((isbookmark || isLike ||
                    tag_id == 0 ? getString(R.string.displaying) : getString(R.string.displaying_tag)) + " \"" + sTag + "\"");
            displayTagLay.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            // Pull to refresh is turned back on here after the payment or strip filters turned it
            // off.
            isbookmark = isfilter = isLike = false;

            tag_id = 0;
            enableSwipeReferesh();
            // restore the pending strips hidden while the filter was shown
            if (ACTIVITY_TYPE == 50) {
                if (getWorkshopCount() > 0)
                    pendingWLay.setVisibility(View.VISIBLE);
            } else if (ACTIVITY_TYPE == 17) {
                // Leaving the reported filter rebuilds pendingActivities from rows flagged
                // is_reported in the current list, before that list is reloaded.
                pendingActivities.clear();
                // Set before setReportedMedia, which hides the strip while type 17 is active.
                ACTIVITY_TYPE = 4;
                for (ActivityLog singleObject : data) {
                    if (singleObject.is_reported == 1) {
                        pendingActivities.add(singleObject);
                    }
                }
                setReportedMedia();
            } else if (ACTIVITY_TYPE == 18) {
                pendingWLay.setVisibility(View.VISIBLE);
                if (pendingActivities.size() > 0 && userInfo.getRoleID() == 3) {
                    pendingLay.setVisibility(View.VISIBLE);
                }
            }

            ACTIVITY_TYPE = 4;
            // The divider follows the child tabs, so it is hidden when there are no tabs.
            findViewById(R.id.divider).setVisibility(tabLayout.getVisibility());
            displayTagLay.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.GONE);

            // When the approval strip was showing before the filter, it takes the strip's place
            // again.
            if (isApprovalStripVisible) {
                setPendingOnStrip();
            }
            refreshActityList();
        }
    }

    /**
     * Applies the type 6 payment filter for a type 11 notification launch.
     */
    private void setFilter() {
        filterListByActivityType(6);
    }

    /**
     * Looks up the views and wires the floating buttons. It relies on setRecyclerView having run,
     * since setNoRecordLayout hides the recycler and the refresh view gets its listener here. It
     * ends by setting up the drawer and the notes button.
     */
    private void setGui() {
        findViewById(R.id.view1).setVisibility(View.GONE);
        viewPagerCountDots = findViewById(R.id.viewPagerCountDots);
        commonMessagesArrayList = getCommonMessages(true, false, false);
        displayTagLay = findViewById(R.id.displayTagLay);
        tagTextView = findViewById(R.id.tagTextView);
        emptyScreen = findViewById(R.id.emptyScreen);
        emptyheader = findViewById(R.id.emptyheader);
        // generateDots needs the message list loaded above, and setNoRecordLayout then builds the
        // pager over the same messages.
        generateDots();

        setNoRecordLayout();

        registerHeaderLayout();


        // Pull to refresh goes to onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        //----- FAB Menu settings start here------

        tabLayout = findViewById(R.id.tabLayout);
        addNew = findViewById(R.id.add_new_tv);

        emptydetail = findViewById(R.id.emptydetail);

        emptyPlaceHolder = findViewById(R.id.emptyImage);

        findViewById(R.id.btnRight).setOnClickListener(this);

        floatingButtons = findViewById(R.id.floatingButtons);
        classupdates = findViewById(R.id.classupdates);
        createNotice = findViewById(R.id.createNotice);
        flOverlay = findViewById(R.id.flOverlay);
        cvJoinSchool = findViewById(R.id.cvJoinSchool);
        pendingLay = findViewById(R.id.pendingLay);
        pendingWLay = findViewById(R.id.pendingWLay);
        setSlideEvent(pendingLay);
        setSlideEvent(pendingWLay);


        menu = findViewById(R.id.menu);
        menu.setClosedOnTouchOutside(true);
        menu.setOnMenuToggleListener(this);

        // The menu's shadow size becomes the bottom margin of both cards, and the right margins
        // match after adding size_5, so the cards line up with the menu button.
        int marginRight = menu.getShadowRadius() + menu.getShadowYOffset();
        RelativeLayout.LayoutParams lpCardView = (RelativeLayout.LayoutParams) findViewById(R.id.cv).getLayoutParams();
        ViewGroup.MarginLayoutParams cardViewJoinSchool = (CoordinatorLayout.LayoutParams) cvJoinSchool.getLayoutParams();
        lpCardView.bottomMargin = cardViewJoinSchool.bottomMargin = marginRight;
        cardViewJoinSchool.rightMargin += getResources().getDimensionPixelSize(R.dimen.size_5);
        lpCardView.rightMargin = cardViewJoinSchool.rightMargin;

        createNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account status 117 blocks creation with an upgrade dialog built from the first
                // server message.
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> serverMessageList = getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(serverMessageList.get(0).title, serverMessageList.get(0).description, false, false, true);
                } else {
                    if (userInfo.getRoleID() == 14 || userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
                        // Roles 14, 5 and 4 go to the notes flow; the privacy alert comes first
                        // once more than 2 showings of the get-started dialog have been counted.
                        if (userInfo.getMyNotesAlertCount() > 2) {
                            showSnapNotesPrivacyAlert();
                        } else {
                            showGetStarted();
                        }
                    } else {
                        startActivityForResult(new Intent(mActivity, CreateNotice.class), 102);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        // Closes the menu before acting, so the backdrop is cleared by onMenuToggle.
        classupdates.setOnClickListener(view -> {
            menu.close(true);
            // Role 3 with no stored tag list (text under 5 characters), and without status 117, is
            // sent to subject choice once. If tags were already updated, the tap does nothing.
            if (userInfo.getRoleID() == 3 && userInfo.getTeacherTagJson().length() < 5 && userInfo.getAccountStatus() != 117) {
                if (!userInfo.isUpdatedTeacherTagJson()) {
                    startActivityForResult(new Intent(mActivity, ChooseSubjectActivity.class), 135);
                }
            } else {
                startActivityForResult(new Intent(mActivity, CreateActivity.class), 102);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        snapsign = findViewById(R.id.snapsign);
        snapsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                startActivityForResult(new Intent(mActivity, CreateSnapSignActivity.class), 103);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        notes = findViewById(R.id.snapnotes);
        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                if (userInfo.getMyNotesAlertCount() > 2) {
                    showSnapNotesPrivacyAlert();
                } else {
                    showGetStarted();
                }

            }
        });


        snappay = findViewById(R.id.snappay);
        snappay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                // SnapPay states 1 and 3 allow creating. Any other state shows the stored alert
                // text in a dialog that closes on an outside tap.
                if (userInfo.isSnappayActive() == 3 || userInfo.isSnappayActive() == 1) {
                    startActivityForResult(new Intent(mActivity, CreateSnappayWithSign.class), 105);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    new UpgradeDialog(mActivity).upgradeNow("", userInfo.getSnappayAlertMessage(), false, false, true).get().setCanceledOnTouchOutside(true);
                }
            }
        });

        invite = findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                // For role 9 this button was relabeled as school notice in setGuiNavigationView,
                // so it opens the notice screen, unless status 117 blocks it.
                if (userInfo.getRoleID() == 9) {
                    if (userInfo.getAccountStatus() == 117) {
                        ArrayList<CommonMessages> serverMessageList = getCommonMessages(false, false, true);
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(serverMessageList.get(0).title, serverMessageList.get(0).description, false, false, true);
                        return;
                    } else {
                        startActivityForResult(new Intent(mActivity, CreateNotice.class), 102);
                    }
                } else {
                    mFirebaseAnalytics.logEvent("UserInviteParentStudent", mUserAnalyticData.getEventParams());
                    startActivity(new Intent(mActivity, InvitationOptionActvity.class));
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        downLoader = findViewById(R.id.download_loader);
        setGuiNavigationView();
        checkforCreateNotesButtonVisiblity();
    }

    /**
     * Sets up the drawer rows per role, then registers the shared handler on all of them,
     * including rows hidden for this role.
     */
    private void setGuiNavigationView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        userPics = findViewById(R.id.profileImage);
        ImageUtils.setBgDrawable(userPics, ContextCompat.getDrawable(mActivity, R.drawable.ic_profile_circle));
        userPics.setOnClickListener(this);
        email = findViewById(R.id.email);
        userNametxt = findViewById(R.id.name);
        userNametxt.setTextSize(size.getLoginNormalTextSize());
        email.setTextSize(size.getLoginSmallTextSize());
        cvJoinSchool.setVisibility(View.GONE);


        // An empty handler makes the drawer's background consume taps, so they do not reach the
        // views behind it.
        findViewById(R.id.rootleftmenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Also fills in the login name if it is missing, before the role branches below read it.
        loadUserImage();
        final TextView activity, mysnaplibrary, mygrades, payments, timeSheet, help, setting, myPins;
        final TextView myWorkShop;
        activity = findViewById(R.id.activity);
        myPins = findViewById(R.id.myPins);
        mysnaplibrary = findViewById(R.id.mySnapLibrary);
        mygrades = findViewById(R.id.mygrades);

        classlist = findViewById(R.id.classlist);
        addparentstudent = findViewById(R.id.addparentstudent);
        setting = findViewById(R.id.setting);
        payments = findViewById(R.id.my_payments);
        timeSheet = findViewById(R.id.timeSheet);
        help = findViewById(R.id.help);


        float fontSize = size.getFontSize(45);
        activity.setTextSize(fontSize);
        myPins.setTextSize(fontSize);
        mysnaplibrary.setTextSize(fontSize);
        mygrades.setTextSize(fontSize);
        timeSheet.setTextSize(fontSize);
        addparentstudent.setTextSize(fontSize);
        classlist.setTextSize(fontSize);
        setting.setTextSize(fontSize);
        myPins.setVisibility(View.GONE);
        payments.setTextSize(fontSize);
        myWorkShop = findViewById(R.id.myWorkShop);
        myWorkShop.setTextSize(fontSize);
        setTimeSheet(timeSheet);
        // Shows the stored count at once; setClapCount later replaces it with the server value.
        tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.Companion.getCountFormat(userInfo.getClapCount()));
        help.setTextSize(fontSize);


        // Role 3 shows the grades and class codes row and hides the add and grades rows.
        if (userInfo.getRoleID() == 3) {
            setClapCount();
            myPins.setVisibility(View.VISIBLE);
            myPins.setText(mActivity.getString(R.string.my_grades_classcodes));
            addparentstudent.setVisibility(View.GONE);
            mygrades.setVisibility(View.GONE);

        } else if (userInfo.getRoleID() == 4) {
            // Role 4 shows child tabs, uses the create button and not the floating menu, and turns
            // the grades row into child management. A failed badge marks a blocked child.
            setClapCount();
            showStudentParentNames();
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);
            payments.setText(R.string.my_payments);
            payments.setVisibility(View.VISIBLE);

            if (StudentParentMapping.isBlocked()) {
                mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, R.drawable.failed_circle, 0);
            } else
                mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, 0, 0);
            mygrades.setText(R.string.manage_child);

            classlist.setVisibility(View.GONE);

        } else if (userInfo.getRoleID() == 5) {
            // Role 5 uses the create button, shows the pins row with a failed badge and the
            // blocked strip when blocked, and restyles the hidden grades row.
            setClapCount();
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);
            mygrades.setVisibility(View.GONE);
            myPins.setVisibility(View.VISIBLE);

            if (StudentParentMapping.isBlocked()) {
                myPins.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icn_pin, 0, R.drawable.failed_circle, 0);
                setBlockedStrip();
            }

            // The grades row gets orange celebrity wording, chosen by whether a video is stored.
            mygrades.setTextColor(Color.parseColor("#ff9900"));
            mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_crown_icon_left_menu, 0, 0, 0);
            mygrades.setText(userInfo.getCelebrity_video().equalsIgnoreCase("") ? R.string.join_celeberity_program : R.string.college_celeberity_program);


            classlist.setVisibility(View.GONE);
        } else if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            // Roles 2 and 9 swap the pen for a filter icon and hide the clap and workshop entries.
            // Role 9 then uses the floating menu with sign and pay hidden and the invite button
            // relabeled as school notice.
            rightIcon.setImageResource(R.drawable.ic_filter);
            int dimension = getResources().getDimensionPixelSize(R.dimen.size_10);
            rightIcon.setPadding(dimension, getResources().getDimensionPixelSize(R.dimen.size_13), dimension, dimension);
            flClap.setVisibility(View.GONE);
            myWorkShop.setVisibility(View.GONE);
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            // Role 9 overrides the create button choice made just above.
            if (userInfo.getRoleID() == 9) {
                createNotice.setVisibility(View.GONE);
                menu.setVisibility(View.VISIBLE);
                invite.setLabelText(getString(R.string.school_notice));
                invite.setColorNormal(R.color.school_notic);
                invite.setColorPressed(R.color.AliceBlue);
                invite.setColorRipple(R.color.AliceBlue);
                invite.setImageResource(R.drawable.ic_school_notice);
                snapsign.setVisibility(View.GONE);
                snappay.setVisibility(View.GONE);


            }

            mysnaplibrary.setVisibility(View.GONE);
            classlist.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.VISIBLE);
            myPins.setVisibility(View.GONE);
            mygrades.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_statistics), null, null, null);
            mygrades.setText(R.string.statistics);


            // Counts stored from earlier runs are drawn now; onActivityResult fetches fresh ones
            // after approvals.
            setTeachersPendingCount();
            setTeacherList();
            setPendingOnStrip();

        } else if (userInfo.getRoleID() == 14) {
            setClapCount();
            // Role 14 shows the join-school entry and card and uses the create button only.
            findViewById(R.id.joinSchool).setVisibility(View.VISIBLE);
            pendingLay.setVisibility(View.GONE);
            createNotice.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);

            myPins.setVisibility(View.GONE);
            addparentstudent.setVisibility(View.GONE);

            classlist.setVisibility(View.GONE);

            mygrades.setVisibility(View.GONE);
            mygrades.setText(R.string.grade_subject);
            cvJoinSchool.setVisibility(View.VISIBLE);
        }


        // All rows share menuItemOnClick, which tells them apart by view id.
        cvJoinSchool.setOnClickListener(menuItemOnClick);
        mysnaplibrary.setOnClickListener(menuItemOnClick);
        myWorkShop.setOnClickListener(menuItemOnClick);
        activity.setOnClickListener(menuItemOnClick);
        myPins.setOnClickListener(menuItemOnClick);
        mygrades.setOnClickListener(menuItemOnClick);
        timeSheet.setOnClickListener(menuItemOnClick);
        findViewById(R.id.llClasslist).setOnClickListener(menuItemOnClick);
        setting.setOnClickListener(menuItemOnClick);
        help.setOnClickListener(menuItemOnClick);
        payments.setOnClickListener(menuItemOnClick);
        addparentstudent.setOnClickListener(menuItemOnClick);
        findViewById(R.id.headerLay).setOnClickListener(menuItemOnClick);

    }

    /**
     * Wires the filter sheet header. Type rows close the sheet and, when online, switch the type
     * filter. Heart and bookmark go through onRecyclerViewFilter with codes 1222 and 1255, the
     * codes onClick's callback tests.
     */
    private void setHeaderLayout(View header) {
        LinearLayout bookmark, heart;

        bookmark = header.findViewById(R.id.bookmark);
        heart = header.findViewById(R.id.heart);
        LinearLayout llSnapPay = header.findViewById(R.id.snappayLay);
        // The sheet closes even offline; only the filter switch is skipped.
        llSnapPay.setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(6);
        });
        heart.setOnClickListener(view -> {
            // Like filter through the stored callback, code 1222.
            onRecyclerViewFilter.onClick(1222, view);
            dismissDialog();
        });
        bookmark.setOnClickListener(view -> {
            onRecyclerViewFilter.onClick(1255, view);
            dismissDialog();
        });
        header.findViewById(R.id.snapsignLay).setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(3);
        });
        header.findViewById(R.id.noticeLay).setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(2);
        });
        LinearLayout llSnapnotes = header.findViewById(R.id.llSnapnotes);
        // The search card and notes row show only when notes are on; search is also hidden for
        // roles 9 and 2.
        if (snapnotesHasEnabled()) {
            if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                CardView cvSearch = header.findViewById(R.id.cvSearch);
                cvSearch.setVisibility(View.VISIBLE);
                cvSearch.setOnClickListener(view -> {
                    // The sheet's behavior belongs to the header's parent view inside the dialog.
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) header.getParent());
                    if (BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.getState()) {
                        searchActivity(cvSearch);
                    } else {
                        // Open the search once the sheet has finished expanding
                        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                            @Override
                            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                                    searchActivity(cvSearch);
                                    // Search opens once the sheet is fully expanded, and the
                                    // callback removes itself so it runs only once.
                                    BottomSheetBehavior.from(bottomSheet).removeBottomSheetCallback(this);
                                }
                            }

                            @Override
                            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                            }
                        });
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
            }
            llSnapnotes.setVisibility(View.VISIBLE);
        } else
            llSnapnotes.setVisibility(View.GONE);
        // The notes row closes the sheet before acting.
        llSnapnotes.setOnClickListener(view -> {
            dismissDialog();
            // For roles 9 and 2 this row is labeled class updates and acts as the bookmark code
            // 1255, which getActivityLog turns into type 1.
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                onRecyclerViewFilter.onClick(1255, view);
            } else {
                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                filterListByActivityType(14);
            }
        });
        SnapTextView tvSnapsign, tvSnappay, tvNoticeText, ssIndicates, ncIndicates;
        TextView tvNameAll, tvHeart, tvNameBookmark;
        ImageView heartcircleimage, bookmarkcircleimage;
        TextView tvSnapnotes;

        ImageView snapIndicates;
        ImageView notesIndicates;
        tvSnapsign = header.findViewById(R.id.snapsign);
        tvNoticeText = header.findViewById(R.id.notice);
        ssIndicates = header.findViewById(R.id.ssIndicates);
        ncIndicates = header.findViewById(R.id.ncIndicates);
        tvHeart = header.findViewById(R.id.nameheart);
        snapIndicates = header.findViewById(R.id.snapIndicates);
        snapIndicates.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_dolor, R.color.white));
        tvSnappay = header.findViewById(R.id.snappay);
        tvSnapnotes = header.findViewById(R.id.tvSnapnotes);


        heartcircleimage = header.findViewById(R.id.heartcircleimage);
        ImageUtils.setBgDrawable(ncIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.school_notic));
        ImageUtils.setBgDrawable(ssIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.snapsign));
        notesIndicates = header.findViewById(R.id.notesIndicates);
        ImageUtils.setBgDrawable(notesIndicates, ImageUtils.getTintDrawable(mActivity, R.drawable.drawable_activitylist_homework, R.color.snapnotes));

        // One font size and one indicator size (size 130) for every row below.
        float fontSize = size.getFontSize(40);
        int height = size.getSize(130);
        tvSnapsign.setTextSize(fontSize);
        tvSnappay.setTextSize(fontSize);

        tvNoticeText.setTextSize(fontSize);
        ssIndicates.setTextSize(fontSize);
        ncIndicates.setTextSize(fontSize);
        tvHeart.setTextSize(fontSize);
        tvSnapnotes.setTextSize(fontSize);
        heartcircleimage.getLayoutParams().height = height;
        heartcircleimage.getLayoutParams().width = height;
        snapIndicates.getLayoutParams().height = height;
        snapIndicates.getLayoutParams().width = height;
        ssIndicates.getLayoutParams().height = height;
        ssIndicates.getLayoutParams().width = height;
        ncIndicates.getLayoutParams().height = height;
        ncIndicates.getLayoutParams().width = height;
        notesIndicates.getLayoutParams().height = height;
        notesIndicates.getLayoutParams().width = height;


        tvNameBookmark = header.findViewById(R.id.namebookmark);
        tvNameAll = header.findViewById(R.id.bookmark_text);
        tvNameAll.setTextSize(fontSize);
        tvNameAll.getLayoutParams().height = height;
        tvNameAll.getLayoutParams().width = height;
        bookmarkcircleimage = header.findViewById(R.id.bookmarkcircleimage);
        tvNameBookmark.setTextSize(size.getFontSize(40));
        bookmarkcircleimage.getLayoutParams().height = height;
        bookmarkcircleimage.getLayoutParams().width = height;


        // Roles 9 and 2 stop here, with no bookmark, heart, report or class-update rows.
        if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            bookmark.setVisibility(View.GONE);
            notesIndicates.setVisibility(View.GONE);
            tvNameAll.setVisibility(View.VISIBLE);
            tvSnapnotes.setText(R.string.class_updates);
            llSnapnotes.setVisibility(View.VISIBLE);
            heart.setVisibility(View.GONE);

            return;
        }
        TextView tvReport, tvCUUpdate;
        LinearLayout llCUReport, llClassUpdate;
        tvReport = header.findViewById(R.id.reported_activity);
        tvReport.setTextSize(fontSize);
        TextView tvReportIndi = header.findViewById(R.id.reported_Indicates);
        tvReportIndi.getLayoutParams().height = height;
        tvReportIndi.getLayoutParams().width = height;
        llCUReport = header.findViewById(R.id.llCUReport);
        llCUReport.setVisibility(View.VISIBLE);
        // The report row hides the reported strip and filters to type 17 without a network check.
        header.findViewById(R.id.llReport).setOnClickListener(view -> {
            dismissDialog();
            pendingLay.setVisibility(View.GONE);
            filterListByActivityType(17);
        });

        tvCUUpdate = header.findViewById(R.id.tvCuIndi);
        ((TextView) header.findViewById(R.id.tvCu)).setTextSize(fontSize);
        tvCUUpdate.setTextSize(fontSize);
        tvCUUpdate.getLayoutParams().width = height;
        tvCUUpdate.getLayoutParams().height = height;
        llClassUpdate = header.findViewById(R.id.llClassUpdate);
        llClassUpdate.setVisibility(View.VISIBLE);
        // Class updates filter to type 1 when online.
        llClassUpdate.setOnClickListener(view -> {
            dismissDialog();
            if (!Connectivity.isNetworkAvailable(mActivity))
                return;
            filterListByActivityType(1);
        });


    }

    // Saves the workshop list without the entry at index and opens the rating screen for object
    private void setJsonWithRemoveIndex(int index, JSONArray workshop, JSONObject object) throws JSONException {

        // Rebuilt by copying all entries except index.
        JSONArray array = new JSONArray();
        for (int i = 0; i < workshop.length(); i++) {
            JSONObject mJson = workshop.getJSONObject(i);
            if (i != index)
                array.put(mJson);

        }
        userInfo.setWorkShopJson(array.toString());
        Intent intent = new Intent(HomeScreen.this, RateWorkShop.class);
        intent.putExtra("id", object.getInt("id"));
        intent.putExtra("title", object.getString("title"));
        // The image is optional in stored entries.
        if (object.has("image"))
            intent.putExtra("image", object.getString("image"));
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Offline taps are ignored and leave the sheet open.
     */
    private void setListeneronListview() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                // The cancel footer sits at index tagList.size(), so it only dismisses.
                if (position != tagList.size())
                    onRecyclerViewFilter.onClick(position, view);
                dismissDialog();

            }
        });
    }

    /**
     * Roles 2 and 9 get a static welcome layout and return. Others get the infinite tutorial pager
     * at a fixed height of size 1300.
     */
    private void setNoRecordLayout() {
        norecordfound = findViewById(R.id.norecordfound);

        // The recycler is hidden until the first load shows it, which is why setRecyclerView has
        // to run first.
        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.welcome)).setTextSize(size.getFontSize(60));
            ((TextView) findViewById(R.id.welcomeinfo)).setTextSize(size.getFontSize(60));
            ((TextView) findViewById(R.id.start)).setTextSize(size.getFontSize(50));
            return;

        }
        // The pager wraps the tutorial adapter so it can swipe without end.
        viewpager = findViewById(R.id.viewpager);
        viewpager.getLayoutParams().height = size.getSize(1300);
        viewpager.setPageTransformer(true, new PagerStackTransformation());
        RegisterationTutorialPagerAdapter adapter = new RegisterationTutorialPagerAdapter(mActivity, size, commonMessagesArrayList);
        infinitePagerAdapter = new InfinitePagerAdapter(adapter);
        viewpager.setAdapter(infinitePagerAdapter);

        setPageChangeListener();
    }

    /**
     * Keeps one dot selected and turns off the refresh gesture while a page is being dragged.
     */
    private void setPageChangeListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < commonMessagesArrayList.size(); i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));
                }
                // The pager position wraps by the real page count, so with 4 messages position 9
                // marks dot 1.
                dots[position % infinitePagerAdapter.getRealCount()].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull to refresh comes back only when the pager is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    enableSwipeReferesh();
                } else {
                    disableSwipeReferesh();
                }
            }
        });
    }

    /**
     * Shows the orange approval strip when either stored pending count is above 0; tapping it
     * opens the approval screen with APPROVAL_REQUEST_CODE.
     */
    private void setPendingOnStrip() {
        if (userInfo.getSnapPayApprovalPendingCount() > 0 || userInfo.getPendingTeacherCount() > 0) {
            displayTagLay.setVisibility(View.VISIBLE);
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagTextView.setText(getString(R.string.approval_pending));
            isApprovalStripVisible = true;

            Drawable background = displayTagLay.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(Color.parseColor("#fbecd5"));
            }
            // The click handler is replaced here, overriding any filter or blocked handler.
            displayTagLay.setOnClickListener(view -> {
                startActivityForResult(new Intent(mActivity, TeacherApprovalActivity.class), APPROVAL_REQUEST_CODE);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            });
        } else {
            isApprovalStripVisible = false;
            if (!isbookmark && !isfilter && isLike) {
                displayTagLay.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds a local unsent row at the top from a create screen's result extras. It is marked
     * isfailed so it is treated as unsent everywhere, and onProgressUpdate finds it later by the
     * same id.
     */
    private void setPostingData(Intent intent) {
        recyclerView.setVisibility(View.VISIBLE);
        downLoader.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);

        // A plain row whose unsentInfos carries what the adapter and retries need.
        ActivityLog log = new ActivityLog();
        TeacherUnsentInfo info = new TeacherUnsentInfo();
        info.id = intent.getExtras().getInt("id");
        info.userid = 0;
        info.activityType = intent.getExtras().getInt("Type");
        // Type 14 takes its school id from the extras, while other types use the account's school.
        info.school_id = info.activityType == 14 ? intent.getIntExtra("school_id", 0) : userInfo.getSchoolID();
        info.status = 0;
        info.duedate = intent.getStringExtra("selectedDate");
        info.description = intent.getExtras().getString("description");
        info.title = intent.getStringExtra("title");
        info.amount = intent.getStringExtra("amount");
        info.token = intent.hasExtra("token") ? intent.getStringExtra("token") : "";
        info.local_created = intent.getStringExtra("local_created");
        info.gradesList = intent.getExtras().getParcelableArrayList("grades");
        info.tagsList = intent.getExtras().getParcelableArrayList("tags");
        // Tag and grade names are joined with ", ", so A and B give "A, B".
        for (int i = 0; i < info.tagsList.size(); i++) {
            info.tags = i == 0 ? info.tagsList.get(i).name : info.tags + ", " + info.tagsList.get(i).name;
        }
        if (info.activityType == 14) {
            info.mSnapNotes = intent.getParcelableArrayListExtra("IMGPATH");
        } else {
            info.images = intent.getParcelableArrayListExtra("IMGPATH");
        }
        // The text "true" or "false", set from the images list.
        info.media_count = info.images.size() > 0 ? "true" : "false";

        for (int i = 0; i < info.gradesList.size(); i++) {
            log.grade_name = i == 0 ? info.gradesList.get(i).grade_name : log.grade_name + ", " + info.gradesList.get(i).grade_name;
        }
        // isfailed marks the row as unsent; status 0 means still uploading, so
        // launchDetailActivity ignores taps.
        log.isfailed = true;
        log.unsentInfos = info;
        // Index 0, so the newest post is first and getUnsentLastPosition stays meaningful.
        data.add(0, log);
        mActivityAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Finds the list and refresh views, builds the adapter over data, and wires the view-more and
     * endless scroll paging.
     */
    private void setRecyclerView() {
        swipeRefreshLayout = findViewById(R.id.swiperefersh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // The refresh layout is told which recycler to watch for its scroll checks.
        swipeRefreshLayout.setInternalRecyclerView(recyclerView);

        // The adapter keeps the same data list, which is why the list is changed in place and
        // never replaced.
        mActivityAdapter = new SnapActivityAdapter(mActivity, size, userInfo, (log, position, actionType) -> {
            // Ignore clicks that come within a second of the previous one
            if (Math.abs(System.currentTimeMillis() - mClickTime) < 1000L) {
                return;
            }
            mClickTime = System.currentTimeMillis();
            if (!menu.isOpened()) {
                if (log.logMedia != null && log.logMedia.size() > 0) {
                    // Entries with media go through the permission check. A true result opens the
                    // detail here, and the same launch is handed to the check as its callback.
                    // The detail screen opens only when permission is granted. A denial does
                    // nothing.
                    if (checkReadWritePermissions(isGranted -> {
                        if (isGranted) launchDetailActivity(log, position, actionType);
                    })) {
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
        // View-more on a grouped row loads the next general page into that row, showing loading
        // text until the answer.
        mActivityAdapter.setOnViewMoreListener((arrowDown, position) -> {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                arrowDown.setClickable(false);
                arrowDown.setText(R.string.loading);
                getActivityLog(false, arrowDown, position);
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        });

        // Loads the next page as the list nears its end.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Endless scroll loads only outside the locally served types 50 and 18, when
                // nothing is loading and either paging count is above 1.
                if (ACTIVITY_TYPE != 50 && ACTIVITY_TYPE != 18 && !isRefresh && (totalPage > 1 || totalSnapnotesPage > 1)) {
                    if (Connectivity.isNetworkAvailable(mActivity)) {
                        // Roles 2 and 9, every filter, and accounts without notes get general
                        // pages; everyone else gets notes pages.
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
        // Also turns on the listener's hide and show events.
        scrollListener.enableHideShowEvent(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Shows the count strip while reported rows exist and the reported filter is not active, so 1
     * row gives "1 activity is pending".
     */
    private void setReportedMedia() {
        if (pendingActivities.size() != 0 && ACTIVITY_TYPE != 17) {
            pendingLay.setVisibility(View.VISIBLE);
            ((SnapTextView) findViewById(R.id.tvPendingTitle)).setText(R.string.reported_media);
            ((SnapTextView) findViewById(R.id.tvPending)).setText(TextUtils.concat("" + pendingActivities.size(), pendingActivities.size() == 1 ? " activity is pending" : " activity are pending"));
        } else {
            pendingLay.setVisibility(View.GONE);
        }
    }

    /**
     * A swipe right slides the strip off by its width, and a swipe left brings it back. A tap on a
     * strip slid more than two thirds away brings it back; otherwise it hides both strips, cancels
     * loads and filters to 18 for the workshop strip or 17 for the other.
     */
    private void setSlideEvent(View view) {
        OnSwipeTouchListener swipeListener = new OnSwipeTouchListener(mActivity) {
            @Override
            public void onSwipeLeft() {
                view.animate().translationX(0f).setDuration(300).start();
            }

            @Override
            public void onSwipeRight() {
                // Slides by the current width, leaving only the part that a tap can bring back.
                double width = view.getWidth();
                view.animate().translationX((float) width).setDuration(300).start();

            }

            @Override
            public void onTapConfirmed() {
                // getWidth() / 1.5 is about 67% of the width, e.g. 200 px for a 300 px strip.
                if ((view.getTranslationX() > (view.getWidth() / 1.5))) {
                    view.animate().translationX(0f).setDuration(300).start();
                } else {
                    disableSwipeReferesh();
                    pendingLay.setVisibility(View.GONE);
                    pendingWLay.setVisibility(View.GONE);
                    cancelRequests();
                    // The strip's own id picks the filter.
                    filterListByActivityType(view.getId() == R.id.pendingWLay ? 18 : 17);
                    // Closes the loading state left over from the switch.
                    finishLoader();

                }
            }
        };
        swipeListener.setConfirmTap(true);
        view.setOnTouchListener(swipeListener);
    }

    /**
     * Turns the add row into teacher approval for roles 2 and 9.
     */
    private void setTeacherList() {
        addparentstudent.setVisibility(View.VISIBLE);
        addparentstudent.setText(R.string.teacher_approval);
        addparentstudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_teacher_icon_leftmenu, 0, 0, 0);
    }

    /**
     * Shows a bullet on the approvals row while teachers are waiting for approval.
     */
    private void setTeachersPendingCount() {
        classlist.setVisibility(View.VISIBLE);
        classlist.setText(R.string.approvals);

        if (userInfo.getPendingTeacherCount() > 0) {
            classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, R.drawable.unread_bullet, 0);
        } else {
            classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_approvals, 0, 0, 0);
        }
    }

    /**
     * The timetable row is shown only for roles 3, 4 and 5.
     */
    private void setTimeSheet(TextView swlTimeSheet) {
        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            swlTimeSheet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the workshop count, keeping the strip hidden on the type 6 filter even when workshops
     * exist.
     */
    private void setWorkshop() {
        int workshopCount = getWorkshopCount();
        ((SnapTextView) findViewById(R.id.tvWPending)).setText(TextUtils.concat(workshopCount + " active"));
        // Only rows of type 18 are counted.
        if (workshopCount != 0 && ACTIVITY_TYPE != 6) {
            pendingWLay.setVisibility(View.VISIBLE);
        } else {
            pendingWLay.setVisibility(View.GONE);
        }
    }

    /**
     * Generic empty layout used for filters that returned nothing.
     */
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

    /**
     * Roles 4 and 5 pick a notes category while online, and notes open in that category after the
     * dialog closes; nothing opens if no category was picked. Other roles see a notes dialog whose
     * button leads to the privacy alert.
     */
    private void showGetStarted() {
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                SWLCategoryDialog categoryDialog = new SWLCategoryDialog();
                categoryDialog.show(getSupportFragmentManager(), SWLCategoryDialog.class.getName());
                // enableEvents runs on every dismiss, picked or not.
                categoryDialog.setOnDismissListener(() -> {
                    enableEvents();
                    if (categoryDialog.getSelectedCategory() != null)
                        createNotes(categoryDialog.getSelectedCategory().id);
                });
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else {
            // Counted before showing. Once the count is above 2, callers go straight to the
            // privacy alert.
            userInfo.setMyNotesAlertCount(userInfo.getMyNotesAlertCount() + 1);
            new ShowDialog(mActivity).myNotesBookAlert(userInfo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posted to the main looper, so the alert opens after the current click
                    // finishes.
                    new Handler(getMainLooper()).post(() -> showSnapNotesPrivacyAlert());
                }
            });
        }
    }

    /**
     * Turn on goes to the app's notification settings, and cancel closes the dialog.
     */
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

    /**
     * The privacy alert's button opens the notes editor with category 0.
     */
    private void showSnapNotesPrivacyAlert() {
        new ShowDialog(mActivity).showSnapNotesPrivacyAlert(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNotes(0);

            }
        });
    }

    /**
     * Builds child tabs only when there is more than one child: one per child with the stored
     * position preselected, plus a trailing "+" tab. It also logs the number of children as an
     * analytics event.
     */
    private void showStudentParentNames() {
        StudentParentMapping mStudentParentMapping = StudentParentMapping.getInstance(userInfo);
        Bundle bundle = mUserAnalyticData.getEventParams();
        bundle.putInt("KidsCount", mStudentParentMapping.getChildren().size());

        // A blocked selected child shows the blocked strip once.
        boolean ischildBlocked = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).isBlocked;

        if (ischildBlocked) {
            setBlockedStrip();
        }
        mFirebaseAnalytics.logEvent("UserKidsCount", bundle);
        // With one child the tabs stay hidden.
        if (mStudentParentMapping.getChildren().size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            for (int i = 0; i < mStudentParentMapping.getChildren().size(); i++) {
                TextView text = createChildTab(mActivity);
                text.setText(mStudentParentMapping.getSelectedStudent(i).name);
                text.setCompoundDrawablePadding(size.getSmallPadding());
                if (userInfo.getPosition() == i) {
                    text.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    tabLayout.addTab(tabLayout.newTab().setCustomView(text), true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(text));
                }

            }

            // Trailing add tab; TabSelectionListener treats the last index as add.
            TextView text = new TextView(mActivity);
            text.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
            text.setGravity(Gravity.CENTER);
            text.setText("+");
            text.setTextSize(size.getFontSize(75));
            text.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
            tabLayout.addTab(tabLayout.newTab().setCustomView(text));

            // The listener is attached after the posted select, so the first selection does not
            // start a reload.
            tabLayout.post(() -> {
                tabLayout.getTabAt(userInfo.getPosition()).select();
                tabLayout.addOnTabSelectedListener(new TabSelectionListener(mStudentParentMapping));
            });
        }

    }

    /**
     * Slides any visible strips off to the right over one second after a new post. They can still
     * be tapped back into place.
     */
    private void slideRight() {
        if (pendingLay.getVisibility() == View.VISIBLE) {
            pendingLay.animate().translationX(pendingLay.getWidth()).setDuration(1000).start();
        }
        if (pendingWLay.getVisibility() == View.VISIBLE) {
            pendingWLay.animate().translationX(pendingWLay.getWidth()).setDuration(1000).start();
        }
    }

    /**
     * Notes count as on only for state 1 and never for roles 9 and 2.
     */
    private boolean snapnotesHasEnabled() {
        return userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2 && userInfo.hasActiveNotes() == 1;
    }

    /**
     * Opens the app's notification settings. API 26 and up pass the package through the standard
     * extra, API 21 to 25 through the app_package and app_uid extras, and older levels fall back
     * to the app details screen.
     */
    private void startSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE is read by the settings screen from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //for Android 5-7
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // Older levels lack the notification screen, so the app details screen is opened by
            // package URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    /**
     * Subscribes to push topics when not yet subscribed, except for roles 2 and 9.
     */
    private void subscribeFireBase() {
        if (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
            FireBaseSubscriberUnSubscriberProcessing mFireBaseSubscriberUnSubscriberProcessing = FireBaseSubscriberUnSubscriberProcessing.getInstance();
            mFireBaseSubscriberUnSubscriberProcessing.setContext(this);
            mFireBaseSubscriberUnSubscriberProcessing.subscribeMasterList(userInfo);
        }
    }

    /**
     * Reacts to child tabs. The last tab adds a child and selects the current child again; any
     * other tab switches the feed to that child.
     */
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
                    mActivityAdapter.closeActionMode();
                    mFirebaseAnalytics.logEvent("UserAddKid", mUserAnalyticData.getEventParams());
                    // Selecting the current child again makes onTabSelected run for it, where
                    // loadChildLayout sees the same position and does nothing.
                    tabLayout.getTabAt(userInfo.getPosition()).select();
                    startActivity(new Intent(mActivity, AddPin.class).putExtra("Add_New_Child", true));
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    unSelectTab(tab);
                    loadChildLayout(tab);
                }
            }
        }

        /**
         * Resets everything tied to the previous child (pending lists, paging, filters and
         * strips), then reloads the feed. Nothing happens when the tab already matches the stored
         * position.
         */
        private void loadChildLayout(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // A position that already matches the stored one returns here, which both the "+" tab
            // and the library return path rely on.
            if (userInfo.getPosition() != position) {
                userInfo.setPosition(tab.getPosition());
                disableSwipeReferesh();
                recyclerView.setVisibility(View.GONE);
                data.clear();
                findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
                norecordfound.setVisibility(View.GONE);
                downLoader.setVisibility(View.VISIBLE);
                emptyScreen.setVisibility(View.GONE);
                mActivityAdapter.notifyDataSetChanged();
                // Paging restarts for the new child.
                totalPage = 0;
                totalSnapnotesPage = 0;
                pendingActivities.clear();
                pendingLay.setVisibility(View.GONE);
                pendingWLay.setVisibility(View.GONE);
                // shift the last SnapPay refresh time back by 30 minutes
                mLastSnappayRefreshTime -= 1800000L;
                flSnapPay.setVisibility(View.GONE);
                pendingWorshopActivities.clear();
                ACTIVITY_TYPE = 4;
                rightIcon.setVisibility(View.VISIBLE);
                flClap.setVisibility(View.VISIBLE);
                // Blocked state and notes availability are read again for the new child.
                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                    if (mStudentParentMapping.getSelectedStudent(userInfo.getPosition()).isBlocked) {
                        setBlockedStrip();
                    }
                    if (checkforNotesEnableOrDisableInAllChild()) {
                        createNotice.setVisibility(View.GONE);
                    } else {
                        createNotice.setVisibility(View.VISIBLE);
                    }
                }
                cancelRequests();
                if (isfilter || isbookmark || isLike) {
                    // A filter left from the previous child is cleared, and clearing it reloads
                    // the list.
                    setDisplayTagVisibility(false, "");
                } else {
                    getActivityLog(true, null, -1);
                }
                // Set after the load starts so the spinner shows and onLoadMore waits.
                swipeRefreshLayout.setRefreshing(true);
                isRefresh = true;
            }
        }

        /**
         * The unselected tab goes back to the light gray.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab != null && tab.getCustomView() != null)
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Colors the given tab as selected and every child tab except the stored position as
     * unselected; the trailing add tab is skipped.
     */
    final void unSelectTab(TabLayout.Tab tab) {
        ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        // The loop ends before the last index, which is the add tab.
        for (int i = 0; i < tabLayout.getTabCount() - 1; i++) {
            if (i != userInfo.getPosition())
                ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        }
    }

    /**
     * On success it stores the number in the local account JSON, stops asking and shows the server
     * message. An error text from the server is shown as a failure dialog.
     */
    private void updateAdmissionNo(String admissionNo, String studentName, int position) {
        new ApiRequest(mActivity, (success, message) -> {
            if (success) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optInt("error_code") == 200) {
                        updateAdmissionNoInLocal(studentName, admissionNo);
                        userInfo.askForAdmissionNoConfirmation(false);
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), true, false);
                    } else
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }
        }).updateAdmissionNoAfterSchoolReset(this, admissionNo, studentName, position, userInfo);
    }

    /**
     * Updates the first entry whose parent_student_name matches, ignoring case, and saves. No
     * match leaves storage as it was.
     */
    public void updateAdmissionNoInLocal(String studentName, String admissionNo) {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Matching is by name, not by id.
                if (jsonObject.getString("parent_student_name").equalsIgnoreCase(studentName)) {
                    jsonObject.put("admission_no", admissionNo);
                    userInfo.setJSON(jsonArray.toString());
                    SnapLog.print(jsonArray.toString());
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a like change from a broadcast. The stored clap count moves by one when the row is
     * unknown or its total changed, the level id is stored, and the matching row is redrawn with
     * the new total. A row at 5 likes getting total_likes 6 with is_like 1 raises the clap count
     * by 1.
     */
    private void updateLikesCount(Intent data) {
        int position = -1;
        int totalLikes = data.getIntExtra("total_likes", 0);
        ActivityLog activityLog = null;
        for (int i = 0; i < this.data.size(); i++) {
            activityLog = this.data.get(i);

            // A missing log_id defaults to 0 and matches only a row with id 0.
            if (data.getIntExtra("log_id", 0) == activityLog.id) {
                position = i;
                break;
            }
        }
        // no log in the list matches the given id
        if (position < 0)
            activityLog = null;

        // A missing level extra defaults to 1.
        if (userInfo.getCurrentLevel() != data.getIntExtra("current_level_id", 1))
            userInfo.setCurrentLevel(data.getIntExtra("current_level_id", 1));
        boolean isLike = data.getIntExtra("is_like", 0) == 1;
        // The same total as shown means the change was already counted, so the clap count is left
        // as it is.
        if (activityLog == null || activityLog.total_likes != totalLikes) {
            userInfo.setClapCount(isLike ? userInfo.getClapCount() + 1 : userInfo.getClapCount() - 1);
        }
        if (tvClapCount != null)
            tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.Companion.getCountFormat(userInfo.getClapCount()));
        // An unknown row only updates the counter.
        if (position < 0 || activityLog == null)
            return;
        activityLog.total_likes = totalLikes;
        mActivityAdapter.notifyItemChanged(position);
    }

    /**
     * Reloads when called with true, and does nothing otherwise.
     */
    protected void checkCordinationPrincipalApproval(boolean fromCoordinationpricipal) {
        if (fromCoordinationpricipal)
            refreshActityList();

    }

    /**
     * Opens the notes page editor with request 106 once camera permission is there. When the check
     * returns true the editor opens right away. When it returns false, the launch is left to the
     * callback, which opens it only for a granted result.
     */
    public void createNotes(int id) {
        if (!checkCameraPermissions(isGranted -> {
            if (isGranted) {
                startActivityForResult(new Intent(mActivity, AddArrangeNotesPage.class).putExtra("Category_Id", id), 106);
                HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        })) return;
        // Result 106 on RESULT_OK adds the unsent notes row through setPostingData.
        startActivityForResult(new Intent(mActivity, AddArrangeNotesPage.class).putExtra("Category_Id", id), 106);
        HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void disableSwipeReferesh() {
        swipeRefreshLayout.setEnabled(false);
    }

    public void enableSwipeReferesh() {
        swipeRefreshLayout.setEnabled(true);
    }

    public void getAllLastTransactionStatus(ArrayList<TransactionStatusModel> postionArray) {
        int i = 0;
        boolean isCalledFromSetup = false;
        // isCalledFromSetup is true only when more than one status is requested. Each call also
        // gets its index in the list. An empty list makes no calls.
        if (postionArray.size() > 1) {
            isCalledFromSetup = true;
        } else {
            isCalledFromSetup = false;
        }
        for (TransactionStatusModel model : postionArray) {
            getTransactionStatus(i, isCalledFromSetup, postionArray, model.order_id, model);
            i++;
        }

    }

    /**
     * Index of the unsent row created for local id pid, or -1. Used by progress broadcasts and by
     * the removal at the end of the posted animation.
     */
    int getPostingActivityPosition(int pid) {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).unsentInfos != null && pid == data.get(i).unsentInfos.id) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Counts only type 18 rows among the workshop list.
     */
    int getWorkshopCount() {
        int count = 0;
        for (ActivityLog activityLog : pendingWorshopActivities) {
            if (activityLog.activity_type == 18)
                count++;
        }
        return count;
    }

    /**
     * Opens the screen for a tapped row. Unsent rows open the failed-post screen unless still
     * uploading (status 0). All other rows need the network; type 16 goes through checkRole and is
     * marked read.
     */
    public void launchDetailActivity(ActivityLog activityLog, int position, int collapseItemPosition) {
        if (activityLog.isfailed) {
            // Status 0 means the upload is still running, so the tap is ignored.
            if (activityLog.unsentInfos.status == 0) {
                return;
            }
            Intent intent = new Intent(mActivity, FailedDetailScreen.class);
            intent.putExtra("position", position);
            intent.putExtra("collapse_item_position", collapseItemPosition);
            intent.putExtra("activity_log", activityLog);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }
        // Server rows need the network for both the detail and the read or view calls.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).
                    disPlayDialog(R.string.internet, false, false);
            return;
        }

        Class mClass;
        // Type 16 marks itself read and returns without opening a detail screen here.
        if (activityLog.activity_type == 16) {
            checkRole(activityLog);
            activityLog.read_status = 1;
            mActivityAdapter.notifyItemChanged(position);
            ApiRequest.updateReadStatus(this, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo));

            return;
        } else if (activityLog.activity_type == 18) {
            mClass = WorkShopDetailScreen.class;
            ApiRequest.updateViewCount(this, activityLog);
        } else
            mClass = ActivityDetailsScreen.class;
        // A second chain: 19 and 17 swap the screen and count a view, and 14 counts a view. Any
        // other type, 18 included, is marked read when unread, posted by someone else and the role
        // is not 2 or 9.
        if (activityLog.activity_type == 19) {
            mClass = SocialCampaignDetailScreen.class;
            ApiRequest.updateViewCount(this, activityLog);
        }else if (activityLog.activity_type == 17) {
            mClass = WLPlaylistDetails.class;
            ApiRequest.updateViewCount(this, activityLog);
        } else if (activityLog.activity_type == 14)
            ApiRequest.updateViewCount(this, activityLog);
        else {
            if (activityLog.read_status == 0 && activityLog.user_id != userInfo.getUserID() && userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
                activityLog.read_status = 1;
                ApiRequest.updateReadStatus(this, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo));
            }
        }
        // Redraws the row so the read state shows before the screen opens.
        mActivityAdapter.notifyItemChanged(position);

        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra("activity_log", activityLog);
        intent.putExtra("Log_ID", activityLog.id);
        intent.putExtra("position", position);
        // 2000000 marks a launch that opens the take-challenge flow
        if (collapseItemPosition == 2000000) {
            intent.putExtra("collapse_item_position", -1);
            intent.putExtra("IS_TAKE_CHALLANGE", true);

        } else
            intent.putExtra("collapse_item_position", collapseItemPosition);
        // Request 1 lets onActivityResult remove or replace the row by position.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    /**
     * Brings the list up to date with what returning screens report. Request 1 (opened from a row)
     * and 2 (opened from a notification) remove or replace rows. Create screens (102, 103, 105,
     * 106) add an unsent row. Grade results reload, and approval results update statuses and
     * counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining or failing the update flow stores today's date, so checkAppUpdate waits until
        // the date changes.
        if (requestCode == REQUEST_APP_UPDATE && resultCode != RESULT_OK) {
            userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
        } else if (requestCode == ADD_NOTES_GRADES && resultCode == RESULT_OK) {
            refreshActityList();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                int position = data.getExtras().getInt("position");
                int collapseItemPosition = data.getIntExtra("collapse_item_position", -1);
                // Top-level removal: a position with no child index. An emptied list shows the
                // empty layout.
                if (position >= 0 && collapseItemPosition < 0) {
                    this.data.remove(position);
                    if (this.data.size() < 1)
                        finishLoader();
                    mActivityAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise a child of a grouped row is removed.
                    ActivityLog activityLog = this.data.get(position);
                    activityLog.moreActivites.remove(collapseItemPosition);
                    // When exactly one child remains, it is inserted as a plain row at the group's
                    // position, ahead of the old parent row, whose list is set to null.
                    if (activityLog.moreActivites.size() < 2 && activityLog.moreActivites.size() > 0) {
                        ArrayList<ActivityLog> newList = new ArrayList<>();
                        newList.addAll(activityLog.moreActivites);
                        activityLog.moreActivites = null;
                        this.data.addAll(position, newList);
                    }
                    mActivityAdapter.notifyDataSetChanged();
                }
                // A row also in pendingActivities is removed from it and the strip count is
                // redrawn. Otherwise roles 4 and 5 hide the payment button.
                if (pendingActivities.size() > 0 && data.hasExtra("activity_log")) {
                    ActivityLog activityLog1 = data.getParcelableExtra("activity_log");
                    int postionfromreportedlist = getActivityPosition(pendingActivities, activityLog1.id);
                    if (postionfromreportedlist > -1)
                        pendingActivities.remove(postionfromreportedlist);
                    setReportedMedia();

                } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                    flSnapPay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            // A cancelled detail still sends back the possibly edited row.
            try {
                int position = data.getExtras().getInt("position");
                int collapseItem = data.getIntExtra("collapse_item_position", -1);
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                if (position >= 0 && collapseItem < 0) {
                    // Role 3 on the reported filter drops the row, since it was dealt with;
                    // everyone else gets the updated row back in place.
                    if (userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17) {
                        this.data.remove(position);
                        mActivityAdapter.notifyDataSetChanged();
                        if (this.data.size() < 1)
                            finishLoader();
                    } else {
                        this.data.set(position, activityLog);
                        mActivityAdapter.notifyItemChanged(position);
                    }

                } else {
                    // A child inside a group is replaced in its parent's list.
                    this.data.get(position).moreActivites.set(collapseItem, activityLog);
                    mActivityAdapter.notifyItemChanged(position);
                }
                // For role 3, a type 1 row that is no longer reported leaves the reported list.
                if (userInfo.getRoleID() == 3 && activityLog.is_reported == 0 && activityLog.activity_type == 1) {

                    if (pendingActivities.size() > 0) {
                        int postionfromreportedlist = getActivityPosition(pendingActivities, activityLog.id);
                        if (postionfromreportedlist > -1)
                            pendingActivities.remove(postionfromreportedlist);
                        setReportedMedia();

                    }

                } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                    flSnapPay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                // Rows opened from a notification are found by id, since position 0 was passed in.
                if (data.hasExtra("activity_log")) {
                    ActivityLog activityLog = data.getParcelableExtra("activity_log");
                    int position = getActivityPosition(activityLog.id);
                    if (position > -1) {
                        this.data.remove(position);
                        mActivityAdapter.notifyDataSetChanged();
                    }
                    if (this.data.size() < 1)
                        finishLoader();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            try {
                // A cancelled notification detail replaces the matching row in place.
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                int postionFromList = getActivityPosition(activityLog.id);
                if (postionFromList > -1) {
                    this.data.set(postionFromList, activityLog);
                    mActivityAdapter.notifyItemChanged(postionFromList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 102 || requestCode == 105 || requestCode == 103 || requestCode == 106) && resultCode == RESULT_OK && data != null) {
            // A new post while filtered clears the filter and reloads instead of inserting the
            // unsent row. The strips then slide aside either way.
            if (isbookmark || isfilter || isLike)
                setDisplayTagVisibility(false, "");
            else
                setPostingData(data);
            // The strips move aside so the new row at the top is visible.
            slideRight();
        } else if ((requestCode == ADD_GRADE && resultCode == RESULT_OK) || (requestCode == ADD_GRADE_PARENT_CHILD && resultCode == RESULT_OK)) {
            refreshActityList();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 1001 success opens the clap screen again under the same code.
            startActivityForResult(new Intent(mActivity, TeacherClapActivity.class), 1001);
            HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (requestCode == 1001 && resultCode == RESULT_CANCELED) {

        } else if (requestCode == APPROVAL_REQUEST_CODE && resultCode == RESULT_OK) {
            // status holds ApproveRejectModel entries from the approval screen.
            ArrayList postionArray = data.getParcelableArrayListExtra("status");
            try {
                changeStatusInList(postionArray);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Both counts are fetched fresh after approvals.
            getPendingCount(userInfo);
            getSnapPayPendingCount(userInfo);

        } else if (requestCode == APPROVAL_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            // A cancel only redraws from the stored counts.
            setTeachersPendingCount();
            setPendingOnStrip();
        } else if (requestCode == Notes_Preview && data != null && resultCode == RESULT_OK) {

            try {
                // A returned note replaces its row, or the matching child inside a group of more
                // than one.
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                int launchPosition = getActivityPosition(activityLog.id);
                if (launchPosition > -1) {
                    ActivityLog tempLog = this.data.get(launchPosition);
                    if (tempLog.moreActivites != null && tempLog.moreActivites.size() > 1)
                        tempLog.moreActivites.set(getActivityPosition(tempLog.moreActivites, activityLog.id), activityLog);
                    else
                        this.data.set(launchPosition, activityLog);
                    mActivityAdapter.notifyItemChanged(launchPosition);
                }
            } catch (Exception e) {
            }


        }

    }

    /**
     * Back first clears a filter. Otherwise it clears notifications (except for roles 5 and 4) and
     * needs a second press within 2 seconds to exit.
     */
    @Override
    public void onBackPressed() {
        // A filter is cleared and reloaded instead of leaving.
        if (isfilter || isbookmark || isLike)
            setDisplayTagVisibility(false, "");
        else {
            // Roles 5 and 4 keep their notifications.
            if (userInfo.getRoleID() != 5 && userInfo.getRoleID() != 4)
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            // The exiting press closes the timetable database and logs an analytics event before
            // finishing.
            if (doubleBackToExitPressedOnce) {
                DatabaseClient.closeDatabase();
                mFirebaseAnalytics.logEvent("AppTerminated", mUserAnalyticData.getEventParams());
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms, so a later press starts over.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeScreen.this.doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Handles the toolbar, drawer header, clap and filter views that have this activity as their
     * listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the filter after redeciding whether the approval strip should come back.
            case R.id.loader:
                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                checkApprovalStripBoolean();
                setDisplayTagVisibility(false, "");
                break;
            // The payment button filters to the locally held pending list (type 50). It is
            // disabled for 200 ms, and pull to refresh is off while that list shows;
            // setDisplayTagVisibility turns it back on.
            case R.id.flSnapPay:
                flSnapPay.setClickable(false);
                flSnapPay.postDelayed(() -> {
                    flSnapPay.setClickable(true);
                }, 200);
                // Turned off so a pull does not replace the local pending list.
                disableSwipeReferesh();
                cancelRequests();
                filterListByActivityType(50);
                finishLoader();
                break;

            case R.id.menu:
            case R.id.menu_icon:
                // Toggles the drawer. Opening it marks the blocked notice seen and hides the dot.
                if (drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT))
                    drawerLayout.closeDrawers();
                else {
                    drawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
                    if (dot.getVisibility() == View.VISIBLE)
                        userInfo.setUserBlockVisible(1);
                    dot.setVisibility(View.GONE);
                }
                break;
            case R.id.flClap:
                mFirebaseAnalytics.logEvent("HomeClapButtonPressed", mUserAnalyticData.getEventParams());
                // Roles 2 and 9 open the clap profile with the flag set to true.
                MyClapProfileActivity.clapProfileActivity(this, view, userInfo.getUserID(), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) ? true : false, false);
                break;
            case R.id.profileImage:
                drawerLayout.closeDrawers();
                startActivity(new Intent(mActivity, SettingsActivity.class));
                HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.ivFilter:
            case R.id.ivPen:

                // Role 14 gets search. Other roles get the filter sheet, with a callback handling
                // 1222 (likes), 1255 (bookmarks or class updates) and tag positions.
                if (userInfo.getRoleID() == 14) {
                    startActivity(new Intent(mActivity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    HomeScreen.this.overridePendingTransition(0, 0);
                } else
                    createDialog((position, view1) -> {
                        if (!Connectivity.isNetworkAvailable(mActivity))
                            return;
                        mFirebaseAnalytics.logEvent("FilterClosed", mUserAnalyticData.getEventParams());
                        Bundle params = mUserAnalyticData.getEventParams();
                        String paramString = "";
                        if (position == 1222) {
                            // Roles 3, 2 and 9 label the like filter clap, and others heart; the
                            // analytics value matches the label.
                            boolean isLike = true;
                            if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
                                isLike = false;
                                paramString = getString(R.string.clap);
                            } else
                                paramString = getString(R.string.heart);
                            filterListByTags(true, false, 0, false, isLike ? getString(R.string.heart) : getString(R.string.clap));
                        } else if (position == 1255) {
                            boolean isBookMark = true;
                            // Roles 9 and 2 label the bookmark filter class updates, and
                            // getActivityLog turns it into type 1.
                            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                                isBookMark = true;
                                paramString = getString(R.string.class_updates);
                            } else {
                                isBookMark = false;
                                paramString = getString(R.string.bookmark);
                            }
                            filterListByTags(false, true, 0, false, isBookMark ? getString(R.string.class_updates) : getString(R.string.bookmark));
                        } else {
                            // Any other position is a tag row index in tagList.
                            paramString = tagList.get(position).name;
                            filterListByTags(false, false, tagList.get(position).id, true, tagList.get(position).name);
                        }
                        params.putString("filter", paramString);
                        mFirebaseAnalytics.logEvent("FilterPressed", params);
                    });

                break;
        }
    }

    /**
     * Builds the screen, decides from account state whether to load the feed, and runs the
     * start-up checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);
        mFirebaseAnalytics.logEvent("UserActivityScreen", mUserAnalyticData.getEventParams());
        // Upload progress broadcasts go to onProgressUpdate until onDestroy unregisters the
        // receiver.
        uploadingResult = new BaseActivity.UploadingResult(this::onProgressUpdate);
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadingResult, new IntentFilter("com.zalriren.snaphomework.result"));

        // Intent routing runs before the views exist, since it only starts other screens.
        callActivitiesBaseOnIntentData();
        // setRecyclerView must come before setGui, which uses the recycler and refresh views it
        // finds.
        setRecyclerView();
        setGui();
        // Unsent rows are read before the first load; a successful refresh clears them and reads
        // them again.
        getUnSentData();

        // A login through account choice shows a welcome dialog on the first layout. The extra is
        // removed so it is not shown again.
        if (getIntent().hasExtra(ChooseAccount.class.getName())) {
            getIntent().removeExtra(ChooseAccount.class.getName());
            final CoordinatorLayout flContainer = findViewById(R.id.flContainer);
            flContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    flContainer.removeOnLayoutChangeListener(this);
                    new ShowDialog(mActivity).disPlayDialog(userInfo.getUserName() + " logged in..", true, false);
                }
            });
        }
        // Records when the screen became active.
        userInfo.setActiveTime(System.currentTimeMillis());
        // Role 5 does not get the alarm.
        if (userInfo.getRoleID() != 5)
            setAlaramManager();

        boolean isAPICall = true;
        // Account status 117 skips the feed load. Roles 9 and 2 see the approval layout, and other
        // roles see an upgrade dialog and the no-record layout.
        if (userInfo.getAccountStatus() == 117) {
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                setCordinatorAppovalLayout();
            } else {
                ArrayList<CommonMessages> msgList = getCommonMessages(false, false, true);
                SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(msgList.get(0).title, msgList.get(0).description, false, false, true);
                noRecordFoundLayVisible();
            }
            isAPICall = false;
        } else
            checkAccountRecovery();

        // Roles 4 and 5 with no children see the removed-account screen. A grade reset shows the
        // reset screen with 124, and any other case loads the feed. Role 14 always loads.
        if (userInfo.getRoleID() != 14) {
            if ((userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) && StudentParentMapping.getInstance(userInfo).getChildren().size() == 0)
                accountRemoved();
            else if (isAPICall) {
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

        // After registration, an overlay with a bouncing arrow appears after 5 seconds and hides
        // on tap or when the join-school card is used.
        if (getIntent().hasExtra("register")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    flOverlay.setVisibility(View.VISIBLE);
                    flOverlay.setOnClickListener(v -> flOverlay.setVisibility(View.GONE));

                    ObjectAnimator anim = ObjectAnimator.ofFloat(findViewById(R.id.schlArraow), "translationY", -50f);
                    anim.setDuration(500);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    anim.start();
                }
            }, 5 * DateUtils.SECOND_IN_MILLIS);
        }
        // Notification routing and the admission number dialog apply to roles 5 and 4.
        if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            getLocalNotification();
            askAdmissionNoPopup();
        }
        // Role 14 is not asked about notifications.
        if (userInfo.getRoleID() != 14)
            checkNotificationBlockedOrNot();

        // Only role 4 checks for payments left unconfirmed.
        if (userInfo.getRoleID() == 4)
            checkForLastPayment();

        // Push topics are subscribed once, until the stored flag says so.
        if (!userInfo.isSubscribed()) subscribeFireBase();

        // Opens a rating screen for at most one expired workshop.
        checkforRatingWorkShop(userInfo.getWorkShopJson());

        // Queues timetable posting for roles 3, 4 and 5.
        callAssignTimeTableService();
    }

    /**
     * Releases the broadcast receiver, any shared dialog and the update listener before the
     * activity goes away.
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadingResult);
        SnapApplication.dismissDlg();
        // The listener exists only if checkAppUpdate created the manager.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(updatedListener);
        super.onDestroy();
    }

    /**
     * While open, the menu gets a 90% white backdrop (alpha E6 = 230 of 255). Role 3 sees the
     * notes button only when notes are on.
     */
    @Override
    public void onMenuToggle(boolean opened) {

        // Notes visibility for role 3 is decided each time the menu opens, so later changes to the
        // notes state show up.
        if (opened) {
            if ((userInfo.hasActiveNotes() == 2 || userInfo.hasActiveNotes() == 0) && userInfo.getRoleID() == 3) {
                notes.setVisibility(View.GONE);
            } else if (userInfo.hasActiveNotes() == 1 && userInfo.getRoleID() == 3) {
                notes.setVisibility(View.VISIBLE);
            }
            // The color text is ARGB, so E6 is the alpha.
            floatingButtons.setBackgroundColor(Color.parseColor("#E6ffffff"));

        } else {
            floatingButtons.setBackgroundColor(Color.TRANSPARENT);//0x00000000
        }
    }

    /**
     * Handles intents delivered to the running screen. Payment history also forces a SnapPay fetch
     * by moving the last fetch time back 30 minutes before refreshing. Settings or library returns
     * redraw the create button and reload. The slide transition runs only for branches that reach
     * the end.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Shared content returns right after opening the create screen.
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
            // HOUR_IN_MILLIS / 2 is 1,800,000 ms, enough to pass the 30-minute test in
            // getActivityLog.
            mLastSnappayRefreshTime -= DateUtils.HOUR_IN_MILLIS / 2;
            getActivityLog(true, null, -1);
            startActivity(new Intent(mActivity, TransactionHistory.class));

        } else if (intent.hasExtra(SettingsActivity.class.getName()) || intent.hasExtra(MySnapLibrary.class.getName())) {
            // Notes may have been turned on or off there.
            checkforCreateNotesButtonVisiblity();
            refreshActityList();
            return;

        } else if (intent.getBooleanExtra(SnapWorldLibrary.class.getName(), false)) {
            // Returning from the library with a different child stored than the tab shows, role 4
            // selects that child's tab and reloads. The tab listener skips its own reload because
            // the stored position already matches.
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
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * The database helper is closed only when the activity is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing())
            SnapDatabaseHelper.getInstance(this).close();
    }

    /**
     * Handles upload broadcasts. Type 12 updates likes, type 10 refreshes an open upgrade dialog's
     * texts, and local id -3 goes to checkServerError. Other types are matched to the filter they
     * belong to and applied only when that filter or the unfiltered feed is showing.
     */
    protected void onProgressUpdate(final Intent result) {
        try {
            int responseType = result.getExtras().getInt("Type");
            // -3 in place of a local id carries a server status, not a row.
            if (result.hasExtra("local_activity_id") && result.getExtras().getInt("local_activity_id") == -3) {
                checkServerError(responseType);
                return;
            }
            // Default filter 2 for types not named below; 11 maps to 6, 14 to 4, 1 to 1 and 3 to
            // 3.
            int selectedTabView = 2;
            if (responseType == 12) {
                updateLikesCount(result);
                return;
            } else if (responseType == 10) {
                if (SnapApplication.mDialogWeakReference != null && SnapApplication.mDialogWeakReference.get().isShowing()) {
                    Dialog upgradeDlg = SnapApplication.mDialogWeakReference.get();
                    TextView title = upgradeDlg.findViewById(R.id.title);
                    TextView description = upgradeDlg.findViewById(R.id.msg);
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

            // A finished type 14 upload, for example, updates the list only on type 4, which both
            // checks allow.
            if (selectedTabView == ACTIVITY_TYPE || ACTIVITY_TYPE == 4) {
                int local_activity_id = result.getExtras().getInt("local_activity_id");
                int activityPos = getPostingActivityPosition(local_activity_id);
                if (activityPos >= 0) {

                    // A percentage updates the row's progress ring in place when the row is on
                    // screen and the value is above 0; otherwise the row is rebound.
                    if (result.hasExtra("percentage")) {
                        TeacherUnsentInfo teacherInfo = data.get(activityPos).unsentInfos;
                        teacherInfo.status = 0;
                        teacherInfo.percentage = result.getExtras().getInt("percentage");
                        // Null when the row is scrolled off screen.
                        SnapActivityAdapter.MyViewHolder itemHolder = (SnapActivityAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(activityPos);
                        if (itemHolder != null && teacherInfo.percentage > 0) {
                            itemHolder.getBinding().circleProgressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.uploading_progress));//set empty layer
                            itemHolder.getBinding().circleProgressBar.setVisibility(View.VISIBLE);
                            itemHolder.getBinding().circleProgressBar.setProgress(teacherInfo.percentage);
                            itemHolder.getBinding().uploadingBar.setVisibility(View.GONE);
                        } else
                            mActivityAdapter.notifyItemChanged(activityPos);

                    } else if (result.hasExtra("auto_retry")) {
                        data.get(activityPos).unsentInfos.status = 0;
                        mActivityAdapter.notifyItemChanged(activityPos);
                    } else {
                        // A final result: status from the result extra (-1 when missing), 100
                        // percent, and the server's file list.
                        TeacherUnsentInfo teacherInfo = data.get(activityPos).unsentInfos;
                        teacherInfo.status = result.getIntExtra("result", -1);
                        teacherInfo.percentage = 100;
                        // Type 14 keeps the returned pages and other types keep the images.
                        if (result.getExtras().getInt("Type") == 14)
                            teacherInfo.mSnapNotes = result.getParcelableArrayListExtra("files");
                        else if (result.hasExtra("files"))
                            teacherInfo.images = result.getParcelableArrayListExtra("files");
                        // Failure shows the server message if any and keeps the server id.
                        if (teacherInfo.status == -1) {
                            if (result.hasExtra("message") && result.getStringExtra("message").length() > 0)
                                new ShowDialog(mActivity).disPlayDialog(result.getStringExtra("message"), false, false);
                            if (result.hasExtra("server_id"))
                                teacherInfo.server_logid = result.getStringExtra("server_id");
                            mActivityAdapter.notifyItemChanged(activityPos);

                        } else if (data.get(activityPos).unsentInfos.status == 1) {
                            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            // Success. Change animations were just turned off so the custom flip
                            // is not mixed with the default change fade, and applySuccesAnim turns
                            // them back on. If the row is off screen, a type 14 row is removed and
                            // others are rebound.
                            SnapActivityAdapter.MyViewHolder itemHolder = (SnapActivityAdapter.MyViewHolder) recyclerView.findViewHolderForAdapterPosition(activityPos);
                            if (itemHolder != null && itemHolder.getBinding().percentage != null) {
                                itemHolder.getBinding().percentage.setVisibility(View.GONE);
                                itemHolder.getBinding().readcount.setVisibility(View.VISIBLE);
                                // A type 14 post with token "draft" reads saved, and everything
                                // else reads posted.
                                if (teacherInfo.activityType == 14 && !TextUtils.isEmpty(teacherInfo.token) && teacherInfo.token.equals("draft"))
                                    itemHolder.getBinding().readcount.setText(R.string.saved);
                                else itemHolder.getBinding().readcount.setText(R.string.posted);
                                // The "posted"/"saved" label stays for 350 ms. After that, a type
                                // 14 draft moves to the top and any other item gets the posted
                                // animation.
                                itemHolder.getBinding().readcount.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemHolder.getBinding().readcount.setVisibility(View.GONE);
                                        if (teacherInfo.activityType == 14 && !TextUtils.isEmpty(teacherInfo.token) && teacherInfo.token.equals("draft")) {
                                            // A saved draft is added again at the top as a new row
                                            // built from a clone of its info, after the old row is
                                            // removed.
                                            TeacherUnsentInfo teacherInfo1 = data.get(activityPos).unsentInfos.clone();
                                            data.remove(activityPos);
                                            mActivityAdapter.notifyItemRemoved(activityPos);
                                            data.add(0, ActivityLog.add(local_activity_id, teacherInfo1));
                                            mActivityAdapter.notifyItemInserted(0);
                                            mActivityAdapter.notifyItemRangeChanged(0, data.size());
                                        } else {
                                            // Other rows play the posted animation; type 14 rows
                                            // are removed when it ends.
                                            new PostedRowTask(HomeScreen.this, itemHolder, teacherInfo, local_activity_id).run();
                                        }
                                    }
                                }, 350);
                            } else {
                                // Type 14 rows off screen are removed at once, within bounds.
                                if (teacherInfo.activityType == 14) {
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

    /**
     * Pull to refresh handler. It is ignored while a load is running, and offline it stops the
     * spinner and shows a dialog.
     */
    @Override
    public void onRefresh() {
        // Prevents two refreshes running over the same list.
        if (isRefresh)
            return;
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            mFirebaseAnalytics.logEvent("FeedsPullToRefresh", mUserAnalyticData.getEventParams());
            swipeRefreshLayout.setRefreshing(false);
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        getActivityLog(true, null, -1);
    }

    /**
     * Checks for updates, redraws the clap count, reloads the header when profile data changed,
     * and reloads the feed after a push notification or after an hour away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkAppUpdate();
        if (tvClapCount != null)
            tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.Companion.getCountFormat(userInfo.getClapCount()));
        // The clap count is fetched again after 30 minutes away, except for roles 9 and 2.
        if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2 && Math.abs(mLastForgroundTime - System.currentTimeMillis()) >= DateUtils.MINUTE_IN_MILLIS * 30)
            setClapCount();//30 mins

        // Both flags reload the picture, name and login name, and each is cleared once used.
        if (userInfo.isUserDataChange()) {
            userInfo.setUserDataChange(false);
            if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
                Glide.with(mActivity.getApplicationContext()).load(userInfo.getProfilePicThumb()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8)).into(userPics);
            }
            userNametxt.setText(userInfo.getUserName());
            email.setText(userInfo.getLoginUsername());
        }
        // Set by another screen that changed the picture.
        if (isProfilePicUpdate) {
            isProfilePicUpdate = false;
            if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
                Glide.with(mActivity.getApplicationContext()).load(userInfo.getProfilePicThumb()).apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8)).into(userPics);
            }
            userNametxt.setText(userInfo.getUserName());
            email.setText(userInfo.getLoginUsername());
        }
        // A pending notification flag reloads right away with the spinner, unless a load is
        // already running, and clears the badge and notifications.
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
            // After an hour away the feed reloads without the spinner.
            mFirebaseAnalytics.logEvent("FeedsAutoRefresh", mUserAnalyticData.getEventParams());
            swipeRefreshLayout.setRefreshing(false);
            refreshActityList();//refresh on foreground
        }
        // Stamped last, so the checks above compare with the previous resume.
        mLastForgroundTime = System.currentTimeMillis();
    }

    /**
     * Forwards to the private overload with the selected child's id as position; its second
     * argument goes on as studentName.
     */
    public void updateAdmissionNo(String admissionNo, String admissionDate) {
        StudentParentMapping studentParentMapping = StudentParentMapping.getInstance(userInfo);
        updateAdmissionNo(admissionNo, admissionDate, studentParentMapping.getSelectedStudent(userInfo.getPosition()).id);
    }

    /**
     * Runs the posted animation for a finished upload row. Icons reset and a check appears. Type
     * 14 rows show a moving label while the row fades, then RowFadeListener and LabelFadeListener
     * remove the row; other types get applySuccesAnim and stay.
     */
    static class PostedRowTask implements Runnable {
        final int activtiy_id;
        final HomeScreen homeScreen;
        final SnapActivityAdapter.MyViewHolder holder;
        final TeacherUnsentInfo unsentInfos;

        PostedRowTask(HomeScreen homeScreen, SnapActivityAdapter.MyViewHolder myViewHolder, TeacherUnsentInfo teacherUnsentInfo, int activityId) {
            this.homeScreen = homeScreen;
            this.holder = myViewHolder;
            this.unsentInfos = teacherUnsentInfo;
            this.activtiy_id = activityId;
        }

        @Override
        public void run() {
            holder.getBinding().readcount.setVisibility(View.GONE);
            holder.getBinding().circleProgressBar.setVisibility(View.GONE);
            holder.getBinding().uploadingBar.setVisibility(View.GONE);
            holder.getBinding().checkIcon.setVisibility(View.VISIBLE);
            // The label fades in after 300 ms while the row fades and shrinks to 40% height over
            // 400 ms.
            if (unsentInfos.activityType == 14) {
                holder.getBinding().tvMoving.setAlpha(0.0f);
                holder.getBinding().tvMoving.setScaleX(0.5f);
                holder.getBinding().tvMoving.setScaleY(1.0f);
                holder.getBinding().tvMoving.setVisibility(View.VISIBLE);
                holder.getBinding().tvMoving.animate().alpha(1.0f).scaleX(1.0f).setStartDelay(300).setDuration(300).start();
                // The listener chain holds this task so later steps can reach the holder and
                // activity.
                holder.getBinding().row.animate().alpha(0.0f).scaleY(0.4f).setStartDelay(200).setDuration(400).setListener(new RowFadeListener(this)).start();
                return;
            }
            // Non-notes rows stay in the list and only flip to their posted state.
            homeScreen.applySuccesAnim(holder, unsentInfos);
        }
    }

    /**
     * After the fade, the row is put back to full size but made invisible, and the label fades out
     * after 5 seconds.
     */
    static class RowFadeListener extends AnimatorListenerAdapter {
        final PostedRowTask task;

        RowFadeListener(PostedRowTask task) {
            this.task = task;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Size and alpha are reset so the holder is fine if it is reused for another row.
            task.holder.getBinding().row.setAlpha(1.0f);
            task.holder.getBinding().row.setScaleY(1.0f);
            task.holder.getBinding().row.setVisibility(View.INVISIBLE);
            // A 5000 ms delay, then a 1000 ms linear fade and collapse of the label.
            task.holder.getBinding().tvMoving.animate().alpha(0.0f).scaleY(0.0f).setStartDelay(5000).setInterpolator(new LinearInterpolator()).setDuration(1000).setListener(new LabelFadeListener(this)).start();
        }
    }

    /**
     * Removes the unsent row once the label has faded.
     */
    static class LabelFadeListener extends AnimatorListenerAdapter {
        final RowFadeListener rowListener;

        LabelFadeListener(RowFadeListener rowListener) {
            this.rowListener = rowListener;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The row is looked up again by local id, since its index may have moved during the
            // 5-second wait.
            int postingActivityPosition = this.rowListener.task.homeScreen.getPostingActivityPosition(this.rowListener.task.activtiy_id);
            if (postingActivityPosition >= 0 && postingActivityPosition <= this.rowListener.task.homeScreen.data.size() - 1) {
                this.rowListener.task.homeScreen.data.remove(postingActivityPosition);
                this.rowListener.task.homeScreen.mActivityAdapter.notifyItemRemoved(postingActivityPosition);
            }
        }
    }
}

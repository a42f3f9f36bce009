/*
 * Hosts the main screen after sign-in. On creation it checks the stored session: with no auth
 * token it signs in again, after 30 or more days since the last activity it logs out, and
 * otherwise it builds a role-specific side drawer and bottom navigation and routes the launching
 * intent to a tab or another screen. Role ids from UserInfo decide most branches, and most drawer
 * rows share menuItemOnClick, which applies the approval and network checks before picking a
 * screen by view id. Results from started screens are forwarded to the nav host's BaseHomeFragment
 * children, and upload broadcasts are relayed through mActivityChanges. On each resume it checks
 * for a Play in-app update, and it skips that check for the rest of the day once an update has
 * been downloaded or declined.
 */
package com.zalriren.snaphomework.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import io.paperdb.Paper
import app.drawable.AppContextHolder
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.approval.TeacherApprovalActivity
import com.zalriren.snaphomework.attendance.AttendanceScreen
import com.zalriren.snaphomework.bustracking.BusTrackingActivity
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity
import com.zalriren.snaphomework.challenge.ChallengesActivity
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.constants.SnapFunctions
import com.zalriren.snaphomework.cordinator_principal.CreateNotice
import com.zalriren.snaphomework.cordinator_principal.StatisticActivity
import com.zalriren.snaphomework.create_activtiy.CreateActivity
import com.zalriren.snaphomework.createonlineclass.SchoolClassOnlineList
import com.zalriren.snaphomework.createonlineclass.model.SchoolClassModel
import com.zalriren.snaphomework.databinding.ActivityMainBinding
import com.zalriren.snaphomework.databinding.BottomsheetHelpOptionsBinding
import com.zalriren.snaphomework.databinding.EducatorHomeBinding
import com.zalriren.snaphomework.databinding.HomescreenHeaderNewBinding
import com.zalriren.snaphomework.dialog.ClapNewLevelDialog
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.educator.EducatorHomePageAdapter
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.gradeselection.MyGradesActivity
import com.zalriren.snaphomework.help.ActivityHelp
import com.zalriren.snaphomework.login.Login
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.order.NewOrderActivity
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberActivity
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.setting.ChooseAccount
import com.zalriren.snaphomework.setting.ManageChild
import com.zalriren.snaphomework.setting.MyClassCodes
import com.zalriren.snaphomework.setting.SettingsActivity
import com.zalriren.snaphomework.share.ShareUtils
import com.zalriren.snaphomework.snapnotes.LCBookmarks
import com.zalriren.snaphomework.snapnotes.ProfileSetup.ChooseGradeSubjectForNotes
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity
import com.zalriren.snaphomework.support.SupportChat
import com.zalriren.snaphomework.teacher.TeacherListActivity
import com.zalriren.snaphomework.timetable.TimeTableListActivity
import com.zalriren.snaphomework.timetable.database.DatabaseClient
import com.zalriren.snaphomework.transactionhistory.TransactionHistory
import com.zalriren.snaphomework.uploading.TimeTablePosting
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.user_activity.FailedDetailScreen
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.user_activity.SearchActivity
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.MD5
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.utils.UserAnalyticData
import com.zalriren.snaphomework.workshop.OnlineLearningCentre
import com.zalriren.snaphomework.workshop.RateWorkShop
import com.zalriren.snaphomework.workshop.WebViewZoom
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen
import com.zalriren.snaphomework.workshop.model.DateModel
import com.zalriren.snaphomework.workshop.receipt.ActivityOnlineClassReceipt
import com.zalriren.snaphomework.zoom.ZoomActivity
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeSet
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeScreen : BaseActivity(), View.OnClickListener {
    /**
     * Created by the first checkAppUpdate call that passes the date check. While it is non-null,
     * later onResume calls neither create another manager nor register another listener.
     */
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Set by the first back press and cleared by a runnable posted 2000 ms later. A second press
     * while it is true exits the screen.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * Filled by the uploadingResult receiver through postValue, so observers receive each intent
     * on the main thread. Several posts made before the main thread runs reach observers as only
     * the latest one.
     */
    val mActivityChanges = MutableLiveData<Intent>()
    /**
     * The same listener instance is kept so it can be unregistered when installing starts, and
     * again in onDestroy.
     */
    private var updatedListener : InstallStateUpdatedListener? = null
    /**
     * Becomes true at the first DOWNLOADING status. From then on updateSnackBar receives false as
     * its second argument, so only the first downloading status passes true.
     */
    private var isDownloading = false

    /**
     * Assigned in the init block at the end of the class. It is registered in onCreate only on the
     * signed-in path and unregistered in onDestroy.
     */
    private val uploadingResult: BaseActivity.UploadingResult
    /**
     * Total unread count computed by qaUnreadCount. setUnreadCount always assigns it on the main
     * thread.
     */
    val mNotificationCount : MutableLiveData<Int> = MutableLiveData()

    /**
     * lazy delays the lookup until first use, by which time the activity has an application
     * context. The two properties below work the same way.
     */
    val mUserAnalyticData : UserAnalyticData by lazy {
        UserAnalyticData.getInstance(applicationContext)
    }

    val mFirebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(applicationContext)
    }
    val userInfo : UserInfo by lazy {
        UserInfo.getInstance(applicationContext)
    }
    /**
     * Assigned first in onCreate, before any branch, so every later method can read it.
     */
    lateinit var bindingMain: ActivityMainBinding

    // 30 days in milliseconds
    private val LOGIN_SESSION_TIMEOUT = 2592000000L

    /**
     * For role 4 this is the name of the child at the stored position in
     * StudentParentMapping.children, read by direct index. For any other role it is the account's
     * user name. getStudentNameZoom in the companion checks that children is non-empty before
     * reading it.
     */
    private val studentNameZoom: String
        get() {
            return if (userInfo.getRoleID() == 4) {
                StudentParentMapping.getInstance(userInfo).children[userInfo.getPosition()].name
            }  else
                userInfo.getUserName()
        }

    /**
     * Called only for roles 3 and 4 from setGuiNavigationView. The observer is bound to this
     * activity's lifecycle, so it stops when the activity is destroyed.
     */
    private fun addUnreadCountListener() {
        // show unread message count and add listener
        setUnreadCount()
        // Each value the application's workshop chat notification LiveData emits triggers a full
        // recount. The emitted value itself is not used.
        val data: LiveData<Int> = (mActivity.applicationContext as SnapApplication).workshopChatNotification()
        data.observe(this, {
            setUnreadCount()
        })
    }


    @SuppressLint("RestrictedApi")
    private fun bottomNavigation() {
        // Role 6 gets no navigation graph and no bottom menu. Its container is replaced by the
        // school chooser instead.
        if (userInfo.getRoleID() == 6) {
            schoolManagerGui()
            return
        }
        // The nav host fragment must be in the layout; if it is not found, !! throws.
        val navController = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // The graph and the menu are chosen as a pair. setupWithNavController matches menu item
        // ids to destination ids, so a menu from one role and a graph from another would leave
        // items with no destination.
        if (userInfo.getRoleID() == 16) {
            navController.setGraph(R.navigation.educator_navigation)
            navView.inflateMenu(R.menu.bottom_nav_menu_educator)
        } else if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            navController.setGraph(R.navigation.cordinator_principal_navigation)
            navView.inflateMenu(R.menu.bottom_nav_menu_coordinator_principal)
        } else {
            navController.setGraph(R.navigation.mobile_navigation)
            navView.inflateMenu(R.menu.bottom_nav_menu)
        }
        navView.setupWithNavController(navController)
        navView.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
    }

    /**
     * Checks extras in a fixed order and acts only on the first one present. For example, an
     * intent with both "sharing" and "activity_log" opens only the create screen. Tab extras are
     * removed once used, so handling the same Intent object again does not reselect the tab.
     * Called from onCreate and onNewIntent, and any exception is printed and swallowed.
     */
    private fun callActivitiesBaseOnIntentData(intent: Intent) {
        SnapLog.print("callActivitiesBaseOnIntentData===============" + intent.data)
        try {
            // "sharing" passes the whole intent to callCreateActivity, which decides by its "Type"
            // extra.
            if (intent.hasExtra("sharing")) callCreateActivity(intent) else if (intent.hasExtra("clapChallenge")) {
                startActivity(Intent(mActivity, ChallengesActivity::class.java).putExtra("user_id", userInfo.getUserID()))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else if (intent.hasExtra(TransactionHistory::class.java.name)) {
                intent.removeExtra(TransactionHistory::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_others
            } else if (intent.hasExtra(MyClassesFragment::class.java.name)) {
                intent.removeExtra(MyClassesFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_myclasses
            } else if (intent.hasExtra(MyPaymentFragment::class.java.name)) {
                intent.removeExtra(MyPaymentFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_others
            } else if (intent.hasExtra(LearningCentreFragment::class.java.name)) {
                intent.removeExtra(LearningCentreFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.learningCenter
            } else if (intent.hasExtra(HomeFragment::class.java.name)) {
                intent.removeExtra(HomeFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_home
            } else if (intent.hasExtra(ApprovalFragment::class.java.name)) {
                intent.removeExtra(ApprovalFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_approval
            } else if (intent.hasExtra(UsersFragment::class.java.name)) {
                intent.removeExtra(UsersFragment::class.java.name)
                bindingMain.navView.selectedItemId = R.id.navigation_users
            } else if (intent.hasExtra("activity_log")) {
                // The "activity_log" extra must hold a parcelable ActivityLog. If the key is
                // present without one, !! throws and the catch below swallows the exception.
                val activityLog = intent.getParcelableExtra<ActivityLog>("activity_log") !!
                intent.removeExtra("activity_log")
                var clazz: Class<*> = ActivityDetailsScreen::class.java
                // Types map to screens as follows: 14 to LCDetailsScreen, 17 to WLPlaylistDetails,
                // 18 to WorkShopDetailScreen, 19 to SocialCampaignDetailScreen, and anything else
                // to ActivityDetailsScreen. Unlike launchDetailActivity, this path records a view
                // for every type and does not check connectivity.
                if (activityLog.activity_type == 14) clazz = LCDetailsScreen::class.java else if (activityLog.activity_type == 17) clazz = WLPlaylistDetails::class.java else if (activityLog.activity_type == 18) clazz = WorkShopDetailScreen::class.java else if (activityLog.activity_type == 19) clazz = SocialCampaignDetailScreen::class.java
                ApiRequest.updateViewCount(this@HomeScreen, activityLog)
                val notificationIntent = Intent(mActivity, clazz)
                notificationIntent.putExtra("activity_log", activityLog)
                notificationIntent.putExtra("position", 0)
                notificationIntent.putExtra("is_educator_activity",intent.getBooleanExtra("is_educator_activity", false))
                notificationIntent.putExtra("collapse_item_position", 0)
                // Uses request code 2. Position and collapse position are always 0 on this path.
                launchActivityForResult(notificationIntent, 2)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else if (intent.hasExtra("profile_id")) {
                    // The fourth argument is true only for roles 2 and 9. A missing int extra
                    // gives profile id 0.
                    MyClapProfileActivity.clapProfileActivity(
                        this@HomeScreen,
                        null,
                        intent.getIntExtra("profile_id", 0),
                        userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9, false)
            } else if (intent.hasExtra("timetable")) {
                startActivity(
                    Intent(mActivity, TimeTableListActivity::class.java)
                        .putExtra("student_id", intent.getIntExtra("student_id", 0))
                        .putExtra("today_position", intent.getIntExtra("today_position", 0)))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            } else if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 1548)
                startChat()
            else if (intent.hasExtra("type") && intent.getIntExtra("type", 0) == 1001)
                startChatQA(intent)
        }catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Queues TimeTablePosting only for roles 3, 4 and 5, and only when the stored timetable string
     * is longer than 5 characters. For example, "[]" has 2 characters and is skipped.
     */
    private fun callAssignTimeTableService() {
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5 || userInfo.getRoleID() == 3) && userInfo.getTimeTableArray().length > 5) {
            val intent = Intent(this, TimeTablePosting::class.java)
            TimeTablePosting.enqueueWork(this, intent)
        }
    }

    /**
     * Acts on the "Type" extra. 0 returns at once, 1 opens CreateActivity, 8 opens
     * CreateSnapSignActivity, 11 launches nothing, and any other value opens CreateNotice; for
     * example, 5 opens CreateNotice. Each launch forwards all incoming extras with request code
     * CREATE_ACTIVITY. Type 11 still reaches the transition override below.
     */
    private fun callCreateActivity(intent: Intent) {
        val type = intent.getIntExtra("Type", 0)
        if (type == 0) return
        if (type == 1) {
            launchActivityForResult(
                Intent(mActivity, CreateActivity::class.java).putExtras(intent), CREATE_ACTIVITY
            )
        } else if (type == 8) launchActivityForResult(
            Intent(mActivity, CreateSnapSignActivity::class.java).putExtras(
                intent
            ), CREATE_ACTIVITY
        ) else if (type != 11) launchActivityForResult(
            Intent(mActivity, CreateNotice::class.java).putExtras(intent), CREATE_ACTIVITY
        )
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun callSportsFee(intent: Intent) {
        if (intent.hasExtra("FAQS")) {
            startActivity(
                Intent(this, WebViewZoom::class.java)
                    .putExtra("url", "https://www.school-app.example/faqs/#mobile-number")
                    .putExtra("title", "FAQS")
            )
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }
    /**
     * The checks run in order, and the first that fails shows a dialog and stops: a blocked
     * selected student for roles 4 and 5, an account awaiting approval, no network, then the
     * camera permission. The argument order differs from openZoom: meetingNo becomes the "url"
     * extra, and id is passed after password.
     */
    fun callZoom(
            meetingNo: String,
            id: Int,
            password: String,
            childName: String,
            join_meeting_url: String
    ) {
        if (((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(
                        userInfo).getSelectedStudent(userInfo.getPosition()).isBlocked))
            ShowDialog(this).disPlayDialog(getString(R.string.blocked_by_teacher_virtual_class), false, false) else if (contactForApproval()) {
            val commonMessages = getCommonMessages(false, false, true)
            // Uses the first of the common messages, and the dialog is kept in
            // SnapApplication.mDialogWeakReference.
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity).upgradeNow(commonMessages[0].title, commonMessages[0].description, false, false, true)
        } else if (!Connectivity.isNetworkAvailable(this))
                ShowDialog(this).disPlayDialog(getString(R.string.internet), false, false)
        else if (checkCameraPermissions { result: Boolean ->
            if (result) {
                openZoom(meetingNo, password, id, join_meeting_url, childName)
            }
        }
        ) openZoom(meetingNo, password, id, join_meeting_url, childName)
    }

    /**
     * url and password are trimmed before they go into the intent; the join URL and the name are
     * passed as given.
     */
    private fun openZoom(url: String, password: String, id: Int, joinMeetingUrl: String, parentStudentName: String) {
        val intent = Intent(this, ZoomActivity::class.java)
        intent.putExtra("url", url.trim())
        intent.putExtra("password", password.trim())
        intent.putExtra("id", id)
        intent.putExtra("join_meeting_url", joinMeetingUrl)
        intent.putExtra("parent_student_name", parentStudentName)
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * Looks only at the first fragment of the activity's manager, and only if it is a
     * NavHostFragment. Each child of that host that is a BaseHomeFragment gets
     * disableSwipeRefresh, and any exception is printed and swallowed.
     */
    fun disableSwipeRefresh() {
        try {
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentList = fragmentManager.fragments
            val fragment = fragmentList.firstOrNull() as? NavHostFragment
            if (fragment != null) {
                val fragmentList =
                    fragment.childFragmentManager.fragments
                for (f in fragmentList) {
                    if (f is BaseHomeFragment) {
                        f.disableSwipeRefresh()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Mirrors disableSwipeRefresh, re-enabling refresh on the same set of child fragments.
     */
    fun enableSwipeRefresh() {
        try {
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentList = fragmentManager.fragments
            val fragment = fragmentList.firstOrNull() as? NavHostFragment
            if (fragment != null) {
                val fragmentList =
                    fragment.childFragmentManager.fragments
                for (f in fragmentList) {
                    if (f is BaseHomeFragment) {
                        f.enableSwipeRefresh()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only when the stored update date differs from today's yyyy-MM-dd string and no manager
     * exists yet. The date is written when an update finishes downloading, or in
     * onActivityResultCallback when the flow is declined; after that the check is skipped until
     * the date string changes. The listener is registered before the info request, so status
     * changes that happen during the request also reach it.
     */
    private fun checkAppUpdate() {
        if (userInfo.getAppUpdateDate() != SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()) && appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this)
            // Handles the install progress that Play Core pushes after a flexible download starts.
            updatedListener = InstallStateUpdatedListener { installState: InstallState ->
                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                        userInfo.setAppUpdateDate(SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()))
                        appUpdateManager!!.completeUpdate()
                        updateSnackBar(R.string.application_update_is_installing)
                    } else if (installState.installStatus() == InstallStatus.PENDING) {
                        updateSnackBar(R.string.downloading_is_pending)
                    } else if (installState.installStatus() == InstallStatus.DOWNLOADING) {
                        updateSnackBar(R.string.application_is_downloading, !isDownloading)
                        isDownloading = true
                    } else if (installState.installStatus() == InstallStatus.INSTALLING) {
                        // Once installing starts the listener is removed, so no further statuses
                        // reach it.
                        if (updatedListener != null)
                            appUpdateManager?.unregisterListener(updatedListener!!)
                        updateSnackBar(R.string.application_update_is_installing)
                    }
                }
            appUpdateManager?.registerListener(updatedListener!!)
            // If the manager returns no task, the method ends here with the listener still
            // registered.
            val appUpdateInfo = appUpdateManager?.appUpdateInfo ?: return

            // Handles the current state of an update. A finished download is installed, and a
            // download or install already running only updates the snackbar. Otherwise an
            // available update starts the flexible flow, and its result comes back to
            // onActivityResultCallback with REQUEST_APP_UPDATE.
            appUpdateInfo.addOnSuccessListener { result: AppUpdateInfo ->
                try {
                    if (result.installStatus() == InstallStatus.DOWNLOADED) {
                        userInfo.setAppUpdateDate(
                            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis())
                        )
                        appUpdateManager?.completeUpdate()
                        updateSnackBar(R.string.application_update_is_installing)
                    } else if (result.installStatus() == InstallStatus.DOWNLOADING) {
                        updateSnackBar(R.string.application_is_downloading, !isDownloading)
                        isDownloading = true
                    } else if (result.installStatus() == InstallStatus.INSTALLING) {
                        updateSnackBar(R.string.application_update_is_installing)
                        if (updatedListener != null) {
                            appUpdateManager?.unregisterListener(updatedListener!!)
                        }
                    } else if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        appUpdateManager?.startUpdateFlowForResult(
                            result,
                            AppUpdateType.FLEXIBLE,
                            this@HomeScreen,
                            REQUEST_APP_UPDATE
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }



    /**
     * Releases what onCreate and checkAppUpdate set up: the upload receiver, any dialog held by
     * SnapApplication, and the install listener if one was created.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(mActivity!!).unregisterReceiver(uploadingResult)
        SnapApplication.dismissDlg()
        updatedListener?.let {appUpdateManager?.unregisterListener(it)}

        super.onDestroy()
    }

    /**
     * Any update-flow result other than RESULT_OK stores today's date, so checkAppUpdate skips the
     * update for the rest of the day. Every other result, including an accepted update, is passed
     * to each child of the nav host as a BaseHomeFragment.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try
        {
            if(requestCode == REQUEST_APP_UPDATE && resultCode != RESULT_OK) {
                userInfo.setAppUpdateDate(SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.ENGLISH
                ).format(System.currentTimeMillis()))
            }else {
                val fragmentManager: FragmentManager = supportFragmentManager
                val fragmentList = fragmentManager.fragments
                val fragment = fragmentList.firstOrNull() as? NavHostFragment
                if (fragment != null) {
                    val fragmentList =
                        fragment.childFragmentManager.fragments
                    for (f in fragmentList) (f as BaseHomeFragment).onActivityResultCallback(
                        requestCode,
                        resultCode,
                        data
                    )

                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The school chooser (tag "ChooseSchool", added by schoolManagerGui) gets the default back
     * behaviour when the back stack has entries. Elsewhere, exiting takes two presses within 2000
     * ms. The first press shows a toast and sets the flag; the second closes the timetable
     * database and logs AppTerminated before the default back handling. For example, presses 1500
     * ms apart exit, while presses 2500 ms apart only set the flag again.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentByTag("ChooseSchool") != null && supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (doubleBackToExitPressedOnce) {
                DatabaseClient.closeDatabase()
                mFirebaseAnalytics.logEvent("AppTerminated", mUserAnalyticData.eventParams)
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show()
            Handler(Looper.getMainLooper()).postDelayed({
                doubleBackToExitPressedOnce = false
            }, 2000)
        }
    }
    /**
     * Shared handler for the drawer rows. The drawer closes 300 ms after any click, even when a
     * dialog is shown instead. While the account awaits approval, every row except settings shows
     * the upgrade dialog. Otherwise no network shows the internet dialog, and the row id picks the
     * screen.
     */
    var menuItemOnClick = View.OnClickListener {
        bindingMain.drawerLayout.postDelayed({
            bindingMain.drawerLayout.closeDrawers()
        }, 300)
        if (contactForApproval() && it.id != R.id.setting
        ) {
            val commonMessage = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity).upgradeNow(commonMessage[0].title, commonMessage[0].description, false, false, true)

        } else {
            UIUtil.clickAlpha(it)
            if (!Connectivity.isNetworkAvailable(mActivity)) {
                ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            } else {
                when (it.id) {
                    R.id.addparentstudent -> {
                        mFirebaseAnalytics.logEvent("UserInviteMainScreenFromSidebar", mUserAnalyticData.eventParams)
                        launchActivityForResult(Intent(mActivity, TeacherListActivity::class.java), TEACHERAPPROVAL)
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    // Attendance and bus tracking share one branch. Each first needs its feature
                    // flag from SnapFunctions, then the target screen is chosen by the clicked id.
                    R.id.tvAttendance, R.id.busTracking -> {
                        if (it.id == R.id.tvAttendance)
                        {
                            if (SnapFunctions.isSchoolTerminal())
                            {
                                mFirebaseAnalytics.logEvent("SideBarAttendanceClicked", mUserAnalyticData.eventParams)
                            }else{
                                // Without the school feature the premium alert is shown, and the
                                // handler returns before anything opens.
                                showPremiumFeatureAlert()
                                return@OnClickListener
                            }
                        }
                        else if (it.id == R.id.busTracking)
                        {
                            if (SnapFunctions.isTransportTracking())
                            {
                                mFirebaseAnalytics.logEvent("SideBarBusTrackingClicked", mUserAnalyticData.eventParams)
                            }else{
                                showPremiumFeatureAlert()
                                return@OnClickListener
                            }
                        }
                        // For role 4, attendance also needs an admission number on the selected
                        // student. An empty value, or the text "null" in any letter case, shows a
                        // dialog instead.
                        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 4)) {
                            if (it.id == R.id.tvAttendance) {
                                // This local UserInfo comes from SnapApplication.getContext() and
                                // hides the class property inside this block.
                                val userInfo = UserInfo.getInstance(SnapApplication.getContext())
                                val studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition())
                                if (TextUtils.isEmpty(studentGradeMap.admission_no)
                                    ||"null".equals(studentGradeMap.admission_no,true)
                                ) {
                                    ShowDialog(mActivity).disPlayDialog(R.string.admission_number_is_required_contact_your_school, false, false)
                                    return@OnClickListener
                                }
                            }
                        }
                        val intent = Intent(mActivity, if (it.id == R.id.tvAttendance) {
                            AttendanceScreen::class.java
                        } else {
                            BusTrackingActivity::class.java
                        })
                        startActivity(intent)
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.timeSheet -> {
                        mFirebaseAnalytics.logEvent("HomeTimeTableButtonPressed", mUserAnalyticData.eventParams)
                        startActivity(Intent(mActivity, TimeTableListActivity::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.parentstudentapproval -> {
                        mFirebaseAnalytics.logEvent("ParentStudentApprovalSideBarClicked", mUserAnalyticData.eventParams)
                        // Same screen and request code as the add-parent row; the extra
                        // "parent_student_name" sets this launch apart.
                        launchActivityForResult(Intent(mActivity, TeacherListActivity::class.java).putExtra("parent_student_name", "parent_student_name"), TEACHERAPPROVAL)
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.myClasses -> {
                        mFirebaseAnalytics.logEvent("MyClassesSideBarClicked", mUserAnalyticData.eventParams)
                        startActivity(Intent(mActivity, SchoolClassOnlineList::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.myWorkShop -> {
                        mFirebaseAnalytics.logEvent("OnlineClassesSideBarClicked", mUserAnalyticData.eventParams)
                        startActivity(Intent(mActivity, OnlineLearningCentre::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.my_payments -> {
                        mFirebaseAnalytics.logEvent("UserMypaymentScreenFromSidebar", mUserAnalyticData.eventParams)
                        // Roles 3, 14 and 5 see online class receipts. Every other role sees the
                        // transaction history.
                        if (userInfo.getRoleID() == 3 ||
                            userInfo.getRoleID() == 14 ||
                            userInfo.getRoleID() == 5
                            ) {
                            startActivity(Intent(mActivity, ActivityOnlineClassReceipt::class.java))
                        } else {
                            startActivity(Intent(mActivity, TransactionHistory::class.java))
                        }
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.myBookmark -> {
                        if (!Connectivity.isNetworkAvailable(mActivity)) {
                            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                            return@OnClickListener
                        }
                        startActivity(Intent(mActivity, LCBookmarks::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.mygrades -> {
                        // Role 4 opens child management with request code MANAGECHILD, and roles 9
                        // and 2 open statistics. Other roles open nothing, but the transition
                        // override below still runs.
                        if (userInfo.getRoleID() == 4) {
                            mFirebaseAnalytics.logEvent("ManageChild", mUserAnalyticData.eventParams)
                            launchActivityForResult(Intent(mActivity, ManageChild::class.java), MANAGECHILD)
                        } else if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                            startActivity(Intent(mActivity, StatisticActivity::class.java))
                        }
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.llClasslist -> {
                        // Roles 9 and 2 go to teacher approval with request code TEACHERAPPROVAL.
                        // Every other role goes to the subscriber list.
                        if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                            launchActivityForResult(Intent(mActivity, TeacherApprovalActivity::class.java), TEACHERAPPROVAL)
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        } else {
                            startActivity(Intent(mActivity, SubscriberActivity::class.java))
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        }
                    }
                    R.id.setting -> {
                        startActivity(Intent(mActivity, SettingsActivity::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                    R.id.helpLayout -> {
                        // Role 16, or a non-zero premium status on the account or on the selected
                        // student, gets the bottom sheet with FAQ and chat. Everyone else goes
                        // straight to the help page.
                        if (userInfo.getRoleID() == 16) {
                            selectHelpOptions()
                        } else if (userInfo.premiumStatus() != 0 || StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).premiumStatus != 0) {
                            selectHelpOptions()
                        } else {
                            startActivity(Intent(mActivity, ActivityHelp::class.java).putExtra("pageName", "Help"))
                            overridePendingTransition(R.anim.left_in, R.anim.left_out)
                        }
                    }
                    R.id.myPins -> {
                        // Roles 3, 9 and 2 open grades, and role 14 opens notes grade selection
                        // with ADD_NOTES_GRADES and no animation. Any other role opens class
                        // codes. Grades and class codes both use request code 100.
                        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                            launchActivityForResult(Intent(mActivity, MyGradesActivity::class.java), 100)
                        } else if (userInfo.getRoleID() == 14) {
                            launchActivityForResult(Intent(mActivity, ChooseGradeSubjectForNotes::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), ADD_NOTES_GRADES)
                        } else {
                            launchActivityForResult(Intent(mActivity, MyClassCodes::class.java), 100)
                        }
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }
                }
            }
        }
    }

    /**
     * Offers two choices in a bottom sheet, and each choice dismisses the sheet before it leaves.
     */
    private fun selectHelpOptions() {
        val dialog = BottomSheetDialog(mActivity!!, R.style.BottomSheetTheme)
        val bindingHelpOption = BottomsheetHelpOptionsBinding.inflate(layoutInflater)
        dialog.setContentView(bindingHelpOption.root)
        // Clears the background of the view that holds the inflated layout, so only the layout's
        // own background shows.
        dialog.setOnShowListener {
            (bindingHelpOption.cnsLayout.parent as View).setBackgroundColor(Color.TRANSPARENT)
        }

        bindingHelpOption.cvFaq.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(mActivity, ActivityHelp::class.java).putExtra("pageName", "Help"))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)

        }
        bindingHelpOption.cvChat.setOnClickListener {
            dialog.dismiss()
            // Opens an external chat through ShareUtils, not an in-app screen.
            ShareUtils.openWhatsAppChat(mActivity)
        }
        dialog.show()
    }

    /**
     * Handles the profile image and the header buttons that use this activity as their listener.
     * The drawer toggle still works while the account awaits approval; any other id shows the
     * upgrade dialog then.
     */
    override fun onClick(v: View) {
        if (contactForApproval() && v.id != R.id.leftIcon) {
            val commonMessages = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity).upgradeNow(commonMessages[0].title, commonMessages[0].description, false, false, true)
            return
        }
        when (v.id) {
            R.id.leftIcon -> {
                if (bindingMain.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    bindingMain.drawerLayout.closeDrawers()
                } else {
                    bindingMain.drawerLayout.openDrawer(GravityCompat.START)
                }
            }
            R.id.rightIcon -> {
                if (userInfo.getRoleID() == 14) {
                    // setFlags replaces the flag added just before it, leaving
                    // FLAG_ACTIVITY_NO_ANIMATION as the only flag. Together with
                    // overridePendingTransition(0, 0), the search screen opens without animation.
                    // Other roles get no action.
                    startActivity(Intent(mActivity, SearchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                    overridePendingTransition(0, 0)
                }
            }
            R.id.profileImage -> {
                bindingMain.drawerLayout.closeDrawers()
                startActivity(Intent(mActivity, SettingsActivity::class.java))
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        }
    }

    /**
     * Runs on every resume; checkAppUpdate decides whether any work is due.
     */
    override fun onResume() {
        super.onResume()
        checkAppUpdate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingMain = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bindingMain.root)
        // With no stored auth token, the progress bar stays visible while loginAgain signs in. On
        // success it starts a fresh HomeScreen, and nothing else on this instance is set up.
        if ("" == userInfo.authToken()) {
            bindingMain.progressBar.visibility = View.VISIBLE
            loginAgain()
        } else if (abs(System.currentTimeMillis() - userInfo.lastActiveTime()) >= LOGIN_SESSION_TIMEOUT) {
            bindingMain.progressBar.visibility = View.VISIBLE
            ApiRequest.logoutUser(this, userInfo, userInfo.getUserID(), false)
            this.logoutApp()
            startActivity(Intent(mActivity, Login::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        } else {
            // Refreshing the last-active time moves the 30-day window forward on every signed-in
            // start.
            userInfo.updateLastActiveTime()
            // Upload results broadcast with this action are relayed to mActivityChanges through
            // uploadingResult.
            LocalBroadcastManager.getInstance(mActivity!!).registerReceiver(uploadingResult, IntentFilter("com.zalriren.snaphomework.result"))
            // The drawer and the bottom navigation are built before callActivitiesBaseOnIntentData
            // below, which selects bottom tabs by id and needs the role menu inflated.
            setGuiNavigationView()
            bottomNavigation()
            // The account-switch extra and the school-switch extra each show a one-time dialog.
            // Each extra is removed, so the same Intent does not show the dialog again.
            if (intent.hasExtra(ChooseAccount::class.java.name)) {
                intent.removeExtra(ChooseAccount::class.java.name)
                ShowDialog(mActivity).disPlayDialog(userInfo.getUserName() + " logged in..", true, false)
            } else if (intent.hasExtra(FragChooseSchool::class.java.name)) {
                intent.removeExtra(FragChooseSchool::class.java.name)
                ShowDialog(mActivity).disPlayDialog("You are viewing " + userInfo.getSchoolName(), true, false)
            }

            callAssignTimeTableService()
            // Only role 3 is checked for a pending level-up.
            if (userInfo.getRoleID() == 3) checkForLevelUp()
            checkforRatingWorkShop(userInfo.getWorkShopJson())
            callActivitiesBaseOnIntentData(intent)
            // Asks for the notification permission; the result is not used here.
            checkNotificationPermissions { result: Boolean ->
            }
        }
    }

    /**
     * Used for role 6 instead of the nav host setup. The container's views are removed,
     * FragChooseSchool is added under the "ChooseSchool" tag that onBackPressed looks for, and the
     * drawer is locked closed. commitAllowingStateLoss lets the transaction commit even after
     * state has been saved.
     */
    private fun schoolManagerGui() {
        bindingMain.container.removeAllViews()
        supportFragmentManager.beginTransaction().replace(R.id.container, FragChooseSchool(), "ChooseSchool").commitAllowingStateLoss()
        bindingMain.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun educatorGui() {
        bindingMain.container.removeAllViews()
        val educatorBinding = EducatorHomeBinding.inflate(LayoutInflater.from(this), bindingMain.container, false)
        bindingMain.container.addView(educatorBinding.root)
        val headerEdu: HomescreenHeaderNewBinding = educatorBinding.headerEdu
        headerEdu.rlClap.visibility = View.GONE
        headerEdu.rightIcon.visibility = View.VISIBLE
        headerEdu.ivNotification.visibility = View.GONE
        headerEdu.rightIcon.setImageResource(R.drawable.ic_calendar_black)
        headerEdu.tabLayout.visibility = View.VISIBLE
        headerEdu.tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        headerEdu.tabLayout.tabMode = TabLayout.MODE_FIXED
        headerEdu.divider.visibility = View.VISIBLE
        educatorBinding.mViewPager.visibility = View.VISIBLE
        educatorBinding.mViewPager.offscreenPageLimit = 2
        educatorBinding.mViewPager.adapter = EducatorHomePageAdapter(supportFragmentManager)
        headerEdu.tabLayout.setupWithViewPager(educatorBinding.mViewPager)
        educatorBinding.mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        headerEdu.leftIcon.setOnClickListener {
            if (bindingMain.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                bindingMain.drawerLayout.closeDrawers()
            } else {
                bindingMain.drawerLayout.openDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Looks through the stored workshop JSON for the first entry whose due_date has passed, then
     * returns, so at most one rating screen opens per call. For example, with three entries where
     * only index 1 is past, storage keeps entries 0 and 2 and RateWorkShop opens for entry 1.
     * Invalid JSON, a missing due_date or an unparsable date ends the scan in the catch without
     * changing storage.
     */
    private fun checkforRatingWorkShop(json: String) {
        try {
            val array = JSONArray(json)
            for (j in 0 until array.length()) {
                val obj = array.getJSONObject(j)
                if (getWorkshopEndOrNot(obj.getString("due_date"))) {
                    setJsonWithRemoveIndex(j, array, obj)
                    return
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // true once the due date lies in the past
    private fun getWorkshopEndOrNot(dueDate: String): Boolean {
        // The pattern is a two-digit day, a short English month name, the year, a comma, then
        // 12-hour time with AM or PM. Text that does not match makes parse throw.
        val date: Date? = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).parse(dueDate)
        val now = Calendar.getInstance(Locale.ENGLISH).timeInMillis
        // The due time must be strictly earlier than now, so a due time equal to the current
        // millisecond does not count as ended.
        return date!!.time - now < 0L
    }

    /**
     * Copies the array without index i and saves the copy before starting RateWorkShop, so that
     * workshop is not offered for rating on later calls. id and title must be present or getInt
     * and getString throw into the caller's catch; image is added only when present.
     */
    private fun setJsonWithRemoveIndex(i: Int, array: JSONArray, obj: JSONObject) {
        val temp = JSONArray()
        for (j in 0 until array.length()) {
            val rowObj = array.getJSONObject(j)
            if (j != i) temp.put(rowObj)
        }
        userInfo.setWorkShopJson(temp.toString())
        val intent = Intent(this, RateWorkShop::class.java)
        intent.putExtra("id", obj.getInt("id"))
        intent.putExtra("title", obj.getString("title"))
        if (obj.has("image")) intent.putExtra("image", obj.getString("image"))
        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    /**
     * An intent delivered to the running activity goes through the same routing as the launching
     * one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        callActivitiesBaseOnIntentData(intent)
    }

    /**
     * Logs ActivityItemClicked with the activity id and type, then chooses a path. A failed item
     * opens FailedDetailScreen only when its unsent status is non-zero; otherwise nothing happens.
     * Any other item needs network, and without it the internet dialog is shown.
     */
    fun launchDetailActivity(activityLog: ActivityLog, activityPosition: Int, collapsePostion: Int, mActivityAdapter: SnapActivityAdapter) {
        try {
            val param = mUserAnalyticData.eventParams
            param.putInt("activity_id", activityLog.id)
            param.putInt("activity_type", activityLog.activity_type)
            mFirebaseAnalytics.logEvent("ActivityItemClicked", param)
            if (activityLog.isfailed) {
                if (activityLog.unsentInfos.status != 0) {
                    val intent = Intent(this, FailedDetailScreen::class.java)
                    intent.putExtra("position", activityPosition)
                    intent.putExtra("collapse_item_position", collapsePostion)
                    intent.putExtra("activity_log", activityLog)
                    launchActivityForResult(intent, 1)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
                return
            } else {
                if (Connectivity.isNetworkAvailable(this)) {
                    // Type 16 never opens a detail screen. checkRole routes by role, and the log
                    // is marked read locally and on the server.
                    if (activityLog.activity_type == 16) {
                        checkRole(activityLog)
                        activityLog.read_status = 1
                        ApiRequest.updateReadStatus(this@HomeScreen, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo))
                        return
                    }
                    // Types 19, 17 and 14 also record a view, and type 18 opens the workshop
                    // screen without that call. Other types are marked read only when unread, not
                    // posted by this user, and the role is neither 2 nor 9.
                    var activity: Class<*> = ActivityDetailsScreen::class.java
                    if (activityLog.activity_type == 18) {
                        activity = WorkShopDetailScreen::class.java
                    } else if (activityLog.activity_type == 19) {
                        activity = SocialCampaignDetailScreen::class.java
                        ApiRequest.updateViewCount(this@HomeScreen, activityLog)
                    } else if (activityLog.activity_type == 17) {
                        activity = WLPlaylistDetails::class.java
                        ApiRequest.updateViewCount(this@HomeScreen, activityLog)
                    } else if (activityLog.activity_type == 14) {
                        activity = LCDetailsScreen::class.java
                        ApiRequest.updateViewCount(this@HomeScreen, activityLog)
                    } else if (activityLog.read_status == 0 && activityLog.user_id != userInfo.getUserID() && userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
                        activityLog.read_status = 1
                        ApiRequest.updateReadStatus(this@HomeScreen, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo))
                    }
                    val intent = Intent(this, activity)
                    intent.putExtra("activity_log", activityLog)
                    intent.putExtra("Log_ID", activityLog.id)
                    // Only role 16 sends is_educator_activity.
                    if (userInfo.getRoleID() == 16) intent.putExtra("is_educator_activity", true)
                    intent.putExtra("position", activityPosition)
                    // The value 2000000 is sent as collapse position -1 together with
                    // IS_TAKE_CHALLANGE true; any other value is passed unchanged. Request code 1
                    // is used here, and 2 for items opened from a notification.
                    if (collapsePostion == 2000000) {
                        intent.putExtra("collapse_item_position", -1)
                        intent.putExtra("IS_TAKE_CHALLANGE", true)
                    } else intent.putExtra("collapse_item_position", collapsePostion)
                    launchActivityForResult(intent, 1)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                } else ShowDialog(this).disPlayDialog(R.string.internet, false, false)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Role 4 opens NewOrderActivity with the log. Other roles get a dialog whose OK button opens
     * settings and whose cancel button only closes it.
     */
    private fun checkRole(log: ActivityLog) {
        if (userInfo.getRoleID() == 4) {
            startActivity(Intent(this, NewOrderActivity::class.java).putExtra("activity_log", log))
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.convert_to_parent_snappay_alert_title)
                    .setMessage(R.string.convert_to_parent_snappay_alert_msg)
                    .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int ->
                        startActivity(Intent(this, SettingsActivity::class.java))
                        overridePendingTransition(R.anim.left_in, R.anim.left_out)
                    }.setNegativeButton(R.string.cancel_btn, null).setOnDismissListener { }.create()
                    .show()
        }
    }

    /**
     * Public entry point that targets the student currently selected in StudentParentMapping.
     */
    fun updateAdmissionNo(admissionNo: String, studentName: String) {
        updateAdmissionNo(admissionNo, studentName, StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).id)
    }

    /**
     * With a success flag and error_code 200, the number is saved locally, the confirmation
     * request is cleared and the server message is shown as success; any other code shows the
     * server message as failure. A false flag, an unparsable body or a missing message shows the
     * internet dialog. For example, a body without error_code gives optInt 0 and goes to the
     * failure branch, where getString throws if message is also missing.
     */
    private fun updateAdmissionNo(admissionNo: String, studentName: String, studentId: Int) {
        ApiRequest(mActivity) { res: Boolean, response: String? ->
                    if (res) try {
                        val obj = JSONObject(response!!)
                        if (obj.optInt("error_code") == 200) {
                            updateAdmissionNoInLocal(studentName, admissionNo)
                            userInfo.askForAdmissionNoConfirmation(false)
                            ShowDialog(mActivity).disPlayDialog(obj.getString("message"), true, false)
                        } else ShowDialog(mActivity).disPlayDialog(obj.getString("message"), false, false)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                    } else ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                }.updateAdmissionNoAfterSchoolReset(this, admissionNo, studentName, studentId, userInfo)
    }

    /**
     * Signs in again with the stored login name and with the stored password hashed through MD5.
     * Events are disabled for the request and re-enabled on any result. On success the same
     * credentials are stored back and HomeScreen restarts in a new task; on failure nothing more
     * is done here.
     */
    private fun loginAgain() {
        disableEvents()
        ApiRequest.loginAnotherUser("+91", this, userInfo, userInfo.getLoginUsername(), MD5().convertPassMd5(userInfo.getPassword()), 0, object : ApiRequest.LoginCallBack {
            override fun result(success: Boolean) {
                enableEvents()
                if (success) {
                    userInfo.setLoginUsername(userInfo.getLoginUsername())
                    userInfo.setUserPassword(userInfo.getPassword())
                    startActivity(Intent(mActivity, HomeScreen::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
        })
    }

    private fun checkForLevelUp() {
        // The flag is cleared right after the dialog is shown, so each level-up shows the dialog
        // once.
        if (userInfo.isClapLevelUp()) {
            playLevelUpAnimation()
            userInfo.setLevelUp(false)
        }
    }

    private fun playLevelUpAnimation() {
        ClapNewLevelDialog().show(supportFragmentManager, ClapNewLevelDialog::class.java.name)
    }


    /**
     * Source stream 2 opens ZoomActivity with the session details. It opens at once when
     * checkCameraPermissions returns true, or from the callback on a true result, and both places
     * build the same intent. Any other source builds a watch URL from meeting_no and opens it with
     * ACTION_VIEW.
     */
    fun launchWorkshopLive(activityLog: ActivityLog, dateModel: DateModel) {
        if (dateModel.source_stream == 2) {
            if (checkCameraPermissions { result: Boolean ->
                if (result) {
                    val intent = Intent(this, ZoomActivity::class.java)
                    intent.putExtra("url", dateModel.meeting_no)
                    intent.putExtra("password", dateModel.password)
                    intent.putExtra("session_id", dateModel.id)
                    intent.putExtra("activity_type", 18)
                    intent.putExtra("id", activityLog.mWorkshop.log_workshop_id)
                    intent.putExtra("log_id", activityLog.id)
                    intent.putExtra("parent_student_name", studentNameZoom)
                    startActivity(intent)
                    overridePendingTransition(R.anim.left_in, R.anim.left_out)
                }
            }
            ) {
                val intent = Intent(this, ZoomActivity::class.java)
                intent.putExtra("url", dateModel.meeting_no)
                intent.putExtra("password", dateModel.password)
                intent.putExtra("session_id", dateModel.id)
                intent.putExtra("activity_type", 18)
                intent.putExtra("id", activityLog.mWorkshop.log_workshop_id)
                intent.putExtra("log_id", activityLog.id)
                intent.putExtra("parent_student_name", studentNameZoom)
                startActivity(intent)
                overridePendingTransition(R.anim.left_in, R.anim.left_out)
            }
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("http://www.youtube.com/watch?v=" + dateModel.meeting_no)
            startActivity(intent)
        }
    }

    /**
     * Applies the same blocked-student and approval checks as callZoom, but no network or camera
     * check. Attendance is posted before the join URL opens, with start and end taken from the
     * same timestamp. For roles 4 and 5 the school id and name come from the child at the stored
     * position, and errors, including no app to open the URL, are printed and swallowed.
     */
    fun openGoogleMeet(schoolClassModel: SchoolClassModel) {
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).isBlocked)
            ShowDialog(this).disPlayDialog(getString(R.string.blocked_by_teacher_virtual_class), false, false)
        else if (contactForApproval()) {
            val commonMessages = getCommonMessages(false, false, true)
            SnapApplication.mDialogWeakReference = UpgradeDialog(mActivity).upgradeNow(commonMessages[0].title, commonMessages[0].description, false, false, true)
        } else {
            try {
                val timeStart = mUserAnalyticData.timeStampYearFormat
                val timeEnd = mUserAnalyticData.timeStampYearFormat
                val userId = "" + userInfo.getUserID()
                val classId = "" + schoolClassModel.id
                val schoolId = if (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5)
                    "" + userInfo.getSchoolID()
                else
                    "" + StudentParentMapping.getInstance(userInfo).children[userInfo.getPosition()].school_id
                val userName = if (userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5)
                    userInfo.getUserName()
                else
                    StudentParentMapping.getInstance(userInfo).children[userInfo.getPosition()].name
                ApiRequest.addClasseAttendance("", this, timeStart, timeEnd, userId, classId, schoolId, userName, null)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(schoolClassModel.join_meeting_url)))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the left drawer. setUserDetails runs now and again on each mUserUpdate emission, so
     * the name, login and avatar follow profile changes.
     */
    private fun setGuiNavigationView() {
        setUserDetails()
        userInfo.mUserUpdate.observe(this, {
            setUserDetails()
        })
        val headerViewLeft = bindingMain.sideLeftLayout
        ImageUtils.setBgDrawable(headerViewLeft.profileImage, ContextCompat.getDrawable(mActivity, R.drawable.ic_profile_circle))
        headerViewLeft.profileImage.setOnClickListener(this)
        headerViewLeft.name.textSize = size.loginNormalTextSize
        headerViewLeft.email.textSize = size.loginSmallTextSize
        headerViewLeft.rootleftmenu.setOnClickListener { }
        headerViewLeft.myPayments.setText(R.string.my_payments)
        headerViewLeft.myPayments.visibility = View.GONE
        // One text size, from size.getFontSize(45f), is applied to every menu row.
        val leftMenuText = size.getFontSize(45f)
        headerViewLeft.myClasses.textSize = leftMenuText
        headerViewLeft.myPins.textSize = leftMenuText
        headerViewLeft.myBookmark.textSize = leftMenuText
        headerViewLeft.mygrades.textSize = leftMenuText
        headerViewLeft.timeSheet.textSize = leftMenuText
        headerViewLeft.addparentstudent.textSize = leftMenuText
        headerViewLeft.classlist.textSize = leftMenuText
        headerViewLeft.parentstudentapproval.textSize = leftMenuText
        headerViewLeft.setting.textSize = leftMenuText
        headerViewLeft.myPins.visibility = View.GONE
        headerViewLeft.myPayments.textSize = leftMenuText
        headerViewLeft.myWorkShop.textSize = leftMenuText
        headerViewLeft.help.textSize = leftMenuText
        headerViewLeft.tvAttendance.textSize = leftMenuText
        // school_id starts as the account's school; roles 4 and 5 replace it with the selected
        // student's school below.
        val eventParam = mUserAnalyticData.eventParams
        eventParam.putInt("school_id", userInfo.getSchoolID())
        // TreeSet drops duplicate master grade ids and sorts them. For example, master ids 7, 1, 7
        // and 5 become the string "[1, 5, 7]".
        val gradeSet: MutableSet<Int> = TreeSet()
        for (g in getGradeArrayList()) {
            gradeSet.add(g.master_grade_id)
        }
        eventParam.putString("grade_id", Arrays.toString(gradeSet.toTypedArray()))
        // The role decides which rows show and what they say. Rows not set here keep their
        // visibility from the layout.
        when (userInfo.getRoleID()) {
            3 -> {
                headerViewLeft.myPins.visibility = View.VISIBLE
                headerViewLeft.myPins.text = mActivity!!.getString(R.string.my_grades_classcodes)
                headerViewLeft.addparentstudent.visibility = View.GONE
                if (userInfo.getOnineClassFlag() != 1) headerViewLeft.myWorkShop.visibility = View.GONE
                headerViewLeft.mygrades.visibility = View.GONE
                headerViewLeft.tvAttendance.visibility = View.VISIBLE
                headerViewLeft.tvAttendance.setOnClickListener(menuItemOnClick)
                addUnreadCountListener()
            }
            4 -> {
                (application as SnapApplication).mSelectedChild.postValue(userInfo.getPosition())
                headerViewLeft.timeSheet.visibility = View.VISIBLE
                // The workshop row is hidden only when there is exactly one child and that child
                // has online classes disabled. With two or more children it stays visible.
                if (StudentParentMapping.getInstance(userInfo).children.size == 1 && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).isOnlineClassDisable) headerViewLeft.myWorkShop.visibility = View.GONE
                addUnreadCountListener()
                eventParam.putInt("school_id", StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id)
                headerViewLeft.addparentstudent.visibility = View.GONE
                // When StudentParentMapping.isBlocked() is true, the failed_circle drawable is
                // added at the end of the row next to its icon.
                if (StudentParentMapping.isBlocked()) headerViewLeft.mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, R.drawable.failed_circle, 0) else headerViewLeft.mygrades.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_ps_leftmenu, 0, 0, 0)
                headerViewLeft.mygrades.setText(R.string.manage_child)
                headerViewLeft.classlist.visibility = View.GONE
                headerViewLeft.tvAttendance.visibility = View.VISIBLE
                headerViewLeft.busTracking.visibility = View.VISIBLE
                headerViewLeft.busTracking.textSize = leftMenuText
                headerViewLeft.tvAttendance.setOnClickListener(menuItemOnClick)
                headerViewLeft.busTracking.setOnClickListener(menuItemOnClick)
            }
            5 -> {
                headerViewLeft.timeSheet.visibility = View.VISIBLE
                if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).isOnlineClassDisable) headerViewLeft.myWorkShop.visibility = View.GONE
                eventParam.putInt("school_id", StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id)
                headerViewLeft.addparentstudent.visibility = View.GONE
                headerViewLeft.mygrades.visibility = View.GONE
                headerViewLeft.myPins.visibility = View.VISIBLE
                if (StudentParentMapping.isBlocked()) headerViewLeft.myPins.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icn_pin, 0, R.drawable.failed_circle, 0)
                headerViewLeft.busTracking.visibility = View.VISIBLE
                headerViewLeft.busTracking.textSize = leftMenuText
                headerViewLeft.classlist.visibility = View.GONE
                headerViewLeft.tvAttendance.visibility = View.VISIBLE
                headerViewLeft.tvAttendance.setOnClickListener(menuItemOnClick)
                headerViewLeft.busTracking.setOnClickListener(menuItemOnClick)
            }
            // Roles 2, 9 and 6 share one layout, which turns class list and add-parent into the
            // two approval rows.
            2, 9, 6 -> {
                headerViewLeft.myWorkShop.visibility = View.GONE
                headerViewLeft.parentstudentapproval.visibility = View.VISIBLE
                headerViewLeft.myBookmark.visibility = View.GONE
                headerViewLeft.classlist.visibility = View.VISIBLE
                headerViewLeft.classlist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_teacher_icon_leftmenu, 0, 0, 0)
                headerViewLeft.classlist.setText(R.string.approvals)
                headerViewLeft.addparentstudent.visibility = View.VISIBLE
                headerViewLeft.addparentstudent.setText(R.string.teacher_approval)
                headerViewLeft.addparentstudent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_teacher_icon_leftmenu, 0, 0, 0)
                headerViewLeft.myPins.visibility = View.VISIBLE
                headerViewLeft.myPayments.visibility = View.GONE
                headerViewLeft.mygrades.visibility = View.GONE
            }
            16 -> {
                headerViewLeft.myWorkShop.visibility = View.GONE
                headerViewLeft.myClasses.visibility = View.GONE
                headerViewLeft.myBookmark.visibility = View.GONE
                headerViewLeft.myPayments.visibility = View.GONE
                headerViewLeft.myPins.visibility = View.GONE
                headerViewLeft.mygrades.visibility = View.GONE
                headerViewLeft.addparentstudent.visibility = View.GONE
                headerViewLeft.llClasslist.visibility = View.GONE
            }
            else -> {
                headerViewLeft.myClasses.visibility = View.GONE
                headerViewLeft.myPins.visibility = View.VISIBLE
                headerViewLeft.myPins.setText(mActivity.getString(R.string.my_grades_classcodes))
                headerViewLeft.addparentstudent.visibility = View.GONE
                headerViewLeft.classlist.visibility = View.GONE
                headerViewLeft.mygrades.visibility = View.GONE
                headerViewLeft.mygrades.setText(R.string.grade_subject)
            }
        }
        // Listeners for the rows shared by all roles are set here. Attendance and bus tracking get
        // listeners only in the role branches above, so for other roles those rows do nothing on
        // click.
        headerViewLeft.myBookmark.setOnClickListener(menuItemOnClick)
        headerViewLeft.myWorkShop.setOnClickListener(menuItemOnClick)
        headerViewLeft.myClasses.setOnClickListener(menuItemOnClick)
        headerViewLeft.myPins.setOnClickListener(menuItemOnClick)
        headerViewLeft.mygrades.setOnClickListener(menuItemOnClick)
        headerViewLeft.timeSheet.setOnClickListener(menuItemOnClick)
        headerViewLeft.llClasslist.setOnClickListener(menuItemOnClick)
        headerViewLeft.parentstudentapproval.setOnClickListener(menuItemOnClick)
        headerViewLeft.setting.setOnClickListener(menuItemOnClick)
        headerViewLeft.helpLayout.setOnClickListener(menuItemOnClick)
        headerViewLeft.myPayments.setOnClickListener(menuItemOnClick)
        headerViewLeft.addparentstudent.setOnClickListener(menuItemOnClick)
        bindingMain.sideLeftLayout.headerLay.setOnClickListener(menuItemOnClick);
        // Sent on each call with the school id and the sorted grade ids.
        mFirebaseAnalytics.logEvent("UserActivityScreen", eventParam)
    }

    fun getLastSyncDate(data: ArrayList<ActivityLog>): String? {
        return if (data.size > 1) data[data.size - 1].created else "0000-00-00 00:00:00"
    }

    /**
     * Reached from an intent with type 1548.
     */
    private fun startChat() {
        SupportChat.openSalesIqChat(this@HomeScreen)
    }


    /**
     * The "title" extra fills both title and name, and id defaults to 0.
     */
    private fun startChatQA(intent: Intent) {
        startActivity(Intent(this, ChatActivity::class.java)
                .putExtra("title", intent.getStringExtra("title"))
                .putExtra("name", intent.getStringExtra("title"))
                .putExtra("id", intent.getIntExtra("id", 0)))
    }
    /**
     * Opens the drawer only when it is closed; openDrawer below opens it without checking.
     */
    fun openSiderMenu() {
        if (!bindingMain.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            bindingMain.drawerLayout.openDrawer(GravityCompat.START)
        }
    }
    fun openDrawer() {
        bindingMain.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * When no login name is stored, the email is used, or the phone number if the email is empty.
     * The chosen value is saved and shown as the drawer's second line.
     */
    private fun setUserDetails() {
        val headerViewLeft = bindingMain.sideLeftLayout
        headerViewLeft.name.text = userInfo.getUserName()
        if (TextUtils.isEmpty(userInfo.getLoginUsername())) {
            userInfo.setLoginUsername(if (!TextUtils.isEmpty(userInfo.getEmail())) userInfo.getEmail() else userInfo.getPhoneNumber())
        }
        headerViewLeft.email.text = userInfo.getLoginUsername()
        ImageUtils.loadAvatar(headerViewLeft.profileImage, userInfo.getProfilePicThumb())
    }

    private fun zendeskOnlineStatus() {
        val headerViewLeft = bindingMain.sideLeftLayout
        if (userInfo.getRoleID() == 14) {
            headerViewLeft.help.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_help_leftmenu, 0, 0, 0)
            headerViewLeft.onlinestatus.text = ""
            headerViewLeft.onlinestatus.setTextColor(Color.GRAY)
        } else if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).premiumStatus == 0) {
            headerViewLeft.help.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_help_leftmenu, 0, 0, 0)
            headerViewLeft.onlinestatus.text = ""
            headerViewLeft.onlinestatus.setTextColor(Color.GRAY)
        } else if ((userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2 || userInfo.getRoleID() == 3) && userInfo.premiumStatus() == 0) {
            headerViewLeft.onlinestatus.text = ""
            headerViewLeft.onlinestatus.setTextColor(Color.GRAY)
            headerViewLeft.help.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_help_leftmenu, 0, 0, 0)
        } else
            AppContextHolder.checkOnlineStatus(object : AppContextHolder.OnlineStatusListener {
                override fun onStatus(isOnline: Boolean) {
                    headerViewLeft.onlinestatus.setTextColor(if (isOnline) Color.GREEN else Color.GRAY)
                }
            })
    }
    /**
     * Adds up the integers stored under every key of the per-user Paper book named by
     * PaperUtils.workshop, counting a missing or null value as 0. For example, keys holding 2, 0
     * and 3 give 5. Runs on Dispatchers.Default in a new scope and returns a Deferred for the
     * caller to await.
     */
    fun qaUnreadCount(): Deferred<Int> {
        return CoroutineScope(Dispatchers.Default).async {
            var unreadCount = 0
            val book = Paper.book(PaperUtils.workshop(userInfo.getUserID()))
            for (key in book.allKeys) {
                val num: Int? = book.read(key, 0)
                unreadCount += num ?: 0
            }

            unreadCount
        }
    }

    /**
     * Counting runs off the main thread, and the value is set on Main because LiveData.setValue
     * must run on the main thread.
     */
    private fun setUnreadCount() {
        GlobalScope.launch(Dispatchers.Default) {
            val count = qaUnreadCount().await()
            withContext(Dispatchers.Main) {
                mNotificationCount.value = count
            }
        }
    }



    companion object {
        /**
         * Builds a tab label TextView: bold SourceSansPro, single line, size from
         * getFontSize(45f), gray color. Callers set the text.
         */
        fun createChildTab(mContext: Context): TextView {
            val tab = TextView(mContext)
            tab.typeface = CustomTypeFace.SourceSansPro_Bold
            tab.setSingleLine()
            tab.textSize = BaseActivity.size.getFontSize(45f)
            tab.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999))
            return tab
        }


        /**
         * Role 14 reads the notes grades, and roles 4 and 5 take the selected student's grades (!!
         * throws if they are null). Every other role parses the grades JSON stored for teachers
         * and coordinators.
         */
        fun getGradeArrayList(userInfo: UserInfo): ArrayList<Grade> {
            return if (userInfo.getRoleID() == 14) getGradeIdsOpenUser(userInfo) else if (userInfo.getRoleID() == 4
                            || userInfo.getRoleID() == 5) StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades!! else getGradesTeacherCorPrincipal(userInfo)
        }

        /**
         * Get GradeId of Open User
         */
        fun getGradeIdsOpenUser(userInfo: UserInfo): ArrayList<Grade> {
            val gradeArrayList = ArrayList<Grade>()
            try {
                val jsonArray = JSONArray(userInfo.getNotesGrades())
                // An empty stored array gives one placeholder grade with id -1 and an empty name,
                // so callers still receive one entry.
                if (jsonArray.length() == 0) {
                    val mFeedGrade = Grade()
                    mFeedGrade.grade_id = -1
                    mFeedGrade.grade_name = ""
                    gradeArrayList.add(mFeedGrade)
                    return gradeArrayList
                }
                for (i in 0 until jsonArray.length()) {
                    val mFeedGrade = Grade()
                    // Both grade_id and master_grade_id come from "id". The name falls back from
                    // grade_name to name, then to empty.
                    mFeedGrade.grade_id = jsonArray.getJSONObject(i).getInt("id")
                    mFeedGrade.grade_name = jsonArray.getJSONObject(i).optString("grade_name", jsonArray.getJSONObject(i).optString("name", ""))
                    mFeedGrade.master_grade_id = jsonArray.getJSONObject(i).getInt("id")
                    gradeArrayList.add(mFeedGrade)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return gradeArrayList
        }

        fun getGradesTeacherCorPrincipal(userInfo: UserInfo): ArrayList<Grade> {
            val gradeArrayList = ArrayList<Grade>()
            try {
                // Each entry needs grade_id and grade_name. pin is optional, and master_grade_id
                // falls back to grade_id; for example, an entry with grade_id 12 and no master id
                // gets master 12.
                val jsonArray = JSONArray(userInfo.getJSON())

                for (i in 0 until jsonArray.length()) {
                    val mFeedGrade = Grade()
                    mFeedGrade.grade_id = jsonArray.getJSONObject(i).getInt("grade_id")
                    mFeedGrade.pin = jsonArray.getJSONObject(i).optString("pin")
                    mFeedGrade.grade_name = jsonArray.getJSONObject(i).getString("grade_name")
                    mFeedGrade.master_grade_id = jsonArray.getJSONObject(i).optInt("master_grade_id", mFeedGrade.grade_id)
                    gradeArrayList.add(mFeedGrade)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return gradeArrayList
        }

        /**
         * Roles 4 and 5 with at least one child use the selected student's id. Otherwise the
         * account's own user id is used.
         */
        fun getParentStudentId(userInfo: UserInfo): Int {
            return if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).children.size > 0) {
                StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).id
            } else
                userInfo.getUserID()

        }

        /**
         * Returns a String: "-1" for roles 14 and 16, the selected student's school for roles 4
         * and 5, and the account's school for everyone else.
         */
        fun getSchoolId(userInfo: UserInfo): String {
            return if (userInfo.getRoleID() == 14 || userInfo.getRoleID() == 16)
                "-1"
            else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id
            else
                "" + userInfo.getSchoolID()
        }
        
        /**
         * Same rule as getParentStudentId, returning the selected student's name or the account's
         * user name.
         */
        fun getStudentName(userInfo: UserInfo): String {
            return if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).children.size > 0) {
                "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
            } else
                userInfo.getUserName()
        }

        /**
         * Only role 4 uses the child's name here. Role 5 gets the account's user name, unlike in
         * getStudentName.
         */
        fun getStudentNameZoom(userInfo: UserInfo): String {
            return if (userInfo.getRoleID() == 4 && StudentParentMapping.getInstance(userInfo).children.size > 0) {
                "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
            } else
                userInfo.getUserName()
        }
    }

    /**
     * Runs after the property initializers above it. It wraps a callback that forwards each
     * received intent to mActivityChanges.
     */
    init {
        uploadingResult = UploadingResult { intent -> mActivityChanges.postValue(intent) }
    }
}

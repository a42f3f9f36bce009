/*
 * Base for the home-screen tab fragments: it inflates one root view, keeps it, and links the
 * fragment to LiveData held by the HomeScreen activity and the application. Observers for the
 * selected child, posting and like events, and the notification count are added in onViewCreated
 * and removed in onDestroyView. Each subclass supplies its activity list through logsData and its
 * adapter through setAdapter. Like events and activity results change that list in place and then
 * hand it back to the adapter. The same class also sets up the shared header buttons and builds
 * one tab per child.
 */
package com.zalriren.snaphomework.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.getkeepsafe.taptargetview.TapTarget
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView
import com.zalriren.snaphomework.dialog.ClapNewLevelDialog
import com.zalriren.snaphomework.dialog.UpgradeDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.vm.HomeRepository
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.CommonMessages
import com.zalriren.snaphomework.notification.NotificationCenter
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.utils.StudentParentMapping
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.utils.UserAnalyticData
import java.util.Locale
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * layoutId is passed to the Fragment constructor and is also used by onCreateView to inflate the
 * view that gets cached.
 */
abstract class BaseHomeFragment(private val layoutId: Int) : Fragment(layoutId) {
    /**
     * These lazy properties cast the host activity to HomeScreen on first use and keep that value.
     * Reading one before the fragment is attached, or inside another activity, throws.
     */
    val userInfo: UserInfo by lazy { (activity as HomeScreen).userInfo }

    val mActivityContext: HomeScreen by lazy { activity as HomeScreen }
    val mFirebaseAnalytics: FirebaseAnalytics by lazy { mActivityContext.mFirebaseAnalytics }
    val mUserAnalyticData: UserAnalyticData by lazy { mActivityContext.mUserAnalyticData }

    /**
     * viewRoot is inflated once and kept across view recreations, so onCreateView hands back the
     * same view every time.
     */
    private var viewRoot: View? = null

    /**
     * Both stay null until a subclass calls setAdapter. Until then, list changes made here are not
     * pushed to any adapter, and collapsed rows cannot be looked up.
     */
    private var activityAdapter: SnapActivityAdapter? = null
    var mRecyclerView: RecyclerView? = null

    /**
     * The child tab index that was applied last. The child observer uses it to skip emissions that
     * repeat the current child.
     */
    private var mLastSelectedTabPosition = 0

    /**
     * The only check on this value is against 17, in the cancelled-result branch of
     * onActivityResultCallback.
     */
    var ACTIVITY_TYPE = 4

    /**
     * Set to true when onCreateView hands back the cached view rather than inflating a new one.
     */
    var isAlreadyCreated = false
    /**
     * Controls whether a level-up dialog opens at once in updateLikesCount.
     */
    var isForeground = false
    /**
     * The code below removes, inserts and replaces items in the returned list, then passes it to
     * setData. Those edits only stick if every call returns the same backing list.
     */
    abstract fun logsData(): ArrayList<ActivityLog>
    fun setAdapter(adapter: SnapActivityAdapter, mRecyclerView: RecyclerView? = null) {
        activityAdapter = adapter
        this.mRecyclerView = mRecyclerView
    }

    /**
     * Runs when the application's selected child changes. It records the new index, recolours the
     * tabs, calls the subclass hook and logs analytics, in that order.
     */
    private val mChildChangeObserver: Observer<in Int?> = Observer { position: Int? ->
        if (mLastSelectedTabPosition == position) return@Observer
        mLastSelectedTabPosition = position!!
        tabSelect()
        onChildChanged()
        addChildChangeEvent()
    }

    /**
     * Logs an analytics event only for role IDs 4 and 5. Any exception is printed and the event is
     * dropped.
     */
    private fun addChildChangeEvent() {
        try {
            if (userInfo.roleID == 4 || userInfo.roleID == 5) {
                val bundle: Bundle = mActivityContext.mUserAnalyticData.eventParams
                // A TreeSet removes duplicate grade IDs and sorts them. For example, grades 7, 3,
                // 7 are logged as "[3, 7]".
                val set = TreeSet<Int>()
                for (grade in mActivityContext.gradeArrayList) {
                    set.add(grade.master_grade_id)
                }
                // A zero-length array makes toArray allocate one of the right size.
                val gradeArray = arrayOfNulls<Int>(0)
                bundle.putString("grade_id", set.toArray(gradeArray).contentToString())
                // The school comes from the student at userInfo.position, which is the selected
                // child tab.
                bundle.putInt("school_id",
                    StudentParentMapping.getInstance(userInfo).getSelectedStudent(
                        userInfo.position).school_id)
                mActivityContext.mFirebaseAnalytics.logEvent("TopChildTabClicked", bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles posting events sent through the activity's mActivityChanges. An intent with no
     * extras throws at extras!!, and the catch turns that into a printed stack trace.
     */
    private val mPostingObserver: Observer<in Intent?> = Observer { intent: Intent? ->
        if (intent != null) try {
            val type = intent.extras!!.getInt("Type")
            if (intent.hasExtra("local_activity_id")) {
                // Events whose local_activity_id is -3 are skipped completely.
                if (intent.extras!!.getInt("local_activity_id") == -3) return@Observer
            }
            var tvTitle: TextView? = null
            var tvMsg: TextView? = null
            when (type) {
                // Type 10 updates the title and message of the dialog held in
                // SnapApplication.mDialogWeakReference, but only while it is showing. setHeader
                // stores the upgrade dialog in that reference.
                10 -> {
                    if (SnapApplication.mDialogWeakReference != null && SnapApplication.mDialogWeakReference!!.get()!!
                            .isShowing
                    ) {
                        val pDialog = SnapApplication.mDialogWeakReference!!.get()
                        if (pDialog != null) tvTitle = pDialog.findViewById(R.id.title)
                        if (pDialog != null) tvMsg = pDialog.findViewById(R.id.msg)
                        tvTitle?.text = userInfo.title
                        tvTitle?.gravity = Gravity.CENTER_HORIZONTAL
                        tvMsg?.text = userInfo.subTitle
                    }
                }
                // Type 12 is a like event. Setting the LiveData to null afterwards means an
                // observer that attaches later gets null, which this observer skips, and the like
                // is not replayed.
                12 -> {
                    updateLikesCount(intent)
                    mActivityContext.mActivityChanges.setValue(null)
                }
                else -> updateProgress(type, intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hook for every Type other than 10 and 12. The base version does nothing.
     */
    open fun updateProgress(type: Int, intent: Intent) {}
    /**
     * Shows the level-up dialog once, then clears the flag so it does not open again.
     */
    private fun checkForLevelUp() {
        if (userInfo.isClapLevelUp) {
            val dialog = ClapNewLevelDialog()
            val fragmentManager = mActivityContext.supportFragmentManager
            dialog.show(fragmentManager, ClapNewLevelDialog::class.java.name)
            userInfo.setLevelUp(false)
        }
    }

    /**
     * Applies a like event, but only for role ID 3. It looks up the log whose id matches the
     * intent's log_id; a missing log_id defaults to 0.
     */
    private fun updateLikesCount(intent: Intent) {
        val tvClapCount = viewRoot!!.findViewById<RollingTextView>(R.id.tvClapCount)
        if (userInfo.roleID == 3) {
            var item: ActivityLog? = null
            var position = -1
            for (i in logsData().indices) {
                val log = logsData()[i]
                if (intent.getIntExtra("log_id", 0) == log.id) {
                    item = log
                    position = i
                    break
                }
            }
            // A new current_level_id sets the level-up flag. The dialog opens now only if the
            // fragment is in the foreground; otherwise the flag stays set.
            if (userInfo.currentLevel != intent.getIntExtra("current_level_id", 1)) {
                userInfo.currentLevel = intent.getIntExtra("current_level_id", 1)
                userInfo.setLevelUp(true)
                if (isForeground) {
                    checkForLevelUp()
                }
            }
            val totalLikes = intent.getIntExtra("total_likes", 0)
            // The clap count changes by one only when the log is not in the list or its stored
            // total differs. For example, a stored total of 5 with total_likes 6 and is_like 1
            // adds one clap and stores 6. A repeat of that event then sees 6 == 6 and leaves the
            // count alone.
            if (item == null || item.total_likes != totalLikes) {
                if (intent.getIntExtra("is_like", 0) == 1) {
                    userInfo.clapCount = userInfo.clapCount + 1
                } else {
                    userInfo.clapCount = userInfo.clapCount - 1
                }
            }
            // A negative clap count is displayed as "--".
            tvClapCount?.text = if (userInfo.clapCount < 0) "--" else SnapActivityAdapter.getCountFormat(
                userInfo.clapCount)
            // The list item is updated, and the adapter refreshed, only when the log was found.
            if (position >= 0 && item != null) {
                item.total_likes = totalLikes
                activityAdapter?.setData(logsData())
            }
        }
    }

    ///////////////////////////////Notification Screen/////////////////////////////////////////
    fun getPostingActivityPosition(log_id: Int): Int {
        // Returns the index of the log whose unsentInfos id equals log_id, or -1. Logs that have
        // no unsentInfos are skipped.
        for (i in logsData().indices) {
            if (logsData()[i].unsentInfos == null) continue
            if (log_id == logsData()[i].unsentInfos.id) {
                return i
            }
        }
        return -1
    }

    private fun notificationCount() {
        // Runs on the IO dispatcher in GlobalScope, so it is not tied to the fragment's lifecycle.
        // It passes the repository the activity's mNotificationCount LiveData, which setListener
        // observes.
        GlobalScope.launch(Dispatchers.IO) {
            val homeRepository = HomeRepository.getInstance()
            homeRepository?.getNotificationCount(userInfo.userID,
                userInfo.isAutoDeleteNotification, mActivityContext.mNotificationCount)
        }
    }

    /**
     * The getter returns a new Observer each time it is read; setListener registers one of them. A
     * count above zero shows the badge, and zero hides it. Either way the badge text is set to the
     * number.
     */
    private val mNotificationCount: Observer<Int>
        get() = Observer { integer: Int? ->
            if (integer != null) {
                if (integer > 0) {
                    viewRoot!!.findViewById<View>(R.id.badgeCount).visibility = View.VISIBLE
                } else {
                    viewRoot!!.findViewById<View>(R.id.badgeCount).visibility = View.GONE
                }
                viewRoot!!.findViewById<SnapTextView>(R.id.badgeCount).text = "" + integer
            }
        }

    /**
     * Observes with viewLifecycleOwner, so delivery stops once the view is destroyed.
     */
    private fun setListener() {
        mActivityContext.mNotificationCount.observe(viewLifecycleOwner, mNotificationCount)
    }
    ///////////////////////////////Notification Screen/////////////////////////////////////////
    private fun tabSelect() {
        // Colours the selected child tab white inside MyPaymentFragment and black elsewhere. Every
        // other tab is greyed.
        val tabLayout = viewRoot!!.findViewById<TabLayout>(R.id.tabLayout)
        try {
            if (this is MyPaymentFragment) {
                (tabLayout?.getTabAt(userInfo.position)?.customView as SnapTextView?)?.setTextColor(
                    Color.WHITE)
            } else {
                (tabLayout?.getTabAt(userInfo.position)?.customView as SnapTextView?)?.setTextColor(
                    Color.BLACK)
            }
            for (i in 0 until tabLayout!!.tabCount) {
                if (i != userInfo.position) {
                    (tabLayout.getTabAt(i)?.customView as SnapTextView?)?.setTextColor(
                        ContextCompat.getColor(requireActivity(), R.color.gray_999))
                }
            }
            // Posting the select defers it until the TabLayout has processed the current layout
            // work. userInfo.position already equals the tab index, so the tab listener does not
            // post a change again.
            tabLayout.post {
                tabLayout.let { tabLayout.getTabAt(userInfo.position)?.select() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the result of request code 1. For RESULT_OK, position >= 0 together with a missing
     * collapse_item_position (-1) removes a top-level item. Any other combination removes a child
     * at collapsePosition from the group at position.
     */
    open fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val position = data.extras!!.getInt("position")
            val collapsePosition = data.getIntExtra("collapse_item_position", -1)
            if (position >= 0 && collapsePosition < 0) {
                logsData().removeAt(position)
                activityAdapter?.setData(logsData())
            } else {
                val activityLog = logsData()[position]
                activityLog.moreActivites.removeAt(collapsePosition)
                val viewHolder = mRecyclerView?.findViewHolderForAdapterPosition(
                    position)
                // If the group's collapse row is on screen, only its inner adapter is told about
                // the removal.
                if (viewHolder != null && viewHolder is SnapActivityAdapter.CollapseViewHolder) {
                    viewHolder.adapter.notifyItemRemoved(collapsePosition)
                } else {
                    when (activityLog.moreActivites.size) {
                        // For example, if the group at index 2 had children [a, b] and a is
                        // removed, the group's moreActivites becomes null and b is inserted at 2,
                        // pushing the group to 3.
                        1 -> {
                            // A single remaining item is moved back into the main list
                            val list = ArrayList<ActivityLog>()
                            list.addAll(activityLog.moreActivites)
                            activityLog.moreActivites = null
                            logsData().addAll(position, list)
                            activityAdapter?.setData(logsData())
                        }
                        else -> activityAdapter?.setData(logsData())
                    }
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra(
                "activity_log")) {
            val position = data.extras!!.getInt("position")
            val collapsePosition = data.getIntExtra("collapse_item_position", -1)
            val datumBack = data.getParcelableExtra<Parcelable>("activity_log")!! as ActivityLog

            if (position >= 0 && collapsePosition < 0) {
                // Exception: for role IDs 3 or 16 with ACTIVITY_TYPE 17, the top-level item is
                // removed instead of replaced.
                if ((userInfo.roleID == 3 || userInfo.roleID == 16) && ACTIVITY_TYPE == 17) {
                    logsData().removeAt(position)
                    activityAdapter?.setData(logsData())
                } else {
                    logsData()[position] = datumBack
                    activityAdapter?.setData(logsData())
                }
            } else {
                val datum = logsData()[position]
                datum.moreActivites[collapsePosition] = datumBack
                activityAdapter?.setData(logsData())
            }
        }
    }

    /**
     * Marks the fragment as foreground and asks for a fresh notification count each time it
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        isForeground = true
        notificationCount()
    }

    override fun onPause() {
        super.onPause()
        isForeground = true
    }

    /**
     * All three observers are tied to viewLifecycleOwner, which matches the reused root view being
     * re-attached on each view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (mActivityContext.application as SnapApplication).mSelectedChild.observe(
            viewLifecycleOwner, mChildChangeObserver)
        mActivityContext.mActivityChanges.observe(viewLifecycleOwner, mPostingObserver)
        setListener()
    }

    /**
     * When the root view already exists, isAlreadyCreated stays true and the cached view is
     * returned without inflating again.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        isAlreadyCreated = true
        if (viewRoot == null) {
            viewRoot = inflater.inflate(layoutId, container, false)
            isAlreadyCreated = false
        }
        return viewRoot
    }

    /**
     * Removes the observers added in onViewCreated before the view is torn down.
     */
    override fun onDestroyView() {
        (mActivityContext.application as SnapApplication).mSelectedChild.removeObserver(
            mChildChangeObserver)
        mActivityContext.mActivityChanges.removeObserver(mPostingObserver)
        mActivityContext.mNotificationCount.removeObservers(this)
        super.onDestroyView()
    }

    open fun onClosedTag() {}
    /**
     * Wires the shared header. The close icon hides the tag bar and calls onClosedTag. The left
     * icon opens the drawer. The bell either shows the upgrade dialog or opens NotificationCenter.
     */
    open fun setHeader() {
        val close = viewRoot!!.findViewById<ImageView>(R.id.closeTag)
        val displayTagLay = viewRoot!!.findViewById<RelativeLayout>(R.id.displayTagLay)
        val rlClap = viewRoot!!.findViewById<RelativeLayout>(R.id.rlClap)
        val ivLeft = viewRoot!!.findViewById<ImageView>(R.id.leftIcon)
        val ivRight = viewRoot!!.findViewById<ImageView>(R.id.ivNotification)
        val ivRightSecond = viewRoot!!.findViewById<ImageView>(R.id.rightIcon)
        close.setOnClickListener { view: View? ->
            UIUtil.clickAlpha(view)
            displayTagLay.visibility = View.GONE
            onClosedTag()
        }
        ivLeft.setOnClickListener { (activity as HomeScreen).openDrawer() }
        ivRight.setOnClickListener { k: View? ->
            UIUtil.clickAlpha(k)
            // While contactForApproval is true, the bell shows an upgrade dialog built from the
            // first common message. The dialog is stored in the weak reference that type-10
            // posting events update.
            if (mActivityContext.contactForApproval()) {
                val commonMessages: ArrayList<CommonMessages> =
                    mActivityContext.getCommonMessages(false, false, true)
                val upgradeDialog = UpgradeDialog(mActivityContext)
                SnapApplication.mDialogWeakReference = upgradeDialog.upgradeNow(
                    commonMessages[0].title, commonMessages[0].description, false, false, true)
            } else {
                startActivity(Intent(requireActivity(), NotificationCenter::class.java))
                requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
                mActivityContext.mFirebaseAnalytics.logEvent(
                    "TopBellIconClicked",
                    mActivityContext.mUserAnalyticData.eventParams)
            }
        }
        // The clap layout and the second right icon are hidden, but the clap layout still gets its
        // click listener.
        rlClap.visibility = View.GONE
        ivRightSecond.visibility = View.GONE
        rlClap.setOnClickListener(View.OnClickListener { v ->
            if (mActivityContext.contactForApproval()) {
                val commonMessages = mActivityContext.getCommonMessages(false, false, true)
                val upgradeDialog = UpgradeDialog(mActivityContext)
                SnapApplication.mDialogWeakReference = upgradeDialog.upgradeNow(
                    commonMessages[0].title, commonMessages[0].description, false, false, true)
                return@OnClickListener
            }
            mFirebaseAnalytics.logEvent("HomeClapButtonPressed",
                mUserAnalyticData.eventParams)
            // The last-but-one flag is true only for role IDs 2 and 9.
            MyClapProfileActivity.clapProfileActivity(mActivityContext, v,
                userInfo.userID,
                userInfo.roleID == 2 || userInfo.roleID == 9, false)
        })
    }

    /**
     * Builds one tab per child, only when there is more than one. It logs the child count from
     * HomeFragment, and inside MyPaymentFragment it drops the tab indicator and the divider.
     */
    fun showStudentParentNames() {
        val tabLayout = viewRoot!!.findViewById<TabLayout>(R.id.tabLayout)
        val divier = viewRoot!!.findViewById<View>(R.id.divider)
        try {
            if (StudentParentMapping.getInstance(userInfo).children.size > 1) {
                if (this is HomeFragment) {
                    val studentParentMapping = StudentParentMapping.getInstance(userInfo)
                    val bundle: Bundle = mActivityContext.mUserAnalyticData.eventParams
                    bundle.putInt("KidsCount", studentParentMapping.children.size)
                    mActivityContext.mFirebaseAnalytics.logEvent("UserKidsCount", bundle)
                }
                tabLayout.visibility = View.VISIBLE
                if (this is MyPaymentFragment) {
                    tabLayout.setSelectedTabIndicator(null)
                    divier.visibility = View.GONE
                } else {
                    divier.visibility = View.VISIBLE
                }
                for (i in StudentParentMapping.getInstance(userInfo).children.indices) {
                    val tvTab = SnapTextView(requireActivity())
                    tvTab.typeface = CustomTypeFace.SourceSansPro_Bold
                    tvTab.setSingleLine()
                    tvTab.textSize = BaseActivity.size.loginMediumTextSize
                    tvTab.text = StudentParentMapping.getInstance(userInfo).children[i].name
                    tvTab.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_999))
                    if (userInfo.position == i) {
                        // Setting mLastSelectedTabPosition here lets the child observer ignore an
                        // emission for the tab that is already shown.
                        mLastSelectedTabPosition = i
                        if (this is MyPaymentFragment) {
                            tvTab.setTextColor(Color.WHITE)
                        } else {
                            tvTab.setTextColor(Color.BLACK)
                        }
                        tabLayout.addTab(tabLayout.newTab().setCustomView(tvTab), true)
                    } else tabLayout.addTab(tabLayout.newTab().setCustomView(tvTab))
                }
                // The tab-selected listener is added inside the posted block, after the initial
                // select. A user's tab change writes userInfo.position and posts the index to
                // mSelectedChild, which reaches mChildChangeObserver.
                tabLayout.post {
                    try {
                        tabLayout.getTabAt(userInfo.position)?.select()
                        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                            override fun onTabSelected(tab: TabLayout.Tab) {
                                try {
                                    if (userInfo.position != tab.position) {
                                        userInfo.position = tab.position
                                        (mActivityContext.application as SnapApplication).mSelectedChild.postValue(
                                            tab.position)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onTabUnselected(tab: TabLayout.Tab) {}
                            override fun onTabReselected(tab: TabLayout.Tab) {}
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onChildChanged() {}
    /**
     * Builds a styled tap-target highlight for a view. The title is uppercased using the default
     * locale, and the radius defaults to 35.
     */
    fun tapTargetView(tab: View, title: String, desc: String, targetRadius: Int = 35): TapTarget {
        return TapTarget.forView(tab,
            title.uppercase(Locale.getDefault()),
            desc).outerCircleColor(R.color.teacherheader).outerCircleAlpha(.9f).targetRadius(targetRadius).titleTextSize(
            17).titleTypeface(CustomTypeFace.SourceSansPro_Bold).descriptionTextSize(15).targetCircleColor(R.color.white).descriptionTextAlpha(1f).descriptionTypeface(
            CustomTypeFace.SourceSansPro_Regular).dimColor(R.color.black).drawShadow(true).cancelable(true).tintTarget(
            true).transparentTarget(true)
    }

    /**
     * Hooks subclasses can override to switch swipe-to-refresh off and on. The base versions do
     * nothing.
     */
    open fun disableSwipeRefresh() {}
    open fun enableSwipeRefresh() {}
}

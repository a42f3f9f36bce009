/*
 * Shows the user's notification list and turns a tapped notification into navigation. onCreate
 * inflates the layout and wires the list and header in setGUI. It then observes the view model's
 * mLogs LiveData before asking it to load, so the observer refills the adapter and switches the
 * empty-state text. A tapped row is marked read locally and through the view model, and its
 * key/value payload goes to navigateBaseOntype, which picks a screen from its numeric type. Some
 * types open a screen directly, generic ones go through genericNotificationActivity, and activity
 * types fetch their detail from the server and open it through launchActivity.
 */
package com.zalriren.snaphomework.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.TeacherApprovalActivity
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity
import com.zalriren.snaphomework.challenge.ChallengesActivity
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.databinding.NotificationCenterBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.help.ActivityHelp
import com.zalriren.snaphomework.home.ApprovalFragment
import com.zalriren.snaphomework.home.HomeFragment
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.home.LearningCentreFragment
import com.zalriren.snaphomework.home.MyClassesFragment
import com.zalriren.snaphomework.home.UsersFragment
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.notification.vm.NotificationViewModel
import com.zalriren.snaphomework.setting.ManageChild
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.transactionhistory.TransactionHistory
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen
import com.zalriren.snaphomework.utils.FacebookAnalytics
import com.zalriren.snaphomework.utils.HiNonuUtils
import com.zalriren.snaphomework.utils.UIUtil
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen

class NotificationCenter : BaseActivity() {

    private lateinit var binding: NotificationCenterBinding
    /**
     * Created in setGUI. The observer dereferences it with !!, so setGUI must run before mLogs is
     * observed, which onCreate ensures.
     */
    var qaListAdapter: NotificationListAdapter? = null

    private val notificationViewModel: NotificationViewModel by lazy {
        ViewModelProvider(this).get(NotificationViewModel::class.java)
    }

    /**
     * Replaces the adapter's whole list with each emitted value and hides the spinner. An empty
     * list shows tvNoChat and hides the RecyclerView; a non-empty list does the reverse.
     */
    val observer = Observer<ArrayList<NotificationModel>> { list ->
        qaListAdapter!!.mQAList.clear()
        binding.progressBar.visibility = View.GONE
        qaListAdapter!!.mQAList.addAll(list)
        qaListAdapter!!.notifyDataSetChanged()
        binding.tvNoChat.visibility = if (qaListAdapter!!.mQAList.size == 0) View.VISIBLE else View.GONE
        binding.mRecyclerView.visibility = if (qaListAdapter!!.mQAList.size == 0) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The right_in/right_out slide plays on leaving, while screens opened from here use
        // left_in/left_out.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("NotificationCenter", mUserAnalyticData.getEventParams())
        setGUI()
        // Observing before notificationList is called means the loaded result reaches the
        // observer.
        notificationViewModel.mLogs.observe(this, observer)
        notificationViewModel.notificationList(userInfo)

    }

    private fun setGUI() {
        binding.mRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.header.done.visibility = View.VISIBLE
        binding.header.done.text = getString(R.string.read_all)
        binding.header.done.typeface = CustomTypeFace.SourceSansPro_Regular
        binding.header.done.textSize = BaseActivity.size.getFontSize(42f)
        binding.header.done.setTextColor(ContextCompat.getColor(this, R.color.gray_676766))
        // The callback receives the tapped position and the clicked view.
        qaListAdapter = NotificationListAdapter(OnRecyclerView { position, activity ->
            UIUtil.clickAlpha(activity)
            try {
                // The item is taken from the view model's current list by adapter position. This
                // matches because the observer filled the adapter from that same list.
                val get = notificationViewModel.mLogs.value
                if (get != null) {
                    val qa = get[position]
                    if (qa != null) {
                        // isRead is set on the shared object first, so notifyItemChanged redraws
                        // the row as read without waiting for the view model.
                        qa.isRead = true
                        markAsRead(qa)
                        qaListAdapter?.notifyItemChanged(position)
                        // The payload is cast to a string map without a check. Any exception from
                        // the cast or from navigation is caught below and only printed, so the
                        // user stays on this screen.
                        navigateBaseOntype(qa.jsonObject as Map<String, String>)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        binding.mRecyclerView.adapter = qaListAdapter
        binding.header.headertext.text = getString(R.string.notification_center)
        // Back icon closes the screen; any other header button marks all notifications as read
        val headerClickListener = View.OnClickListener { view ->
            if (view.id == R.id.leftIcon) {
                UIUtil.clickAlpha(view)
                onBackPressed()
            } else {
                UIUtil.clickAlpha(view)
                // Sends the whole current list. Nothing happens until the first load has delivered
                // a value.
                val get = notificationViewModel.mLogs.value
                if (get != null)
                    notificationViewModel.marksAllAsRead(get, userInfo)
            }
        }
        binding.header.leftIcon.setOnClickListener(headerClickListener)
        binding.header.done.visibility = View.VISIBLE
        binding.header.done.setOnClickListener(headerClickListener)
    }

    /**
     * Opens the detail screen chosen by the type and passes the fetched ActivityLog as
     * activity_log. Types 18, 19 and 14 also call updateViewCount. Type 18 also logs a click event
     * with the log's id, activity type and workshop status. Type 17 opens its screen without a
     * view count, and any other type, e.g. 35, opens ActivityDetailsScreen.
     */
    private fun launchActivity(type: Int, mActivityLog: ActivityLog) {
        val activityDetailIntent: Intent?
        when (type) {
            17 -> {
                activityDetailIntent = Intent(this, WLPlaylistDetails::class.java)
            }
            18 -> {
                val eventParams = mUserAnalyticData.getEventParams()
                eventParams.putInt("activity_id", mActivityLog.id)
                eventParams.putInt("activity_type", mActivityLog.activity_type)
                eventParams.putInt("workshop_type", mActivityLog.mWorkshop.workshop_status)
                mFirebaseAnalytics.logEvent("NCNotificationClicked", eventParams)
                FacebookAnalytics.instance(applicationContext).logEvent("NCNotificationClicked", eventParams)
                activityDetailIntent = Intent(this, WorkShopDetailScreen::class.java)
                ApiRequest.updateViewCount(this, mActivityLog)
            }
            19 -> {
                activityDetailIntent = Intent(this, SocialCampaignDetailScreen::class.java)
                ApiRequest.updateViewCount(this, mActivityLog)
            }
            14 -> {
                activityDetailIntent = Intent(this, LCDetailsScreen::class.java)
                ApiRequest.updateViewCount(this, mActivityLog)

            }
            else -> {
                activityDetailIntent = Intent(this, ActivityDetailsScreen::class.java)
            }
        }

        activityDetailIntent?.putExtra("activity_log", mActivityLog)
        activityDetailIntent?.putExtra("position", 0)
        activityDetailIntent?.putExtra("collapse_item_position", 0)
        startActivity(activityDetailIntent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    private fun navigateBaseOntype(hmAux: Map<String, String>) {

        // HomeScreen is the default, so types 32 and 61–64 only add a flag to it, and unmatched
        // types open it plain.
        var intent = Intent(this, HomeScreen::class.java)

        // The type key is required; a missing or non-numeric value throws here.
        var i = hmAux["type"]!!.toInt()
        // Example: {type=2, activity_id=5} becomes 14 and is fetched as an activity, while
        // {type=2} alone goes to genericNotificationActivity.
        if (i == 2 && hmAux.containsKey("activity_id")) {
            i = 14
        }
        if (i == 27 ||

                i == 28 ||
                i == 2) {
            intent = genericNotificationActivity(this, hmAux, i)
        } else
            when (i) {
                38 -> {
                    intent = Intent(this, MyClapProfileActivity::class.java)
                    // user_id must be present and numeric or this throws.
                    intent.putExtra("user_id", hmAux["user_id"]!!.toInt())
                    intent.putExtra("type", false)
                    intent.putExtra("is_notification", true)
                }
                33 -> {
                    intent = Intent(this, ChallengesActivity::class.java)
                    intent.putExtra("user_id", userInfo.userID)
                }
                // The flag is keyed by the class name and set on the default HomeScreen intent.
                32 -> intent.putExtra(TransactionHistory::class.java.name, true)
                36 -> intent = Intent(this, ManageChild::class.java)
                63, 62, 64, 61 -> intent.putExtra(MyClassesFragment::class.java.name, true)
                31 -> intent = Intent(this, TeacherApprovalActivity::class.java)
                1001 -> {
                    intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("title", hmAux["title"])
                    intent.putExtra("name", hmAux["name"])
                    intent.putExtra("id", hmAux["id"]!!.toInt())
                }
                12 -> {
                    intent = Intent(this, MyClapProfileActivity::class.java)
                }
                // Activity types: the detail is loaded from the server before opening its screen
                35,
                67,
                4,
                11,
                15,
                8,
                1,
                17,
                18,
                14,
                19 -> {
                    // Events stay off until the callback turns them back on, which it does on both
                    // success and failure.
                    disableEvents()
                    ApiRequest.getActivityDetail(this,
                            binding.progressBar,
                            i,
                            hmAux["activity_id"].toString(),
                            hmAux["logtype"], { status, `object` ->
                        enableEvents()

                        if (status) {
                            launchActivity(i.toInt(), `object` as ActivityLog)
                        } else {
                            // An empty error string is replaced by a fixed message; otherwise the
                            // returned string is shown.
                            ShowDialog(this).disPlayDialog(if (`object` is String && `object` == "") "Something went wrong." else `object` as String, false, false)
                        }
                    }, true)
                    // Returning skips the startActivity below, because the callback does the
                    // navigation once the fetch completes.
                    return
                }
                else -> {
                }
            }

        startActivity(intent)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }

    companion object {

        /**
         * Builds the intent for a generic notification: an in-app help page, a browser view
         * of its url, or a home screen section.
         */
        fun genericNotificationActivity(mContext: Context, dataPayload: Map<String, String>, type: Int): Intent {
            // Each branch assigns both vals exactly once.
            val notificationType: Int
            val sectionType: Int
            // Type 2 forces in-app mode and section 4. Since the url branch needs section 1,
            // {type=2} always yields HomeScreen with the LearningCentreFragment flag.
            if (type == 2)
                run {
                    notificationType = 1
                    sectionType = 4
                }
            else {
                // Missing open_in_app or section_type keys default to 1.
                notificationType = if (dataPayload.containsKey("open_in_app")) dataPayload["open_in_app"]!!.toInt() else 1
                sectionType = if (dataPayload.containsKey("section_type")) dataPayload["section_type"]!!.toInt() else 1

            }

            // The url path is taken only for a non-empty url with section 1. Example: {type=27,
            // url=u} opens ActivityHelp in-app; {type=27, url=u, open_in_app=0} opens a browser
            // view.
            return if (dataPayload.containsKey("url") && !TextUtils.isEmpty(dataPayload["url"]) && sectionType == 1) {
                if (notificationType == 1) {
                    val mIntent = Intent(mContext, ActivityHelp::class.java)
                    mIntent.putExtra("pageName", "generic_notification")
                    mIntent.putExtra("generic_notification", dataPayload["url"])
                    mIntent.putExtra("title", dataPayload["title"])
                    mIntent

                } else {
                    var hiNonuUrl: String? = dataPayload["url"]
                    // URLs that HiNonuUtils recognises are rewritten with a key and IV read from
                    // string resources.
                    if (hiNonuUrl != null && HiNonuUtils.hasHiNonuUrl(hiNonuUrl)) {
                        val aesKey = mContext.getString(R.string.hi_nonu_aesKey)
                        val aesIV = mContext.getString(R.string.hi_nonu_aesIV)
                        hiNonuUrl = HiNonuUtils.makeUrl(mContext, hiNonuUrl, aesKey, aesIV)
                    }
                    // The view is pinned to one browser package. If nothing resolves it, the
                    // fallback intent has no package and uses the original url, without the
                    // rewrite.
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(hiNonuUrl))
                            .setPackage("com.android.chrome")
                    if (i.resolveActivity(mContext.packageManager) != null)
                        i
                    else
                        Intent(Intent.ACTION_VIEW, Uri.parse(dataPayload["url"]))
                }
            } else {
                val mIntent = Intent(mContext, HomeScreen::class.java)
                // When open_in_app is not 1, HomeScreen opens with no section flag. Example:
                // {type=28, section_type=5} gives HomeScreen flagged with TransactionHistory's
                // name.
                if (notificationType == 1)
                    mIntent.putExtra(classNameBySection(sectionType.toString()), true)
                mIntent
            }
        }

        /**
         * Sections arrive as strings. "1", null and any unlisted value map to HomeFragment.
         */
        private fun classNameBySection(section: String?): String {
            return when (section) {
                "3" -> MyClassesFragment::class.java.name
                "4" -> LearningCentreFragment::class.java.name
                "5" -> TransactionHistory::class.java.name
                "6" -> ApprovalFragment::class.java.name
                "7" -> UsersFragment::class.java.name
                else -> HomeFragment::class.java.name
            }
        }
    }

    /**
     * The caller has already set isRead locally; this only forwards the item and userInfo to the
     * view model.
     */
    fun markAsRead(qa: NotificationModel) {
        notificationViewModel.marksAsread(qa, userInfo)
    }
}

/*
 * Shows a paged list of online classes for one course type and opens a detail screen for a tapped
 * row. onCreate inflates the layout, setGui builds the list adapter, tag bar, child tabs and
 * scroll listener, and checkWorldLibraryDisableOrNot then either shows a disabled message or calls
 * getWorkshops. getWorkshops posts a form request and appends parsed ActivityLog rows to `data`,
 * which the adapter also holds and which every handler mutates in place. `tagId`, `isRefreshing`
 * and `totalSnapnotesPage` decide what is fetched and whether scrolling may request another page.
 * Results from the detail screen come back through onActivityResultCallback, which removes or
 * replaces a row.
 */
package com.zalriren.snaphomework.workshop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.SnapApplication
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
import com.zalriren.snaphomework.databinding.ActivityWorkshopBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.utils.PaperUtils
import com.zalriren.snaphomework.utils.SnapLog
import com.zalriren.snaphomework.utils.StudentParentMapping

import io.paperdb.Paper

import java.util.Random

import kotlin.math.abs

import okhttp3.FormBody

import org.json.JSONObject

class OnlineLearningCentre : BaseActivity() {

    /**
     * Assigned in onCreate before setGui runs, so every view access below depends on that order.
     */
    private lateinit var binding: ActivityWorkshopBinding
    /**
     * When true, back navigation restarts HomeScreen with this class name as a boolean extra
     * instead of simply closing.
     */
    private var isAction = false
    /**
     * Created in setGui; getWorkshops calls setData on it, so setGui must run before the first
     * load.
     */
    lateinit var mActivityAdapter: SnapActivityAdapter
    /**
     * True from the start of a request until its callback, which keeps the scroll listener from
     * starting an overlapping load-more.
     */
    var isRefreshing = false
    /**
     * Handle to the latest list request, cancelled and replaced each time getWorkshops starts
     * another.
     */
    private var notesRequest: NetworkRequest? = null
    /**
     * Counts rows added since the last reset, and load-more fires only while it exceeds 1. For
     * example, a full page of 15 rows leaves it at 15, so scrolling fetches more, while a page of
     * 7 resets it to 0 and stops paging.
     */
    private var totalSnapnotesPage = 0
    /**
     * Course type sent to the server: 1 Upcoming, 2 Recorded, 3 My Classes, matching the tags
     * built in setTagAdapter.
     */
    var tagId = 1
    private val tagList = ArrayList<Tags>()
    /**
     * Starts at creation time, so a row tap within one second of the screen opening is ignored by
     * the click debounce.
     */
    private var mClickTime: Long = System.currentTimeMillis()

    /**
     * The same list instance is passed to the adapter's constructor, so clearing or editing it
     * here changes what the adapter holds.
     */
    val data: ArrayList<ActivityLog>
            = ArrayList()

    /**
     * For roles 4 and 5 the selected child's isOnlineClassDisable flag replaces loading with a
     * message. That message contains "This", so setEmptyDetails hides the detail line and shows
     * only the header. Other roles always load the first page.
     */
    fun checkWorldLibraryDisableOrNot() {

        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            if (StudentParentMapping.getInstance(userInfo).children[userInfo.position].isOnlineClassDisable) {
                setEmptyDetails("This feature has been disabled in your school.")
            } else {
                binding.mSwipeLayout.isRefreshing = true
                getWorkshops(false, tagId)
            }
        } else {
            binding.mSwipeLayout.isRefreshing = true
            getWorkshops(false, tagId)
        }
    }


    /**
     * Subscribes to a workshop's notification topic only during a new login and only while the My
     * Classes tag (3) is active.
     */
    private fun checkForTopicSubscription(workShopId: Int) {
        if (userInfo.isNewLogin && tagId == 3) {
            val subscriberUnSubscriberProcessing = FireBaseSubscriberUnSubscriberProcessing.getInstance()
            subscriberUnSubscriberProcessing.setContext(this@OnlineLearningCentre)
            subscriberUnSubscriberProcessing.subscribeActivityTopic(workShopId)
        }
    }


    fun getWorkshops(loadMore: Boolean, course_type: Int) {
        // Cancels any request still in flight so that a stale response cannot be appended after a
        // tag or child switch.
        notesRequest?.cancelRequest()
        notesRequest = null
        // A fresh load empties the list at once so the old rows vanish while the request runs.
        if (!loadMore) {
            data.clear()
            mActivityAdapter.setData(data)
        }
        isRefreshing = true

        val formBody = FormBody.Builder()
        // Each grade becomes an indexed field, e.g. two grades give data[grade_id][0] and
        // data[grade_id][1].
        var i = 0
        for (grade in gradeArrayList) {
            formBody.add("data[grade_id][$i]", "${grade.grade_id}")
            i++
        }

        formBody.add("data[school_id]", "${schoolId}")
        formBody.add("data[role_id]", "${userInfo.roleID}")
        formBody.add("data[user_id]", "${userInfo.userID}")
        formBody.add("data[course_type]", "$course_type")
        // The page size of 15 is the same number the callback compares against to detect the last
        // page.
        formBody.add("data[limit]", "15")

        // Parent and student roles also send the currently selected child's name and id.
        if (userInfo.roleID == 4 || userInfo.roleID == 5) {
            formBody.add("data[parent_student_name]", StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).name)
            formBody.add("data[parent_student_id]", "${StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.position).id}")
        }

        if (loadMore) {
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.VISIBLE
            // The cursor is the created value of the last loaded row, so the server returns rows
            // after it, and this needs `data` to be non-empty.
            val lastId = data[data.size - 1].created
            formBody.add("data[last_sync_date]", lastId)
        } else {
            binding.mSwipeLayout.isRefreshing = true
            // A fixed all-zero timestamp marks a first-page request.
            formBody.add("data[last_sync_date]", "0000-00-00 00:00:00")
            binding.downLoader.visibility = View.GONE
        }

        formBody.add("data[timezone]", "${userInfo.timeZone}")

        // The boolean tells the request whether My Classes (course type 3) is being fetched.
        notesRequest = ApiRequest.getWorkshopList(this, course_type == 3, formBody) { success, _, result ->
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.GONE
            isRefreshing = false
            if (success) {
                try {
                    // This local `data` shadows the field, which is why the list is reached
                    // through this@OnlineLearningCentre below.
                    val data = JSONObject(result)
                    if (data.getInt("error_code") == 200) {
                        // Cleared again because rows may have been added between the request and
                        // its response, and a fresh load must show only this response.
                        if (!loadMore)
                            this@OnlineLearningCentre.data.clear()
                        val resultObj = data.getJSONObject("result")
                        val r = Random()
                        if (resultObj.has("ActivityLog")) {
                            val jsonArray = resultObj.getJSONArray("ActivityLog")
                            val length = jsonArray.length()
                            for (i in 0 until length) {
                                val activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i))
                                // Colours are random per row on every load: the background takes
                                // red 20–249, green 20–239 and blue 20–219, because nextInt(230)
                                // yields 0–229 before 20 is added.
                                activityLog.notes_bg_color = Color.rgb(20 + r.nextInt(230),
                                        20 + r.nextInt(220),
                                        20 + r.nextInt(200))
                                activityLog.fee_paid_status = Color.rgb(50 + r.nextInt(150),
                                        20 + r.nextInt(220),
                                        20 + r.nextInt(200))
                                val mWorkshop = activityLog.mWorkshop
                                // For registered workshops with status 1, the unread badge is read
                                // from the per-user Paper book keyed by activity id, defaulting to
                                // 0.
                                if (mWorkshop.is_registered == 1) {
                                    if (mWorkshop.workshop_status == 1) {
                                        val workshopData = Paper.book(PaperUtils.workshop(userInfo.userID))
                                        mWorkshop.badgeCount = workshopData.read(activityLog.id.toString(), 0) ?: 0
                                    }

                                    checkForTopicSubscription(activityLog.id)
                                }

                                this@OnlineLearningCentre.data.add(activityLog)
                                totalSnapnotesPage++
                            }
                            // A short page means there is nothing more to load
                            if (jsonArray.length() < 15) {
                                totalSnapnotesPage = 0
                            }
                            mActivityAdapter.setData(this@OnlineLearningCentre.data)
                        } else {
                            // A result with no ActivityLog key sets the counter to 1, which still
                            // fails the greater-than-1 check, so paging stops.
                            totalSnapnotesPage = 1
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs after every response, including failures and parse errors, and showEmpty shows
            // the empty screen only when the list has no rows.
            var emptyText = getString(R.string.no_result_found)
            setEmptyDetails(emptyText)
        }

    }


    /**
     * Shows a message in the empty layout. A case-insensitive "this" in the text hides the detail
     * line, so "This feature has been disabled…" appears alone as the header.
     */
    private fun setEmptyDetails(innerText: String) {
        val emptyLay = binding.emptyLay
        emptyLay.emptydetail.typeface = CustomTypeFace.SourceSansPro_Regular
        emptyLay.emptydetail.setTextColor(ContextCompat.getColor(this, R.color.lightGraycolor))

        if (innerText.contains("this", true))
            emptyLay.emptydetail.visibility = View.GONE
        else
            emptyLay.emptydetail.visibility = View.VISIBLE

        emptyLay.emptyheader.typeface = CustomTypeFace.SourceSansPro_SemiBold
        // Visibility depends on the list size, so the header text is set even when rows exist and
        // the empty screen stays hidden.
        showEmpty()
        binding.mSwipeLayout.isRefreshing = false
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.emptyheader.text = innerText
    }


    /**
     * Chooses the title from the "name" extra. Otherwise the my_classes flag fixes tagId to 3 with
     * no tag bar, and if it is absent the tag bar is built. This must precede the first load
     * because it sets tagId and creates the adapter.
     */
    private fun setGui() {
        binding.tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_bg))

        val header = binding.header
        if (intent.hasExtra("name"))
            header.headertext.text = intent.getStringExtra("name")
        else {
            if (intent.getBooleanExtra("my_classes", false)) {
                tagId = 3
                header.headertext.setText(R.string.my_classes)
            } else {
                header.headertext.setText(R.string.workshop)
                setTagAdapter()
            }
        }
        showStudentParentNames()

        val emptyView = binding.emptyLay
        emptyView.emptyheader.visibility = View.GONE
        emptyView.emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        emptyView.addNew.visibility = View.GONE
        emptyView.imageView.setImageResource(R.drawable.snapnotes_empty)
        val padding = size.smallPadding
        emptyView.emptydetail.setPadding(padding, padding, padding, 0)
        emptyView.emptydetail.setText(R.string.you_dont_have_any_workshop)
        emptyView.emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
        emptyView.emptyheader.typeface = CustomTypeFace.SourceSansPro_Bold

        mActivityAdapter = SnapActivityAdapter(mActivity, size, userInfo, object : SnapActivityAdapter.OnItemClickListener {
            override fun onItemClicked(log: ActivityLog?, position: Int, collapse_pos: Int) {
                // Ignore clicks arriving within a second of the previous one
                if (abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                    mClickTime = System.currentTimeMillis()
                    // The launch happens in the permission callback when it reports write access,
                    // and directly when the check itself returns true for a non-null row.
                    if (checkReadWritePermissions { writeEnable ->
                                if (writeEnable) {
                                    if (log != null) {
                                        launchDetailActivity(log, position, collapse_pos)
                                    }
                                }
                            } && log != null) {
                        launchDetailActivity(log, position, collapse_pos)
                    }
                }
            }
        }, data)
        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = layoutManager
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.addItemDecoration(VerticalSpacesItemDecoration(size.getSize(10)))
        binding.mRecyclerView.adapter = mActivityAdapter
        binding.mSwipeLayout.isRefreshing = true
        // Load-more requests the next page only when the last page was full and no request is
        // running.
        binding.mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
            override fun onLoadMore(
                    page: Int, totalItemsCount: Int
            ) {
                if (totalSnapnotesPage > 1 && !isRefreshing) {
                    getWorkshops(true, tagId)
                }
            }
        })
        binding.mSwipeLayout.setInternalRecyclerView(binding.mRecyclerView)
        // Pull-to-refresh repeats the role gate and reloads the first page for the current tag.
        binding.mSwipeLayout.setOnRefreshListener { checkWorldLibraryDisableOrNot() }

        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        binding.header.headertext.setOnClickListener { v ->
            v.isClickable = false
            v.postDelayed({ v.isClickable = true }, 150)
            if (data.isNotEmpty()) {
                binding.mRecyclerView.smoothScrollToPosition(0)
            }
        }
        // From a school profile, the child tabs and divider are hidden even if
        // showStudentParentNames made them visible.
        if (intent.hasExtra("is_school_profile")) {
            binding.tabLayout.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }

        // Each chat notification carries a workshop id. Only a row already in the list has its
        // badge reread from the Paper book and is redrawn alone.
        val chatNotification = (application as SnapApplication).workshopChatNotification()
        chatNotification.observe(this) {
            var activityLog = data.find { log -> log.id == it }
            if (activityLog != null) {
                val mWorkshop = activityLog.mWorkshop
                val workshopData = Paper.book(PaperUtils.workshop(userInfo.userID))
                mWorkshop.badgeCount = workshopData.read(it.toString(), 0) ?: 0
                mActivityAdapter.notifyItemChanged(data.indexOf(activityLog))
            }
        }
    }

    /**
     * Loads tags from the server. A non-200 code shows the server message, and otherwise each item
     * becomes a Tags entry, with id 1 preselected.
     */
    private fun setHorizontialTagRecyclerView() {
        var apiRequest = ApiRequest(mActivity) { success, result ->
            if (success) {
                val obj = JSONObject(result)
                val error_code = obj.getInt("error_code")
                if (error_code != 200) {
                    showError(false, obj.getString("message"), null)
                } else {
                    val resultArray = obj.getJSONArray("result")
                    for (i in 0 until resultArray.length()) {
                        val resultobj = resultArray.getJSONObject(i)
                        val tags = Tags()
                        tags.id = resultobj.getInt("id")
                        tags.name = resultobj.getString("name")
                        if (tags.id == 1) {
                            tags.isSelected = true
                        }
                        tagList.add(tags)

                        setTagAdapter()
                    }
                }
                SnapLog.print(result)
            }

        }
        apiRequest.getTagListWorkshop(userInfo)

    }


    /**
     * Appends three fixed tags (ids 1–3) with Upcoming preselected and binds them to a horizontal
     * list. Tapping one switches tagId and reloads.
     */
    private fun setTagAdapter() {

        val tags_upcoming = Tags()
        tags_upcoming.id = 1
        tags_upcoming.name = "Upcoming"
        tags_upcoming.isSelected = true
        tagList.add(tags_upcoming)

        val tags_recorded = Tags()
        tags_recorded.id = 2
        tags_recorded.name = "Recorded"
        tagList.add(tags_recorded)

        val tags_my_classes = Tags()
        tags_my_classes.id = 3
        tags_my_classes.name = "My Classes"
        tagList.add(tags_my_classes)

        val adapter = OnlineCourseTagsSelectAdapter(tagList)
        val layoutManager1 = LinearLayoutManager(mActivity)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        binding.mRecyclerViewTags.layoutManager = layoutManager1
        binding.mRecyclerViewTags.adapter = adapter

        adapter.setOnItemClickListener(object : OnRecyclerView {
            override fun onClick(position: Int, view: View?) {
                // Offline taps show a dialog and leave tagId unchanged, so the current list stays
                // as it is.
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
                    return
                }

                // Leaving My Classes after its rows loaded ends the new-login state, which stops
                // further topic subscriptions in checkForTopicSubscription.
                if (userInfo.isNewLogin && tagId == 3 && tagList[position].id != 3 && data.size > 0) {
                    userInfo.isNewLogin = false;
                }

                tagId = tagList[position].id
                checkWorldLibraryDisableOrNot()

            }
        })
    }

    private fun showEmpty() {
        val emptyLay = binding.emptyLay
        if (data.size == 0) {
            emptyLay.emptyScreen.visibility = View.VISIBLE
        } else
            emptyLay.emptyScreen.visibility = View.GONE
    }

    /**
     * Roles other than 3 and 14 with more than one child get one tab per child, with the current
     * child's tab selected and darkened. A single child or other roles hide the tab bar.
     */
    private fun showStudentParentNames() {
        if (userInfo.roleID != 3 && userInfo.roleID != 14) {
            binding.tabLayout.visibility = View.VISIBLE
            val studentParentMapping = StudentParentMapping.getInstance(userInfo)
            if (studentParentMapping.children.size > 1) {
                binding.tabLayout.removeAllTabs()
                binding.tabLayout.visibility = View.VISIBLE
                findViewById<View>(R.id.divider).visibility = View.VISIBLE
                binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                for (i in studentParentMapping.children.indices) {
                    val textView: TextView = HomeScreen.createChildTab(mActivity)
                    textView.text = studentParentMapping.getSelectedStudent(i).name
                    textView.compoundDrawablePadding = size.smallPadding
                    if (userInfo.position == i) {
                        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
                        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(textView), true)
                    } else {
                        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(textView))
                    }
                }

                // The current tab is selected inside post before the listener is attached, so that
                // initial selection does not trigger a reload.
                binding.tabLayout.post {
                    val tabAt = binding.tabLayout.getTabAt(userInfo.position)
                    tabAt!!.select()
                    binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // Picking a different child stores the new position, recolours the
                            // tabs, empties the list and reloads through the role gate.
                            if (tab.position < studentParentMapping.children.size) {
                                if (userInfo.position != tab.position) {
                                    userInfo.position = tab.position
                                    unSelectTab(tab)
                                    data.clear()
                                    mActivityAdapter.clear()
                                    checkWorldLibraryDisableOrNot()
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                        }

                        override fun onTabReselected(tab: TabLayout.Tab) {
                        }
                    })
                }

            } else {
                binding.tabLayout.visibility = View.GONE
            }
        } else {
            binding.tabLayout.visibility = View.GONE
        }

    }

    /**
     * Gives the chosen tab the darker colour and tabs at other indexes in the loop the lighter
     * one, and the loop skips the index equal to userInfo.position.
     */
    fun unSelectTab(tab: TabLayout.Tab) {
        val textView = tab.customView as TextView
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
        for (i in 0 until (binding.tabLayout.tabCount - 1)) {
            if (i != userInfo.position) {
                val tabAt = binding.tabLayout.getTabAt(i)
                val mTextView = tabAt!!.customView as TextView
                mTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999))
            }
        }
    }

    /**
     * Offline taps only show a dialog. Activity type 17 opens the playlist screen and everything
     * else opens the workshop detail screen. The view count is updated and the row redrawn before
     * launch, and the position extras come back in the result.
     */
    fun launchDetailActivity(activityLog: ActivityLog, position: Int, collapse_pos: Int) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        var detailClass: Class<*>
        if (activityLog.activity_type == 17) {
            detailClass = WLPlaylistDetails::class.java
        } else {
            detailClass = WorkShopDetailScreen::class.java
        }
        ApiRequest.updateViewCount(this, activityLog)
        mActivityAdapter.notifyItemChanged(position)

        val intent = Intent(mActivity, detailClass)
        intent.putExtra("activity_log", activityLog)
        intent.putExtra("position", position)
        intent.putExtra("collapse_item_position", collapse_pos)
        launchActivityForResult(intent, 1)
        overridePendingTransition(R.anim.left_in, R.anim.left_out)
    }


    /**
     * For request 1, RESULT_OK removes the row at the returned position, e.g. position 2 drops the
     * third row. RESULT_CANCELED with an activity_log extra replaces that row. A negative position
     * changes nothing, and an out-of-range index throws into the catch below.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                val position = data.extras!!.getInt("position")
                if (position >= 0)
                    this.data.removeAt(position)
                mActivityAdapter.setData(this.data)

            } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
                val position1 = data.extras!!.getInt("position")
                if (position1 >= 0)
                    this.data[position1] = data.getParcelableExtra("activity_log")!!
                mActivityAdapter.setData(this.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    override fun onBackPressed() {
        // With isAction set, HomeScreen is started and this screen finishes. Either way the
        // right-slide transition is applied.
        if (isAction) {
            startActivity(Intent(this, HomeScreen::class.java).putExtra(OnlineLearningCentre::class.java.name, true))
            finish()
            this.releaseInstance()
        } else
            super.onBackPressed()
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out)

    }


    /**
     * The layout must be bound before setGui, and setGui must run before the first load, because
     * it creates the adapter and may set tagId to 3.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkshopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Logs a WorkShop analytics event with the user's parameters each time the screen is
        // created.
        mFirebaseAnalytics.logEvent("WorkShop", mUserAnalyticData.eventParams)
        setGui()
        checkWorldLibraryDisableOrNot()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}

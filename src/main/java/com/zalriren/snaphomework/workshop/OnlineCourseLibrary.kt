/*
 * Shows a paged list of workshop activity logs for the user id passed in the intent, and opens a
 * detail screen when a row is tapped. onCreate builds the views and adapter in setGui, then starts
 * the first load through checkWorldLibraryDisableOrNot. getWorkshops posts a form request and, in
 * its callback, fills the shared data list, which the adapter also holds. Scrolling calls
 * getWorkshops(true) with the last item's timestamp as a cursor, and pull-to-refresh reloads from
 * the start. The detail screen's result then removes or replaces the entry at the returned
 * position.
 */
package com.zalriren.snaphomework.workshop

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.ActivityWorkshopBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import java.util.Random
import okhttp3.FormBody
import org.json.JSONObject

class OnlineCourseLibrary : BaseActivity() {

    /**
     * Only read in onBackPressed. While false, back falls through to the default behaviour.
     */
    private var isAction = false
    /**
     * Time of the last accepted row tap. Taps within 1000 ms of it are ignored.
     */
    private var mClickTime: Long = System.currentTimeMillis()
    private lateinit var binding: ActivityWorkshopBinding
    private lateinit var mActivityAdapter: SnapActivityAdapter
    private val data = ArrayList<ActivityLog>()
    /**
     * Counts the items added by loads. It is set to 0 after a short page and to 1 when the result
     * has no ActivityLog. onLoadMore only pages while it is above 1.
     */
    internal var totalSnapnotesPage = 0
    /**
     * True while a request is in flight, so onLoadMore does not start a second page load.
     */
    internal var isRefreshing = false
    /**
     * Held so a new load can cancel the previous one before its response arrives.
     */
    private var notesRequest: NetworkRequest? = null


    /**
     * Shows the refresh spinner and reloads the first page.
     */
    private fun checkWorldLibraryDisableOrNot() {
        binding.mSwipeLayout.isRefreshing = true
        getWorkshops(false)
    }

    /**
     * When isPagination is true, data must be non-empty, because the cursor comes from its last
     * element. This holds because onLoadMore only pages after the counter has passed 1, which
     * requires items to have been added.
     */
    internal fun getWorkshops(isPagination: Boolean) {
        // Cancels any pending load, so an older response cannot overwrite or append to the list
        // after this one.
        if (notesRequest != null) {
            notesRequest!!.cancelRequest()
            notesRequest = null
        }
        isRefreshing = true
        val body = FormBody.Builder()
        // A missing user_id extra is sent as "0".
        body.add("data[user_id]", "" + intent.getIntExtra("user_id", 0))
        body.add("data[user_activity]", "1")
        // This must stay equal to the 15 in the end-of-list check in the callback. Otherwise
        // pagination would stop early or never stop.
        body.add("data[limit]", "15")
        if (isPagination) {
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.VISIBLE
            // The cursor is the created timestamp of the last loaded item, so the next page
            // continues after it.
            val lastSyncDate = data[data.size - 1].created
            body.add("data[last_sync_date]", lastSyncDate!!)
        } else {
            // A fixed zero timestamp asks for the list from the start.
            body.add("data[last_sync_date]", "0000-00-00 00:00:00")
            binding.downLoader.visibility = View.GONE
        }

        notesRequest = ApiRequest.getWorkshopList(this, intent.getBooleanExtra("my_classes", false), body, { isSuccess, _, response ->
            run {
                binding.mSwipeLayout.isRefreshing = false
                binding.downLoader.visibility = View.GONE

                isRefreshing = false
                try {
                    if (isSuccess) {
                        val mainObject = JSONObject(response)
                        if (mainObject.getInt("error_code") == 200) {
                            // The list is cleared only for a first-page load with error_code 200.
                            // A failed refresh keeps the old items on screen.
                            if (!isPagination) {
                                data.clear()
                            }
                            val result = mainObject.getJSONObject("result")
                            val random = Random()
                            if (result.has("ActivityLog")) {
                                val activityArray = result.getJSONArray("ActivityLog")
                                for (j in 0 until activityArray.length()) {
                                    val activityLog = ActivityLogParsing.parseJSON(activityArray.getJSONObject(j))

                                    // Each item gets a random colour. Red falls in 20..249, green
                                    // in 20..239 and blue in 20..219, so no channel goes below 20.
                                    activityLog.notes_bg_color = Color.rgb(20 + random.nextInt(230), 20 + random.nextInt(220), 20 + random.nextInt(200))
                                    // A second random colour is stored in fee_paid_status. Its red
                                    // channel is limited to 50..199.
                                    activityLog.fee_paid_status = Color.rgb(50 + random.nextInt(150), 20 + random.nextInt(220), 20 + random.nextInt(200))

                                    data.add(activityLog)
                                    totalSnapnotesPage++
                                }
                                // A page shorter than the limit means there is nothing more to load
                                if (activityArray.length() < 15) {
                                    totalSnapnotesPage = 0
                                }
                                mActivityAdapter.setData(data)
                            } else {
                                // 1 is not above 1, so onLoadMore will not page.
                                totalSnapnotesPage = 1
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on success, error and parse failure alike, so the empty view always
                    // matches the list.
                    showEmpty()

                }
            }
        })
    }


    private fun setEmptyDetails() {
        binding.emptyLay.apply {
            emptydetail.typeface = CustomTypeFace.SourceSansPro_Regular
            emptydetail.setTextColor(ContextCompat.getColor(this@OnlineCourseLibrary, R.color.lightGraycolor))

            emptyheader.typeface = CustomTypeFace.SourceSansPro_SemiBold
            // Decides the empty screen's visibility before the header text is switched on.
            showEmpty()
            binding.mSwipeLayout.isRefreshing = false
            emptyheader.visibility = View.VISIBLE
            emptyheader.setText(R.string.world_library_disabled)
        }
    }

    private fun setGui() {
        binding.apply {
            header.apply {
                // A "name" extra takes priority over the my_classes flag for the title.
                if (intent.hasExtra("name")) {
                    headertext.setText(intent.getStringExtra("name"))
                } else if (intent.getBooleanExtra("my_classes", false)) {
                    headertext.setText(R.string.my_classes)
                } else {
                    headertext.setText(R.string.workshop)
                }
            }

            emptyLay.apply {
                emptyheader.visibility = View.GONE
                emptyScreen.setBackgroundColor(Color.TRANSPARENT)
                addNew.visibility = View.GONE
                imageView.setImageResource(R.drawable.snapnotes_empty)
                // The bottom padding is 0, so the detail text sits tight against what follows it.
                emptydetail.setPadding(size.smallPadding, size.smallPadding, size.smallPadding, 0)
                emptydetail.setText(R.string.you_dont_have_any_workshop)
                emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
                emptyheader.typeface = CustomTypeFace.SourceSansPro_Bold
            }

            // The adapter gets the same data list that getWorkshops mutates. After each change,
            // setData is called to redraw it.
            mActivityAdapter = SnapActivityAdapter(mActivity, size, userInfo, object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(activityLog: ActivityLog?, position: Int, collapsePosition: Int) {
                    // abs keeps taps working even if the system clock moves backwards.
                    if (Math.abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                        mClickTime = System.currentTimeMillis()
                        if (checkReadWritePermissions { aBoolean -> if (aBoolean && activityLog != null) launchDetailActivity(activityLog, position, collapsePosition) } && activityLog != null) {
                            launchDetailActivity(activityLog, position, collapsePosition)
                        }
                    }
                }
            }, data)

            val linearLayoutManager = LinearLayoutManager(applicationContext)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

            mRecyclerView.layoutManager = linearLayoutManager
            mRecyclerView.itemAnimator = DefaultItemAnimator()
            mRecyclerView.addItemDecoration(VerticalSpacesItemDecoration(size.getSize(10)))
            mRecyclerView.adapter = mActivityAdapter
            mSwipeLayout.isRefreshing = true
            mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(linearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // Pages only when the last load was a full page and no request is running.
                    if (totalSnapnotesPage > 1 && !isRefreshing) {
                        getWorkshops(true)
                    }
                }
            })
            mSwipeLayout.setInternalRecyclerView(mRecyclerView)
            mSwipeLayout.setOnRefreshListener { checkWorldLibraryDisableOrNot() }
            header.leftIcon.setOnClickListener { onBackPressed() }
            // Tapping the title scrolls to the top. The view is made unclickable for 150 ms to
            // absorb rapid repeat taps.
            header.headertext.setOnClickListener { v ->
                v.isClickable = false
                v.postDelayed({ v.isClickable = true }, 150)
                if (data.size > 0) {
                    mRecyclerView.smoothScrollToPosition(0)
                }
            }

            if (intent.hasExtra("is_school_profile")) {
                binding.tabLayout.visibility = View.GONE
                binding.divider.visibility = View.GONE
            }
        }
    }

    private fun setInActiveSchool() {
        setEmptyDetails()
        binding.emptyLay.emptydetail.setText(R.string.to_view_workshop_world_library_should_be_enabled)
    }

    private fun showEmpty() {
        binding.emptyLay.apply {
            if (data.size == 0) {
                emptyScreen.visibility = View.VISIBLE
            } else {
                emptyScreen.visibility = View.GONE
            }
        }
    }

    /**
     * Without a network it only shows a dialog. The view count is not updated and no screen opens.
     */
    fun launchDetailActivity(activityLog: ActivityLog, position: Int, collapsePosition: Int) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            // activity_type 17 opens the playlist detail screen, and every other type opens the
            // workshop detail screen.
            val cls = if (activityLog.activity_type == 17) WLPlaylistDetails::class.java else WorkShopDetailScreen::class.java

            ApiRequest.updateViewCount(this, activityLog)
            // Redraws the row so any change made to activityLog by updateViewCount is shown.
            mActivityAdapter.notifyItemChanged(position)

            val intent = Intent(mActivity, cls)
            intent.putExtra("activity_log", activityLog)
            intent.putExtra("position", position)
            intent.putExtra("collapse_item_position", collapsePosition)
            // Request code 1 is what onActivityResultCallback checks for.
            launchActivityForResult(intent, 1)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else {
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
        }
    }

    /**
     * The "position" extra must be the index this screen sent. An out-of-range index throws, and
     * the catch below swallows it, leaving the list unchanged.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try {
            // On RESULT_OK, the entry at the returned position is removed.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                val position = data.extras!!.getInt("position")
                if (position >= 0) {
                    this@OnlineCourseLibrary.data.removeAt(position)
                }
                mActivityAdapter.setData(this@OnlineCourseLibrary.data)
            } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
                val position = data.extras!!.getInt("position")
                if (position >= 0) {
                    this@OnlineCourseLibrary.data[position] = data.getParcelableExtra<ActivityLog>("activity_log")!!
                }
                mActivityAdapter.setData(this@OnlineCourseLibrary.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        if (isAction) {
            // Returns to HomeScreen with a flag keyed by WorkShopLibrary's class name, instead of
            // popping back.
            startActivity(Intent(this, HomeScreen::class.java).putExtra(WorkShopLibrary::class.java.name, true))
            finish()
            releaseInstance()
        } else {
            super.onBackPressed()
        }
        // The slide-out animation is applied in both branches.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkshopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("WorkShop", mUserAnalyticData.eventParams)
        // Must run before the first load, because the load callback uses mActivityAdapter and it
        // is lateinit.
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

/*
 * Activity that lists bookmarked items fetched from the server, with pull-to-refresh and
 * endless-scroll paging of 10 rows. onCreate sets up the empty view, adapter and listeners, then
 * loads the first page with getActivityLog(false). Each successful response either replaces or
 * appends to mSnapNotes, which the adapter shares, and showEmpty then toggles the empty layout.
 * Tapping an item opens LCDetailsScreen with request code 1. The returned item is written back at
 * its position, and isTookAction is set, which makes back navigation also start HomeScreen.
 */
package com.zalriren.snaphomework.snapnotes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.databinding.ActivityMySnapLibraryBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.HomeScreen
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.networkoperations.ApiRequest
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.networkoperations.NetWorkCall
import com.zalriren.snaphomework.networkoperations.NetworkRequest
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration
import com.zalriren.snaphomework.user_activity.ActivityLogParsing
import com.zalriren.snaphomework.user_activity.LCDetailsScreen
import okhttp3.FormBody
import org.json.JSONObject
import java.util.Random

class LCBookmarks : BaseActivity() {
    /**
     * Backing list given to the adapter. Load-more reads its last element as the paging cursor.
     */
    val mSnapNotes = ArrayList<ActivityLog>()
    /**
     * Holds the request in flight so a new load can cancel it first.
     */
    var netorkRequest: NetworkRequest? = null
    /**
     * True from the start of a request until finishDialog, and it blocks overlapping load-more
     * calls.
     */
    var isRefreshing: Boolean = false
    lateinit var binding: ActivityMySnapLibraryBinding
    lateinit var mLCBoolmarkAdapter: SnapActivityAdapter
    /**
     * Either 0 or the size of the last page received. Only a value above 1 lets onLoadMore fetch
     * again.
     */
    var totalPage = 0
    /**
     * Set when a details screen returns an updated item, and checked in onBackPressed.
     */
    private var isTookAction = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMySnapLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.header.headertext.setText(R.string.bookmarks)

        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.GONE
        emptyLay.emptyScreen.setBackgroundColor(Color.TRANSPARENT)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.imageView.setImageResource(R.drawable.snapnotes_empty)
        emptyLay.emptydetail.setPadding(size.smallPadding, size.smallPadding, size.smallPadding, 0)
        emptyLay.emptydetail.setText(R.string.you_dont_have_any_snapnotes)
        emptyLay.emptydetail.setTypeface(CustomTypeFace.SourceSansPro_Bold)

        mLCBoolmarkAdapter =
            SnapActivityAdapter(
                mActivity,
                size, userInfo,
                object :
                    SnapActivityAdapter.OnItemClickListener {
                    override fun onItemClicked(
                        data: ActivityLog?,
                        position: Int,
                        collapse_item_position: Int
                    ) {
                        try {
                            val params = mUserAnalyticData.eventParams
                            // A null item is logged with 1 as both id and type.
                            params.putInt("activity_id", data?.id ?: 1)
                            params.putInt("activity_type", data?.activity_type ?: 1)
                            mFirebaseAnalytics.logEvent("ActivityItemClicked", params)
                            if (Connectivity.isNetworkAvailable(this@LCBookmarks)) {
                                val detailsIntent = Intent(this@LCBookmarks, LCDetailsScreen::class.java)
                                detailsIntent.putExtra("activity_log", data)
                                detailsIntent.putExtra("Log_ID", data?.id)
                                detailsIntent.putExtra("position", position)
                                detailsIntent.putExtra(
                                    "collapse_item_position",
                                    collapse_item_position
                                )
                                // Request code 1 is the only one onActivityResultCallback handles.
                                // The position extra tells it which row to replace.
                                launchActivityForResult(detailsIntent, 1)
                                overridePendingTransition(R.anim.left_in, R.anim.left_out)
                                ApiRequest.updateViewCount(this@LCBookmarks, data)
                            } else {
                                ShowDialog(this@LCBookmarks).disPlayDialog(
                                    R.string.internet,
                                    false,
                                    false
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, mSnapNotes
            )
        val mLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.mRecyclerView.layoutManager = mLayoutManager
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.addItemDecoration(
            VerticalSpacesItemDecoration(
                size.getSize(10)
            )
        )
        binding.mRecyclerView.adapter = mLCBoolmarkAdapter
        // Shows the spinner before the first load starts at the end of onCreate.
        binding.mSwipeLayout.isRefreshing = true
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A full page of 10 rows sets totalPage to 10, so scrolling loads more. A short
                // page of 7 sets it to 0, so paging stops.
                if (totalPage > 1) {
                    if (!isRefreshing)
                        getActivityLog(true)
                }
            }
        })
        binding.mSwipeLayout.setInternalRecyclerView(binding.mRecyclerView)
        binding.mSwipeLayout.setOnRefreshListener { getActivityLog(false) }
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
        binding.header.headertext.setOnClickListener {
            it.isClickable = false
            // Clicks are off for 150 ms to ignore repeated taps. Each tap scrolls back to the top
            // when the list has rows.
            it.postDelayed({ it.isClickable = true }, 150)
            if (mSnapNotes.size > 0)
                binding.mRecyclerView.smoothScrollToPosition(0)
        }
        getActivityLog(false)
    }

    internal fun getActivityLog(isLoadMore: Boolean) {
        // Without a network, this stops the spinner and shows a dialog, and sends no request.
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            binding.mSwipeLayout.isRefreshing = false
            ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            return
        }
        if (netorkRequest != null) {
            netorkRequest!!.cancelRequest()
        }
        isRefreshing = true
        val build = FormBody.Builder()
        build.add("data[user_id]", "${userInfo.userID}")
        build.add("data[role_id]", userInfo.roleID.toString())
        // Page size of 10, which matches the under-10 check that ends paging.
        build.add("data[limit]", "10")
        if (isLoadMore) {
            binding.mSwipeLayout.setRefreshing(false)
            binding.downLoader.visibility = View.VISIBLE
            // The created date of the last row is the cursor for the next page. This branch is
            // reached through onLoadMore only after a full page has been added.
            val lastIndex = mSnapNotes.size - 1
            val date = mSnapNotes[lastIndex].created
            build.add("data[last_sync_date]", date)
        } else {
            binding.downLoader.visibility = View.GONE
        }
        NetworkRequest.addCommonParams(mActivity, build, userInfo)
        netorkRequest =
            ApiRequest.lcBookmarkList(this@LCBookmarks, build.build(), object : NetWorkCall {
                override fun onSucess(response: String) {
                    try {
                        val mainObj = JSONObject(response)
                        // A non-200 code leaves the list unchanged, but showEmpty still runs
                        // below.
                        if (mainObj.getInt("error_code") == 200) {
                            // A refresh replaces the list, and load-more appends to it.
                            if (!isLoadMore) {
                                mSnapNotes.clear()
                            }
                            val r = Random()
                            val jsonArray = mainObj.getJSONArray("result")
                            totalPage =
                                if (jsonArray.length() < 10) {
                                    0
                                } else {
                                    jsonArray.length()
                                }
                            val length = jsonArray.length()
                            for (index in 0 until length) {
                                val jsonObj = jsonArray.getJSONObject(index)
                                val activityLog = ActivityLogParsing.parseLCActivity(jsonObj)
                                // Random tints per row: red 20 to 249, green 20 to 239, blue 20 to
                                // 219.
                                activityLog.notes_bg_color = Color.rgb(
                                    20 + r.nextInt(230),
                                    20 + r.nextInt(220),
                                    20 + r.nextInt(200)
                                )
                                // Red here falls in 50 to 199. Green and blue use the same ranges
                                // as the notes colour.
                                activityLog.fee_paid_status = Color.rgb(
                                    50 + r.nextInt(150),
                                    20 + r.nextInt(220),
                                    20 + r.nextInt(200)
                                )
                                mSnapNotes.add(activityLog)
                            }
                            mLCBoolmarkAdapter.setData(mSnapNotes)
                            // After a refresh the view jumps to the top, but load-more keeps the
                            // scroll position.
                            if (!isLoadMore) {
                                if (mSnapNotes.size > 0)
                                    binding.mRecyclerView.scrollToPosition(0)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs even when parsing throws, so the empty layout reflects whatever the
                    // list now holds.
                    showEmpty()
                }

                // Resets the loading flag and both loaders once the request completes.
                override fun finishDialog() {
                    isRefreshing = false
                    binding.mSwipeLayout.isRefreshing = false
                    binding.downLoader.visibility = View.GONE
                }

                override fun onFailure() {

                }
            })
    }

    internal fun showEmpty() {
        if (mSnapNotes.size == 0)
            binding.emptyLay.emptyScreen.visibility = View.VISIBLE
        else
            binding.emptyLay.emptyScreen.visibility = View.GONE
    }

    /**
     * Handles only request 1 coming back as RESULT_CANCELED with an activity_log extra. The
     * returned item replaces the row at the returned position, and only that row is redrawn.
     */
    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    if (data.hasExtra("activity_log")) {
                        try {
                            isTookAction = true
                            val argument = data.extras
                            val position = argument!!.getInt("position")
                            mSnapNotes[position] = data.getParcelableExtra("activity_log")!!
                            mLCBoolmarkAdapter.notifyItemChanged(position)
                        } catch (e: IndexOutOfBoundsException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Starts HomeScreen only when this screen was not opened with a user_id extra and an item
        // was updated. It passes this class's name as a true flag.
        if (!intent.hasExtra("user_id") && isTookAction) {
            startActivity(Intent(this, HomeScreen::class.java).putExtra(this::class.java.name, true))
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}

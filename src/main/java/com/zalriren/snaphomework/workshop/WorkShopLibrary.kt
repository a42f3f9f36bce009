/*
 * Shows a list of workshop activity logs in a swipe-to-refresh RecyclerView and loads them from
 * the server in pages. onCreate builds the views in setGui, then starts a full reload through
 * getWorkshops(false). Scrolling near the end calls getWorkshops(true), which appends the next
 * page using the created date of the last loaded item as the cursor. The activity owns the list
 * data: the network callback fills it, results from the detail screen remove or replace entries in
 * it, and SnapActivityAdapter is refreshed from it after each change.
 */
package com.zalriren.snaphomework.workshop

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.create_activtiy.adapter.Tags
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
import okhttp3.FormBody
import org.json.JSONObject
import java.util.Random

class WorkShopLibrary : BaseActivity() {
    private lateinit var binding: ActivityWorkshopBinding
    /**
     * When true, going back opens HomeScreen and finishes this screen instead of doing the normal
     * back step.
     */
    private var isAction = false
    /**
     * Counts items loaded so far and also controls paging: a page of fewer than 15 items sets it
     * to 0, and onLoadMore only fetches while it is above 1. For example, a first page of 15 gives
     * 15, so more pages are allowed, and a later page of 7 gives 0, which stops paging.
     */
    var totalSnapnotesPage = 0
    private val tagList = ArrayList<Tags>()
    /**
     * Starts at construction time, so item taps in the first second after the screen is created
     * are ignored by the one-second tap check.
     */
    private var mClickTime: Long = System.currentTimeMillis()
    /**
     * Holds the request in flight so that getWorkshops can cancel it before sending a new one.
     */
    private var notesRequest: NetworkRequest? = null
    /**
     * True while a request is outstanding; onLoadMore checks it to avoid starting overlapping page
     * loads.
     */
    private var isRefreshing = false
    private val data = ArrayList<ActivityLog>()
    private lateinit var mActivityAdapter: SnapActivityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkshopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mFirebaseAnalytics.logEvent("WorkShop", mUserAnalyticData.eventParams)

        setGui()
        checkWorldLibraryDisableOrNot()
    }


    /**
     * Shows the refresh spinner and reloads the list from the first page; swipe-to-refresh also
     * calls this.
     */
    private fun checkWorldLibraryDisableOrNot() {
        binding.mSwipeLayout.isRefreshing = true
        getWorkshops(false)
    }

    /**
     * Builds the form for one page and sends it; pageSwipe true appends after the current items,
     * and false reloads from the start.
     */
    fun getWorkshops(pageSwipe: Boolean) {
        // Cancelling the previous request means a slower earlier response cannot change data after
        // a newer request has started.
        if (notesRequest != null) {
            notesRequest!!.cancelRequest()
            notesRequest = null
        }
        isRefreshing = true
        val formBody = FormBody.Builder()
        // A school profile sends only the passed user id and an activity flag, with no grade list
        // and no page limit.
        if (intent.hasExtra("is_school_profile")) {
            formBody.add(
                "data[user_id]",
                intent.getIntExtra("user_id", 0).toString() + ""
            )
            formBody.add("data[user_activity]", "1")
        } else {
            // Outside the classes view, each combined grade is sent under an indexed key, such as
            // data[grade_id][0] and then data[grade_id][1], together with the school id.
            if (!intent.getBooleanExtra("my_classes", false)) {
                val mGradeArrayList = combinedGradeArrayList
                run {
                    var i = 0
                    val s = mGradeArrayList.size
                    while (i < s) {
                        formBody.add(
                            "data[grade_id][" + i + "]",
                            mGradeArrayList[i].grade_id.toString() + ""
                        )
                        i++
                    }
                }
                formBody.add("data[school_id]", schoolId)
                formBody.add("data[online_activity]", "0")
            }
            formBody.add(
                "data[role_id]",
                userInfo.roleID.toString() + ""
            )
            formBody.add(
                "data[user_id]",
                userInfo.userID.toString() + ""
            )
            // The server is asked for 15 items, which matches the below-15 check that ends paging
            // in the callback.
            formBody.add(
                "data[limit]",
                "15"
            )
        }
        if (pageSwipe) {
            binding.mSwipeLayout.isRefreshing = false
            binding.downLoader.visibility = View.VISIBLE
            // Uses the created date of the last item as the paging cursor, so data must not be
            // empty here or the index becomes -1.
            val lastOnlinePosition: String = data[data.size - 1].created
            formBody.add(
                "data[last_sync_date]",
                lastOnlinePosition
            )
        } else {
            // An all-zero timestamp asks for the list from its start.
            formBody.add(
                "data[last_sync_date]",
                "0000-00-00 00:00:00"
            )
            binding.downLoader.visibility = View.GONE
        }
        notesRequest2(formBody, pageSwipe)
    }

    /**
     * Sends the form, then parses the reply into data and updates the adapter and the empty view.
     */
    private fun notesRequest2(formBody: FormBody.Builder, pageSwipe: Boolean) {
        notesRequest = ApiRequest.getWorkshopList(
            this,
            intent.getBooleanExtra("my_classes", false),
            formBody
        ) { callback: Boolean, from: Int, result: String? ->
            binding.mSwipeLayout.isRefreshing = false
            // The loaders are cleared and isRefreshing is reset on every reply, including
            // failures, so paging can start again.
            binding.downLoader.visibility = View.GONE
            isRefreshing = false
            if (callback) {
                try {
                    val jsonObject = JSONObject(result!!)
                    if (jsonObject.getInt("error_code") == 200) {
                        // Only a full reload clears the list; a page load appends to it.
                        if (!pageSwipe) data.clear()
                        val resultObj = jsonObject.getJSONObject("result")
                        val random = Random()
                        if (resultObj.has("ActivityLog")) {
                            val activityLog = resultObj.getJSONArray("ActivityLog")
                            for (i in 0 until activityLog.length()) {
                                val item =
                                    ActivityLogParsing.parseJSON(activityLog.getJSONObject(i))
                                // Each item gets a random color with red from 20 to 249, green
                                // from 20 to 239 and blue from 20 to 219.
                                item.notes_bg_color = Color.rgb(
                                    random.nextInt(230) + 20,
                                    random.nextInt(220) + 20,
                                    random.nextInt(200) + 20
                                )
                                // fee_paid_status also receives a random color, with red limited
                                // to 50 to 199.
                                item.fee_paid_status =
                                    Color.rgb(
                                        random.nextInt(150) + 50,
                                        random.nextInt(220) + 20,
                                        random.nextInt(200) + 20
                                    )
                                data.add(item)
                                totalSnapnotesPage++
                            }
                            if (activityLog.length() < 15) totalSnapnotesPage =
                                0
                            mActivityAdapter.setData(data)
                        } else {
                            // A result without an ActivityLog array sets the counter to 1, which
                            // also stops onLoadMore because it needs a value above 1.
                            totalSnapnotesPage = 1
                        }
                    }
                } catch (e: Exception) {
                    // Parse errors are only logged, and showEmpty still runs afterward.
                    e.printStackTrace()
                }
            }
            // Runs after every reply, so a failed first load with no items shows the empty screen.
            showEmpty()
        }
    }


    /**
     * Switches the empty screen to a header-plus-detail style and stops the spinner; callers then
     * set the detail text.
     */
    private fun setEmptyDetails() {
        val emptyLay = binding.emptyLay
        emptyLay.emptydetail.typeface = CustomTypeFace.SourceSansPro_Regular
        emptyLay.emptydetail.setTextColor(ContextCompat.getColor(this, R.color.lightGraycolor))
        emptyLay.emptyheader.typeface = CustomTypeFace.SourceSansPro_SemiBold
        showEmpty()
        binding.mSwipeLayout.isRefreshing = false
        emptyLay.emptyheader.visibility = View.VISIBLE
        emptyLay.emptyheader.setText(R.string.world_library_disabled)
    }

    /**
     * Sets up the header, the empty layout, the list adapter and the listeners. The title comes
     * from the name extra if it is present, otherwise from the my_classes flag.
     */
    private fun setGui() {
        val header = binding.header
        if (intent.hasExtra("name"))
            header.headertext.text = intent.getStringExtra("name")
        else {
            if (intent.getBooleanExtra("my_classes", false))
                header.headertext.setText(R.string.my_classes)
            else
                header.headertext.setText(R.string.workshop)
        }
        val emptyLay = binding.emptyLay
        emptyLay.emptyheader.visibility = View.GONE
        // Makes the empty screen background fully transparent.
        emptyLay.emptyScreen.setBackgroundColor(0x00000000)
        emptyLay.addNew.visibility = View.GONE
        emptyLay.imageView.setImageResource(R.drawable.snapnotes_empty)
        val emptyTopBottomPadding = size.smallPadding
        emptyLay.emptydetail.setPadding(
            emptyTopBottomPadding,
            emptyTopBottomPadding,
            emptyTopBottomPadding,
            0
        )

        emptyLay.emptydetail.setText(R.string.you_dont_have_any_workshop)
        emptyLay.emptydetail.typeface = CustomTypeFace.SourceSansPro_Bold
        emptyLay.emptyheader.typeface = CustomTypeFace.SourceSansPro_Bold

        //init the adapter
        val onItemClickListener =
            object : SnapActivityAdapter.OnItemClickListener {
                override fun onItemClicked(
                    mCreateActivity: ActivityLog?,
                    position: Int,
                    type: Int
                ) {
                    // Taps less than one second apart are ignored, so repeated taps cannot open
                    // the detail screen twice.
                    if (Math.abs(System.currentTimeMillis() - mClickTime) >= 1000) {
                        mClickTime = System.currentTimeMillis()
                        // The detail screen opens either when the check returns true right away or
                        // later when its callback reports that access was granted; a null item
                        // opens nothing.
                        if (checkReadWritePermissions { granted: Boolean ->
                                if (granted && mCreateActivity != null) {
                                    launchDetailActivity(mCreateActivity, position, type)
                                }
                            } && mCreateActivity != null) {
                            launchDetailActivity(mCreateActivity, position, type)
                        }
                    }
                }
            }
        // The adapter is given the same data list that this activity changes.
        mActivityAdapter =
            SnapActivityAdapter(mActivity, size, userInfo, onItemClickListener, data)

        //init the recycler view
        val mLayoutManager: LinearLayoutManager = LinearLayoutManager(applicationContext)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.mRecyclerView.layoutManager = mLayoutManager
        binding.mRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.mRecyclerView.addItemDecoration(VerticalSpacesItemDecoration(size.getSize(10)))
        binding.mRecyclerView.adapter = mActivityAdapter
        binding.mSwipeLayout.isRefreshing = true
        binding.mRecyclerView.addOnScrollListener(object :
            EndlessRecyclerViewScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A page load needs a count above 1 and no request in flight.
                if (totalSnapnotesPage > 1 && !isRefreshing) {
                    getWorkshops(true)
                }
            }
        })
        binding.mSwipeLayout.setInternalRecyclerView(binding.mRecyclerView)
        binding.mSwipeLayout.setOnRefreshListener {
            checkWorldLibraryDisableOrNot()
        }
        //header listener
        binding.header.leftIcon.setOnClickListener { v: View? -> onBackPressed() }
        //scroll to top
        binding.header.headertext.setOnClickListener { view: View? ->
            view!!.isClickable = false
            view.postDelayed({ view.isClickable = true }, 150)
            if (data.size > 0) binding.mRecyclerView.smoothScrollToPosition(0)
        }

        // A school profile hides the tab bar and its divider.
        if (intent.hasExtra("is_school_profile")) {
            binding.tabLayout.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
    }



    /**
     * Overrides the detail text that setEmptyDetails leaves in place.
     */
    private fun setInActiveSchool() {
        setEmptyDetails()
        binding.emptyLay.emptydetail.setText(R.string.to_view_workshop_world_library_should_be_enabled)
    }


    /**
     * Shows tagList in a horizontal list; a tag tap only shows a no-internet dialog when there is
     * no network.
     */
    private fun setTagAdapter() {
        val onlineCourseTagsSelectAdapter = OnlineCourseTagsSelectAdapter(tagList)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.mRecyclerViewTags.layoutManager = layoutManager
        binding.mRecyclerViewTags.adapter = onlineCourseTagsSelectAdapter
        onlineCourseTagsSelectAdapter.setOnItemClickListener { pos, view ->
            if (!Connectivity.isNetworkAvailable(mActivity)) {
                ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
            }
        }
    }


    /**
     * Shows the empty screen only when data has no items.
     */
    private fun showEmpty() {
        val emptyLay = binding.emptyLay
        if (data.size == 0) {
            emptyLay.emptyScreen.visibility = View.VISIBLE
        } else emptyLay.emptyScreen.visibility = View.GONE
    }

    /**
     * Opens the detail screen for one item: activity_type 17 opens WLPlaylistDetails, and any
     * other type, such as 5, opens WorkShopDetailScreen.
     */
    fun launchDetailActivity(mCreateActivity: ActivityLog, position: Int, dataIndex: Int) {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            val classToBeLaunched: Class<*> =
                if (mCreateActivity.activity_type.toInt() == 17) WLPlaylistDetails::class.java else WorkShopDetailScreen::class.java
            // The view count is reported and the row is redrawn before the screen opens.
            ApiRequest.updateViewCount(this, mCreateActivity)
            mActivityAdapter.notifyItemChanged(position)
            val intent = Intent(mActivity, classToBeLaunched)
            intent.putExtra("activity_log", mCreateActivity)
            intent.putExtra("position", position)
            // The adapter's type argument is passed on as the collapse item position.
            intent.putExtra("collapse_item_position", dataIndex)
            // Request code 1 is the code that onActivityResultCallback checks when the detail
            // screen returns.
            launchActivityForResult(intent, 1)
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        } else ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)
    }

    /**
     * A returned OK removes the item at the returned position. A cancel that carries an
     * activity_log replaces that item with the returned copy.
     */
    public override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultCallback(requestCode, resultCode, data)
        try {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (data != null) {
                    val extras: Bundle? = data.getExtras()
                    // A missing position key reads as 0, and a negative position leaves the list
                    // unchanged.
                    val mPosition: Int = extras!!.getInt("position")
                    if (mPosition >= 0) this.data.removeAt(mPosition)
                    mActivityAdapter.setData(this.data)
                }
            } else if (requestCode == 1 && resultCode == RESULT_CANCELED &&
                data != null && data.hasExtra("activity_log")
            ) {
                val extras: Bundle? = data.getExtras()
                val mPosition: Int = extras!!.getInt("position")
                if (mPosition >= 0) {
                    val mActivityLog: ActivityLog? =
                        data.getParcelableExtra<Parcelable>("activity_log") as ActivityLog?
                    this.data[mPosition] = mActivityLog!!
                }
                mActivityAdapter.setData(this.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The right-side transition runs after both branches.
     */
    override fun onBackPressed() {
        if (isAction) {
            startActivity(Intent(this, HomeScreen::class.java).putExtra(
                WorkShopLibrary::class.java.name, true
            )
            )
            finish()
            releaseInstance()
        } else {
            super.onBackPressed()
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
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

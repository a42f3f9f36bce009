/*
 * Shows a user's subscribers in a three-column staggered grid and loads them page by page through
 * UserSubscriberPresentorImpl, which answers through onGetResponse and the loader callbacks. The
 * first request sends an empty offset. Later requests come from the endless scroll listener and
 * pass the created_date of the last loaded entry as the cursor. pageCount decides whether more
 * pages are requested and drops to zero once a batch of fewer than ten entries arrives. The
 * presenter is released in onDestroy.
 */
package com.zalriren.snaphomework.usersubscriber

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity
import com.zalriren.snaphomework.clapnew.adapter.TopContributorSchoolAdapter
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.databinding.UserSubscriberListBinding
import com.zalriren.snaphomework.dialog.ShowDialog
import com.zalriren.snaphomework.networkoperations.Connectivity
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView

class SubscriberListActivity : BaseActivity(), UserSubscriberView {
    private lateinit var binding: UserSubscriberListBinding

    lateinit var teacherClapPresentorimpl: UserSubscriberPresentorImpl
    private val mTopContributorList = ArrayList<TopContributorUserModel>()
    private var mTopContributorAdapter: TopContributorSchoolAdapter? = null

    /**
     * Zero means no further pages are fetched; otherwise it is the running count of loaded
     * entries.
     */
    var pageCount:Int = 0

    private fun setAdapter() {
        teacherClapPresentorimpl= UserSubscriberPresentorImpl(this)

        // A tap opens the clap profile of the user at the tapped position in the shared list.
        mTopContributorAdapter = TopContributorSchoolAdapter(mTopContributorList, OnRecyclerView { position, view -> MyClapProfileActivity.clapProfileActivity(this, view, mTopContributorList[position].user_id, false, false) }, size, this)
        val manager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        // Lets the grid move items between spans to fill gaps left by items of uneven height.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = mTopContributorAdapter
        binding.recyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    // This is positive only after a full batch, so a short or missing first batch
                    // never triggers a cursor request.
                    if (pageCount > 0) {
                        teacherClapPresentorimpl.getUserSubscriberList(userInfo, getLastOffset())
                    }
                } else
                    ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false)

            }
        })
        // The empty offset asks for the first page, before any created_date cursor exists.
        teacherClapPresentorimpl.getUserSubscriberList(userInfo,"")
    }
    /**
     * Returns the last entry's created_date as the paging cursor. The list must be non-empty,
     * which holds whenever pageCount is positive.
     */
    fun getLastOffset():String{
        return  mTopContributorList[mTopContributorList.size - 1].created_date
    }
    private fun setHeader() {
        binding.header.headertext.text = getString(R.string.subscribers)
        binding.header.leftIcon.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.right_in,R.anim.right_out)
    }
    override fun getActivity(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= UserSubscriberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAdapter()
        setHeader()
    }

    override fun onDeattach() {
        teacherClapPresentorimpl.onDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, releasing the presenter so it stops calling back into this
        // activity.
        onDeattach()
    }
    override fun onGetResponse(contributorArray:ArrayList<TopContributorUserModel>?) {
        if (null != contributorArray) {
            // For example, a first batch of 10 raises pageCount from 0 to 10 and allows another
            // request. A later batch of 7 sets it to 0 and stops paging.
            pageCount = if (contributorArray.size < 10) //toatal count
                0
            else
                pageCount + contributorArray.size
            mTopContributorList.addAll(contributorArray);
        }
        // The adapter is refreshed even when the batch is null, leaving the list unchanged.
        mTopContributorAdapter?.notifyDataSetChanged();
    }


    override fun onHideLoader() {
        binding.progressBar.visibility= View.GONE
    }

    override fun onShowLoader() {
        binding.progressBar.visibility= View.VISIBLE
    }
}

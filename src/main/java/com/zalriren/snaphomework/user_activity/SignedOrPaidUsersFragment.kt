/*
 * Displays a vertical list of users, backed by PaidSignedUsersAdapter, in a RecyclerView built in
 * code rather than inflated from a layout. The host activity must implement DetailsScreenView,
 * because it supplies both the adapter's host and the activity type read in onViewCreated. When
 * that type is 1, remark updates posted to the shared companion LiveData are forwarded to the
 * adapter while the view lives. The list type comes from the "type" argument set by getInstances.
 */
package com.zalriren.snaphomework.user_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.galleryutils.BaseFragment
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration
import com.zalriren.snaphomework.user_activity.adapter.PaidSignedUsersAdapter
import com.zalriren.snaphomework.user_activity.impli.DetailsScreenView
import com.zalriren.snaphomework.utils.SignedParentInfo

class SignedOrPaidUsersFragment : BaseFragment() {

    var mAdapter: PaidSignedUsersAdapter? = null
    private var activityType = 0

    companion object {

        /**
         * This is shared by every instance of the fragment, so one posted value reaches each
         * fragment whose view is observing with activity type 1.
         */
        val mRemarksUpdates = MutableLiveData<SignedParentInfo>()

        /**
         * This stores signedUser under the "type" key, which onViewCreated passes to the adapter.
         * A fragment created any other way has no arguments, and requireArguments throws.
         */
        fun getInstances(signedUser: Int): SignedOrPaidUsersFragment {
            val params = Bundle()
            params.apply {
                putInt("type", signedUser)
            }
            val fragment = SignedOrPaidUsersFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment is not attached to an activity.
        return activity?.let { RecyclerView(it) }?.also {
            it.isNestedScrollingEnabled = false
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDestroyView() {
        if (activityType == 1) {
            mRemarksUpdates.removeObserver { mRemarkChanges }
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recycleView = view as RecyclerView
        recycleView.apply {

            this.layoutManager = LinearLayoutManager(activity).apply {
                this.orientation = LinearLayoutManager.VERTICAL
                this.isSmoothScrollbarEnabled = true
            }
            this.addItemDecoration(SpacesItemDecoration(BaseActivity.size.getSize(5)))
            this.itemAnimator = DefaultItemAnimator()

            this.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                this.setDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.item_dacorator_pins
                    )!!
                )
            })

            // This must be read before the check below, which decides whether to observe remark
            // updates.
            activityType =
                (requireActivity() as DetailsScreenView).activityLog().activity_type

            mAdapter = PaidSignedUsersAdapter(
                requireActivity() as DetailsScreenView,
                requireArguments().getInt("type")
            )

            this.adapter = mAdapter
            if (activityType == 1) {
                mRemarksUpdates.observe(viewLifecycleOwner, mRemarkChanges)
            }
        }
    }

    /**
     * Null values are ignored. Otherwise the changed remark goes to the adapter, which stays null
     * until onViewCreated has run.
     */
    private val mRemarkChanges = Observer<SignedParentInfo> {

        if (it != null) {
            mAdapter?.updateRemark(it)
        }
    }

    /**
     * Redraws every row after the adapter's data has changed elsewhere.
     */
    fun notifyAdapter() {
        mAdapter?.notifyDataSetChanged()
    }
}

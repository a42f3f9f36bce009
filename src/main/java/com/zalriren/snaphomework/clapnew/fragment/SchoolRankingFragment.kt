/*
 * Shows a ranked list of schools for the school id taken from the host activity's intent, and
 * opens a principal and school profile when a row is tapped. onViewCreated runs four steps in a
 * fixed order: header and analytics, then the adapter over schoolClapModels, then a presenter
 * request for the schools, then listeners. Results come back through TeacherClapView callbacks.
 * onSuccessSchoolList refills the shared list and refreshes the adapter, and onUserDataPostion
 * records a target row and scrolls to it once. startLoader and hideLoader toggle the loader view,
 * and onDestroy passes the teardown on to the presenter.
 */
package com.zalriren.snaphomework.clapnew.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.PrincipalSchoolProfile
import com.zalriren.snaphomework.clapnew.TeacherClapPresentorimpl
import com.zalriren.snaphomework.clapnew.TeacherClapView
import com.zalriren.snaphomework.clapnew.adapter.SchoolRankingAdapter
import com.zalriren.snaphomework.clapnew.model.ClapModel
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.databinding.ClapSchoolRankingActivityBinding
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.preferences.UserInfo
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.UserAnalyticData
import java.util.ArrayList

class SchoolRankingFragment : Fragment(), TeacherClapView {

    /**
     * Assigned in onCreateView, so every method that touches the views must run after it.
     * onViewCreated meets this.
     */
    private lateinit var binding: ClapSchoolRankingActivityBinding
    /**
     * Set inside the posted scroll runnable, so the automatic scroll happens at most once per
     * fragment instance.
     */
    var isScrolled = false
    private val schoolClapModels = java.util.ArrayList<SchoolClapModel>()
    private lateinit var schoolRankingAdapter: SchoolRankingAdapter
    /**
     * Row index last reported by onUserDataPostion. It stays 0 until that callback arrives.
     */
    var positionUserData = 0
    /**
     * Null until setDataInRecyclerView runs. onDestroy dereferences it with !!, so it assumes
     * onViewCreated has run.
     */
    private var teacherClapPresentorimpl: TeacherClapPresentorimpl? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGui()
        setRecylerView()
        // Must follow setRecylerView: onSuccessSchoolList calls notifyDataSetChanged on the
        // lateinit adapter, which throws if the result arrives before the adapter exists.
        setDataInRecyclerView()
        setListener()
    }

    companion object {
        @JvmStatic
        fun getInstance(): SchoolRankingFragment {
            return SchoolRankingFragment()
        }
    }

    private fun setListener() {
    }

    private fun setDataInRecyclerView() {

        // The school id comes from the host activity's intent. When the extra is missing or the
        // fragment is detached, null is passed through here.
        teacherClapPresentorimpl = TeacherClapPresentorimpl(this)
// hit api and call interface

        teacherClapPresentorimpl!!.getSchools(activity?.intent?.getStringExtra("school_id"),UserInfo.getInstance(activityContext))

    }

    private fun setGui() {
        // requireActivity throws if the fragment is detached; this is called from onViewCreated,
        // where it is attached.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        mFirebaseAnalytics.logEvent("TopSchoolsRanking", UserAnalyticData.getInstance(activity).eventParams)
        binding.header.headertext.text = getString(R.string.school_ranking)


    }

    /**
     * The adapter and the click handler share the same list, schoolClapModels. Items added in
     * onSuccessSchoolList appear in both without being copied.
     */
    private fun setRecylerView() {
        // The adapter receives the application context, not the activity.
        val context = requireActivity().applicationContext
        val onRecyclerViewClick =
            OnRecyclerView { position, view ->
                val schoolClapModel = schoolClapModels[position]
                // Copies the school and principal fields of the tapped row into a
                // ProfileDetailModel. position indexes schoolClapModels directly, the same list
                // the adapter draws.
                val model = ProfileDetailModel()
                model.school_img = schoolClapModel.school_logo
                model.school_id = schoolClapModel.school_id
                model.school_name = schoolClapModel.school_name
                model.school_rank = schoolClapModel.rank
                model.principal_id = schoolClapModel.principal_id
                model.principal_name = schoolClapModel.principal_name
                model.principal_img = schoolClapModel.principal_image
                // view is asserted non-null here, and the host activity is cast to BaseActivity,
                // so a different host would throw a ClassCastException.
                PrincipalSchoolProfile.principalProfileActivity(
                    activity as BaseActivity,
                    view!!,
                    model,
                    true
                )


            }

        // Unlike the presenter request, this call asserts the school_id extra with !!, so a host
        // intent without it throws while the list is being built.
        schoolRankingAdapter = SchoolRankingAdapter(
            schoolClapModels, context, onRecyclerViewClick,
            requireActivity().intent!!.getStringExtra("school_id")!!
        )

        // Rows are stacked vertically, so the index passed to smoothScrollToPosition maps straight
        // to a list row.
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recylerView.layoutManager = linearLayoutManager
        binding.recylerView.itemAnimator = DefaultItemAnimator()
        binding.recylerView.adapter = schoolRankingAdapter


    }

    override fun onEmptyList() {
        TODO("not implemented")
    }

    override fun startLoader() {
        binding.downLoader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        // GONE also removes the loader from layout, unlike INVISIBLE.
        binding.downLoader.visibility = View.GONE
    }

    override fun onSuccessProfile() {
        TODO("not implemented")
    }

    override fun setRank() {
        TODO("not implemented")
    }

    override fun getRank(): String {
        TODO("not implemented")
    }

    override fun countIncrease() {
        TODO("not implemented")
    }

    override fun countReset() {
        TODO("not implemented")
    }

    override fun onSucessApproveReject(type: Int, position: Int) {
        TODO("not implemented")
    }

    /**
     * Returns null once the fragment is detached; setDataInRecyclerView reads UserInfo through
     * this.
     */
    override fun getActivityContext(): FragmentActivity? {
        return activity
    }

    /**
     * Each result replaces the rows already shown, so repeated callbacks do not duplicate them.
     * A null list throws.
     */
    override fun onSuccessSchoolList(schoolList: ArrayList<SchoolClapModel>?) {
        schoolClapModels.clear()
        schoolClapModels.addAll(schoolList!!)
        schoolRankingAdapter.notifyDataSetChanged()
    }

    override fun onSuccessTopClapperList(TopclapperList: ArrayList<ClapModel>?) {
        TODO("not implemented")
    }

    override fun onSuccessTopGradeList(GradeList: ArrayList<Grade>?) {
        TODO("not implemented")
    }

    override fun onSuccessTopContributor(list: ArrayList<TopContributorUserModel>?) {

    }

    override fun onSucessMyClap(model: ProfileDetailModel?) {
        TODO("not implemented")
    }

    /**
     * The position is always stored, but the scroll runs at once only while the fragment is
     * visible. Otherwise the value waits for a later scrolltoPosition call.
     */
    override fun onUserDataPostion(position: Int) {
        positionUserData = position;
        if (isVisible) {
            scrolltoPosition()
        }
    }

    fun scrolltoPosition() {
        // Skips when a scroll already happened or no rows are loaded. For example, if the position
        // arrives before the list, isScrolled stays false, so a later call can still scroll.
        if (isScrolled || schoolClapModels.size == 0) {

        } else {
            // Posting with a 150 ms delay runs the scroll after the current message, giving
            // pending layout from notifyDataSetChanged a chance to run first.
            binding.recylerView.postDelayed(Runnable {
                isScrolled = true

                // For the last row, say position 9 of 10, the host's appBar is collapsed if found,
                // so that row has room to come into view.
                if (positionUserData == schoolClapModels.size - 1) {

                    (activity)?.findViewById<AppBarLayout>(R.id.appBar)?.setExpanded(false)
                }
                binding.recylerView.smoothScrollToPosition(
                    positionUserData
                )
            }, 150)
        }
    }

    /**
     * Always 0, whatever row was reported.
     */
    override fun getPosition(): Int {
        return 0
    }

    override fun setTotalPage(totalPage: Int) {
        TODO("not implemented")
    }

    override fun getLikeCount(): String {
        TODO("not implemented")
    }

    override fun setTotalCount(totalCount: Int) {
        TODO("not implemented")
    }

    override fun setOffset() {
        TODO("not implemented")
    }

    override fun getOffset(): String {
        TODO("not implemented")
    }

    override fun clearList() {
        TODO("not implemented")
    }

    override fun isSearchBoxVisible(): Boolean {
        TODO("not implemented")
    }

    override fun setUserRank(rank: String?) {
        TODO("not implemented")
    }

    override fun onGradeSelected(position: Int) {
        TODO("not implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = ClapSchoolRankingActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {

        // The presenter is destroyed before the fragment's own teardown.
        teacherClapPresentorimpl!!.onDestroy()
        super.onDestroy()
    }

}

/*
 * Shows pending approvals as three child pages (teacher, SnapPay, parent/student) in a tabbed
 * pager and lets the user narrow all three pages to one grade. The filter icon opens a bottom
 * sheet of the grades the ViewModel loaded. The chosen grade is stored in the ViewModel's
 * mFilterData, shown as a tag in the header and passed to each child page. Observers are attached
 * in onResume and removed in onStop, and the child pages are looked up by their position in
 * childFragmentManager, which must match the pager order.
 */
package com.zalriren.snaphomework.home

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter
import com.zalriren.snaphomework.approval.model.ApproveRejectModel
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.FragmentApproveTeacherBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.approval.ParentStudentApprovalFragment
import com.zalriren.snaphomework.home.approval.SnapPayApprovalFragment
import com.zalriren.snaphomework.home.approval.TeacherApprovalFragment
import com.zalriren.snaphomework.home.vm.ApprovalViewModel
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView
import com.zalriren.snaphomework.utils.ErrorHandling
import com.zalriren.snaphomework.utils.SnapLog

class ApprovalFragment :BaseHomeFragment(R.layout.fragment_approve_teacher), View.OnClickListener {
    private var dialog: BottomSheetDialog? = null

    private var teacherPageAdapter: TeacherPageAdapter? = null
    /**
     * Pending counts reported by the child pages; each setter below also copies its value into
     * userInfo.
     */
    private var pendingteacherCount: Int = 0
    private var pendingSnappayCount: Int = 0
    /**
     * Created on first use, scoped to this fragment, so grade and filter data outlive view
     * recreation.
     */
    private val approveViewModel: ApprovalViewModel by lazy {
        ViewModelProvider(this).get(ApprovalViewModel::class.java)
    }

    private lateinit var binding: FragmentApproveTeacherBinding

    /**
     * Each call asks the ViewModel to load grades for userInfo, then subscribes to the results;
     * errors go to ErrorHandling, which assumes the host activity is a BaseActivity.
     */
    private fun addObserver() {

        SnapLog.print(approveViewModel.toString())
        approveViewModel.getGradeData(userInfo)


        approveViewModel.mGradeData.observe(viewLifecycleOwner) {

        }

        approveViewModel.mFilterData.observe(viewLifecycleOwner) {

        }

        approveViewModel.mErrorResponse.observe(viewLifecycleOwner,{ responseModel ->
            ErrorHandling.checkForceError(responseModel.error_code,requireActivity() as BaseActivity,responseModel.status,responseModel.message)

        })
    }





    /**
     * Hides the grade tag and divider and sets the stored filter to null, then clears each child
     * page. Any exception from the child lookup is caught and printed, so the header is already
     * reset even if a child page is missing.
     */
    private fun closeFilter() {

        binding.header?.displayTagLay?.visibility=GONE
        binding.header?.divider?.visibility=GONE
        approveViewModel.mFilterData.value=null
        try {
            (childFragmentManager.fragments[1] as SnapPayApprovalFragment).clearFilterByGrade()
            (childFragmentManager.fragments[0] as TeacherApprovalFragment).clearFilterByGrade()
            (childFragmentManager.fragments[2] as ParentStudentApprovalFragment).clearFilterByGrade()

        }catch (ex :Exception){
            ex.printStackTrace()
        }
    }

    override fun logsData(): ArrayList<ActivityLog> {
        return ArrayList()
    }

    /**
     * Builds a bold, all-caps label used as a tab's custom view.
     */
    private fun createChildTab(): TextView {
        return SnapTextView(requireActivity()).apply {
            isAllCaps = true
            typeface = CustomTypeFace.SourceSansPro_Bold
            textSize = BaseActivity.size.loginMediumTextSize
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        }
    }

    /**
     * Acts as a toggle: if the sheet is already showing, this only closes it. Otherwise it builds
     * the grade list with a "Cancel" footer, so with 4 grades, rows 0 to 3 are grades and row 4 is
     * Cancel.
     */
    private fun createDialog(listener: OnRecyclerView, list: ArrayList<Grade>) {
        if (!dismissDialog()) {
            val sendView = layoutInflater.inflate(R.layout.teacher_approval_grade_filter, null)
            val listView = sendView.findViewById<ListView>(R.id.listView)
            val cancel: View = layoutInflater.inflate(R.layout.menu_row, null)
            val name = cancel.findViewById<SnapTextView>(R.id.name)
            name.textSize = BaseActivity.size.getFontSize(40F)
            name.setPadding(BaseActivity.size.getSize(0), BaseActivity.size.getSize(45), BaseActivity.size.getSize(0), BaseActivity.size.getSize(45))
            name.text = "Cancel"
            name.typeface = CustomTypeFace.SourceSansPro_SemiBold
            cancel.findViewById<View>(R.id.homeworkcircle).visibility = GONE
            name.gravity = Gravity.CENTER_HORIZONTAL
            listView.addFooterView(cancel)
            val listAdapter: BaseAdapter = GradeFilterListAdapter(requireActivity(), list)
            listView.adapter = listAdapter
            listAdapter.notifyDataSetChanged()
            setListenerOnListview(listView, list, listener)
            val bottomSheetDialog = BottomSheetDialog(requireActivity())
            // Stored before show so dismissDialog and the item click handler can reach this sheet.
            dialog = bottomSheetDialog
            bottomSheetDialog.setContentView(sendView)
            dialog?.show()
        }
    }


    /**
     * Returns true only when it actually closed a visible sheet.
     */
    private fun dismissDialog(): Boolean {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            return true
        }
        return false
    }

    /**
     * Shows the grade between markers, so grade_name "5" becomes " << 5 >>", then applies the
     * grade to each child page by index.
     */
    private fun notifyFragmentAdapters(mFilterData: Grade) {
        binding.header?.displayTag?.setText(" << "+mFilterData.grade_name +" >>")
        binding.header?.displayTagLay?.visibility= VISIBLE
        binding.header?.divider?.visibility=VISIBLE

        try {
            (childFragmentManager.fragments[1] as SnapPayApprovalFragment).filterByGrade(mFilterData)
            (childFragmentManager.fragments[0] as TeacherApprovalFragment).filterByGrade(mFilterData)
            (childFragmentManager.fragments[2] as ParentStudentApprovalFragment).filterByGrade(mFilterData)

        }catch (ex :Exception){
            ex.printStackTrace()
        }

    }


    private fun setGUI() {
        binding.header?.ivNotification?.setOnClickListener (this)
        binding.header?.closeTag?.setOnClickListener (this)
        binding.header?.rightIcon?.setOnClickListener (this)
        setUpTabs()
    }

    /**
     * Every row click closes the sheet, but only grade rows reach the listener.
     */
    private fun setListenerOnListview(listView: ListView, studentDataList: ArrayList<Grade>, listener: OnRecyclerView) {
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, i, _ ->
            // The position after the last grade is the "Cancel" footer row
            if (i != studentDataList.size) listener.onClick(i, view)
            dialog!!.dismiss()
        }
    }

    /**
     * Tabs are linked to the pager before the adapter is set, so tabs are created from the
     * adapter's three pages and getTabAt(0..2) exists for the custom labels.
     */
    private fun setUpTabs() {
        binding.header?.tabLayout?.visibility= VISIBLE
        binding.header?.tabLayout?.setupWithViewPager(binding.mPager)
        // A limit of 3 keeps all three pages created, which the index-based child lookups in the
        // filter methods depend on.
        binding.mPager.offscreenPageLimit = 3
        teacherPageAdapter = TeacherPageAdapter(childFragmentManager)
        binding.mPager.adapter = teacherPageAdapter
        binding.header?.tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(requireActivity(), R.color.teacherheader))

        for (i in 0..2) {
            val view = createChildTab()
            when (i) {
                0 -> view.setText(R.string.teacher)
                1 -> view.setText(R.string.snappay)
                else -> view.setText(R.string.parent_student)
            }
            val tab: TabLayout.Tab? = binding.header?.tabLayout?.getTabAt(i)
            tab!!.customView = view
        }
    }

    /**
     * Opens the sheet only once grades have loaded and the list is non-empty; the chosen row's
     * position maps to the same index in mGradeData.
     */
    private fun showGradeListForFilter() {
        val dataList =approveViewModel.mGradeData.value
        if (dataList!=null && dataList.size>0) {
            val listener = OnRecyclerView { position, _ ->
                onGradeSelected(position)

            }
            createDialog(listener, dataList)
        }
    }

    /**
     * Only the filter icon and the tag's close button are handled here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rightIcon ->
                showGradeListForFilter()
            R.id.closeTag ->
                closeFilter()

        }
    }
    /**
     * Stores the grade at this index as the active filter, then updates the header and the child
     * pages.
     */
    fun onGradeSelected(position: Int){
        val grade=approveViewModel.mGradeData.value?.get(position)
        approveViewModel.mFilterData.value=grade
        notifyFragmentAdapters(grade!!)
    }

    /**
     * Paired with onStop, which removes the same three observers so a later resume does not leave
     * duplicates active.
     */
    override fun onResume() {
        super.onResume()
        addObserver()

    }

    override fun onStop() {
        super.onStop()
        approveViewModel.mFilterData.removeObservers(viewLifecycleOwner)
        approveViewModel.mGradeData.removeObservers(viewLifecycleOwner)
        approveViewModel.mErrorResponse.removeObservers(viewLifecycleOwner)
    }

    /**
     * Page order 0 teacher, 1 SnapPay, 2 parent/student must match the tab labels and the fragment
     * indices used by the filter methods. With this behavior only the visible page becomes
     * resumed, while the others stay started.
     */
    inner class TeacherPageAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> TeacherApprovalFragment()
                1 -> SnapPayApprovalFragment()
                2 -> ParentStudentApprovalFragment()
                else -> SnapPayApprovalFragment()
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }

    fun setApproval(id: Int) {
        val model = ApproveRejectModel()
        model.isAprroved = true
        model.id=id
    }

    fun setRejection(id: Int) {
        val model = ApproveRejectModel()
        model.isAprroved = false
        model.id=id
    }



    /**
     * The binding is refreshed for every new view, but the header, listeners and tabs are set up
     * only when isAlreadyCreated is false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentApproveTeacherBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent("BottomApprovalsTabClicked", mActivityContext.mUserAnalyticData.getEventParams())
        if (!isAlreadyCreated) {
            setHeader()
            setGUI()
        }

    }

    /**
     * Saves the count here and in userInfo, so both hold the same value.
     */
    fun pendingSnapPayCount(pendingSnappayCount: Int){
        this.pendingSnappayCount=pendingSnappayCount
        userInfo.snapPayApprovalPendingCount=this.pendingSnappayCount
    }

    fun pendingTeacherCount(pendingteacherCount: Int){
        this.pendingteacherCount=pendingteacherCount
        userInfo.pendingTeacherCount=this.pendingteacherCount
    }

    /**
     * Sets the title, then shows the filter icon in the header's right slot.
     */
    override fun setHeader() {
        super.setHeader()
        binding.header?.headertext?.setText(R.string.approvals)
        binding.header?.rightIcon?.setImageResource(R.drawable.ic_filter)
        binding.header?.rightIcon?.visibility= VISIBLE
    }
}

/*
 * Shows clap rankings in a tabbed pager whose pages depend on userInfo.roleID. Role 3 gets three
 * pages: two TopClapperCounrtyFragment lists and a SchoolRankingFragment. Other roles get two
 * pages: one clapper list and the school page. The activity is the TeacherClapView for
 * TeacherClapPresentorimpl, which shows the grade filter dialog and reports the chosen index back
 * through onGradeSelected. From there the grade id is pushed into whichever clapper fragments
 * exist. The closedSearch and isFilterApplied flags are shared by the header icons, the tab
 * listener, the close-tag button and back handling, and they decide which header icons and filter
 * tag are visible.
 */
package com.zalriren.snaphomework.clapnew

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.clapnew.fragment.SchoolRankingFragment
import com.zalriren.snaphomework.clapnew.fragment.TopClapperCounrtyFragment
import com.zalriren.snaphomework.clapnew.model.ClapModel
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel
import com.zalriren.snaphomework.customviews.SnapLoader
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.ClapActivityTeacherBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.models.Grade
import com.zalriren.snaphomework.utils.ImageUtils
import com.zalriren.snaphomework.utils.SnapLog

import java.util.ArrayList

class TeacherClapActivity : BaseActivity(), TeacherClapView {

    /**
     * Filled only by onSuccessTopGradeList, with "My School" at index 0. onGradeSelected indexes
     * into it by position, so positions must come from the same list that was handed to
     * showFilterDialog.
     */
    private val gradesList = ArrayList<Grade>()
    /**
     * Assigned in setPagerAdapter. Any click handler or clearFilter call that runs before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mReportsPageAdapter: TeacherClapActivity.ReportsPageAdapter

    /**
     * Set in onCreate. setBottomSheet dereferences it with !!.
     */
    private var teacherClapPresentorimpl: TeacherClapPresentorimpl? = null

    private lateinit var binding: ClapActivityTeacherBinding

    /**
     * True after onGradeSelected. False once the tag is closed or a search is opened. The tab
     * listener reads it to re-show the filter tag when returning to a clapper page.
     */
    private var isFilterApplied = false

    /**
     * False while a search is open in a clapper fragment. Back presses use it to close the search
     * instead of leaving. Tab changes use it to start the search on the newly selected list.
     */
    private var closedSearch = true

    /**
     * Created in onCreate. startLoader and hideLoader use !!, so they must not run before
     * onCreate.
     */
    private var loader: SnapLoader? = null

    /**
     * This function is used to clear filter from activity
     */
    private fun clearFilter() {
        // Page 2 exists only for role 3 (school ranking). Other roles have pages 0 and 1 only, so
        // this branch can only move a role 3 user back to the first list.
        if (binding.viewPager.currentItem == 2) {
            binding.viewPager.currentItem = 0
        }
        // Either reference is null until its page has been instantiated, so ?. skips lists that do
        // not exist yet.
        mReportsPageAdapter.topClapperFragment?.clearFilter()
        mReportsPageAdapter.topClapperFragment1?.clearFilter()
    }

    override fun getActivityContext(): Activity {
        return this@TeacherClapActivity
    }

    /**
     * This function is used to create child tab with defined style
     */
    private fun createChildTab(): TextView {
        val textView = TextView(mActivity)
        textView.includeFontPadding = false
        textView.typeface = CustomTypeFace.SourceSansPro_Bold
        textView.setSingleLine()
        textView.gravity = Gravity.CENTER
        // Size is scaled through size.getFontSize rather than set as a raw value.
        textView.setTextSize(size.getFontSize(45f))
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
        return textView
    }

    /**
     * The activity keeps no like count, offset, position or rank of its own, so these getters
     * return null or 0.
     */
    override fun getLikeCount(): String? = null

    override fun getOffset(): String? = null

    override fun getPosition(): Int = 0

    override fun getRank(): String? = null

    private fun setBottomSheet() {
        // Passes the current gradesList. Before onSuccessTopGradeList has run, that list is empty.
        teacherClapPresentorimpl!!.showFilterDialog(gradesList)
    }

    /**
     * Left empty along with countIncrease and countReset. The activity holds no list or counter to
     * update.
     */
    override fun clearList() {

    }

    override fun countIncrease() {

    }

    override fun countReset() {

    }

    /**
     * This function is used to set header layout
     */
    private fun setHeaderLayout() {
        val header = binding.header

        // The toolbar becomes the action bar before its title and icons are customised.
        setSupportActionBar(header.toolbar)

        header.toolbar.findViewById<SnapTextView>(R.id.headertext).setText(R.string.rankings)
        val btnBack = header.toolbar.findViewById<ImageView>(R.id.leftIcon)
        // clapIcon carries the search drawable. Its click handler below opens search.
        header.clapIcon.setImageDrawable(ImageUtils.getTintDrawable(this, R.drawable.ic_btn_search, R.color.gray_676766))
        // Top padding is half of the other sides.
        header.clapIcon.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding())

        header.toolbar.elevation = 0f
        header.clapIcon.setOnClickListener {
            // role 3 shows two searchable tabs, other roles only the second clapper list
            if (mReportsPageAdapter.topClapperFragment != null || (userInfo.roleID != 3 && mReportsPageAdapter.topClapperFragment1 != null)) {
                // Opening search drops any grade filter and hides the tag and both header icons.
                // Setting closedSearch to false makes the next back press close the search first.
                closedSearch = false
                isFilterApplied = false
                binding.displayTagLay.visibility = View.GONE
                // Filters are cleared before startSearch, so the search runs over the unfiltered
                // list.
                clearFilter()
                header.rightIcon.visibility = View.GONE
                header.clapIcon.visibility = View.GONE
                if (userInfo.roleID == 3) {
                    // For role 3, page 0 maps to topClapperFragment and page 1 to
                    // topClapperFragment1. On page 2 no search is started.
                    if (binding.viewPager.currentItem == 0) {
                        mReportsPageAdapter.topClapperFragment!!.startSearch()
                    } else if (binding.viewPager.currentItem == 1) {
                        mReportsPageAdapter.topClapperFragment1!!.startSearch()
                    }
                } else {
                    // For other roles only page 0 holds a clapper list, and it is
                    // topClapperFragment1.
                    if (binding.viewPager.currentItem == 0) {
                        mReportsPageAdapter.topClapperFragment1!!.startSearch()
                    }
                }
            }
        }
        // rightIcon is the filter button. It opens the grade dialog through the presenter.
        header.rightIcon.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_filter, R.color.gray_676766))
        header.rightIcon.setOnClickListener {
            setBottomSheet()
        }
        btnBack.setOnClickListener {
            onBackPressed()
        }
        header.clapIcon.visibility = View.VISIBLE
    }

    /**
     * This function is used to set pager adapter view with tab
     */
    private fun setPagerAdapter() {
        // TabLayout listens for the adapter assigned on the next lines and builds one tab per page
        // from it.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        mReportsPageAdapter = ReportsPageAdapter(supportFragmentManager)
        binding.viewPager.adapter = mReportsPageAdapter
        binding.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader))
        if (userInfo.roleID == 3) {
            // A limit at least equal to the page count minus one keeps every page alive. This
            // means the fragment references captured in instantiateItem keep pointing at attached
            // fragments.
            binding.viewPager.offscreenPageLimit = 3
            // Scrollable mode lets the three labels scroll rather than being squeezed into fixed
            // widths.
            binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            binding.viewPager.offscreenPageLimit = 2
        }
        // The range includes count itself. getTabAt returns null for an index with no tab, and ?.
        // skips the assignment.
        for (i in 0..mReportsPageAdapter.count) {
            val tabOne = createChildTab()
            tabOne.isAllCaps = false
            if (userInfo.roleID == 3) {
                when (i) {
                    0 -> {
                        tabOne.setText(R.string.top_teacher)
                    }
                    1 -> {
                        tabOne.setText(R.string.top_clapper)
                    }
                    else -> {
                        tabOne.setText(R.string.top_schools)
                    }
                }
            } else {
                if (i == 0) {
                    tabOne.setText(R.string.top_clapper)
                } else {
                    tabOne.setText(R.string.top_schools)
                }
            }
            // The custom TextView replaces the default tab view. The tab listener below casts
            // customView back to TextView.
            binding.tabLayout.getTabAt(i)?.customView = tabOne
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // The deselected tab returns to the default gray.
                val tabChildsText: TextView = tab.customView as TextView
                tabChildsText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabChildsText: TextView = tab.customView as TextView
                // The selected tab takes the shared color_code.
                tabChildsText.setTextColor(Color.parseColor(color_code))
                if (userInfo.roleID == 3) {
                    // Page 2 is the school list, which has no search or grade filter. The header
                    // icons and tag are hidden and the school list is asked to scroll.
                    if (tab.position == 2) {
                        binding.header.rightIcon.visibility = View.GONE
                        binding.header.clapIcon.visibility = View.GONE
                        binding.displayTagLay.visibility = View.GONE
                        mReportsPageAdapter.schoolRankingFragment?.scrolltoPosition()
                    } else {
                        // Restores the tag that was hidden while the school page was showing.
                        if (isFilterApplied) {
                            binding.displayTagLay.visibility = View.VISIBLE
                        }
                        if (closedSearch) {
                            binding.header.clapIcon.visibility = View.VISIBLE
                            // The filter is offered only on the user's own rankings. A missing
                            // "user_id" extra reads as 0. This role 3 branch tests roleID != 14,
                            // while the other branch below tests roleID == 3.
                            if (userInfo.userID == intent.getIntExtra("user_id", 0) && userInfo.roleID != 14) {
                                binding.header.rightIcon.visibility = View.VISIBLE
                            } else {
                                binding.header.rightIcon.visibility = View.GONE
                            }
                        } else {
                            // While a search is open, switching tabs starts the search on the
                            // newly shown list.
                            if (tab.position == 0) {
                                mReportsPageAdapter.topClapperFragment?.startSearch()
                            } else if (tab.position == 1) {
                                mReportsPageAdapter.topClapperFragment1?.startSearch()
                            }
                        }

                    }
                } else {
                    // For other roles, page 1 is the school list.
                    if (tab.position == 1) {
                        binding.header.rightIcon.visibility = View.GONE
                        binding.header.clapIcon.visibility = View.GONE
                        binding.displayTagLay.visibility = View.GONE
                        mReportsPageAdapter.schoolRankingFragment?.scrolltoPosition()
                    } else {
                        if (isFilterApplied) {
                            binding.displayTagLay.visibility = View.VISIBLE
                        }
                        if (closedSearch) {
                            binding.header.clapIcon.visibility = View.VISIBLE
                            if (userInfo.userID == intent.getIntExtra("user_id", 0) && userInfo.roleID == 3) {
                                binding.header.rightIcon.visibility = View.VISIBLE
                            } else {
                                binding.header.rightIcon.visibility = View.GONE
                            }
                        } else {
                            if (tab.position == 0) {
                                mReportsPageAdapter.topClapperFragment1?.startSearch()
                            }
                        }
                    }
                }
            }

        })
        setTabColor()
        // Posting defers the jump until the pager has processed its new adapter. Only the presence
        // of "is_school_profile" is checked. It opens the school page, which is index 2 for role 3
        // and index 1 otherwise.
        binding.viewPager.post {
            if (intent.hasExtra("is_school_profile") && userInfo.roleID == 3)
                binding.viewPager.setCurrentItem(2, true)
            else if (intent.hasExtra("is_school_profile")) {
                binding.viewPager.setCurrentItem(1, true)
            }
        }
    }

    /**
     * This function is used to set color when open activity
     */
    private fun setTabColor() {
        setColorChange(color_code)

        // Color.parseColor throws on malformed input, so an empty value is skipped.
        if (!TextUtils.isEmpty(color_code) && !color_code.equals("", true)) {
            binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor(color_code))
            // Tab 0 starts selected before the listener is added, so onTabSelected does not color
            // it. The color is applied here instead.
            val tabChildsText = binding.tabLayout.getTabAt(0)!!.customView as TextView
            tabChildsText.setTextColor(Color.parseColor(color_code))
        }
    }

    override fun hideLoader() {
        loader!!.stop()
    }

    override fun onEmptyList() {

    }

    /**
     * This function is used to get result when Activity call to second activity
     */
    override fun onActivityResultCallback(requestcode: Int, resultcode: Int, data: Intent?) {
        super.onActivityResultCallback(requestcode, resultcode, data)
        SnapLog.print("$requestcode,,,,$resultcode")
        // Only request 105 with result 1 reacts. It moves to the school page, using the index that
        // matches the role's page layout.
        if (resultcode == 1 && requestcode == 105)
            binding.viewPager.setCurrentItem(if (userInfo.roleID == 3) 2 else 1, true)
    }

    override fun onBackPressed() {
        // With a search open, back only closes it, and the activity stays. The next back press
        // finishes with the slide animation.
        if (!closedSearch) {
            // stopSearch is called only on fragments whose cardPersonal view is visible.
            if (mReportsPageAdapter.topClapperFragment != null && mReportsPageAdapter.topClapperFragment?.cardPersonal?.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment?.stopSearch()
            }
            if (mReportsPageAdapter.topClapperFragment1 != null && mReportsPageAdapter.topClapperFragment1?.cardPersonal?.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment1?.stopSearch()
            }
            closedSearch = true
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.right_in, R.anim.right_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClapActivityTeacherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set before setHeaderLayout and setPagerAdapter, which use mActivity for colors and tab
        // views.
        mActivity = this@TeacherClapActivity
        SnapLog.print("user_id====" + intent.getIntExtra("user_id", 0))

        teacherClapPresentorimpl = TeacherClapPresentorimpl(this)

        // SnapLoader wraps the loader FrameLayout from the inflated layout.
        loader = SnapLoader(findViewById<FrameLayout>(R.id.loader))

        // Closing the tag removes the grade filter from both clapper lists.
        binding.closeTag.setOnClickListener {
            isFilterApplied = false
            binding.displayTagLay.visibility = View.GONE
            clearFilter()
        }

        // The header click handlers reach mReportsPageAdapter only when clicked. That happens
        // after setPagerAdapter has assigned it.
        setHeaderLayout()
        setPagerAdapter()

        // Trace for role 3 viewing their own id: clapIcon is hidden here, then
        // onSuccessTopGradeList runs while currentItem is still 0. That call makes both clapIcon
        // and rightIcon visible again, with a grade list holding only "My School".
        if (userInfo.userID == intent.getIntExtra("user_id", 0) && userInfo.roleID == 3) {
            binding.header.clapIcon.visibility = View.GONE
            onSuccessTopGradeList(ArrayList())
        } else {
            // For everyone else the filter icon is hidden and the search icon is re-anchored
            // toward the right edge, with a small right margin.
            binding.header.rightIcon.visibility = View.GONE
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            params.setMargins(0, 0, size.getSmallPadding(), 0)
            params.addRule(RelativeLayout.LEFT_OF, R.id.rightIcon)
            binding.header.clapIcon.layoutParams = params
            binding.header.clapIcon.setPadding(size.getSmallPadding(), size.getSmallPadding() / 2, size.getSmallPadding(), size.getSmallPadding())
        }
    }

    /**
     * Index 0 is the "My School" entry, whose grade_id is userInfo.schoolID.
     */
    override fun onGradeSelected(position: Int) {
        isFilterApplied = true
        val grade = gradesList[position]
        binding.displayTagLay.visibility = View.VISIBLE
        binding.displayTag.text = "Displaying result for \"${grade.grade_name}\""
        // The filter goes to every clapper list that has been built. The tag stays visible even if
        // neither list exists yet.
        if (mReportsPageAdapter.topClapperFragment != null)
            mReportsPageAdapter.topClapperFragment!!.applyFilter(grade.grade_id)
        if (mReportsPageAdapter.topClapperFragment1 != null)
            mReportsPageAdapter.topClapperFragment1!!.applyFilter(grade.grade_id)
    }

    override fun onSuccessSchoolList(list: java.util.ArrayList<SchoolClapModel>?) {

    }

    override fun onSuccessTopClapperList(topClapperModelArrayList: ArrayList<ClapModel>) {

    }

    /**
     * Acts only when topClapperFragment exists, which happens only for role 3. It highlights the
     * user's row, then moves to page 0.
     */
    fun onSelectCountryFragment() {
        if (mReportsPageAdapter.topClapperFragment != null) {
            mReportsPageAdapter.topClapperFragment?.highLightUserProfile()
            binding.viewPager.setCurrentItem(0, true)
        }
    }

    override fun onSuccessProfile() {

    }

    override fun onSucessApproveReject(type: Int, position: Int) {

    }

    override fun onSucessMyClap(myClapsModel: ProfileDetailModel) {

    }

    override fun onSuccessTopContributor(list: java.util.ArrayList<TopContributorUserModel>?) {

    }

    /**
     * Receives the grade list and puts the user's own school in front of it
     */
    override fun onSuccessTopGradeList(topGradeList: ArrayList<Grade>) {
        // A "My School" pseudo-grade carries the school id in grade_id, so applyFilter receives a
        // school id for it.
        val grade = Grade()
        grade.grade_name = "My School"
        grade.grade_id = userInfo.schoolID
        // Inserts into the caller's list, which it modifies, before copying it into gradesList.
        topGradeList.add(0, grade)
        gradesList.clear()
        gradesList.addAll(topGradeList)
        // Index 2 is the role 3 school page, where header icons stay hidden.
        if (binding.viewPager.getCurrentItem() != 2) {
            // Both icons are shown for the user's own id. Otherwise only the filter icon is
            // hidden, and clapIcon keeps its current visibility.
            if (userInfo.userID == intent.getIntExtra("user_id", 0)) {
                binding.header.clapIcon.visibility = View.VISIBLE
                binding.header.rightIcon.visibility = View.VISIBLE

            } else {
                binding.header.rightIcon.visibility = View.GONE
            }
        }
    }

    override fun onUserDataPostion(position: Int) {

    }

    fun onBackPressedFragment() {
    }

    fun selectMyClap() {
        // Page 1 is topClapperFragment1's list for role 3 but the school page for other roles.
        if (binding.viewPager != null) binding.viewPager.setCurrentItem(1, true)
    }

    /**
     * Fragment references are assigned in instantiateItem, so each one stays null until the pager
     * builds or restores that page. Role 3 maps pages 0, 1 and 2 to topClapperFragment, topClapperFragment1
     * and schoolRankingFragment. Other roles map page 0 to topClapperFragment1 and page 1 to
     * schoolRankingFragment, so topClapperFragment never gets set for them.
     */
    private inner class ReportsPageAdapter constructor(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        var topClapperFragment: TopClapperCounrtyFragment? = null
        var topClapperFragment1: TopClapperCounrtyFragment? = null
        var schoolRankingFragment: SchoolRankingFragment? = null
        /**
         * Called only when no saved fragment exists for the position. Each call builds a new
         * instance and records it in the matching field.
         */
        override fun getItem(position: Int): Fragment {
            if (userInfo.roleID == 3) {
                when (position) {
                    0 -> {
                        // The argument 0 or 1 is passed to getInstance and selects between the two
                        // role 3 lists.
                        topClapperFragment = TopClapperCounrtyFragment.getInstance(0)
                        return topClapperFragment!!
                    }
                    1 -> {
                        topClapperFragment1 = TopClapperCounrtyFragment.getInstance(1)
                        return topClapperFragment1!!
                    }
                    else -> {
                        schoolRankingFragment = SchoolRankingFragment.getInstance()
                        return schoolRankingFragment!!
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        // Other roles use getInstance(1) at page 0, the same argument role 3 uses
                        // for page 1.
                        topClapperFragment1 = TopClapperCounrtyFragment.getInstance(1)
                        return topClapperFragment1!!
                    }
                    else -> {
                        schoolRankingFragment = SchoolRankingFragment.getInstance()
                        return schoolRankingFragment!!
                    }
                }
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns a fragment restored from the FragmentManager, or one built by getItem.
            // Reassigning the field here keeps references right after state restore, when getItem
            // is skipped.
            val fragment = super.instantiateItem(container, position)
            if (userInfo.roleID == 3) {
                when (position) {
                    // as? stores null instead of throwing if the restored fragment has another
                    // type.
                    0 -> topClapperFragment = fragment as? TopClapperCounrtyFragment
                    1 -> topClapperFragment1 = fragment as? TopClapperCounrtyFragment
                    else -> schoolRankingFragment = fragment as? SchoolRankingFragment
                }
            } else {
                when (position) {
                    0 -> topClapperFragment1 = fragment as? TopClapperCounrtyFragment
                    else -> schoolRankingFragment = fragment as? SchoolRankingFragment
                }
            }
            return fragment
        }

        /**
         * Must agree with getItem, instantiateItem and the tab labels: 3 pages for role 3, 2
         * otherwise.
         */
        override fun getCount(): Int {
            return if (userInfo.roleID == 3) {
                3
            } else {
                2
            }
        }

    }

    /**
     * These setters are left empty. The activity shows no rank, offset or totals itself.
     */
    override fun setUserRank(rank: String) {
    }

    override fun setOffset() {
    }

    override fun setRank() {
    }

    override fun setTotalCount(count: Int) {
    }

    override fun setTotalPage(pages: Int) {
    }

    override fun startLoader() {
        // Paired with hideLoader. Both require onCreate to have created loader.
        loader!!.start()
    }

    /**
     * The activity hosts no search box of its own, so this always reports false.
     */
    override fun isSearchBoxVisible(): Boolean = false

    companion object {
        /**
         * Shared by every instance for the life of the process. Set through setColorChange and
         * parsed with Color.parseColor for the selected tab and indicator.
         */
        var color_code = "#0078FF"
    }

    /**
     * The parameter shadows the companion field, so the assignment uses the class-qualified name.
     * Empty values leave the current color untouched.
     */
    fun setColorChange(color_code: String) {
        if (!TextUtils.isEmpty(color_code) && !color_code.equals("", true))
            TeacherClapActivity.color_code = color_code
    }

    /**
     * Closes the search like onBackPressed does, but also restores the header. The search icon
     * comes back, and the filter icon only for role 3 users on their own id.
     */
    fun stopSearch() {
        if (!closedSearch) {
            if (mReportsPageAdapter.topClapperFragment != null && mReportsPageAdapter.topClapperFragment?.cardPersonal?.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment?.stopSearch()
            }
            if (mReportsPageAdapter.topClapperFragment1 != null && mReportsPageAdapter.topClapperFragment1?.cardPersonal?.visibility == View.VISIBLE) {
                mReportsPageAdapter.topClapperFragment1?.stopSearch()
            }
        }
        // Set even when no search was open, so calling this repeatedly leaves the same state.
        closedSearch = true
        binding.header.clapIcon.visibility = View.VISIBLE
        if (userInfo.userID == intent.getIntExtra("user_id", 0) && userInfo.roleID == 3) {
            binding.header.rightIcon.visibility = View.VISIBLE
        } else {
            binding.header.rightIcon.visibility = View.GONE
        }
        // Brings the tab row back into view after a search.
        binding.tabLayout.visibility = View.VISIBLE
    }

}

/*
 * Builds the users tab as a three-page pager tied to the header's tabs, with the teacher,
 * parent/student and blocked pages in that order. Setup runs only while isAlreadyCreated is false
 * and gives each tab a custom bold, all-caps label. The create button starts CreateTeacher from
 * the host activity. The host hands results back through onActivityResultCallback, which passes
 * them on to the child pages it finds.
 */
package com.zalriren.snaphomework.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.zalriren.snaphomework.BaseActivity
import com.zalriren.snaphomework.R
import com.zalriren.snaphomework.customviews.SnapTextView
import com.zalriren.snaphomework.databinding.FragmentUsersListBinding
import com.zalriren.snaphomework.font.CustomTypeFace
import com.zalriren.snaphomework.home.user.BlockFragment
import com.zalriren.snaphomework.home.user.ParentStudentFragment
import com.zalriren.snaphomework.home.user.TeacherFragment
import com.zalriren.snaphomework.models.ActivityLog
import com.zalriren.snaphomework.teacher.CreateTeacher

/**
 * Users tab of coordinators and principals: teachers, parents/students and blocked users on three
 * pages, with a button that creates a teacher, or a parent/student account while that page is
 * shown.
 */
class UsersFragment : BaseHomeFragment(R.layout.fragment_users_list), View.OnClickListener {

    private lateinit var binding: FragmentUsersListBinding

    /**
     * Nothing is logged for this tab, so the list of log entries is empty.
     */
    override fun logsData(): ArrayList<ActivityLog> {
        return ArrayList()
    }

    private fun createChildTab(): TextView {
        return SnapTextView(requireActivity()).apply {
            isAllCaps = true
            typeface = CustomTypeFace.SourceSansPro_Bold
            textSize = BaseActivity.size.loginMediumTextSize
            setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_333))
        }
    }

    private fun setUpTabs() {
        binding.header.tabLayout.visibility = VISIBLE
        // Once the adapter is set, the tabs are filled from the pager, so the custom labels below
        // can only be attached after that.
        binding.header.tabLayout.setupWithViewPager(binding.mPager)
        // All three pages stay alive so a result can reach the page that asked for it.
        binding.mPager.offscreenPageLimit = 3
        binding.mPager.adapter = UsersPageAdapter(childFragmentManager)
        binding.header.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(requireActivity(), R.color.teacherheader))
        // Index i must match getItem's order: 0 is teacher, 1 is parent/student, anything else is
        // blocked.
        for (i in 0..2) {
            val view = createChildTab()
            when (i) {
                0 -> view.setText(R.string.teacher)
                1 -> view.setText(R.string.parent_student)
                else -> view.setText(R.string.block)
            }
            val tab: TabLayout.Tab? = binding.header.tabLayout.getTabAt(i)
            tab?.customView = view
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.createTeacher) {
            // On the parent/student page the same screen creates a parent or student account.
            requireActivity().startActivityForResult(
                Intent(requireActivity(), CreateTeacher::class.java)
                    .putExtra("create_user", binding.mPager.currentItem == 1), 1)
            requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each attached child page is visited. Teacher pages get the raw result, while a
        // parent/student page is cleared and reloaded only after request 1 succeeds.
        for (f in childFragmentManager.fragments) {
            if (f is TeacherFragment) f.onActivityResultCallback(requestCode, resultCode, data)
            else if (f is ParentStudentFragment && requestCode == 1 && resultCode == android.app.Activity.RESULT_OK) {
                f.clearList()
                f.getData("", false, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentUsersListBinding.bind(view)
        mActivityContext.mFirebaseAnalytics.logEvent("BottomUsersTabClicked", mActivityContext.mUserAnalyticData.getEventParams())
        // The analytics event above is logged on every view creation; the header, button and tabs
        // are set up only when isAlreadyCreated is false.
        if (!isAlreadyCreated) {
            setHeader()
            binding.createTeacher.setOnClickListener(this)
            setUpTabs()
        }
    }

    override fun setHeader() {
        super.setHeader()
        binding.header.headertext.setText(R.string.users)
    }

    /**
     * Only the page on screen is resumed.
     */
    inner class UsersPageAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> TeacherFragment()
                1 -> ParentStudentFragment()
                else -> BlockFragment()
            }
        }

        /**
         * Must agree with getItem and with the three tab labels in setUpTabs.
         */
        override fun getCount(): Int {
            return 3
        }
    }
}

package com.zalriren.snaphomework.educator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The two pages of the educator's home in the tabbed form: the feed and the scheduled classes,
 * the same two screens as the educator's bottom navigation. Only the page on screen is resumed.
 */
class EducatorHomePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return if (position == 0) EducatorHomeFragment() else MyScheduledClassFragment.getInstance()
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) "Home" else "My Classes"
    }
}

/*
 * Supplies the fragments of a ViewPager, with the page count set from outside through setCount.
 * Users whose role id is 4 get a SchoolOnlineClassFragment on every page; others get one only at
 * position 0 and a TutoringOnlineClassFragment elsewhere. Each created fragment is kept in
 * mPageReferenceMap by position and removed when the pager destroys it.
 */
package com.zalriren.snaphomework.createonlineclass

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.zalriren.snaphomework.preferences.UserInfo

import java.util.HashMap

internal class GardePagerAdapter(fm: FragmentManager, context: Context) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var mCount = 0
    private var activity: Context? = null
    private var userInfo: UserInfo? = null
    /**
     * Lets callers reach the fragment live at a position; an entry exists only between getItem and
     * destroyItem for that position.
     */
    val mPageReferenceMap =
        HashMap<Int, Fragment>()

    init {
        activity = context
        userInfo = UserInfo.getInstance(context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        mPageReferenceMap.remove(position)
    }

    override fun getCount(): Int {
        return mCount
    }

    override fun getItem(position: Int): Fragment {
        return if (userInfo!!.roleID == 4) {
            val fragment =
                SchoolOnlineClassFragment.getInstance(position)
            mPageReferenceMap[position] = fragment
            fragment
        } else {
            if (position == 0) {
                val fragment =
                    SchoolOnlineClassFragment.getInstance(position)
                mPageReferenceMap[position] = fragment
                fragment
            } else {
                val fragment =
                    TutoringOnlineClassFragment.getInstance(position)
                mPageReferenceMap[position] = fragment
                fragment
            }
        }
    }

    /**
     * The count starts at 0, so no pages exist until this is called; as with any PagerAdapter, a
     * later change needs notifyDataSetChanged.
     */
    fun setCount(count: Int) {
        mCount = count
    }
}

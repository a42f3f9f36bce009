/*
 * Sends taps on SnapActivityAdapter rows to the detail screen of HomeFragment's activity. It uses
 * the fragment's shared mClickTime so that rapid repeat taps open only one screen.
 */
package com.zalriren.snaphomework.home

import com.zalriren.snaphomework.adapters.SnapActivityAdapter
import com.zalriren.snaphomework.models.ActivityLog
import kotlin.math.abs

class ActivityItemClickListener(private val homeFragment: HomeFragment): SnapActivityAdapter.OnItemClickListener {
    override fun onItemClicked(activityLog: ActivityLog?, position: Int, subPosition: Int) {
        // Ignore clicks within a second of the previous one
        if(abs(System.currentTimeMillis() - homeFragment.mClickTime) < 1000 ) return
        homeFragment.mClickTime = System.currentTimeMillis()
        // Taps are dropped while the floating menu is open, but mClickTime is still updated for
        // them.
        if(!homeFragment.binding.menu.isOpened)
            homeFragment.mActivityContext.launchDetailActivity(activityLog!!, position,
                subPosition, homeFragment.mActivityAdapter)
    }
}

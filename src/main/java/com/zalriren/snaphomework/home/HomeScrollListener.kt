/*
 * Loads the next page of HomeFragment's activity log when the list scrolls near its end. It does
 * this only for filtered, liked or bookmarked views or for roles other than 3, 4 and 5, and only
 * when no date filter is set.
 */
package com.zalriren.snaphomework.home

import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener

class HomeScrollListener(manager: LinearLayoutManager, private val homeFragment: HomeFragment): EndlessRecyclerViewScrollListener(manager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        if ((homeFragment.isFilter || homeFragment.isLike || homeFragment.isBookmark
                    || (homeFragment.userInfo.getRoleID() != 4
                    && homeFragment.userInfo.getRoleID() != 5
                    && homeFragment.userInfo.getRoleID() != 3))
            && homeFragment.selecteddateFilter == 0L) {
            if (homeFragment.mHomeViewModel.totalPage > 1 && !homeFragment.isRefreshing && homeFragment.hasLoadMoreDone) {
                // The flag is cleared before loading, so later scroll events skip the request
                // until hasLoadMoreDone is set true again.
                homeFragment.hasLoadMoreDone = false
                homeFragment.activityLog(true)
            }
        }
    }
}

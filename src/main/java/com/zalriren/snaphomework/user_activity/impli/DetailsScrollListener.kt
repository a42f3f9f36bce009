/*
 * Calls the presenter's getCommentData when the list nears its end, but only while no refresh is
 * running and totalPage is above one.
 */
package com.zalriren.snaphomework.user_activity.impli

import androidx.recyclerview.widget.LinearLayoutManager
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener

class DetailsScrollListener(layoutManager: LinearLayoutManager, private val presenter: DetailsScreenPresenter) : EndlessRecyclerViewScrollListener(layoutManager) {

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        if (!presenter.isRefresh&& presenter.totalPage>1)
            presenter.getCommentData()
    }
}

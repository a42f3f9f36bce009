/*
 * On each scroll it finds the furthest visible row, compares the adapter's item count with the
 * count seen when the last page was asked for, and calls onLoadMore once per page until the count
 * grows again. loading blocks further calls until new rows arrive; a shrinking count starts the
 * page count over. Separately, scroll distance in one direction is summed to fire onHide or onShow
 * once per change of direction.
 */
package com.zalriren.snaphomework.recyclerviewutils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled near its end. When the hide/show event is
 * enabled, it also reports scrolling down (onHide) and up (onShow).
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 5;
    /**
     * Pixels of scrolling in one direction needed before onHide or onShow is called.
     */
    private static final int HIDE_THRESHOLD = 20;

    private final RecyclerView.LayoutManager mLayoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private boolean hideShowEvent = false;
    private boolean controlsVisible = true;
    private int scrolledDistance = 0;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void enableHideShowEvent(boolean enable) {
        this.hideShowEvent = enable;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = -1;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // One last position per span: the furthest of them counts.
            for (int position : ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null)) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
            }
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        int totalItemCount = mLayoutManager.getItemCount();

        // A smaller count means the list was replaced: pages start from 0, and an empty list waits
        // for data as if a load were running.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) loading = true;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 rows, last visible at 16, scrolling down: 16 + 5 > 20, so page 1 is asked
        // for with 20, and loading stays true until the count rises above 20.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount && dy > 0) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }

        if (hideShowEvent) {
            // The sum is checked before this scroll is added, so the event fires on the call after
            // the threshold is passed: dy 15 then 10 gives 25, and onHide runs on the next scroll.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
            if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                scrolledDistance += dy;
            }
        }
    }

    /** Starts counting pages again, e.g. after the list was filled anew. */
    public void resetState() {
        currentPage = 0;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    public void onHide() {
    }

    public void onShow() {
    }
}

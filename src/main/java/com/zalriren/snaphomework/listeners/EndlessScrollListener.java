/*
 * Counts pages of a linearly laid out list. It calls onLoadMore once per page when a downward
 * scroll brings the last visible row within five rows of the end. A loading flag blocks further
 * calls until the item count grows past the count seen when the last page was asked for.
 */
package com.zalriren.snaphomework.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists: onScrolled(dx, dy) hears every scroll, onLoadMore is called
 * with the next page number when the list is scrolled down near its end.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        onScrolled(dx, dy);
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // A list that shrank was reset, so paging restarts at 1. An empty list stays in the
        // loading state until its first items arrive.
        if (totalItemCount < previousTotal) {
            currentPage = 1;
            previousTotal = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // With 20 items and row 15 visible, 15 + 5 >= 20 asks for page 2. The dy > 0 test ignores
        // upward scrolls.
        if (!loading && dy > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    public void onScrolled(int dx, int dy) {
    }

    public void onLoadMore(int page, int totalItemsCount) {
    }
}

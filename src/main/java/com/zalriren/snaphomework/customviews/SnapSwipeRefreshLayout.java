package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A SwipeRefreshLayout that pulls to refresh only when the list inside it is scrolled to its top. */
public class SnapSwipeRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView mRecyclerView;

    public SnapSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SnapSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInternalRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mRecyclerView != null) return mRecyclerView.canScrollVertically(-1);
        return super.canChildScrollUp();
    }
}

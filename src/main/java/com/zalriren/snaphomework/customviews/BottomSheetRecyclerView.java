package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Each down on an idle list is passed to the row under the finger at once, and the gesture then
 * reaches the row as usual, so its taps still click.
 */
public class BottomSheetRecyclerView extends RecyclerView
{
    public BottomSheetRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        if (e.getAction() == MotionEvent.ACTION_DOWN &&
                getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            Log.d("onInterceptTouchEvent", "onInterceptTouchEvent: click performed");
            View child = findChildViewUnder(e.getX(), e.getY());

            if (child != null) {
                child.dispatchTouchEvent(e);
            }
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Disable dragging event when scroll view can scroll vertically.
        if (isRecyclerScrollable(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    public boolean isRecyclerScrollable(RecyclerView recyclerView) {
        // The layout manager must be a LinearLayoutManager, or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager != null && adapter != null) {
            // The list has room to scroll if the first item isn't fully shown or a later item is
            // hidden. With 10 items and last fully visible 6, 6 < 9 gives true. With no fully
            // visible item the position is -1, which also gives true.
            return layoutManager.findFirstCompletelyVisibleItemPosition() != 0
                    || layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        }
        // Without a layout manager or adapter the list counts as not scrollable.
        return false;
    }
}

/*
 * A ListView that takes every touch for itself and, while its rows can still scroll up or down,
 * asks its parent not to intercept the gesture, so the list scrolls instead of the parent.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView
{
    public BottomSheetListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true claims every event before any row sees it, so all gestures go to
        // onTouchEvent below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Disable dragging event when scroll view can scroll vertically.
        if (canScrollVertically(this)) {
            // Stops the parent from taking over the gesture while the list can still scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }

    public boolean canScrollVertically(AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            // Up is possible when the first row is off screen or only partly shown. With no child
            // views, the method returns false.
            boolean canScrollUp = listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() != 0;
            boolean canScrollDown = listView.getLastVisiblePosition() != listView.getCount() - 1
                    || listView.getChildAt(listView.getChildCount() - 1).getBottom() > listView.getHeight();

            if (canScrollUp || canScrollDown) {
                return true;
            }
        }
        return false;
    }
}

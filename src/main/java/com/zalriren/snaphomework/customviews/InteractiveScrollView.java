/*
 * Checks on each scroll change whether the bottom of the last child meets the bottom of the
 * visible area, calling onBottomReached when it does and onOtherReached otherwise. Both callbacks
 * fire on every scroll event, not only when the state changes, so a listener sees repeated calls.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A ScrollView that tells a listener when it is scrolled to its bottom, and when it leaves it. */
public class InteractiveScrollView extends ScrollView {
    private OnBottomReachedListener listener;

    public interface OnBottomReachedListener {
        void onBottomReached();

        void onOtherReached();
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || getChildCount() == 0) return;
        View child = getChildAt(getChildCount() - 1);
        // With child bottom 2000, height 800 and scrollY 1200, the difference is 0, so the bottom
        // counts as reached; a negative value also counts.
        if (child.getBottom() - (getHeight() + getScrollY()) <= 0) listener.onBottomReached();
        else listener.onOtherReached();
    }
}

/*
 * Forwards every scroll change, after the base class handles it, to a single listener as the new
 * and old x and y offsets in px. With no listener set it acts as a plain HorizontalScrollView, and
 * setting a new listener replaces the old one.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A HorizontalScrollView that reports its scroll position to a listener. */
public class SnapHorizontalScrollView extends HorizontalScrollView {
    private OnScrollListener listener;

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldL, int oldT);
    }

    public SnapHorizontalScrollView(Context context) {
        super(context);
    }

    public SnapHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScroll(l, t, oldl, oldt);
    }
}

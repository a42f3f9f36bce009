/*
 * Makes a horizontal ViewPager page vertically in two parts. Touch events have x and y swapped and
 * rescaled before the base class sees them, so a vertical drag reads as a horizontal one. A page
 * transformer then undoes each page's horizontal slide and moves it vertically instead.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager that pages up and down: pages slide vertically and vertical drags turn them. */
public class SnapVerticalViewPager extends ViewPager {

    public SnapVerticalViewPager(Context context) {
        this(context, null);
    }

    public SnapVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Swaps x and y so the horizontal pager logic reads vertical drags. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Rescales so a point at some fraction of the height lands at the same fraction of the
        // width: in a 1000×2000 view, y 1000 becomes x 500. A zero size, before layout, falls back
        // to a plain swap.
        float newX = height > 0 ? (ev.getY() / height) * width : ev.getY();
        float newY = width > 0 ? (ev.getX() / width) * height : ev.getX();
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event is changed in place; swapping again restores the original coordinates, since
        // applying the mapping twice gives back x and y, so children still get real positions.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View view, float position) {
            // Pages more than one page away are hidden.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // Cancels the pager's horizontal offset so the page stays in place sideways, then
                // shifts it by the same fraction of its height: position 0.5 sits half a page
                // below.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }
}

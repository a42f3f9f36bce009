package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/** A ViewPager whose pages can be made to slide slowly (changePagerScroller), e.g. for auto-paging. */
public class SnapViewPager extends ViewPager {

    public SnapViewPager(Context context) {
        super(context);
    }

    public SnapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns to the next page over a second instead of the default quarter second. */
    public void changePagerScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 1000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * ViewPager2 transformer that shrinks pages and pulls them toward the center based on how far each
 * page's center lies from the pager's center. The pull can reach 180 dp, and elevation follows the
 * scale so nearer pages draw above farther ones.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

public class CarouselTransformer implements ViewPager2.PageTransformer {

    private ViewPager2 viewPager;

    private int maxTranslateOffsetX;

    public CarouselTransformer(Context context, ViewPager2 viewPager) {
        this.viewPager = viewPager;
        // 180 dp converted to pixels once, using the display density.
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    private int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; 180 dp at density 2.0 gives
        // 360.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void transformPage(View view, float position) {
        float f = 0.38f;

        int currentItem = viewPager.getScrollX() + viewPager.getMeasuredWidth() / 2;
        int pageLeft = view.getLeft() + view.getMeasuredWidth() / 2;
        // Example: a 1000 px pager with a page centered 500 px to the right gives 500*0.38/1000 =
        // 0.19, so the scale is 0.81 and the page moves 0.19*maxTranslateOffsetX to the left.
        float scrolledX = (float) (pageLeft - currentItem)  * f / viewPager.getMeasuredWidth();
        float scale = 1f - Math.abs(scrolledX);
        // A page at least 1/0.38 pager widths away would get zero or negative scale, so its scale
        // and translation are left unchanged.
        if (scale > 0) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(-maxTranslateOffsetX * scrolledX);
        }

        // Elevation gets the scale even when the scale is not positive.
        ViewCompat.setElevation(view, scale);
    }
}

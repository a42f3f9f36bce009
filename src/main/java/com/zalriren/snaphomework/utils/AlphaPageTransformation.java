/*
 * ViewPager page transformer that replaces the slide with a cross-fade. Each page is shifted back
 * by its own offset, so pages stay in place while their alpha changes.
 */
package com.zalriren.snaphomework.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlphaPageTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // This translation cancels the pager's scrolling, so the outgoing and incoming pages
        // overlap and fade.
        view.setTranslationX(-position * view.getWidth());

        if (position <= -1F || position >= 1F) {
            view.setAlpha(0F);

        } else if (position == 0F) {
            // Position 0.25 falls to the branch below, giving alpha 0.75; pages one full width or
            // more away are hidden.
            view.setAlpha(1F);

        } else {
            // position is between -1.0F & 0.0F OR 0.0F & 1.0F
            view.setAlpha(1F - Math.abs(position));
        }

    }
}

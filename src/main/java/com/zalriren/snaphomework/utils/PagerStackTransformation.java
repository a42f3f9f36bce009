/*
 * Positions each page by its offset from the current one so the next page rises from behind at a
 * smaller scale.
 */
package com.zalriren.snaphomework.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** Pages turn as a stack of cards: the next page waits behind the current one, a little smaller. */
public class PagerStackTransformation implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= 0f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(position < -1 ? 0f : 1f + position);
        } else if (position <= 1f) {
            // Scale runs from 0.85 at position 1 to 1 at 0; position 0.5 gives 0.925 and alpha
            // 0.75, while the translation cancels the normal slide.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - position * 0.5f);
        } else {
            page.setAlpha(0f);
        }
    }
}

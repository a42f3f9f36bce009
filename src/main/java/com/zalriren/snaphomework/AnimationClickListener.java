/*
 * Plays the animated vector drawable passed in at construction each time the view this listener is
 * attached to is clicked.
 */
package com.zalriren.snaphomework;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.View;

final class AnimationClickListener implements View.OnClickListener {
    final AnimatedVectorDrawableCompat animation;

    AnimationClickListener(AnimatedVectorDrawableCompat animation) {
        this.animation = animation;
    }

    @Override
    public final void onClick(View view) {
        animation.start();
    }
}

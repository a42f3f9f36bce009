package com.zalriren.snaphomework.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Small touches on views: a tap flash, the share icon flip, and an animator listener with empty steps. */
public class UIUtil {

    /** Dims a tapped view for a moment. */
    public static void clickAlpha(View view) {
        if (view == null) return;
        view.setAlpha(0.4f);
        view.animate().alpha(1f).setDuration(300).setListener(null).start();
    }

    /** Turns the view once around its vertical axis to draw the eye to it. */
    public static void applyShareflipAnimation(View view) {
        if (view == null) return;
        view.setRotationY(0f);
        view.animate().rotationY(360f).setDuration(800).setListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setRotationY(0f);
            }
        }).start();
    }

    public static class SimpleAnimationListener extends AnimatorListenerAdapter {
    }
}

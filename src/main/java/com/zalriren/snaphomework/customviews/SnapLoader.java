/*
 * Drives a frame that holds two images, ids img1 and img2, as a busy indicator. start shows the
 * frame, spins the first image and pulses the second; stop clears both animations and hides the
 * frame. Each image is optional, and a null frame makes start and stop do nothing.
 */
package com.zalriren.snaphomework.customviews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriren.snaphomework.R;

/**
 * The app's busy indicator: a frame (layout snap_loader: two images img1, img2) shown while
 * start() runs, the images turning and pulsing, and hidden again by stop().
 */
public class SnapLoader {
    private final FrameLayout mFrame;
    private ImageView mFirst, mSecond;

    public SnapLoader(FrameLayout frameLayout) {
        this.mFrame = frameLayout;
        if (frameLayout != null) {
            // findViewById gives null when an id is absent, and every later use checks for that.
            mFirst = frameLayout.findViewById(R.id.img1);
            mSecond = frameLayout.findViewById(R.id.img2);
        }
    }

    public void start() {
        if (mFrame == null) return;
        mFrame.setVisibility(View.VISIBLE);
        if (mFirst != null) {
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(900);
            rotate.setRepeatCount(Animation.INFINITE);
            mFirst.startAnimation(rotate);
        }
        if (mSecond != null) {
            // Shrinks to 60% about the centre over 600 ms; REVERSE plays each other repeat
            // backwards, so it grows back.
            ScaleAnimation scale = new ScaleAnimation(1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(600);
            scale.setRepeatMode(Animation.REVERSE);
            scale.setRepeatCount(Animation.INFINITE);
            mSecond.startAnimation(scale);
        }
    }

    public void stop() {
        if (mFrame == null) return;
        if (mFirst != null) mFirst.clearAnimation();
        if (mSecond != null) mSecond.clearAnimation();
        mFrame.setVisibility(View.GONE);
    }

    public void setImageResource(int resId) {
        // Only the first image is changed.
        if (mFirst != null) mFirst.setImageResource(resId);
    }

    public void setLoaderSize(int size) {
        // Gives both images the same px width and height; an image with no layout params is
        // skipped.
        for (ImageView image : new ImageView[]{mFirst, mSecond}) {
            if (image != null && image.getLayoutParams() != null) {
                image.getLayoutParams().width = size;
                image.getLayoutParams().height = size;
                image.requestLayout();
            }
        }
    }
}

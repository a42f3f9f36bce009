/*
 * Uses a given FrameLayout as a loading indicator. The constructor takes the frame's first
 * ImageView child or adds a new, empty one. start shows the frame and spins that image endlessly,
 * and stop clears the animation and hides the frame. A null frame makes start and stop do nothing.
 */
package com.zalriren.snaphomework.customviews;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A frame with a turning image, shown by start() and hidden by stop(). */
public class LoaderView {
    private final FrameLayout mFrame;
    private ImageView mImage;

    public LoaderView(FrameLayout frameLayout) {
        this.mFrame = frameLayout;
        if (frameLayout != null) {
            // The loop ends at the first ImageView found, because mImage is then no longer null.
            for (int i = 0; i < frameLayout.getChildCount() && mImage == null; i++)
                if (frameLayout.getChildAt(i) instanceof ImageView) mImage = (ImageView) frameLayout.getChildAt(i);
            if (mImage == null) {
                mImage = new ImageView(frameLayout.getContext());
                frameLayout.addView(mImage);
            }
        }
    }

    public void start() {
        if (mFrame == null) return;
        mFrame.setVisibility(View.VISIBLE);
        // Pivots at the image centre, one full turn per 900 ms, repeating until stop clears it.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(900);
        rotate.setRepeatCount(Animation.INFINITE);
        mImage.startAnimation(rotate);
    }

    public void stop() {
        if (mFrame == null) return;
        mImage.clearAnimation();
        mFrame.setVisibility(View.GONE);
    }

    public void setImageResource(int resId) {
        // The null check covers a null frame, where no image was ever found or made.
        if (mImage != null) mImage.setImageResource(resId);
    }
}

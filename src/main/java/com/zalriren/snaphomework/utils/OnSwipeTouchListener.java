/*
 * Feeds each touch event to a GestureDetector whose inner listener turns flings into the four
 * swipe callbacks and taps into onTapConfirmed; subclasses override the empty callbacks they need,
 * and confirmTap picks which detector event reports a tap.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports swipes in four directions and taps; with confirmTap a tap is
 * reported only once it can't be the start of a double tap.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Distance is in pixels and velocity in pixels per second; a fling must pass both on its main
     * axis.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private boolean confirmTap;

    public OnSwipeTouchListener(Context context) {
        this(context, false);
    }

    public OnSwipeTouchListener(Context context, boolean confirmTap) {
        this.confirmTap = confirmTap;
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setConfirmTap(boolean confirmTap) {
        this.confirmTap = confirmTap;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onTapConfirmed() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the view receiving the moves and the up that make
            // flings and taps.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // This fires at once on release, even on the first tap of a double tap;
            // onSingleTapConfirmed waits until no second tap can follow.
            if (!confirmTap) onTapConfirmed();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (confirmTap) onTapConfirmed();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) return false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // The larger movement picks the axis, ties going vertical: dx 150, dy 40, velocityX
            // 500 reports a right swipe, while dx -80 is under the limit and returns false.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) onSwipeRight();
                    else onSwipeLeft();
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) onSwipeBottom();
                else onSwipeTop();
                return true;
            }
            return false;
        }
    }
}

/*
 * Scales and moves only the first child through its scale and translation properties, so the frame
 * itself keeps its size. The pinch detector updates the shared scale field and re-applies it.
 * onTouchEvent keeps the last finger position in lastX and lastY and sends one-finger drags to
 * apply. onInterceptTouchEvent decides when the frame takes touches away from its children.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/** A frame whose content can be pinched to zoom (1x to 4x) and dragged while zoomed. */
public class ZoomLayout extends FrameLayout {
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to 1..4: at 2x a pinch factor of 3 gives 6, which is
                // stored as 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                // A zero offset still re-clamps the translation, so zooming out pulls the content
                // back inside the smaller bounds.
                apply(0, 0);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes pinches and any drag while zoomed; at 1x, single-finger touches still reach the
        // children.
        return ev.getPointerCount() > 1 || scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so pinch tracking keeps working alongside the
        // drag handling below.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // With two fingers down, the finger that stays becomes the drag anchor, so the next
            // move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            apply(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    private void apply(float dx, float dy) {
        // Nothing to scale when the frame is empty.
        if (getChildCount() == 0) return;
        android.view.View child = getChildAt(0);
        child.setScaleX(scale);
        child.setScaleY(scale);
        // The limit is half the extra size: a 400-pixel-wide child at 2x may shift up to 200
        // pixels either way.
        float maxX = (child.getWidth() * (scale - 1)) / 2f;
        float maxY = (child.getHeight() * (scale - 1)) / 2f;
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + dx)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + dy)));
    }
}

package com.zalriren.snaphomework.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A dark overlay with a clear circle cut out around a point, used to point at a control in a help
 * screen; startAnimation pulses the circle once and tells the listener when done.
 */
public class OverlayFrameLayout extends FrameLayout {
    private final Paint overlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    private ValueAnimator animator;
    private AnimListener animListener;

    public interface AnimListener {
        void onAnimationEnd();
    }

    public OverlayFrameLayout(Context context) {
        this(context, null);
    }

    public OverlayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        overlay.setColor(0xBB000000);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Marks the point to show: a clear circle around (x, y). */
    public void drawAnimation(int x, int y) {
        centerX = x;
        centerY = y;
        radius = 40 * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** Grows and shrinks the clear circle around (x, y) once. */
    public void startAnimation(int x, int y) {
        centerX = x;
        centerY = y;
        final float base = 40 * getResources().getDisplayMetrics().density;
        cancel();
        animator = ValueAnimator.ofFloat(base, base * 1.5f, base);
        animator.setDuration(1200);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (animListener != null) animListener.onAnimationEnd();
            }
        });
        animator.start();
    }

    public void setAnimListener(AnimListener listener) {
        animListener = listener;
    }

    public void cancel() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlay);
        if (radius > 0) canvas.drawCircle(centerX, centerY, radius, clear);
        super.dispatchDraw(canvas);
    }
}

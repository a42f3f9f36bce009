/*
 * Draws one circle centred in the view. Its radius follows the outer progress and its hollow
 * middle follows the inner progress, both as fractions of half the smaller side. An animator
 * drives the two values through the Property objects. Each setter stores its value and posts a
 * redraw, and onDraw reads both fields fresh on every frame. The fill colour blends from
 * START_COLOR at outer progress 0 to END_COLOR at 1.
 */
package com.zalriren.snaphomework.likeanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/**
 * The burst behind a like: a circle that grows (outer progress) and is then hollowed from the
 * middle (inner progress), its colour turning from orange to red as it grows.
 */
public class CircleView extends View {
    private static final int START_COLOR = 0xFFFF5722;
    private static final int END_COLOR = 0xFFFFC107;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress = 0f;
    private float innerCircleRadiusProgress = 0f;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is a fraction of this radius, so a progress of 1 reaches the nearer edge of the
        // view.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * maxRadius;
        float inner = innerCircleRadiusProgress * maxRadius;
        circlePaint.setColor(blend(START_COLOR, END_COLOR, outerCircleRadiusProgress));
        circlePaint.setStrokeWidth(Math.max(0, outer - inner));
        // With a hollow, a stroke as wide as the gap between the radii is drawn on the circle
        // halfway between them, so it covers exactly inner to outer. For example, maxRadius 100
        // with outer 0.8 and inner 0.5 gives a 30 px stroke at radius 65, spanning 50 to 80.
        circlePaint.setStyle(inner > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        float radius = inner > 0 ? (outer + inner) / 2f : outer;
        // Once the hollow reaches the outer edge, nothing is drawn and the burst is gone.
        if (outer > inner) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
    }

    private static int blend(int from, int to, float fraction) {
        // Clamping keeps progress outside 0 to 1 from pushing a channel past either colour. Each
        // channel is then interpolated on its own and truncated. Alpha is read with an unsigned
        // shift so the top byte does not sign-extend.
        fraction = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * fraction);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * fraction);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * fraction);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public void setInnerCircleRadiusProgress(float progress) {
        innerCircleRadiusProgress = progress;
        // postInvalidate asks for a redraw on the UI thread, so this setter can be driven from any
        // thread.
        postInvalidate();
    }

    public float getInnerCircleRadiusProgress() {
        return innerCircleRadiusProgress;
    }

    public void setOuterCircleRadiusProgress(float progress) {
        outerCircleRadiusProgress = progress;
        postInvalidate();
    }

    public float getOuterCircleRadiusProgress() {
        return outerCircleRadiusProgress;
    }

    public static final Property<CircleView, Float> INNER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "innerCircleRadiusProgress") {
                @Override
                public Float get(CircleView object) {
                    return object.getInnerCircleRadiusProgress();
                }

                @Override
                public void set(CircleView object, Float value) {
                    object.setInnerCircleRadiusProgress(value);
                }
            };

    public static final Property<CircleView, Float> OUTER_CIRCLE_RADIUS_PROGRESS =
            new Property<CircleView, Float>(Float.class, "outerCircleRadiusProgress") {
                @Override
                public Float get(CircleView object) {
                    return object.getOuterCircleRadiusProgress();
                }

                @Override
                public void set(CircleView object, Float value) {
                    object.setOuterCircleRadiusProgress(value);
                }
            };

    /**
     * These are the same Property instances under second names, so either name animates the same
     * field.
     */
    public static final Property<CircleView, Float> INNER_RADIUS_PROGRESS = INNER_CIRCLE_RADIUS_PROGRESS;
    public static final Property<CircleView, Float> OUTER_RADIUS_PROGRESS = OUTER_CIRCLE_RADIUS_PROGRESS;
}

/*
 * Draws seven dots spaced evenly around the centre. All of them are placed, sized and faded from
 * one progress value that an animator sets through DOTS_PROGRESS.
 */
package com.zalriren.snaphomework.likeanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

/** The dots of a like burst: a ring of coloured dots that flies outwards and fades with progress. */
public class DotsView extends View {
    private static final int DOTS_COUNT = 7;
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFFF44336};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress = 0f;

    public DotsView(Context context) {
        this(context, null);
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentProgress <= 0f) return;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // The ring stops growing at progress 1, at 80% of half the smaller side.
        float distance = maxRadius * Math.min(1f, currentProgress) * 0.8f;
        // Dots stay full size up to progress 0.5, then shrink linearly to zero at 1. At 0.75 the
        // factor is 1 - 0.25*2 = 0.5, a radius of 4% of maxRadius.
        float dotRadius = Math.max(0f, maxRadius * 0.08f * (1f - Math.max(0f, currentProgress - 0.5f) * 2f));
        // Dots are opaque up to progress 0.2, then fade. At 1 alpha is (int)(255*0.2) = 51, and at
        // 1.2 or more it is 0.
        int alpha = (int) (255 * Math.max(0f, Math.min(1f, 1.2f - currentProgress)));
        for (int i = 0; i < DOTS_COUNT; i++) {
            double angle = 2 * Math.PI * i / DOTS_COUNT;
            // Seven dots share four colours, so the last three repeat the first three. setAlpha
            // comes after setColor because setColor replaces the alpha with the colour's own.
            paint.setColor(COLORS[i % COLORS.length]);
            paint.setAlpha(alpha);
            canvas.drawCircle((float) (centerX + distance * Math.cos(angle)), (float) (centerY + distance * Math.sin(angle)), dotRadius, paint);
        }
    }

    public void setCurrentProgress(float progress) {
        currentProgress = progress;
        postInvalidate();
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public static final Property<DotsView, Float> DOTS_PROGRESS = new Property<DotsView, Float>(Float.class, "dotsProgress") {
        @Override
        public Float get(DotsView object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(DotsView object, Float value) {
            object.setCurrentProgress(value);
        }
    };

    public static final Property<DotsView, Float> PROGRESS = DOTS_PROGRESS;
}

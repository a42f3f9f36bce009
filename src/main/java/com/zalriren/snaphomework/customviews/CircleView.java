/*
 * Draws a ring that can play a timed animation of five coloured arcs growing over a grey base, and
 * reports through the callback when the animation finishes. The animator's update listener sets
 * isAnimStart and the new angle and then redraws. onDraw clears the flag, so only the draws that
 * follow an update show the arcs. Any other draw paints a plain ring in the paint's last colour.
 * onMeasure makes the view square and fits the ring inside it.
 */
package com.zalriren.snaphomework.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalriren.snaphomework.networkoperations.ApiRequest;

import java.util.ArrayList;
import java.util.Random;

public class CircleView extends View {
    private int strokeWidth = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect;
    private boolean isAnimStart;

    private ArrayList<Integer> colors = new ArrayList<>();
    private static int START_ANGLE_POINT = -90;
    private float angle;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // These bounds are replaced in onMeasure once the view has a size.
        rect = new RectF(50, 50, 380, 380);
        angle = 360;

        // Five calls, because onDraw reads colours at indexes 0 to 4.
        addPaintColor();
        addPaintColor();
        addPaintColor();
        addPaintColor();
        addPaintColor();

    }

    /**
     * Builds an opaque colour with red below 200 and green and blue below 220. If the colour is
     * already in the list, it retries by recursion, so the list holds distinct colours.
     */
    private void addPaintColor() {
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(200), random.nextInt(220), random.nextInt(220));
        if (colors.contains(color)) {
            addPaintColor();
        } else {
            colors.add(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isAnimStart) {
            isAnimStart = false;
        } else {
            // Outside the animation, the ring uses whatever colour the paint last had. That is the
            // Paint default until the first animated frame.
            canvas.drawArc(rect, 0, 360, false, paint);
            return;
        }


        paint.setColor(Color.LTGRAY); //the base color
        canvas.drawArc(rect, 0, 360, false, paint);

        // i runs in steps of 10 up to angle, and later arcs of a band are drawn over earlier ones.
        // For example, i = 150 falls in band two and draws from -20 degrees with a sweep of 75. At
        // the final value 390, band five draws from 194 degrees with a sweep of 78.
        for (float i = 0; i <= angle; i += 10) {
            float sweepAngle = 0f;
            if (i <= 76) {
                paint.setColor(colors.get(0));
                // The shared static start angle is overwritten in every band before it is used.
                START_ANGLE_POINT = -90;
                sweepAngle = i;
            } else if (i <= 152) {
                paint.setColor(colors.get(1));
                START_ANGLE_POINT = -20;
                sweepAngle = i / 2;
            } else if (i <= 220) {
                paint.setColor(colors.get(2));
                START_ANGLE_POINT = 48;
                sweepAngle = i / 3;
            } else if (i <= 304) {
                paint.setColor(colors.get(3));
                START_ANGLE_POINT = 120;
                sweepAngle = i / 4;
            } else {
                paint.setColor(colors.get(4));
                START_ANGLE_POINT = 194;
                sweepAngle = i / 5;
            }
            canvas.drawArc(rect, START_ANGLE_POINT, sweepAngle, false, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // Takes the smaller side, so the view is square. For example, 500 by 400 measures as 400
        // by 400.
        final int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Inset by half the stroke so the stroke stays inside the view. For example, with size 400
        // and stroke 60, the ring spans 30 to 370.
        rect.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    public void startAnimation(ApiRequest.CallBack callBack) {
        // The animation runs to 390 rather than 360, so the last steps of the loop in onDraw are
        // reached.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 390);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The flag is set before invalidate so that the next onDraw draws the arcs.
                isAnimStart = true;
                angle = (float) animation.getAnimatedValue();
                CircleView.this.invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling reports the same result as finishing, true with no data.
                callBack.result(true, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callBack.result(true, null);
            }
        });
        valueAnimator.start();
    }
}

/*
 * Draws a full track ring, then an arc starting at the top whose sweep is progress/max of 360
 * degrees, then a thumb dot at the end of that arc. When touch is enabled, a touch is turned back
 * into progress from the finger's angle around the view's centre. setMax and setProgress clamp
 * their input and redraw, as both colour setters do.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A ring that fills clockwise with progress (0 to max), with a thumb at the end of the filled arc. */
public class CircularSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress = 0;
    private boolean touchEnabled = true;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF4CAF50);
        thumb.setColor(0xFF4CAF50);
    }

    public void setMax(int max) {
        // Keeping max at least 1 means the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to the range 0 to max; with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setThumbColor(int color) {
        thumb.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by 1.5 stroke widths keeps both the stroke and the thumb, whose radius is one
        // stroke width, inside the view.
        float inset = progressPaint.getStrokeWidth() * 1.5f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        float sweep = 360f * progress / max;
        // A start angle of -90 is the top, because canvas angles run clockwise from 3 o'clock.
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // Uses the same -90 offset as the arc, so the thumb sits at the arc's end; progress 25 of
        // 100 gives a sweep of 90 and an angle of 0, the right-hand point of the ring.
        double angle = Math.toRadians(sweep - 90);
        float cx = (float) (bounds.centerX() + bounds.width() / 2 * Math.cos(angle));
        float cy = (float) (bounds.centerY() + bounds.height() / 2 * Math.sin(angle));
        canvas.drawCircle(cx, cy, progressPaint.getStrokeWidth(), thumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while touch is disabled leaves the event to the parent view.
        if (!touchEnabled) return false;
        // atan2 gives -180 to 180 degrees with 0 at 3 o'clock. Adding 90 puts 0 at the top to
        // match onDraw, and the next line folds the upper-left range -90 to 0 into 270 to 360.
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
        if (angle < 0) angle += 360;
        // A touch at 9 o'clock gives atan2 180, plus 90 is 270, so progress becomes 75 of 100.
        setProgress((int) Math.round(angle / 360 * max));
        // Returning true consumes the gesture, so move events keep arriving and dragging updates
        // the progress.
        return true;
    }
}

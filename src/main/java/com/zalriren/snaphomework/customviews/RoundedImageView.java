/*
 * Clips each draw to a rounded rectangle the size of the view, lets the image draw inside it, then
 * strokes the same path as a white border when a width is set. The radius is worked out on every
 * draw, so it follows size changes with no extra calls.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView with rounded corners (a tenth of its shorter side, at least 8 dp, until
 * setCornerRadius gives one in px) and an optional border of setBorderWidth px.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no fixed radius; any value of 0 or more, including 0 for square corners, is used as
     * given in px.
     */
    private int mCornerRadius = -1;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(int width) {
        // Style and colour are set only here, so a border appears only after this call with a
        // width above 0.
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setColor(Color.WHITE);
        mBorder.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 300×200 px view at density 2, 200/10 = 20 beats 16, so the radius is 20; at
        // 100×100, 10 loses to 16, so the radius is 16.
        float radius = mCornerRadius >= 0 ? mCornerRadius
                : Math.max(8 * getResources().getDisplayMetrics().density, Math.min(getWidth(), getHeight()) / 10f);
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        if (mBorder.getStrokeWidth() > 0) {
            // The stroke is centred on the clip path and clipped by it, so only the inner half of
            // the width shows.
            canvas.drawPath(mClip, mBorder);
        }
        // Pairs with save above and lifts the clip.
        canvas.restore();
    }
}

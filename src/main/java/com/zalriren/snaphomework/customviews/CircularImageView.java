/*
 * Clips the normal ImageView drawing to a circle centred in the view, using the shorter side as
 * the diameter. Once setBorderColor has given the paint a stroke width, a ring is drawn inside the
 * clip after the image.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView that shows its image in a circle, ringed in the colour setBorderColor gives (1 dp). */
public class CircularImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int color) {
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setColor(color);
        // The stroke is one density unit converted to pixels, for example 3 px at density 3.0.
        mBorder.setStrokeWidth(getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // A new Paint has stroke width 0, so no ring is drawn until setBorderColor has run.
        if (mBorder.getStrokeWidth() > 0) {
            // The radius is pulled in by half the stroke width so the ring's outer edge lies on
            // the clip circle and none of it is clipped away.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorder.getStrokeWidth() / 2f, mBorder);
        }
        canvas.restore();
    }
}

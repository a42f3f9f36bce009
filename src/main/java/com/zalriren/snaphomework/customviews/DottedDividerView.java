/*
 * Draws a dashed straight line across the middle of the view, horizontal or vertical, for use as a
 * divider. The constructor reads dash length, gap, thickness, colour and orientation from XML
 * attributes and builds one Paint. onDraw reuses that Paint for every frame.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalriren.snaphomework.R;

/**
 * @usage - Can be use as a divider view for 2 views.
 * @options - We can change the orientation, color, dot_dash_length, gap_between_dots, and height of the view.
 */
public class DottedDividerView extends View
{
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    private int orientation;
    private Paint mPaint;

    public DottedDividerView(Context context)
    {
        this(context,null);
    }

    public DottedDividerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Sizes are read in pixels. If an attribute is missing, the defaults are 5, 5 and 3
        // pixels, black, and horizontal.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        int dotDashLength, gapBetweenDots , height, color;
        try {
            dotDashLength = a.getDimensionPixelSize(R.styleable.DividerView_dot_dash_length, 5);
            gapBetweenDots = a.getDimensionPixelSize(R.styleable.DividerView_gap_between_dots, 5);
            height = a.getDimensionPixelSize(R.styleable.DividerView_height, 3);
            color = a.getColor(R.styleable.DividerView_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_orientation, ORIENTATION_HORIZONTAL );
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        // The height attribute sets the line's thickness, not the view's size.
        mPaint.setStrokeWidth(height);
        // The interval array alternates drawn and blank lengths, starting with the drawn one, so
        // the defaults give 5-pixel dashes and 5-pixel gaps.
        mPaint.setPathEffect(new DashPathEffect(new float[]{gapBetweenDots, dotDashLength}, 0));
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // Any orientation value other than 0 draws a vertical line.
        if(orientation == ORIENTATION_HORIZONTAL)
        {
            // Centring the line on half the height keeps the stroke inside the view when the view
            // is at least as tall as the stroke.
            float y = getHeight() * 0.5F;
            canvas.drawLine(0.0f, y , getWidth() , y , mPaint);
        }
        else
        {
            float x = getWidth() * 0.5F;
            canvas.drawLine(x , 0.0f, x , getHeight() , mPaint);
        }
    }
}

/*
 * TextureView that can be given an aspect ratio and then shrinks one measured side so the view
 * keeps that ratio within the space offered. setAspectRatio stores the ratio and requests a new
 * layout pass, and onMeasure applies it.
 */
package com.zalriren.snaphomework.CustomCamera.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zalriren.snaphomework.utils.Logger;

public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either ratio term, as at start, keeps the full offered size.
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // The side that would overflow is reduced. For ratio 4:3 in a 1080x1920 space,
            // 1920*4/3 = 2560 exceeds 1080, so height becomes 1080*3/4 = 810, giving 1080x810.
            // Integer division truncates.
            if (width < height * mRatioWidth / mRatioHeight) {
                int calH = width * mRatioHeight / mRatioWidth;
                setMeasuredDimension(width, calH);
            } else {
                int calW = height * mRatioWidth / mRatioHeight;
                setMeasuredDimension(calW, height);
                Logger.print(calW + ", " + height);
            }
        }
    }

    /**
     * Zero is accepted and turns the ratio off again.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }
}

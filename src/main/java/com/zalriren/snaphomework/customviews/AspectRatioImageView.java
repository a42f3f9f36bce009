/*
 * Takes the width the parent offers and works out the height from the drawable's height-to-width
 * ratio, ignoring the height spec. It falls back to normal ImageView measurement when there is no
 * usable drawable.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView as wide as it is laid out and as tall as its picture's proportions need. */
public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Guards the division below: with no drawable, or one with no intrinsic width (a
        // ColorDrawable reports -1), default measurement applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses integer math; a width of 1080 with an 800x600 picture gives 1080 * 600 / 800 = 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}

/*
 * Draws a filled round bullet in a paragraph's leading margin for whiteboard text and reserves a
 * fixed 26-unit indent on every line the span covers.
 */
package com.belrozo.annotate.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.proguard.ak0;

public class AnnoBulletSpan extends ak0 {


    protected static final int PAINT_TEXT_SIZE_FOR_WHITEBOARD = 16;
    protected static final int LEADING_MARGIN_FOR_WHITEBOARD = 26;

    private final int mBulletRadius = 6;


    public AnnoBulletSpan() {
    }

    @Override
    public void drawLeadingMargin(@NonNull Canvas c,
                                  @NonNull Paint p,
                                  int x,
                                  int dir,
                                  int top,
                                  int baseline,
                                  int bottom,
                                  @NonNull CharSequence text,
                                  int start,
                                  int end,
                                  boolean first,
                                  @Nullable Layout layout) {
        // A dot is drawn only on the line where the span begins, so wrapped lines keep the indent
        // but show no dot; text must be a Spanned or the cast throws.
        if (((Spanned) text).getSpanStart(this) == start) {

            // Style and text size are saved here and restored after drawing, so the paint is
            // handed back as the caller set it.
            Paint.Style style = p.getStyle();
            float textSize = p.getTextSize();
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(PAINT_TEXT_SIZE_FOR_WHITEBOARD);
            // The centre sits one radius past x in the paragraph direction and halfway between top
            // and bottom: with x 0, dir 1, top 0 and bottom 30 it lands at (6, 15), so the 12-wide
            // dot fits inside the 26 margin.
            c.drawCircle(x + dir * mBulletRadius,
                    (top + bottom) / 2.0f,
                    mBulletRadius, p);
            p.setStyle(style);
            p.setTextSize(textSize);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return LEADING_MARGIN_FOR_WHITEBOARD;
    }
}

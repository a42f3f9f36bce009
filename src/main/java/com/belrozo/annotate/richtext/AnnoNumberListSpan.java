/*
 * Leading-margin span for list items that draws either a number followed by a period or a bullet
 * in the margin of its first line. It widens that margin for numbers of 100 and above, and two
 * spans are equal when they hold the same number.
 */
package com.belrozo.annotate.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;

import androidx.annotation.Nullable;

import java.util.Objects;

import us.zoom.proguard.jo0;

public class AnnoNumberListSpan extends jo0 {
    protected static final int LEADING_MARGIN_FOR_WHITEBOARD = 30;
    protected static final int PAINT_TEXT_SIZE_FOR_WHITEBOARD = 16;
    /**
     * -1 marks a bullet item, and the no-argument constructor leaves it at -1.
     */
    private int mNumber = -1;

    public AnnoNumberListSpan(int number) {
        this.mNumber = number;
    }

    /**
     * The paint style and text size are switched for the marker and restored afterwards. A
     * number of -1 draws "•" instead of "N.".
     */
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Draw the marker only on the first line of the span
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = paint.getStyle();
            float textSize = paint.getTextSize();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(16.0f);
            StringBuilder sb = new StringBuilder();
            sb.append(this.mNumber);
            sb.append(".");
            String label = sb.toString();
            if (this.mNumber != -1) {
                // The marker is drawn at x + dir on the text baseline, at the fixed size of 16
                // pixels.
                canvas.drawText(label, x + dir, baseline, paint);
            } else {
                canvas.drawText("•", x + dir, baseline, paint);
            }
            paint.setStyle(style);
            paint.setTextSize(textSize);
        }
    }

    public int getLeadingMargin(boolean first) {
        int number = this.mNumber;
        // Every number below 100, including -1, gets 30, and larger ones add 40 per extra digit:
        // 100 gives (2 - 1) * 40 + 30 = 70, and 1000 gives 110.
        if (number < 100) {
            return 30;
        }
        return ((((int) Math.log10(number)) - 1) * 40) + 30;
    }

    public int getNumber() {
        return this.mNumber;
    }

    public void setNumber(int number) {
        this.mNumber = number;
    }

    public AnnoNumberListSpan() {
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the same class and the same number, and hashCode hashes only the number to stay
        // consistent with this.
        if (obj == null || getClass() != obj.getClass() || getNumber() != ((AnnoNumberListSpan) obj).getNumber()) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Objects.hash(getNumber());
    }
}

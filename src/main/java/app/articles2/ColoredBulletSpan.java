/*
 * A text span that draws a solid colored bar in the leading margin of each line it covers, and
 * indents that text by the bar width plus a gap.
 */
package app.articles2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class ColoredBulletSpan implements LeadingMarginSpan {
    private final float bulletWidth;
    private final float gap;
    private final int color;

    public ColoredBulletSpan(int color, float bulletWidth, float gap) {
        this.color = color;
        this.bulletWidth = bulletWidth;
        this.gap = gap;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int margin, int direction, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean isContinuous, Layout layout) {
        Paint.Style s = paint.getStyle();
        int c = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
        // direction is +1 or -1 with the paragraph, so the bar grows rightward from margin in
        // left-to-right text and leftward in right-to-left text. It covers the full line height
        // from top to bottom.
        canvas.drawRect((float) margin, (float) top, ((float) margin) + (((float) direction) * this.bulletWidth), (float) bottom, paint);
        // The shared paint is restored so the text drawn after the bar keeps its own style and
        // color.
        paint.setStyle(s);
        paint.setColor(c);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // First and later lines get the same margin. The sum is truncated, so 4.5 + 8.0 gives 12.
        return (int) (this.bulletWidth + this.gap);
    }
}

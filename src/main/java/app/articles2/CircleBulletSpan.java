/*
 * Draws a filled circle bullet in the leading margin of a text span, and reserves room for the
 * circle plus a gap before the text.
 */
package app.articles2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class CircleBulletSpan implements LeadingMarginSpan {

    private final int margin;
    private final boolean useCustomColor;
    private final int color;
    private final int radius;
    private static Path circlePath;

    public CircleBulletSpan(int margin, int radius, int color) {
        this.margin = margin;
        this.useCustomColor = true;
        this.color = color;
        this.radius = radius;
    }

    /**
     * The margin is the circle's diameter plus the gap, so radius 4 and margin 10 give 18 pixels.
     */
    @Override
    public int getLeadingMargin(boolean first) {
        return 2 * radius + margin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span starts gets a bullet; wrapped lines after it begin past the
        // span start and are skipped.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldcolor = 0;
            if (useCustomColor) {
                oldcolor = p.getColor();
                p.setColor(color);
            }

            p.setStyle(Paint.Style.FILL);
            // On hardware-accelerated canvases, a path built once and cached in the static field
            // is moved to the bullet centre. Its radius is 1.2 larger than the circle drawn in
            // software.
            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0F, 0.0F, this.radius+1.2f, Path.Direction.CW);
                }

                c.save();
                c.translate((float)((x + dir) + this.radius), (float)(top + bottom) / 2.0F);
                c.drawPath(circlePath, p);
                c.restore();
            } else {
                c.drawCircle((float)((x + dir) + this.radius), (float)(top + bottom) / 2.0F, (float)this.radius, p);
            }

            if (this.useCustomColor) {
                p.setColor(oldcolor);
            }

            // The style, and the colour above, are put back so the shared Paint draws the text
            // unchanged.
            p.setStyle(style);
        }
    }
}

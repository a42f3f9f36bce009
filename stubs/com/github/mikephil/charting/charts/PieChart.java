// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served by the
// registry): draws the data set's slices from the top, clockwise, with an optional hole, the
// entry labels, the description and legend; a tap on a slice selects it (drawn pulled out) and
// tells the listener, a tap elsewhere clears the selection.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private static final float START_ANGLE = 270f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float density;

    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int highlighted = -1;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        holePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13f * density);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the entry at index x (this chart has one data set), telling the listener if asked. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        int index = (int) x;
        if (data == null || index < 0 || index >= data.getEntryCount()) {
            highlighted = -1;
            if (callListener && listener != null) {
                listener.onNothingSelected();
            }
        } else {
            highlighted = index;
            if (callListener && listener != null) {
                listener.onValueSelected(data.getEntry(index), new Highlight(index, dataSetIndex));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float legendHeight = legend.isEnabled() ? 20f * density : 0f;
        float shift = 8f * density;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight) / 2f;
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        float sum = data.getYValueSum();
        float angle = START_ANGLE;
        for (int i = 0; i < data.getEntryCount(); i++) {
            PieEntry e = data.getEntry(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getY()) / sum * 360f;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = i == highlighted ? (float) Math.cos(mid) * shift : 0f;
            float dy = i == highlighted ? (float) Math.sin(mid) * shift : 0f;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            slicePaint.setColor(data.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        if (drawHole) {
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                holePaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, holePaint);
            }
            holePaint.setAlpha(255);
            canvas.drawCircle(cx, cy, hole, holePaint);
        }
        angle = START_ANGLE;
        float labelRadius = (radius + hole) / 2f;
        for (int i = 0; i < data.getEntryCount(); i++) {
            PieEntry e = data.getEntry(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getY()) / sum * 360f;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * labelRadius;
            float y = cy + (float) Math.sin(mid) * labelRadius;
            StringBuilder text = new StringBuilder();
            if (e.getLabel() != null) {
                text.append(e.getLabel().trim());
            }
            if (data.isDrawValuesEnabled()) {
                float value = usePercentValues && sum != 0 ? Math.abs(e.getY()) / sum * 100f : e.getY();
                text.append(text.length() > 0 ? " " : "").append(String.format("%.1f", value))
                        .append(usePercentValues ? " %" : "");
            }
            canvas.drawText(text.toString(), x, y - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            angle += sweep;
        }
        Paint side = new Paint(textPaint);
        side.setColor(Color.DKGRAY);
        side.setTextAlign(Paint.Align.RIGHT);
        if (description.getText() != null && !description.getText().isEmpty()) {
            canvas.drawText(description.getText(), getWidth() - shift, getHeight() - legendHeight - shift, side);
        }
        if (legend.isEnabled()) {
            side.setTextAlign(Paint.Align.LEFT);
            float x = shift;
            float y = getHeight() - legendHeight / 2f;
            float box = 8f * density;
            for (int i = 0; i < data.getEntryCount() && x < getWidth(); i++) {
                slicePaint.setColor(data.getColor(i));
                canvas.drawRect(x, y - box / 2f, x + box, y + box / 2f, slicePaint);
                x += box + 4f * density;
                String label = data.getEntry(i).getLabel() == null ? "" : data.getEntry(i).getLabel().trim();
                canvas.drawText(label, x, y - (side.descent() + side.ascent()) / 2f, side);
                x += side.measureText(label) + 12f * density;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifting is read, so a drag also counts as a tap; the library's chart
        // rotates with a drag and tells taps apart from drags.
        if (data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return data != null;
        }
        float legendHeight = legend.isEnabled() ? 20f * density : 0f;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight) / 2f;
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - 8f * density;
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        if (distance > radius || distance < hole) {
            highlightValue(-1, 0, true);
            return true;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        float sum = data.getYValueSum();
        float angle = 0f;
        for (int i = 0; i < data.getEntryCount(); i++) {
            angle += sum == 0 ? 0 : Math.abs(data.getEntry(i).getY()) / sum * 360f;
            if (fromStart < angle) {
                // Tapping the selected slice again keeps it selected here; the library's touch
                // handling clears the selection instead.
                highlightValue(i, 0, true);
                return true;
            }
        }
        return true;
    }
}

// Stand-in for Material Calendar View 2.x (com.prolificinteractive:material-calendarview; the registry
// serves only 1.4.3, which needs the old support library and counts months from 0): one month as
// a grid under a title with arrows to the months before and after; tapping two days selects the
// range between them (a third tap starts a new range), days before the minimum date can't be
// picked, and decorators restyle the days they choose.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Reads none of the library's XML attributes and always selects ranges, while the library reads
 * its own attributes and selects single days by default.
 */
public class MaterialCalendarView extends View {
    private static final int ROWS = 6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final float density;

    private int shownYear;
    private int shownMonth;
    private CalendarDay minimumDate;
    private CalendarDay rangeStart;
    private CalendarDay rangeEnd;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        selectionPaint.setColor(0xFF3F51B5);
        CalendarDay today = CalendarDay.today();
        shownYear = today.getYear();
        shownMonth = today.getMonth();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        invalidate();
    }

    public State state() {
        return new State(minimumDate);
    }

    /** The selected days, in order. */
    public List<CalendarDay> getSelectedDates() {
        if (rangeStart == null) {
            return Collections.emptyList();
        }
        List<CalendarDay> days = new ArrayList<>();
        CalendarDay end = rangeEnd == null ? rangeStart : rangeEnd;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(rangeStart.getYear(), rangeStart.getMonth() - 1, rangeStart.getDay());
        while (true) {
            CalendarDay d = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            if (d.compareTo(end) > 0) {
                break;
            }
            days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7;
        setMeasuredDimension(width, resolveSize(cell * (ROWS + 2), heightMeasureSpec));
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) (ROWS + 2);
    }

    /** Column of the month's first day, weeks starting on Sunday. */
    private int firstColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // Weeks always start on Sunday whatever the locale, unlike the library, which by default
        // takes the first day of the week from the default locale.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isSelected(CalendarDay day) {
        if (rangeStart == null) {
            return false;
        }
        CalendarDay end = rangeEnd == null ? rangeStart : rangeEnd;
        return day.compareTo(rangeStart) >= 0 && day.compareTo(end) <= 0;
    }

    private boolean isEnabled(CalendarDay day) {
        return minimumDate == null || day.compareTo(minimumDate) >= 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        String[] months = new DateFormatSymbols().getMonths();
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(true);
        canvas.drawText("<", cw / 2f, ch / 2f + baseline, textPaint);
        canvas.drawText(months[shownMonth - 1] + " " + shownYear, getWidth() / 2f, ch / 2f + baseline, textPaint);
        canvas.drawText(">", getWidth() - cw / 2f, ch / 2f + baseline, textPaint);
        textPaint.setFakeBoldText(false);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[Calendar.SUNDAY + i], cw * i + cw / 2f, ch * 1.5f + baseline, textPaint);
        }
        int first = firstColumn();
        for (int d = 1; d <= daysInMonth(); d++) {
            int pos = first + d - 1;
            float left = cw * (pos % 7);
            float top = ch * (2 + pos / 7);
            CalendarDay day = CalendarDay.from(shownYear, shownMonth, d);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            boolean selected = isSelected(day);
            Drawable bg = selected && facade.selectionDrawable != null ? facade.selectionDrawable : facade.background;
            if (bg != null) {
                bg.setBounds((int) left, (int) top, (int) (left + cw), (int) (top + ch));
                bg.draw(canvas);
            } else if (selected) {
                canvas.drawCircle(left + cw / 2f, top + ch / 2f, Math.min(cw, ch) / 2f - 2 * density, selectionPaint);
            }
            textPaint.setColor(!isEnabled(day) ? Color.LTGRAY : selected ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(d), left + cw / 2f, top + ch / 2f + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        float cw = cellWidth();
        float ch = cellHeight();
        int col = (int) (event.getX() / cw);
        int row = (int) (event.getY() / ch);
        if (row == 0) {
            if (col == 0) {
                // Goes back to months before the minimum date's month, unlike the library, whose
                // pages begin at the minimum date's month.
                showMonth(-1);
            } else if (col == 6) {
                showMonth(1);
            }
            return true;
        }
        int d = (row - 2) * 7 + col - firstColumn() + 1;
        if (row < 2 || d < 1 || d > daysInMonth()) {
            return true;
        }
        CalendarDay day = CalendarDay.from(shownYear, shownMonth, d);
        if (!isEnabled(day)) {
            return true;
        }
        if (rangeStart == null || rangeEnd != null) {
            rangeStart = day;
            rangeEnd = null;
        } else if (day.compareTo(rangeStart) < 0) {
            rangeEnd = rangeStart;
            rangeStart = day;
        } else {
            rangeEnd = day;
        }
        invalidate();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void showMonth(int delta) {
        int m = shownYear * 12 + (shownMonth - 1) + delta;
        shownYear = m / 12;
        shownMonth = m % 12 + 1;
        invalidate();
    }

    /** The calendar's settings, changed through edit().…commit(). */
    public class State {
        private final CalendarDay minimumDate;

        State(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(minimumDate);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;

        StateBuilder(CalendarDay minimumDate) {
            this.minimumDate = minimumDate;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public void commit() {
            MaterialCalendarView.this.minimumDate = minimumDate;
            if (rangeStart != null && minimumDate != null && rangeStart.compareTo(minimumDate) < 0) {
                rangeStart = null;
                rangeEnd = null;
            }
            invalidate();
        }
    }
}

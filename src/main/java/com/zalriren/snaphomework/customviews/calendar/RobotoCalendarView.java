/*
 * Builds its header and a seven-column grid in code and keeps the shown month in current. draw
 * rebuilds the title and the whole grid from current, so every month change, from an arrow or from
 * setCalendar, replaces all the day cells and drops their marks. dayViews maps each day of the
 * month to its cell for markCircleImage and clearCalendar. The listener always gets clones, so it
 * cannot move the shown month.
 */
package com.zalriren.snaphomework.customviews.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar: the month's name between previous and next buttons, the week days and a grid
 * of the days; days can be marked with a coloured circle and tapped.
 */
public class RobotoCalendarView extends LinearLayout {
    private final TextView monthTitle;
    private final GridLayout daysGrid;
    /**
     * Refilled by draw and holds only the days of the shown month.
     */
    private final Map<Integer, TextView> dayViews = new HashMap<>();
    /**
     * Only its year and month matter to the display; a day click copies it and sets the day.
     */
    private Calendar current = Calendar.getInstance(Locale.ENGLISH);
    private RobotoCalendarListener listener;

    public interface RobotoCalendarListener {
        void onDayClick(Calendar daySelected);

        void onRightButtonClick(Calendar currentMonthToDisplay);

        void onLeftButtonClick(Calendar currentMonthToDisplay);
    }

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView left = button(context, "\u2039");
        TextView right = button(context, "\u203A");
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextSize(18);
        header.addView(left);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(right);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        daysGrid = new GridLayout(context);
        daysGrid.setColumnCount(7);
        addView(daysGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        left.setOnClickListener(v -> {
            // Calendar.add carries into the year, so going back one month from January shows
            // December of the year before.
            current.add(Calendar.MONTH, -1);
            draw();
            // A clone, so the listener can change its copy without moving the view.
            if (listener != null) listener.onLeftButtonClick((Calendar) current.clone());
        });
        right.setOnClickListener(v -> {
            current.add(Calendar.MONTH, 1);
            draw();
            if (listener != null) listener.onRightButtonClick((Calendar) current.clone());
        });
        draw();
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setPadding(32, 8, 32, 8);
        return view;
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given date. */
    public void setCalendar(Calendar calendar) {
        current = (Calendar) calendar.clone();
        draw();
    }

    /** Removes all day marks. */
    public void clearCalendar() {
        // Clears backgrounds only; the cells and their click listeners stay.
        for (TextView day : dayViews.values()) day.setBackground(null);
    }

    /** Marks a day of the shown month with a circle of the given colour resource. */
    public void markCircleImage(Calendar day, int colorRes) {
        // Dates outside the shown month are ignored, so marks must be applied again after each
        // month change.
        if (day.get(Calendar.YEAR) != current.get(Calendar.YEAR) || day.get(Calendar.MONTH) != current.get(Calendar.MONTH)) return;
        TextView view = dayViews.get(day.get(Calendar.DAY_OF_MONTH));
        if (view == null) return;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(getContext(), colorRes));
        view.setBackground(circle);
    }

    private void draw() {
        // The English month name followed by the year.
        monthTitle.setText(new DateFormatSymbols(Locale.ENGLISH).getMonths()[current.get(Calendar.MONTH)] + " " + current.get(Calendar.YEAR));
        daysGrid.removeAllViews();
        dayViews.clear();
        String[] weekDays = new DateFormatSymbols(Locale.ENGLISH).getShortWeekdays();
        // getShortWeekdays is indexed by the Calendar day constants, 1 for Sunday to 7 for
        // Saturday; the first letter of each fills the header row.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) daysGrid.addView(cell(weekDays[i].substring(0, 1)));
        Calendar first = (Calendar) current.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells before day one: a month starting on a Wednesday gives 4 - 1 = 3 blanks, so
        // every row begins on Sunday.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) daysGrid.addView(cell(""));
        // getActualMaximum gives the real length of this month, such as 29 for February in a leap
        // year.
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            TextView view = cell(String.valueOf(day));
            final int dayOfMonth = day;
            view.setOnClickListener(v -> {
                if (listener == null) return;
                // Reads current at click time; since every month change redraws, this is the month
                // the cell belongs to.
                Calendar clicked = (Calendar) current.clone();
                clicked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                listener.onDayClick(clicked);
            });
            dayViews.put(day, view);
            daysGrid.addView(view);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 40 dp converted to pixels with the screen density.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Zero width with column weight 1 makes the seven columns share the width equally.
        params.width = 0;
        params.height = size;
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        view.setLayoutParams(params);
        return view;
    }
}

/*
 * Gives calendar days a green round selection background. shouldDecorate accepts every day, so the
 * calendar applies the one shared drawable to each day it asks about.
 */
package com.zalriren.snaphomework.customviews.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/** Marks the days picked in a range (leave dates) with a round coloured background. */
public class RangeDayDecorator implements DayViewDecorator {
    /**
     * Built once and handed to every decorated day.
     */
    private final GradientDrawable selection = new GradientDrawable();

    public RangeDayDecorator(Context context) {
        selection.setShape(GradientDrawable.OVAL);
        selection.setColor(0xFF4CAF50);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selection);
    }
}

// Stand-in for Material Calendar View 2.x (com.prolificinteractive:material-calendarview; the registry
// serves only 1.4.3, which needs the old support library and counts months from 0): decides which days it decorates and how.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}

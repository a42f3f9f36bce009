/*
 * Orders timetable entries by ascending order value and returns 0 on ties; comparing instead of
 * subtracting cannot overflow for extreme values.
 */
package com.zalriren.snaphomework.timetable.model;

import java.util.Comparator;

public class SortByOrder implements Comparator<TimeTableModel> {
    public int compare(TimeTableModel a, TimeTableModel b)
    {
        if (a.getOrder() == b.getOrder()) {
            return 0;
        } else if (a.getOrder() > b.getOrder()) {
            return 1;
        } else {
            return -1;
        }
    }
}

/*
 * Empty abstract base type; it declares no members for subclasses.
 */
package com.zalriren.snaphomework.timetable;

public abstract class TimeTableBase {
}

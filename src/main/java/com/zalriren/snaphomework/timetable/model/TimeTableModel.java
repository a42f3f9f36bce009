/*
 * Room entity for one timetable period of one child, stored in the TimeTableModel table and read
 * back by day and child_id through TimeTableDao. Because it is Serializable, a whole entry can
 * travel in an Intent or Bundle. The fields are private and are reached through the getters and
 * setters, which Room also uses to read and write the columns.
 */
package com.zalriren.snaphomework.timetable.model;

import androidx.annotation.ColorRes;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/*
* For Saving Time Table Model instance in DB*/

@Entity(tableName = "TimeTableModel")
public class TimeTableModel implements Serializable {

    /**
     * With autoGenerate, Room treats the default 0 as unset on insert and assigns a new key. The
     * long row id returned by TimeTableDao.insert can be stored back with setAlarm_id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "alarm_id")
    private int alarm_id = 0;

    /**
     * Has no default, so it stays null until set, unlike the other string columns, which start
     * empty.
     */
    @ColumnInfo(name = "period_name")
    private String period_name;

    @ColumnInfo(name = "period_id")
    private int period_id = 0;

    @ColumnInfo(name = "description")
    private String description = "";

    @ColumnInfo(name = "period_no")
    private String period_no = "";

    @ColumnInfo(name = "isAlarmEnabled")
    private boolean isAlarmEnabled;

    /**
     * Matched together with child_id by TimeTableDao.getAll to select one day's periods.
     */
    @ColumnInfo(name = "day")
    private int day;

    @ColumnInfo(name = "start_time")
    private String start_time = "";

    //This field is saving the selected time
    // for the alarm
    @ColumnInfo(name = "alertTime")
    private String alertTime = "";

    @ColumnInfo(name = "isTimeTableSet")
    private boolean isTimeTableSet = false;

    @ColumnInfo(name = "isLaunchBreak")
    private boolean isLaunchBreak;

    /**
     * Owner key for every DAO query: both getAll and getAllByChildID filter on it.
     */
    @ColumnInfo(name = "child_id")
    private int child_id;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    @ColumnInfo(name = "tag_id")
    private int tag_id;

    /**
     * Sort key for SortByOrder, in ascending order. The column name is an SQL keyword, so any
     * hand-written query that names it must quote it.
     */
    @ColumnInfo(name = "order")
    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @ColorRes
    @ColumnInfo(name = "color_code")
    private int color_code;


    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public boolean isTimeTableSet() {
        return isTimeTableSet;
    }

    public void setTimeTableSet(boolean timeTableSet) {
        isTimeTableSet = timeTableSet;
    }

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public String getPeriod_name() {
        return period_name;
    }

    public void setPeriod_name(String period_name) {
        this.period_name = period_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor_code() {
        return color_code;
    }

    public void setColor_code(int color_code) {
        this.color_code = color_code;
    }

    public String getPeriod_no() {
        return period_no;
    }

    public void setPeriod_no(String period_no) {
        this.period_no = period_no;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public boolean isLaunchBreak() {
        return isLaunchBreak;
    }

    public void setLaunchBreak(boolean launchBreak) {
        isLaunchBreak = launchBreak;
    }

    public boolean isAlarmEnabled() {
        return isAlarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        isAlarmEnabled = alarmEnabled;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }
}

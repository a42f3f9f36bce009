/*
 * Callbacks the time-table presenter uses to reach its screen: the host Activity, loader
 * visibility, list refreshes, locally stored rows and raw subject responses.
 */
package com.zalriren.snaphomework.timetable;

import android.app.Activity;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;

import java.util.ArrayList;

public interface TimeTableView {

    Activity getActivityContext();

    void onShowLoader();

    void onHideLoader();

    void clearList();

    void addData(TimeTableModel data);

    void notifyAdapter();

    /**
     * Receives the presenter's sorted rows for the selected day, on the main thread.
     */
    void setLocalData(ArrayList<TimeTableModel> arrayList);

    void onDeattach();

    void onResponseSubject(String response);

    void notifyRecyclerView();

    void showViewPager();

    ArrayList<Grade> getChildList();
}

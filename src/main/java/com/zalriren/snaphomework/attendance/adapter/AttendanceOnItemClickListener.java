package com.zalriren.snaphomework.attendance.adapter;

import com.zalriren.snaphomework.attendance.model.StudentData;

/**
 * Called when a student is tapped. It passes action as given, along with that student's
 * data.
 */
public interface AttendanceOnItemClickListener {

    void onItemClicked(String action, StudentData studentData);
}

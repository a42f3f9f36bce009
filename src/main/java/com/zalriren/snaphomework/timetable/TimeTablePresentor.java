/*
 * Presenter contract for the timetable screen: loading data, reading stored data, cancelling
 * requests and teardown.
 */
package com.zalriren.snaphomework.timetable;

import com.zalriren.snaphomework.preferences.UserInfo;

public interface TimeTablePresentor {

    void loadData(UserInfo userInfo);

    void getDataFromPreferences(UserInfo userinfo,int user_id, int attendence_date, String pincode);

    void cancelRequest();

    void onDestroy();
}

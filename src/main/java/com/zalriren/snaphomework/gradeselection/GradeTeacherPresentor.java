/*
 * Contract for a grade-screen presenter: request a one-time code for a grade, show a grade's
 * options sheet, and release the view when the screen is destroyed.
 */
package com.zalriren.snaphomework.gradeselection;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;

public interface GradeTeacherPresentor {
    void loadData(UserInfo userInfo, Grade grade, String grade_name);

    void generateOTP(String phone, int gradeId, boolean isMobile, String type);

    void onDestroy();

    void showBottomSheet(int pos, Grade grade, UserInfo userInfo, OnRecyclerViewClickType onRecyclerViewClickType);
}

/*
 * Declares the presenter operations a teacher-list screen calls: loading teacher and SnapPay lists
 * and their pending counts, approving or rejecting a teacher, showing the grade filter and
 * settings bottom sheets, cancelling a request, and releasing the view in onDestroy.
 */
package com.zalriren.snaphomework.teacher;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public interface TeacherListPresentor {
    void loadData(UserInfo userInfo, int pagenumber);

    void loadCount(UserInfo userInfo);

    void showFilterDialog(ArrayList<Grade> gradeArrayList);

    void onDestroy();

    void approveRejectTeacher(int userid, int type, UserInfo userInfo);

    void cancelRequest();

    void onLoadSnapPay(UserInfo userInfo);

    void onLoadMore(UserInfo userInfo);

    void loadSnapPayCount(UserInfo userInfo);

    void showBottomSheet(String title, UserInfo userInfo, OnRecyclerView onRecyclerView);
}

/*
 * Declares the presenter operations behind the approvals screen: loading and paging lists,
 * approving or rejecting an activity, showing a bottom sheet or a grade filter dialog, loading the
 * pending teacher and SnapPay counts, cancelling a request, and teardown.
 */
package com.zalriren.snaphomework.approval;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import java.util.ArrayList;

public interface TeacherApprovalPresentor {

    void onLoadMore(UserInfo userInfo);

    void approveRejectTeacher(int activity_id, int channel_type, int type, UserInfo userInfo);

    void showBottomSheet(String json, UserInfo userInfo, OnRecyclerView onRecyclerView);

    void cancelRequest();

    void showFilterDialog(ArrayList<Grade> gradeArrayList);

    void onDestroy();

    void loadData(UserInfo userInfo, int page);

    void loadCount(UserInfo userInfo);
    void loadSnapPayCount(UserInfo userInfo);

    void onLoadSnapPay(UserInfo userInfo);
}

package com.zalriren.snaphomework.teacher;

import android.app.Activity;

import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.models.ActivityLog;

/**
 * Callbacks the teacher list screen implements. The position arguments give the row that a
 * block/delete or approve/reject response belongs to.
 */
public interface TeacherListView {
    void onShowLoader();

    void onHideLoader();

    void onparsesetblockDeleteResponse(String responseString, int position);

    void setTotalPages(int total);

    void onApproved(String teacher_id, int clickType);

    void onApprovedRejectResponse(String responseString, int position);

    void addData(TeacherApprovalModel teacherApprovalModel);

    void notifyRecyclerView();

    void onGradeSelected(int pos);

    void onEmptyTransaction();

    void notifyAdapter();

    void addSnapPayData(ActivityLog activityLog);

    Activity getActivityContext();

    void clearList();

    void pendingTeacherCount(int count);

    void pendingSnapPayCount(int total);

    void showLoadMoreLoader();

    void onDeattach();

    String getLastCreatedDate();
}

/*
 * Defines what a teacher list screen must offer to the code that drives it. This covers showing
 * and hiding loaders, taking block, delete, approve and reject results, adding approval and
 * activity-log rows, refreshing or clearing the list, and reporting paging and pending counts.
 */
package com.zalriren.snaphomework.teacher;

import android.app.Activity;

import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.models.ActivityLog;

/**
 * Callbacks the teacher list screen implements. The userId arguments give the user that a
 * block/delete or approve/reject response belongs to.
 */
public interface TeacherListView {
    void onShowLoader();

    void onHideLoader();

    void onparsesetblockDeleteResponse(String message, int userId);

    void setTotalPages(int total);

    void onApproved(String message, int userId);

    void onApprovedRejectResponse(String message, int userId);

    void addData(TeacherApprovalModel teacherApprovalModel);

    void notifyRecyclerView();

    void onGradeSelected(int pos);

    void onEmptyTransaction();

    void notifyAdapter();

    void addSnapPayData(ActivityLog activityLog);

    /**
     * An Activity is also a Context, so callers can use the result wherever a Context is needed.
     */
    Activity getActivityContext();

    void clearList();

    void pendingTeacherCount(int count);

    void pendingSnapPayCount(int total);

    void showLoadMoreLoader();

    void onDeattach();

    String getLastCreatedDate();
}

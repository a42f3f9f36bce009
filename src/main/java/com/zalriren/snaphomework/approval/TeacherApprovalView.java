/*
 * Declares the callbacks a presenter uses to drive the approvals UI: grade selection,
 * approve/reject results, paging and list updates, loaders, empty state, pending counts, detach,
 * and access to the hosting Activity.
 */
package com.zalriren.snaphomework.approval;

import android.app.Activity;

import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.models.ActivityLog;

public interface TeacherApprovalView {


    /**
     * In TeacherApprovalActivity, position indexes the grade list the filter dialog was built
     * from.
     */
    void onGradeSelected(int position);

    void onApprovedRejectResponse(String response, int position);

    void setTotalPages(int totalCount);

    String getLastCreatedDate();

    void showLoadMoreLoader();

    void clearList();

    void notifyRecyclerView();

    void addData(TeacherApprovalModel item);

    void addSnapPayData(ActivityLog activityModel);

    void onShowLoader();

    void onHideLoader();

    void onDeattach();

    void onEmptyTransaction();

    void onApproved(String response, int channel);

     void onparsesetblockDeleteResponse(String response, int requestApproveOrDecline);

    /**
     * Gives the presenter an Activity to use as its context.
     */
    Activity getActivityContext();

    void notifyAdapter();

    void pendingTeacherCount(int count);

    void pendingSnapPayCount(int count);
}

/*
 * The screen implements these, and the presenter makes each call only while it still holds the
 * view.
 */
package com.zalriren.snaphomework.teacherList;

import android.app.Activity;

import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;

/**
 * Callbacks TeacherApprovalPresenter makes into the teacher list screen and its list page.
 */
public interface TeacherApprovalView {
    Activity getHostActivity();

    void onGradeSelected(int pos);

    void addTeacher(TeacherApprovalModel teacher);

    void showLoader();

    void hideLoader();

    void onTeachersLoaded();

    void onDeleteSuccess(String msg, int teacherId);

    void onBlockSuccess(String msg, int teacherId);

    void onApproveSuccess(String msg, int teacherId);

    /**
     * Called when page 1 arrives with error_code 200, before its rows are added.
     */
    void clearTeachers();
}

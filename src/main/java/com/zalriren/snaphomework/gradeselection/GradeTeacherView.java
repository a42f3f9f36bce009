/*
 * Screen-side callbacks for the grade presenter: loader and event toggles, list editing and
 * access, the hosting Activity used for dialogs and requests, and hooks for a deleted grade or a
 * delivered one-time code.
 */
package com.zalriren.snaphomework.gradeselection;

import android.app.Activity;

import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public interface GradeTeacherView {
    void onShowLoader();

    void onHideLoader();

    void clearList();

    void onDeattach();

    void addData(Grade grade);

    void notifyData();

    void enableEvents();

    void disableEvents();

    void onEmptyTransaction();

    ArrayList<?> getDataList();

    Activity getActivityContext();

    void onGradeDeleted();

    void onOtpSuccess(String otp, String message, String number, int gradeId, boolean isShowDialog, String type, boolean isMobile);
}

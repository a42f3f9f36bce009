/*
 * Callbacks a presenter uses to feed teacher entries, loader state and paging into the
 * email-teacher screen, plus the Activity it runs UI work on.
 */
package com.zalriren.snaphomework.emailteacher;

import android.app.Activity;

import com.zalriren.snaphomework.emailteacher.model.EmailTeacherModel;

public interface EmailTeacherView {
    void addData(EmailTeacherModel teacherData);

    void clearList();

    Activity getActivityContext();

    String getLastCreatedDate();

    void notifyData();

    void onDeattach();

    void onEmptyTransaction();

    void onHideLoader();

    void onShowLoader();

    void setTotalPage(int totalCount);
}

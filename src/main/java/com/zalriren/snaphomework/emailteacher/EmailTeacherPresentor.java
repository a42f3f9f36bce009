/*
 * Presenter contract for the email-teacher screen: loading the teacher list for a grade, sending
 * an email, and releasing the view on destroy.
 */
package com.zalriren.snaphomework.emailteacher;

import android.view.View;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;

public interface EmailTeacherPresentor {

    void loadData(UserInfo mInfo, Grade mGrade, String mSelectedTeacherId);
    void onDestroy();

    void sendEmail(View view, UserInfo mInfo, String mEmail, String mSubjectMessage, String mIsParentChecked, String mIsTeacherCheck, String mMessage);
}

/*
 * Contract for a presenter that registers a teacher account from form input and releases its view
 * once the screen is destroyed.
 */
package com.zalriren.snaphomework.teacher;

import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

public interface CreateTeacherPresentor {

    void registerNewTeacher(String countryCode, UserInfo userInfo, String name, String phoneNo, boolean isAutoGeneratePassword
            , String password, ArrayList<Grade> selectedGrades);

    void onDestroy();
}

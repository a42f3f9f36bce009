/*
 * Declares the calls a subject screen makes to its presenter: load tags, add one new tag, save a
 * teacher's chosen subjects, and release the view.
 */
package com.zalriren.snaphomework.createprofile;

import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

public interface AddSubjectPresentor {
    void getTags(UserInfo user);

    void onAddSubject(UserInfo user, String tag);

    void onSaveTeacherSubject(UserInfo mUserInfo, ArrayList<Tags> subjects);

    void onDestroy();
}

/*
 * Presenter contract for subject screens: fetch tags, add a new subject, save a teacher's chosen
 * tags, and detach from the view on destroy.
 */
package com.zalriren.snaphomework.subject;

import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

public interface AddSubjectPresentor {

    void getTags(UserInfo userInfo);

    void onAddSubject(UserInfo userInfo, String subject);


    void onDestroy();


    void onSaveTeacherSubject(UserInfo userInfo, ArrayList<Tags> liveArrayList);
}

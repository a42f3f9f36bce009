/*
 * Contract for a presenter that requests a teacher list for given class pins and can release its
 * view.
 */
package com.zalriren.snaphomework.setting.classcodepresentor;

import android.view.View;

import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

public interface ClassCodePresentor
{
    void getTeacherFromServerList(View view, UserInfo userInfo, String parentStudentName, ArrayList<String> pinList);

    void onDestroy();
}

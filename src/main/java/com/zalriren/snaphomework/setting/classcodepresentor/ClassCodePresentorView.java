/*
 * Callbacks the presenter uses to drive the screen: loader visibility, the parsed teacher list and
 * the host Activity.
 */
package com.zalriren.snaphomework.setting.classcodepresentor;

import android.app.Activity;

import java.util.ArrayList;

public interface ClassCodePresentorView
{
    void onShowLoader();

    void onHideLoader();

    void onSuccessList(ArrayList<TeacherBlockModel> transactionHistories);

    Activity getActivityContext();

    void onDeAttach();

    void showTeacherLayout();
}

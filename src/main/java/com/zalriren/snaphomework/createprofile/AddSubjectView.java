/*
 * Lists what a screen must provide to the subject presenter: loader control, an Activity for
 * requests and dialogs, and callbacks that receive each request's raw response string.
 */
package com.zalriren.snaphomework.createprofile;

import android.app.Activity;

import com.zalriren.snaphomework.create_activtiy.adapter.Tags;

import java.util.ArrayList;

public interface AddSubjectView {

    void onShowLoader();

    void onHideLoader();

    void onDeattach();

    Activity getActivityContext();

    void clearList();

    void addData(Tags mResponses);

    void onSavedSubject(String response);

    void onAddedNewSubject(String response, String newTag);

    void onSaveLoader();

    void onSaveSubjectServer(String response, ArrayList<Tags> tags);

}

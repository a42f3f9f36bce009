/*
 * View contract the subject presenter calls into: an activity for requests and dialogs, loader
 * control, list updates, and handlers for fetched, added and saved subjects.
 */
package com.zalriren.snaphomework.subject;

import android.app.Activity;

import com.zalriren.snaphomework.create_activtiy.adapter.Tags;

import java.util.ArrayList;

public interface AddSubjectView {


    Activity getActivityContext();

    void clearList();

    void addData(Tags tags);


    void onDeattach();

    void onShowLoader();

    void onHideLoader();

    void onSavedSubject(String result);


    void onAddedNewSubject(String result, String subject);

    /**
     * Receives the server response together with the same tag list that was sent for saving.
     */
    void onSaveSubjectServer(String response, ArrayList<Tags> liveArrayList);

    void onSaveLoader();
}

/*
 * Callbacks the subscriber presenter uses to show and hide its loader, deliver the parsed user
 * list and get the activity for requests and dialogs.
 */
package com.zalriren.snaphomework.usersubscriber;

import android.app.Activity;

import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel;

import java.util.ArrayList;

public interface UserSubscriberView {
    void onShowLoader();
    void onHideLoader();
    void onDeattach();
    void onGetResponse(ArrayList<TopContributorUserModel> userModels);
    Activity getActivity();
}

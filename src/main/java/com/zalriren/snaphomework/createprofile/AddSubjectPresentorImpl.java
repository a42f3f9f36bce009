/*
 * Drives the subject screen by turning each presenter call into one server request through
 * ApiRequest, then handing the raw response string back to the AddSubjectView. Each request shows
 * a loader first and hides it in the callback. On success it calls a view method; on failure it
 * shows an error dialog. The view reference is the only shared state. onDestroy clears it, and the
 * request starters and every callback check it, so no request or callback touches a view after it
 * has been released.
 */
package com.zalriren.snaphomework.createprofile;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

class AddSubjectPresentorImpl implements AddSubjectPresentor {
    /**
     * Set in the constructor and cleared only by onDestroy; while it is null, every request and
     * callback returns without doing anything.
     */
    private AddSubjectView addSubjectView;

    AddSubjectPresentorImpl(AddSubjectView addSubjectView) {
        this.addSubjectView = addSubjectView;

    }

    private void getTeacherSubjects(boolean isShowNoInternet, UserInfo mUserInfo) {
        if (addSubjectView == null) {
            return;
        }
        addSubjectView.onShowLoader();
        new ApiRequest(addSubjectView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                // Checked again because the response arrives later, possibly after onDestroy has
                // already set the view to null.
                if (addSubjectView == null) {
                    return;
                }
                addSubjectView.onHideLoader();
                if (isSuccess) {

                    // The response string is passed on unparsed; reading it is the view's job.
                    addSubjectView.onSavedSubject(response);

                } else {
                    new ShowDialog(addSubjectView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).getAllTag(mUserInfo);

    }

    /**
     * newTag is final so the callback can hand it to onAddedNewSubject together with the server's
     * response.
     */
    private void onAddSubjectServer(UserInfo mUserInfo, final String newTag) {
        if (addSubjectView == null) {
            return;
        }
        addSubjectView.onShowLoader();
        new ApiRequest(addSubjectView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (addSubjectView == null) {
                    return;
                }
                addSubjectView.onHideLoader();
                if (isSuccess) {

                    addSubjectView.onAddedNewSubject(response, newTag);

                } else {
                    new ShowDialog(addSubjectView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).addNewTag(mUserInfo, newTag, addSubjectView.getActivityContext());

    }

    private void onSaveSubjectServer(UserInfo mUserInfo, final ArrayList<Tags> tags) {
        if (addSubjectView == null) {
            return;
        }
        // Uses onSaveLoader instead of onShowLoader for saving, but the callback still ends it
        // with onHideLoader like the other requests.
        addSubjectView.onSaveLoader();
        new ApiRequest(addSubjectView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (addSubjectView == null) {
                    return;
                }
                addSubjectView.onHideLoader();
                if (isSuccess) {

                    // The same tags list that was sent is passed back with the response, so the
                    // view knows which selection the server accepted.
                    addSubjectView.onSaveSubjectServer(response, tags);

                } else {
                    new ShowDialog(addSubjectView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).saveTeacherSubjects(mUserInfo,  tags, addSubjectView.getActivityContext());

    }

    @Override
    public void getTags(UserInfo mUserInfo) {
        if (addSubjectView == null) {
            return;
        }
        // Only the user is used to fetch the tag list; loading, success and error handling follow
        // the same path as the other requests.
        getTeacherSubjects(false, mUserInfo);
    }

    @Override
    public void onAddSubject(UserInfo mUserInfo, String mTags) {
        onAddSubjectServer(mUserInfo, mTags);
    }

    @Override
    public void onSaveTeacherSubject(UserInfo mUserInfo, ArrayList<Tags> subjects) {
        onSaveSubjectServer(mUserInfo, subjects);
    }

    @Override
    public void onDestroy() {
        // After this, new calls return at once and responses still in flight are dropped in their
        // callbacks.
        addSubjectView = null;
    }
}

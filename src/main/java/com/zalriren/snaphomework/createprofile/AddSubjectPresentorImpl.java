package com.zalriren.snaphomework.createprofile;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

/**
 * Holds the view until onDestroy, and every request and callback checks it for null first.
 */
class AddSubjectPresentorImpl implements AddSubjectPresentor {
    private AddSubjectView transactionView;

    AddSubjectPresentorImpl(AddSubjectView transactionView) {
        this.transactionView = transactionView;

    }

    /**
     * Shows the loader and fetches all tags; on success the raw response goes to onSavedSubject.
     */
    private void getTeacherSubjects(boolean isShowNoInternet, UserInfo mUserInfo) {
        if (transactionView == null) {
            return;
        }
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                // The reply arrives later, so the view may have been detached by then.
                if (transactionView == null) {
                    return;
                }
                // Hidden before branching, so the loader is cleared on failure too.
                transactionView.onHideLoader();
                if (isSuccess) {

                    transactionView.onSavedSubject(response);

                } else {
                    // Failure shows only a generic error, and the response is not passed on.
                    new ShowDialog(transactionView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).getAllTag(mUserInfo);

    }

    /**
     * newTag is final so the callback can return it alongside the response.
     */
    private void onAddSubjectServer(UserInfo mUserInfo, final String newTag) {
        if (transactionView == null) {
            return;
        }
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null) {
                    return;
                }
                transactionView.onHideLoader();
                if (isSuccess) {

                    transactionView.onAddedNewSubject(response, newTag);

                } else {
                    new ShowDialog(transactionView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).addNewTag(mUserInfo, newTag, transactionView.getActivityContext());

    }

    private void onSaveSubjectServer(UserInfo mUserInfo, final ArrayList<Tags> tags) {
        if (transactionView == null) {
            return;
        }
        // Uses the save loader, but onHideLoader clears it like the others.
        transactionView.onSaveLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null) {
                    return;
                }
                transactionView.onHideLoader();
                if (isSuccess) {

                    // The list that was sent is handed back as the same instance.
                    transactionView.onSaveSubjectServer(response, tags);

                } else {
                    new ShowDialog(transactionView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).saveTeacherSubjects(mUserInfo,  tags, transactionView.getActivityContext());

    }

    @Override
    public void getTags(UserInfo mUserInfo) {
        if (transactionView == null) {
            return;
        }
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
        // After this, new calls return early and pending replies are dropped.
        transactionView = null;
    }
}

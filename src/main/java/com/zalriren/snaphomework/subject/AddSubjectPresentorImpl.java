/*
 * Runs subject network calls through ApiRequest and reports back to an AddSubjectView. Each
 * operation shows a loader and starts a request; the callback hides the loader and either forwards
 * the raw response string to the view or shows a generic error dialog. The view reference is the
 * only shared state: onDestroy clears it, and every entry point and callback checks it, so
 * responses arriving after detach are dropped.
 */
package com.zalriren.snaphomework.subject;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

class AddSubjectPresentorImpl implements AddSubjectPresentor {
    private AddSubjectView transactionView;

    AddSubjectPresentorImpl(AddSubjectView transactionView) {
        this.transactionView = transactionView;
    }

    /**
     * Shows the standard loader, requests all tags with getAllTag, and passes the raw result
     * string to onSavedSubject.
     */
    private void getTeacherSubjects(boolean loader, UserInfo userInfo) {
        if (transactionView == null)
            return;
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String result) {
                // Checked again because the response arrives later; after onDestroy the view is
                // null and the result is discarded.
                if (transactionView == null)
                    return;

                transactionView.onHideLoader();
                // On failure only the generic error string is shown; the response text is not
                // displayed.
                if (status) {
                    transactionView.onSavedSubject(result);
                } else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).getAllTag(userInfo);

    }

    @Override
    public void getTags(UserInfo to) {
        if (transactionView == null)
            return;
        getTeacherSubjects(false, to);
    }

    /**
     * subjectName is final so the callback can return it to onAddedNewSubject along with the
     * server result.
     */
    private void onAddSubjectServer(UserInfo userInfo, final String subjectName) {
        if (transactionView == null)
            return;
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String result) {
                if (transactionView == null)
                    return;

                transactionView.onHideLoader();
                if (status) {
                    transactionView.onAddedNewSubject(result, subjectName);
                } else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).addNewTag(userInfo, subjectName, transactionView.getActivityContext());
    }

    /**
     * Starts with onSaveLoader instead of onShowLoader but ends with the shared onHideLoader. On
     * success it hands the view the same list it sent, together with the response.
     */
    private void onSaveSubjectServer(UserInfo userInfo, final ArrayList<Tags> subjectName) {
        if (transactionView == null)
            return;
        transactionView.onSaveLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean status, String result) {
                if (transactionView == null)
                    return;

                transactionView.onHideLoader();
                if (status) {
                    transactionView.onSaveSubjectServer(result, subjectName);

                } else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).saveTeacherSubjects(userInfo, subjectName, transactionView.getActivityContext());
    }

    @Override
    public void onAddSubject(UserInfo userInfo, String subject) {
        onAddSubjectServer(userInfo, subject);
    }



    @Override
    public void onDestroy() {
        // After this, every method and pending callback returns at its null check.
        transactionView = null;

    }

    @Override
    public void onSaveTeacherSubject(UserInfo userInfo, ArrayList<Tags> subjectTags) {
        onSaveSubjectServer(userInfo, subjectTags);
    }
}

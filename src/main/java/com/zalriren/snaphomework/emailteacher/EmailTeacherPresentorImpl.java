/*
 * Drives an EmailTeacherView by issuing ApiRequest calls and turning their JSON replies into view
 * updates on the UI thread. Loading and sending handle replies the same way. An error_code of 200
 * turns each entry of the result array into an EmailTeacherModel passed to addData, followed by
 * one notifyData call. Any other code shows the server's message in a dialog, and a failed request
 * shows a generic error dialog. onDestroy clears the view reference, and the reply callbacks check
 * it again so replies arriving after that are dropped.
 */
package com.zalriren.snaphomework.emailteacher;

import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.emailteacher.model.EmailTeacherModel;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class EmailTeacherPresentorImpl implements EmailTeacherPresentor {

    /**
     * Null after onDestroy. Every reply path re-checks it, because network replies can arrive
     * after the screen is gone.
     */
    private EmailTeacherView transactionView;

    EmailTeacherPresentorImpl(EmailTeacherView transactionView) {
        this.transactionView = transactionView;

    }

    /**
     * When isPulltoRefresh is false, the loader is shown and the list cleared first, so the reply
     * fills it from empty. Its only caller, loadData, always passes false.
     */
    private void getTeachers(final boolean isPulltoRefresh, final UserInfo mInfo, final Grade mGrade, final String mSelectedTeacherId) {
        if (transactionView == null) {
            return;
        }

        if (!isPulltoRefresh) {
            transactionView.onShowLoader();
            transactionView.clearList();
        }
        // The reply callback hops to the UI thread through the view's activity before touching any
        // views.
        new ApiRequest(transactionView.getActivityContext(), (status, response) -> {
            if (transactionView == null) {
                return;
            }
            transactionView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, since onDestroy can run between posting
                    // and execution.
                    if (transactionView != null) {
                        transactionView.onHideLoader();
                        if (status) {
                            try {
                                // Parse errors and missing keys are caught and only printed.
                                // Entries added before the failing one stay in the list, and
                                // notifyData is skipped.
                                JSONObject json = new JSONObject(response);

                                // For example, error_code 200 with a result array of two objects,
                                // each having email_address, name and avatar_thumb, adds two
                                // models and then calls notifyData once.
                                if (json.getInt("error_code") == 200) {
                                    JSONArray result = json.getJSONArray("result");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject res = result.getJSONObject(i);
                                        EmailTeacherModel emailTeacherModel = new EmailTeacherModel();
                                        emailTeacherModel.email_address = res.getString("email_address");
                                        emailTeacherModel.name = res.getString("name");
                                        emailTeacherModel.thumb = res.getString("avatar_thumb");
                                        transactionView.addData(emailTeacherModel);
                                    }
                                    transactionView.notifyData();
                                } else {
                                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(json.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                        }
                    }

                }
            });


        }).getTeacherForEmails(mInfo,  mGrade,  mSelectedTeacherId);
    }

    @Override
    public void loadData(UserInfo mInfo, Grade mGrade, String mSelectedTeacherId) {
        if (transactionView == null) {
            return;
        }
        getTeachers(false, mInfo, mGrade, mSelectedTeacherId);
    }

    @Override
    public void onDestroy() {
        transactionView = null;
    }

    @Override
    public void sendEmail(View view,UserInfo mInfo, String mSubjectMessage, String mEmail, String mIsParentChecked, String mIsTeacherCheck, String mMessage) {

        // Must be called before onDestroy, because transactionView is used right away to build the
        // request.
        new ApiRequest(transactionView.getActivityContext(), (status, response) -> {
            if (transactionView == null) {
                return;
            }

            transactionView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both the view reference and the passed view must be non-null; otherwise the
                    // reply is ignored.
                    if (transactionView != null && view != null) {
                        transactionView.onHideLoader();
                        if (status) {
                            try {
                                JSONObject json = new JSONObject(response);

                                // A successful send reply is read the same way as the teacher
                                // list, adding its result entries to the view.
                                if (json.getInt("error_code") == 200) {
                                    JSONArray result = json.getJSONArray("result");
                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject res = result.getJSONObject(i);
                                        EmailTeacherModel emailTeacherModel = new EmailTeacherModel();
                                        emailTeacherModel.email_address = res.getString("email_address");
                                        emailTeacherModel.name = res.getString("name");
                                        emailTeacherModel.thumb = res.getString("avatar_thumb");
                                        transactionView.addData(emailTeacherModel);
                                    }
                                    transactionView.notifyData();
                                } else {
                                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(json.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Only a failed request makes the passed view clickable and visible
                            // again. A server error code or a successful reply leaves it
                            // unchanged.
                            view.setClickable(true);
                            view.setVisibility(View.VISIBLE);
                            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                        }
                    }
                }
            });


        }).sendEmailtoTeachers(mInfo,mSubjectMessage, mEmail, mIsParentChecked, mIsTeacherCheck, mMessage);

    }
}

/*
 * Validates an issue report, submits it and relays the outcome to a ReportView. checkMobileno
 * tests the phone, the issue text and connectivity in that order and reports the first failure.
 * submitIssue shows the loader and sends the request through ApiRequest.issueReport, and the JSON
 * reply is handled on the UI thread. onDestory nulls the view, and each stage rechecks it so a
 * reply arriving after detachment is dropped.
 */
package com.zalriren.snaphomework.issuetransaction;

import android.util.Patterns;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;

import org.json.JSONObject;

public class ReportViewPresentorImpl implements ReportViewPresentor {

    private ReportView transactionDetailView;

    public ReportViewPresentorImpl(ReportView transactionDetailView) {
        this.transactionDetailView = transactionDetailView;
    }


    @Override
    public void checkMobileno(int activityType, String cell, String id, String issue, String userId) {
        if (transactionDetailView == null) {
            return;
        }
        // The phone needs at least 10 characters and a Patterns.PHONE match, so "98765" fails on
        // length; the issue also needs 10 characters, so "App crash" (9) is rejected.
        if ((cell.length() < 10) || !Patterns.PHONE.matcher(cell).matches()) {
            transactionDetailView.showError(transactionDetailView.getActivityContext().getString(R.string.please_enter_valid_mobile));
        } else if (issue.length() < 10) {
            transactionDetailView.showError(transactionDetailView.getActivityContext().getString(R.string.please_enter_your_issue));
        } else if (Connectivity.isNetworkAvailable(transactionDetailView.getActivityContext())) {
            submitIssue(activityType, id, userId, cell, issue);
        } else {
            transactionDetailView.showError(transactionDetailView.getActivityContext().getString(R.string.error));
        }

    }

    @Override
    public void onDestory() {
        transactionDetailView = null;
    }


    private void submitIssue(int activityType, String id, String userId, String cell, String issue) {
        if (transactionDetailView == null) {
            return;
        }
        transactionDetailView.showLoader();
        new ApiRequest(transactionDetailView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                if (transactionDetailView == null) {
                    return;
                }
                final ReportView view = transactionDetailView;
                if (view == null) {
                    return;
                }
                view.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the view can be detached
                        // between posting and running.
                        if (transactionDetailView == null) {
                            return;
                        }
                        // The loader stops before either outcome, so input comes back even on
                        // failure.
                        transactionDetailView.hideLoader();
                        if (!isSuccess) {
                            transactionDetailView.showError(transactionDetailView.getActivityContext().getString(R.string.error));
                            return;
                        }
                        try {
                            final JSONObject object = new JSONObject(response);
                            // A missing error_code reads as 0 and counts as failure; if "message"
                            // is also absent, getString throws and the catch shows the generic
                            // error.
                            if (object.optInt("error_code") != 200) {
                                transactionDetailView.showError(object.getString("message"));
                            }
                            if (object.optInt("error_code") == 200) {
                                transactionDetailView.onSuccess(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            transactionDetailView.showError(transactionDetailView.getActivityContext().getString(R.string.error));

                        }
                    }
                });
            }
        }).issueReport(activityType, id, userId, cell, issue);
    }
}

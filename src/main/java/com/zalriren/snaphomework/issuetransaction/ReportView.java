/*
 * Callbacks a report presenter uses to reach its screen: context, loader and results.
 */
package com.zalriren.snaphomework.issuetransaction;

import android.app.Activity;

public interface ReportView {
    Activity getActivityContext();

    void hideLoader();

    void onSuccess(String message);

    void showError(String message);

    void showLoader();
}

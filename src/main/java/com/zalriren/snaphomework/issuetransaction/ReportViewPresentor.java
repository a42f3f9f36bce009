/*
 * Contract for validating and submitting an issue report, plus detaching its view.
 */
package com.zalriren.snaphomework.issuetransaction;

public interface ReportViewPresentor {

    void checkMobileno(int activityType, String email, String orderNumber, String password, String userId);

    public void onDestory();
}

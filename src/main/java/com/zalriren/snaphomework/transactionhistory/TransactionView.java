/*
 * Screen side of the presenter: it shows and hides a loader, exposes the mutable activity list the
 * presenter fills, and refreshes its adapter.
 */
package com.zalriren.snaphomework.transactionhistory;

import android.app.Activity;

import com.zalriren.snaphomework.models.ActivityLog;

import java.util.ArrayList;

public interface TransactionView {

    void onShowLoader();

    void onHideLoader();

    void onDeattach();

    ArrayList<ActivityLog> getSnappayList();

    Activity getActivityContext();

    void notifySnappayAdapter();
}

/*
 * Callbacks the IFSC presenter uses to show loading, add parsed bank rows, refresh lists and
 * deliver a found IFSC code.
 */
package com.zalriren.snaphomework.ifsccode;

import android.app.Activity;

import org.json.JSONObject;

public interface FindIfsceView {

    void onShowLoader();

    void onHideLoader();

    Activity getActivityContext();

    void addData();

    void clearList();

    /**
     * object is the full JSON row the bank and district were read from.
     */
    void addDataBranchList(String bankName, JSONObject object, String districtName);

    void addDatadistList(String bankName, String stateName, JSONObject jsonObject);

    void notifyBranchListAdapter();

    void notifydistListAdapter();

    void onIFSCCodeReceive(String IFSCCode);

    void onDeattach();
}

/*
 * Fetches IFSC lookup data through ApiRequest and pushes the parsed results to a FindIfsceView.
 * Each public call checks for the view, shows the loader and sends a request. The callback then
 * hides the loader and routes the response to a parser chosen by request type. Parsers add rows
 * one at a time and then ask the view to refresh its adapter. onDestroy nulls the view, and both
 * response callbacks check for that first, so replies that arrive after detach are dropped.
 */
package com.zalriren.snaphomework.ifsccode;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindIfscePresentorImpl implements FindIfscePresentor {

    /**
     * The only shared state; once onDestroy sets it to null, every public call and every pending
     * callback returns without doing anything.
     */
    private FindIfsceView transactionView;


    FindIfscePresentorImpl(FindIfsceView transactionView) {
        this.transactionView = transactionView;

    }

    @Override
    public void getBranchList(String district) {
        if (transactionView == null) {
            return;
        }
        // getBranchList and getDisttList share one request method; the IFSCStatus type is sent
        // with the request and also chooses which parser handles the reply.
        getDistList(district, IFSCStatus.BRANCH_LIST);
    }

    @Override
    public void getDisttList(String state) {
        if (transactionView == null) {
            return;
        }
        getDistList(state, IFSCStatus.BANK_DISTT);
    }

    @Override
    public void getIfscCode(String branch, String bank) {
        if (transactionView == null) {
            return;
        }
        // Arguments are passed in bank-first order to getIfscCodeOfBank.
        getIfscCodeOfBank(bank, branch);
    }


    @Override

    public void onDestroy() {
        transactionView = null;
    }

    private void getDistList(String value, final int type) {
        if (transactionView == null) {
            return;
        }
        transactionView.onShowLoader();

        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean result, String data) {
                // The view may have been detached while the request was in flight.
                if (transactionView == null) {
                    return;
                }
                transactionView.onHideLoader();
                if (result) {


                    // BANK_DISTT replies go to the district parser; any other type, which from the
                    // callers here is BRANCH_LIST, goes to the branch parser.
                    if (type == IFSCStatus.BANK_DISTT)
                        parseaddDatadistListRseponse(data);
                    else parseBranchListRseponse(data);


                } else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).getIfscBranchDisttCode(transactionView.getActivityContext(), value, type);
    }

    private void getIfscCodeOfBank(String bankName, String branchName) {
        if (transactionView == null) {
            return;
        }
        transactionView.onShowLoader();

        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean result, String data) {
                if (transactionView == null) {
                    return;
                }
                transactionView.onHideLoader();
                if (result) {

                    parseIfScCodeRseponse(data);


                } else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).getIfscCode(transactionView.getActivityContext(), bankName, branchName);
    }


    private void parseIfScCodeRseponse(String response) {
        if (transactionView == null)
            return;
        try {
            JSONObject myObjectAll = new JSONObject(response);
            // A status of "failed" in any letter case shows the server's message and stops; any
            // other status is treated as success.
            if (myObjectAll.getString("status").equalsIgnoreCase("failed")) {
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(myObjectAll.getString("message"), false, false);
                return;
            }

            // Expects data to be an object with an IFSC field; if the field is missing, control
            // ends in the catch with only a stack trace.
            JSONObject myObject = myObjectAll.getJSONObject("data");
            String ifsc = myObject.getString("IFSC");
            transactionView.onIFSCCodeReceive(ifsc);


        } catch (JSONException e1) {
            e1.printStackTrace();


        }
    }


    private void parseBranchListRseponse(String response) {
        try {
            JSONObject myObjectAll = new JSONObject(response);
            if (myObjectAll.getString("status").equalsIgnoreCase("failed")) {

                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(myObjectAll.getString("message"), false, false);
                return;

            }

            // Each element must carry BANK and DISTRICT, and the whole element object is passed
            // along so the view can read other fields. A bad element aborts the loop, so
            // notifyBranchListAdapter is not called and the rows added before it are never
            // refreshed.
            JSONArray jsonArray = myObjectAll.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject myObject = jsonArray.getJSONObject(i);
                String bankName = myObject.getString("BANK");
                String districtName = myObject.getString("DISTRICT");

                transactionView.addDataBranchList(bankName, myObject, districtName);

            }
            transactionView.notifyBranchListAdapter();


        } catch (JSONException e1) {
            e1.printStackTrace();


        }
    }

    private void parseaddDatadistListRseponse(String response) {
        if (transactionView == null)
            return;
        try {
            JSONObject myObjectAll = new JSONObject(response);
            if (myObjectAll.getString("status").equalsIgnoreCase("failed")) {

                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(myObjectAll.getString("message"), false, false);
                return;

            }

            // Same shape as the branch parse, but each element must carry BANK and STATE.
            JSONArray jsonArray = myObjectAll.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject myObject = jsonArray.getJSONObject(i);
                String bankName = myObject.getString("BANK");
                String stateName = myObject.getString("STATE");

                transactionView.addDatadistList(bankName, stateName, myObject);

            }
            transactionView.notifydistListAdapter();


        } catch (JSONException e1) {
            // Unlike the branch parser, a parse error here is also shown to the user in a dialog
            // with the exception message.
            e1.printStackTrace();
            if (transactionView != null)
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(e1.getMessage(), false, false);


        }
    }

}

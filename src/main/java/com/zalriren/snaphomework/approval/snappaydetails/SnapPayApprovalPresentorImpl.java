/*
 * Sends an approve or reject decision to the server through ApiRequest and reports the outcome to
 * the attached TeacherApprovalView. approveRejectTeacher hands off to setApproveRejectTeacher,
 * which shows the loader and issues the request. Its callback hides the loader and passes the body
 * to parseArrovalResponse, which reads error_code and message to choose a view callback or an
 * error dialog. onDestroy clears the view reference, and every step checks it first, so work
 * arriving afterwards is dropped.
 */
package com.zalriren.snaphomework.approval.snappaydetails;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.TeacherApprovalView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

class SnapPayApprovalPresentorImpl implements SnapPayApprovalPresentor {
    private TeacherApprovalView teacherApprovalView;
    private NetworkRequest networkRequest;
    private BottomSheetDialog dialog;
    private OnRecyclerView onRecyclerViewFilter;

    SnapPayApprovalPresentorImpl(TeacherApprovalView teacherApprovalView) {
        this.teacherApprovalView = teacherApprovalView;
    }

    @Override
    public void onLoadMore(UserInfo user) {
    }



    /**
     * The type value is sent to the server unchanged and later picks the view callback; 1 matches
     * APPROVED in SnapPayApprovalStatus.
     */
    private void setApproveRejectTeacher(final int user_id,final int type, UserInfo user) {
        if (teacherApprovalView == null)
            return;
        teacherApprovalView.onShowLoader();
        ApiRequest request = new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                // onDestroy may have run while the request was in flight, so the callback checks
                // the view again before using it.
                if (teacherApprovalView == null)
                    return;
                // The loader is hidden before branching, so it is dismissed on both success and
                // failure.
                teacherApprovalView.onHideLoader();
                if (success) {
                    parseArrovalResponse(response, user_id,type);
                } else {
                    // A transport failure shows only a generic error string and calls no view
                    // callback.
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                }
            }
        });
        request.setSnapPayApproval(teacherApprovalView.getActivityContext(), type, user_id, user);
    }

    private void parseArrovalResponse(String response, int user_id,int type) {
        if (teacherApprovalView == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("error_code");
            // Success comes from error_code in the body, not the transport flag; for example,
            // error_code 200 with type 2 calls onApprovedRejectResponse.
            if (status == 200) {
                if(type==1) {
                    teacherApprovalView.onApproved(jsonObject.getString("message"), user_id);
                }else{
                    teacherApprovalView.onApprovedRejectResponse(jsonObject.getString("message"), user_id);
                }
            } else {
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    @Override
    public void approveRejectTeacher(int id,int isApproved ,UserInfo user) {
        if (teacherApprovalView == null)
            return;

        setApproveRejectTeacher(id, isApproved, user);
    }

    @Override
    public void cancelRequest() {
        if (networkRequest != null)
            networkRequest.cancelRequest();
    }

    @Override
    public void onDestroy() {
        // After this, approveRejectTeacher and any pending callback return early without doing
        // anything.
        teacherApprovalView = null;
    }
}

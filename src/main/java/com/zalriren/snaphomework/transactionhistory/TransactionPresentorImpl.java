/*
 * Fetches a student's activity log from the server and fills the view's shared list, moving
 * entries of activity type 13 or 16 ahead of the rest. The presenter keeps at most one request in
 * flight and cancels the previous one before each fetch and on destroy. The view owns the list.
 * The presenter clears and refills it in the response callback, then hides the loader and asks the
 * view to refresh its adapter.
 */
package com.zalriren.snaphomework.transactionhistory;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;

import java.util.LinkedList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

class TransactionPresentorImpl implements TransactionPresentor {
    private TransactionView transactionView;
    /**
     * Holds the latest request so that a new fetch or onDestroy can cancel it.
     */
    private NetworkRequest networkRequest;

    TransactionPresentorImpl(TransactionView transactionView) {
        this.transactionView = transactionView;
    }

    @Override
    public void getPendingSnappay(UserInfo userInfo, StudentGradeMap studentMap) {
        if (networkRequest != null) networkRequest.cancelRequest();
        transactionView.onShowLoader();
        FormBody.Builder builder = new FormBody.Builder();
        // Grade ids are sent as an indexed form array; for example, grades 4 and 7 become
        // data[grade_id][0]=4 and data[grade_id][1]=7.
        for (int i = 0; i < studentMap.grades.size(); i++) {
            builder.add("data[grade_id][" + i + "]", studentMap.grades.get(i).grade_id + "");
        }
        builder.add("data[school_id]", studentMap.school_id + "");
        builder.add("data[role_id]", userInfo.getRoleID() + "");
        builder.add("data[user_id]", userInfo.getUserID() + "");
        builder.add("data[parent_student_name]", studentMap.name + "");
        builder.add("data[parent_student_id]", studentMap.id + "");
        networkRequest= ApiRequest.getPendingActivity((BaseActivity) transactionView.getActivityContext(), 11, builder, (isSuccess, result) -> {
            // onDestroy sets the view to null, so a response that arrives afterwards is dropped
            // before it touches the list.
            if (transactionView == null) return;
            try {
                if (isSuccess) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error_code")==200) {
                        // The list is cleared only when the server reports 200, so any other
                        // response leaves the previous entries in place.
                        transactionView.getSnappayList().clear();
                        JSONObject object = jsonObject.optJSONObject("result");
                        if (object != null && object.has("ActivityLog")) {
                            JSONArray array = object.getJSONArray("ActivityLog");
                            List<ActivityLog> top = new LinkedList<>();
                            for (int i = 0; i < array.length(); i++) {
                                final ActivityLog activityLog = ActivityLogParsing.parseJSON(array.getJSONObject(i));
                                if (activityLog.activity_type == 13 ||
                                        activityLog.activity_type == 16)
                                    top.add(activityLog);
                                else
                                    transactionView.getSnappayList().add(activityLog);
                            }
                            // Prepends the held-back entries in their parsed order; for example,
                            // parsed types 5, 13, 7, 16 end up as 13, 16, 5, 7.
                            transactionView.getSnappayList().addAll(0, top);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success, failure or a caught parse exception, so while the view is
            // attached the loader is hidden and the adapter refreshed on every response.
            transactionView.onHideLoader();
            transactionView.notifySnappayAdapter();
        });
    }

    @Override
    public void onDestroy() {
        if (networkRequest != null) networkRequest.cancelRequest();
        transactionView=null;
    }

}

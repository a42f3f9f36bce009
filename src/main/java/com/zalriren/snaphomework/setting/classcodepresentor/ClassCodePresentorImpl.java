/*
 * Sends a user's class pins to the server, parses the returned teacher list into TeacherBlockModel
 * entries, and hands them to the attached ClassCodePresentorView. The request starts at
 * getTeacherFromServerList, which builds a form body and sends it through NetworkRequest. The
 * callback then either shows an error dialog or passes the response to parseTeacherResponse. The
 * view reference is the shared state: onDestroy nulls it, and each network callback checks it so
 * that late responses are dropped. The triggering View is disabled while the request is in flight
 * and re-enabled on success or failure.
 */
package com.zalriren.snaphomework.setting.classcodepresentor;

import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassCodePresentorImpl implements ClassCodePresentor
{
    private ClassCodePresentorView transactionView;

    public ClassCodePresentorImpl(ClassCodePresentorView transactionView)
    {
        this.transactionView = transactionView;
    }

    /**
     * Requests the blocked teacher list for the given class pins.
     */
    private void getTeacherList(View view, UserInfo userInfo, String parentStudentName, ArrayList<String> pinList)
    {
        // Disabled so repeated taps can't start a second request; onFailure and onSucess make it
        // clickable again.
        view.setClickable(false);
        transactionView.onShowLoader();
        final FormBody.Builder builder = new FormBody.Builder();
        // Keys use bracket notation, so pins ["A1","B2"] are sent as data[pin][0]=A1 and
        // data[pin][1]=B2.
        builder.add("data[user_id]", "" + userInfo.getUserID());
        for (int i = 0; i < pinList.size(); i++)
        {
            builder.add("data[pin][" + i + "]", pinList.get(i));
        }
        builder.add("data[parent_student_name]", parentStudentName);
        // Shared parameters must be added before build(), because an OkHttp FormBody can't be
        // changed once built.
        NetworkRequest.addCommonParams(transactionView
                .getActivityContext(), builder, userInfo);
        final FormBody body = builder.build();
        NetworkRequest networkRequest =
                new NetworkRequest(transactionView.getActivityContext(),
                        new NetWorkCall()
                        {

                            // Hides the loader unless the view has already been detached.
                            @Override
                            public void finishDialog()
                            {
                                if (transactionView == null)
                                {
                                    return;
                                }
                                transactionView.onHideLoader();

                            }

                            @Override
                            public void onFailure()
                            {
                                if (transactionView == null)
                                {
                                    return;
                                }
                                view.setClickable(true);
                                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                            }

                            @Override
                            public void onSucess(String response)
                            {
                                if (transactionView == null)
                                {
                                    return;
                                }

                                view.setClickable(true);
                                parseTeacherResponse(response, userInfo);
                            }
                        });
        networkRequest.sendRequest(ServerConfig.Companion.getBLOCK_TEACHER_LIST(), body, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Treats error_code 200 as success and maps each element of result to a TeacherBlockModel. Any
     * other code shows the server's message field. A missing key or malformed JSON throws, and the
     * catch shows the generic error dialog instead.
     */
    private void parseTeacherResponse(String response, UserInfo userInfo)
    {
        try
        {
            SnapLog.print(response);
            JSONObject responseObject = new JSONObject(response);
            int errorCode = responseObject.getInt("error_code");
            if (errorCode == 200)
            {
                // A success response that arrives after onDestroy is parsed for its code but
                // builds no list.
                if (transactionView != null)
                {
                    ArrayList<TeacherBlockModel> teacherBlockModelArrayList = new ArrayList<>();
                    JSONArray array = responseObject.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        TeacherBlockModel teacherBlockModel = new TeacherBlockModel();
                        teacherBlockModel.teacher_name = jsonObject.getString("name");
                        teacherBlockModel.avatar = jsonObject.getString("avatar");
                        teacherBlockModel.reason = jsonObject.getString("reason");
                        // A non-numeric id throws here and the whole list is discarded in favour
                        // of the error dialog.
                        teacherBlockModel.user_id = jsonObject.getInt("id");
                        teacherBlockModelArrayList.add(teacherBlockModel);
                    }
                    // An empty result still reveals the layout and delivers an empty list.
                    transactionView.showTeacherLayout();
                    transactionView.onSuccessList(teacherBlockModelArrayList);//set to list
                }
            }
            else
            {
                String message = responseObject.getString("message");
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(message, false, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
        }
    }

    @Override
    public void getTeacherFromServerList(View view, UserInfo userInfo, String parentStudentName, ArrayList<String> pinList)
    {
        // After onDestroy this does nothing, so no request is sent and the View keeps its
        // clickable state.
        if (transactionView == null)
        {
            return;
        }
        getTeacherList(view, userInfo, parentStudentName, pinList);
    }

    @Override
    public void onDestroy()
    {
        // Pending callbacks now see null and skip all UI work.
        transactionView = null;
    }
}

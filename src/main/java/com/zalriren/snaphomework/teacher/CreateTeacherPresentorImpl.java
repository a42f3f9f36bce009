/*
 * Builds and sends the create-account request for a new teacher or parent, then reports the result
 * to a CreateTeacherView. Both entry points go through createTeacherNewAccount, which posts a form
 * through ApiRequest and passes a successful reply to parseTeacherResponse. onDestroy clears the
 * view reference, and each callback checks it first, so a reply that arrives after teardown is
 * dropped.
 */
package com.zalriren.snaphomework.teacher;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.MD5;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

class CreateTeacherPresentorImpl implements CreateTeacherPresentor {
    private CreateTeacherView transactionView;

    CreateTeacherPresentorImpl(CreateTeacherView transactionView) {
        this.transactionView = transactionView;
    }

    /**
     * Shows the loader, fills the form and sends the request. With parent true the role is "4" and
     * the parent fields are added; otherwise the role is "3". It uses the view before any null
     * check, so the view must still be attached when this is called.
     */
    private void createTeacherNewAccount(String countryCode, UserInfo userInfo, String name,
                                         String parent_student_name, String phoneNo, boolean isAutoGeneratePassword
            , String password, ArrayList<Grade> selectedGrades, boolean parent, String enrollment_no) {
        transactionView.onShowLoader();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[school_id]", "" + userInfo.getSchoolID());
        builder.add("data[phone_no]", phoneNo);
        builder.add("data[country_code]", countryCode);
        // Sends either the converted password or the auto-generate flag, never both.
        if (!isAutoGeneratePassword) {
            builder.add("data[password]", new MD5().convertPassMd5(password));
        } else {
            builder.add("data[password_auto_generate]", "1");
        }
        builder.add("data[name]", name);
        if (parent) {
            builder.add("data[role_id]", "4");
            builder.add("data[parent_student_name]", parent_student_name);
            builder.add("data[enrollment_no]", "" + enrollment_no);
        } else
            builder.add("data[role_id]", "3");
        // Grades become indexed keys: two grades with ids 7 and 9 give data[grades][0]=7 and
        // data[grades][1]=9. An empty list adds no grade keys.
        int i = 0;
        for (Grade grade : selectedGrades) {
            builder.add("data[grades][" + i + "]", "" + grade.grade_id);
            ++i;
        }
        // Shared request fields are appended after all the account fields.
        NetworkRequest.addCommonParams(transactionView.getActivity(), builder, userInfo);


        ApiRequest apiRequest = new ApiRequest(transactionView.getActivity(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String output) {
                // onDestroy may have cleared the view while the request was running; the reply is
                // then ignored and the loader is left as it is.
                if (transactionView == null)
                    return;
                transactionView.onHideLoader();
                if (isSuccess)
                    parseTeacherResponse(output);
                else
                    new ShowDialog(transactionView.getActivity()).disPlayDialog(R.string.error, false, false);
            }
        });
        apiRequest.createNewAccountTeacher(transactionView.getActivity(), builder);
    }

    /**
     * A reply counts as success only when error_code is 200. Then result.password and the
     * top-level message go to onRegisterationCompleted; otherwise the server message is shown in a
     * dialog. Missing keys or malformed JSON raise JSONException, and its message is shown
     * instead.
     */
    private void parseTeacherResponse(String output) {

        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject.getInt("error_code") != 200) {
                if (transactionView != null)
                    new ShowDialog(transactionView.getActivity())
                            .disPlayDialog(jsonObject.getString("message"), false, false);
            } else {
                JSONObject result = jsonObject.getJSONObject("result");
                if (transactionView != null)
                    transactionView.onRegisterationCompleted(result.getString("password"), jsonObject.getString("message"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (transactionView != null)
                new ShowDialog(transactionView.getActivity()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * Parent variant, not on the interface: sends the same request with the parent flag set, so
     * the role, student name and enrollment number are included.
     */
    void createParentAccount(String countryCode, UserInfo userInfo, String name,
                             String parent_student_name, String phoneNo, boolean autoGeneratePassword, String password
            , ArrayList<Grade> selectedGrades, String enrollment_no) {
        createTeacherNewAccount(countryCode, userInfo, name, parent_student_name, phoneNo, autoGeneratePassword, password, selectedGrades, true, enrollment_no);
    }

    @Override
    public void onDestroy() {
        // With the view cleared, later network callbacks do nothing.
        transactionView = null;
    }

    @Override
    public void registerNewTeacher(String countryCode, UserInfo userInfo, String name, String phoneNo,
                                   boolean isAutoGeneratePassword, String password, ArrayList<Grade> selectedGrades) {
        // Returns early when detached, because createTeacherNewAccount uses the view straight
        // away.
        if (transactionView == null)
            return;
        // Teacher accounts pass empty parent fields and parent false.
        createTeacherNewAccount(countryCode, userInfo, name, "", phoneNo, isAutoGeneratePassword, password, selectedGrades, false, "");
    }


}

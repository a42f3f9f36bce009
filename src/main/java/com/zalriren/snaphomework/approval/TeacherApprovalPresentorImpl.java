/*
 * Presenter that loads and updates the approval screens for pending teachers, snap pay requests
 * and pending parents and students, and pushes the results into a TeacherApprovalView. Each public
 * entry point checks that the view is still attached and hands off to a private fetch method. That
 * method usually shows the loader, then sends an ApiRequest or NetworkRequest. Its callback hides
 * the loader and passes the raw JSON to a matching parse method, which fills the view's list row
 * by row and asks the view to refresh once. onDestroy clears the view reference, and the network
 * callbacks and parse methods check it again, so a response that arrives after the screen is gone
 * does nothing. The presenter also builds two bottom sheets: a grade filter list and a
 * Block/Delete menu for a row.
 */
package com.zalriren.snaphomework.approval;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherApprovalPresentorImpl implements TeacherApprovalPresentor{
    /**
     * Set once by the constructor and cleared by onDestroy, so any code that runs after a network
     * round trip has to check it for null before using it.
     */
    private TeacherApprovalView teacherApprovalView;
    /**
     * The grade filter sheet that is currently open, if any. It is kept in a field so that
     * dismissDialog can treat a second showFilterDialog call as "close", and so that the item
     * click listener can close it.
     */
    private BottomSheetDialog dialog;
    /**
     * Callback for a grade chosen in the filter sheet. createDialog replaces it on every call, and
     * the list item listener reads it when a grade row is tapped.
     */
    private OnRecyclerView onRecyclerViewFilter;
    /**
     * Only getSnapPayList assigns this field, so cancelRequest can abort only the most recent snap
     * pay list request. The ApiRequest calls are not tracked.
     */
    private NetworkRequest networkRequest;
    TeacherApprovalPresentorImpl(TeacherApprovalView teacherApprovalView) {
        this.teacherApprovalView = teacherApprovalView;
    }

    @Override
    public void loadCount(UserInfo userInfo) {
        if (teacherApprovalView ==null){
            return;
        }
        getPendingCount(userInfo);
    }

    @Override
    public void loadData(UserInfo userInfo, int page) {
        if (teacherApprovalView ==null){
            return;
        }
      getTeacherList(userInfo,page);
    }

    @Override
    public void approveRejectTeacher(int userId,int catrgory, int status, UserInfo userInfo) {
        if (teacherApprovalView ==null){
            return;
        }
      // Category 1 goes to the snap pay approval endpoint. Any other value goes to the teacher
      // approval endpoint. Both paths read their result through parseArrovalResponse.
      if (catrgory==1)
        setApproveRejectSnapPay(userId, status, userInfo);
      else
          setApproveRejectTeacher(userId, status, userInfo);
    }

    @Override
    public void showBottomSheet(String studentName, UserInfo userInfo, OnRecyclerView onClick) {
        // userInfo is accepted but not used. The sheet needs only the title and the callback.
        showSettingBottomSheet(studentName,onClick);
    }

    private void setApproveRejectSnapPay(final int user_id, final int status, UserInfo userInfo) {
        if (teacherApprovalView == null) return;
        teacherApprovalView.onShowLoader();
        // Input is blocked on a BaseActivity while the request is in flight, and the response
        // callback turns it back on. This stops a second approve or reject tap on the same row.
        if(teacherApprovalView.getActivityContext() instanceof BaseActivity)
            ((BaseActivity)teacherApprovalView.getActivityContext()).disableEvents();
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if (teacherApprovalView == null) return;
                if(teacherApprovalView.getActivityContext() instanceof BaseActivity)
                    ((BaseActivity)teacherApprovalView.getActivityContext()).enableEvents();
                teacherApprovalView.onHideLoader();
                // success only means the call completed. A server-side failure still arrives here
                // and is reported from its error_code in parseArrovalResponse.
                if (success) {
                    parseArrovalResponse(response,user_id,status);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).setSnapPayApproval(teacherApprovalView.getActivityContext(), status, user_id, userInfo);
    }
    /**
     * Same flow as the snap pay variant, but it calls setTeacherApproval. status is forwarded so
     * the parser can choose which view callback to fire.
     */
    private void setApproveRejectTeacher(final int user_id, final int status, UserInfo userInfo) {
        if (teacherApprovalView == null) return;
        teacherApprovalView.onShowLoader();
        if(teacherApprovalView.getActivityContext() instanceof BaseActivity)
            ((BaseActivity)teacherApprovalView.getActivityContext()).disableEvents();
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if (teacherApprovalView == null) return;
                if(teacherApprovalView.getActivityContext() instanceof BaseActivity)
                    ((BaseActivity)teacherApprovalView.getActivityContext()).enableEvents();
                teacherApprovalView.onHideLoader();
                if (success) {
                    parseArrovalResponse(response,user_id,status);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }
        }).setTeacherApproval(teacherApprovalView.getActivityContext(), status, user_id, userInfo);
    }

    @Override
    public void cancelRequest() {
        // Stays null until the first snap pay list request has been built, so a call before that
        // does nothing.
        if (networkRequest!= null){
            networkRequest.cancelRequest();
        }
    }


    @Override
    public void onDestroy() {
        // Pending callbacks now see null and return early. A bottom sheet that is already open is
        // not dismissed here.
        teacherApprovalView = null;
    }

    @Override
    public void showFilterDialog(ArrayList<Grade> grades) {
        createDialog(grades,new OnRecyclerView() {
            @Override
            public void onClick(int position, View v) {
                // position is an index into the grades list passed in. The Cancel footer never
                // reaches this callback, because the item listener filters it out first.
                teacherApprovalView.onGradeSelected(position);
            }
        });
    }

    private void createDialog(ArrayList<Grade> gradeArrayList, OnRecyclerView onRecyclerView) {
        // The callback is stored before the early return, so even a call that only closes an open
        // sheet replaces it.
        onRecyclerViewFilter =onRecyclerView;
        // This works as a toggle. If the sheet is already showing, this call closes it and builds
        // nothing.
        if (teacherApprovalView ==null || dismissDialog())
            return;

        View menuView = teacherApprovalView.getActivityContext().getLayoutInflater().inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = menuView.findViewById(R.id.listView);

        // A reused menu row becomes the Cancel footer: its circle icon is hidden and its text is
        // centred and sized through BaseActivity.size.
        View footerView = teacherApprovalView.getActivityContext().getLayoutInflater().inflate(
                R.layout.menu_row, null);
        SnapTextView tv = footerView.findViewById(R.id.name);
        tv.setTextSize(BaseActivity.size.getFontSize(40));
        tv.setPadding(BaseActivity.size.getSize(0),BaseActivity.size.getSize(45),BaseActivity.size.getSize(0),BaseActivity.size.getSize(45));
        tv.setText("Cancel");
        tv.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        View view = footerView.findViewById(R.id.homeworkcircle);
        view.setVisibility(View.GONE);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer is added before setAdapter, so it takes the position right after the last
        // grade. The item listener depends on that position.
        listView.addFooterView(footerView);

        GradeFilterListAdapter gradeListAdapter = new GradeFilterListAdapter(teacherApprovalView.getActivityContext(), gradeArrayList);
        listView.setAdapter(gradeListAdapter);
        gradeListAdapter.notifyDataSetChanged();
        setListeneronListview(listView, gradeArrayList);
        // A new sheet is created on each open and stored in the shared field, which replaces any
        // earlier closed sheet.
        dialog = new BottomSheetDialog(teacherApprovalView.getActivityContext());
        dialog.setContentView(menuView);
        dialog.show();
    }

    /**
     * Item click listener for the grade filter list
     *
     * @param popupList        Object of {@link ListView}
     * @param gradeArrayList grades shown in the list; the position right after them is the cancel footer
     */
    private void setListeneronListview(final ListView popupList, final ArrayList<Grade> gradeArrayList) {
        popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at index grades.size(). For example, with three grades,
                // positions 0 to 2 are grades and position 3 is Cancel, which closes the sheet
                // without calling the callback.
                if (position == gradeArrayList.size()) {
                    dialog.dismiss();
                    return;
                }
                // The callback runs before the sheet is dismissed, so the view gets the selection
                // while the sheet is still on screen.
                onRecyclerViewFilter.onClick(position,view);
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when it actually closed a showing sheet. createDialog relies on this to
     * skip building a new one.
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }


    @Override
    public void loadSnapPayCount(UserInfo userDetail) {
        if (teacherApprovalView ==null){
            return;
        }
        // Unlike the list loads, the count requests show no loader.
        getPendingSnappayCount(userDetail);
    }

    @Override
    public void onLoadMore(UserInfo userDetail) {
        if (teacherApprovalView ==null){
            return;
        }
       // true marks a follow-on page. The request then carries the view's last created date, and
       // the result is appended rather than replacing the list.
       getSnapPayList(userDetail,true);
    }

    @Override
    public void onLoadSnapPay(UserInfo userDetail) {
        if (teacherApprovalView ==null){
            return;
        }
        getSnapPayList(userDetail,false);
    }

    public void loadParentStudentData(UserInfo userInfo, String grade, boolean isBlock, int page,String teacher_id) {
        if (teacherApprovalView ==null){
            return;
        }
        // grade, isBlock, page and teacher_id are passed through unchanged to the coordinator
        // pending list request.
        getParentStudentList(userInfo,grade,isBlock,page,teacher_id);
    }

    /**
     * @param userInfo contains User information
     */
    private void getPendingCount(UserInfo userInfo) {
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if(teacherApprovalView ==null)
                    return;
                if (success) {
                    // A successful call still needs error_code 200 in the body before the count
                    // reaches the view.
                    parseCountRseponse(response);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error,false,false);
                }
            }
        }).getApprovalPendingTeacherCount(teacherApprovalView.getActivityContext(), userInfo);
    }

    /**
     * @param userInfo contains User information
     */
    private void getPendingSnappayCount(UserInfo userInfo) {
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if(teacherApprovalView ==null)
                    return;
                if (success) {
                    // Same handling as the teacher count, but the number goes to
                    // pendingSnapPayCount.
                    parseSnapPayCountRseponse(response);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error,false,false);
                }
            }
        }).getApprovalPendingSnapPayCount(teacherApprovalView.getActivityContext(), userInfo);
    }


    /**
     *
     * @param userInfo contains User information
     * @param ispaging is paging is to be set or not
     */
    private void getSnapPayList(UserInfo userInfo, final boolean ispaging) {
        if (teacherApprovalView ==null)
            return;
        teacherApprovalView.onShowLoader();
        // Form fields are built by hand here, instead of through ApiRequest, because this call
        // goes through NetworkRequest so that it can be cancelled.
        final FormBody.Builder params = new FormBody.Builder();
        if (ispaging){
            // Only the load-more path sends the view's last created date as the sync field. A
            // first load leaves the field out.
            params.add("data[last_sync_date]",teacherApprovalView.getLastCreatedDate());
        }
        teacherApprovalView.onShowLoader();
        // Every grade stored in userInfo is sent as an indexed field: data[grade_id][0],
        // data[grade_id][1], and so on. If that JSON fails to parse, the list is empty and no
        // grade fields are added.
        ArrayList<Grade> tempGrades = getPreviousSelectedGrade(userInfo);
        for (int i = 0; i < tempGrades.size(); i++) {
            String gradeId = String.valueOf(tempGrades.get(i).grade_id);
            params.add("data[grade_id][" + i + "]", gradeId);
        }
        // The type and cosnappay values are fixed for this request. Only user_id changes with the
        // user.
        params.add("data[type]", "6");
        params.add("data[user_id]",""+userInfo.getUserID());
        params.add("data[cosnappay]","1");
        // Shared request fields are appended after the ones specific to this request.
        NetworkRequest.addCommonParams(teacherApprovalView.getActivityContext(), params, userInfo);
        FormBody body = params.build();
        // The request is stored in the field before it is sent, so cancelRequest can abort it
        // while it is in flight.
        networkRequest = new NetworkRequest(teacherApprovalView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (teacherApprovalView== null) {
                    return;
                }
                teacherApprovalView.onHideLoader();
            }

            @Override
            public void onFailure() {
                if (teacherApprovalView == null) return;
                teacherApprovalView.onHideLoader();

                // A failed load-more hides the loader without telling the user. Only a first load
                // shows the error dialog.
                if (!ispaging) {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onSucess(String response) {
                // There is no view check here. parseSnapPayListResponse performs that check
                // itself.
                parseSnapPayListResponse(response, ispaging);
            }
        });

        // The form is posted to the activity endpoint on the APP4 server.
        networkRequest.sendRequest(ServerConfig.NotesApi.Companion.getActivity(), body,false, NetworkRequest.ServerUrl.APP4);
    }


    /**
     * @param page page no. to fetch record
     */
    private void getTeacherList(UserInfo userInfo, int page) {
        if (teacherApprovalView ==null){
            return;
        }
        // The loader is hidden in the callback before parsing, so it also goes away when the
        // response turns out to be an error.
        teacherApprovalView.onShowLoader();
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if(teacherApprovalView ==null)
                    return;
                teacherApprovalView.onHideLoader();
                if (success) {
                    parseTeacherListRseponse(response);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error,false,false);
                }
            }
        }).getCoordinatorTeacherList(teacherApprovalView.getActivityContext(), page, userInfo);
    }


    private void getParentStudentList(UserInfo userInfo, String grade, boolean isBlock, int page,String teacher_id) {
        if (teacherApprovalView ==null){
            return;
        }
        teacherApprovalView.onShowLoader();
        new ApiRequest(teacherApprovalView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if(teacherApprovalView ==null)
                    return;
                teacherApprovalView.onHideLoader();
                if (success) {
                    parseParentStudentListRseponse(response);
                } else {
                    new ShowDialog(teacherApprovalView.getActivityContext())
                            .disPlayDialog(R.string.error,false,false);
                }
            }
        }).getCoordinatorPendingParentStudentList(teacherApprovalView.getActivityContext(), grade, isBlock, page, userInfo,teacher_id);
    }

    /**
     *
     * @param response response from webservice call
     */
    private void parseTeacherListRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any error_code other than 200 shows the server's message text in a dialog and leaves
            // the current list unchanged.
            if (jsonObject.getInt("error_code") == 200) {
                TeacherApprovalModel teacherApprovalModel;
                if(teacherApprovalView == null)
                    return;
                // The list is cleared on every successful response, so each teacher list load
                // replaces what was shown rather than adding to it.
                teacherApprovalView.clearList();
                JSONArray jresult = jsonObject.getJSONArray("result");
                for (int i = 0; i < jresult.length(); i++) {
                    teacherApprovalModel = new TeacherApprovalModel();
                    JSONObject jsonobject = jresult.getJSONObject(i);
                    teacherApprovalModel.user_id = jsonobject.getInt("user_id");
                    teacherApprovalModel.status = jsonobject.getInt("status");
                    teacherApprovalModel.name = jsonobject.getString("name");
                    JSONArray gradeArray = jsonobject.getJSONArray("grade");
                    for (int j = 0;j<gradeArray.length();j++)
                    {
                        // Empty entries and the literal text "null" are skipped. Each grade that
                        // is kept is appended after a " , " separator.
                        if (!TextUtils.isEmpty(gradeArray.getString(j)) && !gradeArray.getString(j).equalsIgnoreCase("null")){
                            teacherApprovalModel.grade = teacherApprovalModel.grade + " , "+gradeArray.getString(j);
                        }
                    }
                    // Removes the first three characters, which is the length of the leading
                    // separator. For example, " , A , B" becomes "A , B". Shorter text is left
                    // unchanged.
                    if (teacherApprovalModel.grade != null && teacherApprovalModel.grade.length() >= 3)
                        teacherApprovalModel.grade = teacherApprovalModel.grade.substring(3);
                    teacherApprovalModel.email_address = jsonobject.getString("email_address");
                    teacherApprovalModel.mobile_no = jsonobject.getString("mobile_no");
                    teacherApprovalModel.imagename = jsonobject.getString("imagename");
                    teacherApprovalModel.avatar_thumb = jsonobject.getString("avatar_thumb");

                    // Rows are added one at a time, and the view is notified only once, after the
                    // loop.
                    if(teacherApprovalView != null)
                        teacherApprovalView.addData(teacherApprovalModel);
                }
                if (teacherApprovalView != null)
                    teacherApprovalView.notifyRecyclerView();
            } else {
                if(teacherApprovalView != null)
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            // The JSONException message itself is shown to the user. A missing field in any row
            // aborts the rest of the rows, but the ones already added stay in the list.
            e.printStackTrace();
            if(teacherApprovalView != null)
            new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    private void parseParentStudentListRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                TeacherApprovalModel teacherApprovalModel;
                if(teacherApprovalView == null)
                    return;
                teacherApprovalView.clearList();
                // For this endpoint, result is an object that holds the row array and a total
                // count, not a bare array.
                JSONArray jresult = jsonObject.getJSONObject("result").getJSONArray("user_result");
                // total_counts is passed to setTotalPages before any rows are read.
                teacherApprovalView.setTotalPages(jsonObject.getJSONObject("result").getInt("total_counts"));
                for (int i = 0; i < jresult.length(); i++) {
                    teacherApprovalModel = new TeacherApprovalModel();
                    JSONObject jsonobject = jresult.getJSONObject(i);
                    teacherApprovalModel.user_id = jsonobject.getInt("id");
                     // Every parent or student row gets status 4, whatever the server sent.
                     teacherApprovalModel.status = 4;
                     teacherApprovalModel.name = jsonobject.getString("name");
                     // Only the first letter is upper-cased, and only for names longer than two
                     // characters. For example, "john" becomes "John", while "al" stays as it is.
                     if (teacherApprovalModel.name.length()>2)
                         teacherApprovalModel.name = teacherApprovalModel.name.substring(0,1).toUpperCase()+teacherApprovalModel.name.substring(1);
                     teacherApprovalModel.grade = jsonobject.getString("grade_name");
                     teacherApprovalModel.email_address = jsonobject.getString("email_address");
                     teacherApprovalModel.mobile_no = jsonobject.getString("phone_no");
                    // replace removes every occurrence of "parent_", not only a leading one. For
                    // example, "parent_98" becomes "98".
                    if (teacherApprovalModel.mobile_no.contains("parent_")) {
                        teacherApprovalModel.mobile_no = teacherApprovalModel.mobile_no.replace("parent_", "");
                    }
                    if (teacherApprovalModel.email_address.contains("parent_")) {
                        teacherApprovalModel.email_address = teacherApprovalModel.email_address.replace("parent_", "");
                    }
                    teacherApprovalModel.imagename = jsonobject.getString("imagename");
                    // The thumbnail is filled from imagename as well, so both image fields hold
                    // the same value.
                    teacherApprovalModel.avatar_thumb = jsonobject.getString("imagename");
                     teacherApprovalModel.parent_student_name = jsonobject.getString("parent_student_name");
                    if (teacherApprovalModel.parent_student_name.length()>2)
                        teacherApprovalModel.parent_student_name = teacherApprovalModel.parent_student_name.substring(0,1).toUpperCase()+teacherApprovalModel.parent_student_name.substring(1);
                     teacherApprovalModel.created = jsonobject.getString("created");
                    if(teacherApprovalView != null)
                        teacherApprovalView.addData(teacherApprovalModel);
                }
                if (teacherApprovalView != null)
                    teacherApprovalView.notifyRecyclerView();
            } else {
                if(teacherApprovalView != null)
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(teacherApprovalView != null)
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * Same structure as parseCountRseponse: it reads pending_count from result and reports it
     * through pendingSnapPayCount.
     */
    private void parseSnapPayCountRseponse(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                JSONObject jsonobject = jsonObject.getJSONObject("result");
                if (teacherApprovalView != null)
                    teacherApprovalView.pendingSnapPayCount(jsonobject.getInt("pending_count"));
            } else {
                if (teacherApprovalView != null)
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (teacherApprovalView != null)
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     *
     * @param response response from webservice call
     */
    private void parseCountRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // error_code 200 is the success marker. The count is nested in the result object.
            if (jsonObject.getInt("error_code") == 200) {
                JSONObject jsonobject = jsonObject.getJSONObject("result");
                if (teacherApprovalView != null)
                    teacherApprovalView.pendingTeacherCount(jsonobject.getInt("pending_count"));
            } else {
                if (teacherApprovalView != null)
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (teacherApprovalView != null)
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }


    /**
     *
     * @param response response from webservice call
     * @param ispaging whether the response is a further page added to the current list
     */
    private void parseSnapPayListResponse(String response, boolean ispaging){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                ActivityLog activityLog;
                if(teacherApprovalView == null)
                    return;
                // A first page clears the list and a load-more page appends to it. This pairs with
                // the sync date sent by getSnapPayList.
                if (!ispaging)
                    teacherApprovalView.clearList();
                JSONObject jresultObject = jsonObject.getJSONObject("result");
                // If the ActivityLog key is missing, no rows are added and the page count is left
                // unchanged. The adapter is still notified, so a cleared first page shows as
                // empty.
                if (jresultObject.has("ActivityLog")) {
                    teacherApprovalView.setTotalPages(jresultObject.getInt("no_of_pages"));
                    JSONArray jresult = jresultObject.getJSONArray("ActivityLog");
                    for (int i = 0; i < jresult.length(); i++) {
                        JSONObject jsonobject = jresult.getJSONObject(i);
                        // ActivityLogParsing turns each entry into the ActivityLog model that the
                        // snap pay rows use.
                        activityLog = ActivityLogParsing.parseJSON(jsonobject);
                        if(teacherApprovalView != null)
                            teacherApprovalView.addSnapPayData(activityLog);
                    }
                }
                if (teacherApprovalView != null)
                    teacherApprovalView.notifyAdapter();
            } else {
                // As with network failures, a server error during load-more is silent. A first
                // load shows the message.
                if(teacherApprovalView != null && !ispaging)
                    new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (Exception e) {
            // This catch covers any Exception, including failures inside ActivityLogParsing. It
            // shows a dialog even while paging.
            e.printStackTrace();
            if(teacherApprovalView != null)
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     *
     * @param response response from server
     * @param parent_id id of the user the action was applied to
     * @param type action that was sent to the server
     */
    private void parseArrovalResponse(String response, final int parent_id, final int type) {
        // The check is done once at the top because every branch below uses the view.
        if (teacherApprovalView == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                 // type is the status that was sent with the request. A value of 1 reports an
                 // approval, 3 or 5 report a block or delete, and any other value reports a
                 // reject. In each case the server message and the affected user id go to the
                 // view.
                 if (type == 1){
                    teacherApprovalView.onApproved(jsonObject.getString("message"), parent_id);
                }else if (type == 5 || type == 3 ){
                     teacherApprovalView.onparsesetblockDeleteResponse(jsonObject.getString("message"), parent_id);
                 } else {
                    teacherApprovalView.onApprovedRejectResponse(jsonObject.getString("message"), parent_id);
                }
            } else {
                // The server's message explains the refusal. The row is not changed because no
                // view callback fires.
                new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(teacherApprovalView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * Builds Grade objects with their names and ids, all marked as not selected. If an entry
     * fails, the method logs the error and returns the grades parsed before it. For example, if
     * the third entry has no grade_id, the first two are returned.
     */
    private ArrayList<Grade> getPreviousSelectedGrade(UserInfo userInfo) {
        ArrayList<Grade> tempGradeArray = new ArrayList<>();
        tempGradeArray.clear();
        try {
            JSONArray gradeArray = new JSONArray(userInfo.getJSON());
            SnapLog.print(gradeArray.toString());
            for (int index = 0; index < gradeArray.length(); index++) {
                Grade grade;
                JSONObject gradeObj = gradeArray.getJSONObject(index);
                grade = new Grade();
                grade.grade_name = gradeObj.getString("grade_name");
                grade.grade_id = gradeObj.getInt("grade_id");
                grade.isSelected = false;
                tempGradeArray.add(grade);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempGradeArray;
    }


    /**
     * Only grade_name is filled here, so the returned grades carry no id or selection state. A
     * parse error also returns a partial list.
     */
    public ArrayList<Grade> getGrades(UserInfo userInfo) {
        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray gradeArray = new JSONArray(userInfo.getJSON());
            SnapLog.print(gradeArray.toString());
            for (int index = 0; index < gradeArray.length(); index++) {
                Grade grade;
                JSONObject gradeObj = gradeArray.getJSONObject(index);
                grade = new Grade();
                grade.grade_name = gradeObj.getString("grade_name");
                grades.add(grade);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return grades;
    }

    /**
     * Bottom sheet for the options in recyclerview
     *
     * @param studentName    name shown as the sheet title
     * @param onRecyclerView callback for the row
     */
    private void showSettingBottomSheet(final String studentName, final OnRecyclerView onRecyclerView) {
        // The sheet is not shown without a callback, because its options would have nothing to
        // report to.
        if (teacherApprovalView == null || onRecyclerView == null) return;
        // This is a local sheet, separate from the filter sheet field, so dismissDialog never
        // affects it.
        final BottomSheetDialog dialog = new BottomSheetDialog(teacherApprovalView.getActivityContext());
        dialog.setContentView(R.layout.child_setting_bottom_sheet);

        TextView name = dialog.findViewById(R.id.name);
        TextView remove = dialog.findViewById(R.id.remove);
        TextView block = dialog.findViewById(R.id.addNewPin);
        TextView reset = dialog.findViewById(R.id.reset);

        name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        name.setTextColor(ContextCompat.getColor(teacherApprovalView.getActivityContext(), R.color.gray_333));
        remove.setTextColor(ContextCompat.getColor(teacherApprovalView.getActivityContext(), R.color.gray_333));
        // This overrides the previous line's colour, so the Delete text appears red.
        remove.setTextColor(ContextCompat.getColor(teacherApprovalView.getActivityContext(), R.color.red_bg_build));

        name.setText(studentName);
        // The addNewPin view is reused and relabelled as Block.
        block.setText(R.string.block);
        remove.setText(R.string.delete);
        reset.setText(R.string.cancel);
        // The reset option and its divider are hidden, which leaves only Block, Delete and the
        // cancel view.
        reset.setVisibility(View.GONE);
        dialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);

        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The first argument is an action code, not a row index: 0 means Block and 1 means
                // Delete.
                onRecyclerView.onClick(0, view);
            }
        });

        // The cancel view only closes the sheet and never calls the callback.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onRecyclerView.onClick(1, view);
            }
        });
        // Tapping outside the sheet also closes it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}

/*
 * Presenter for a coordinator's teacher screen. It fetches teacher lists, pending counts and
 * SnapPay activity logs, parses the JSON replies and pushes the parsed items into the
 * TeacherListView, then tells it to refresh. It also sends approve and reject actions, and builds
 * two bottom sheets, a grade filter list and a settings sheet, that report the user's choice
 * through OnRecyclerView callbacks. onDestroy clears the view reference, and each entry point and
 * network callback checks for null before touching the view, so replies that arrive late are
 * dropped. A reply whose error_code is not 200 shows its server message in a dialog, and JSON that
 * fails to parse shows the exception message.
 */
package com.zalriren.snaphomework.teacher;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.constants.SnapFunctions;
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

class TeacherListPresentorImpl implements TeacherListPresentor {

    /**
     * The view this presenter reports to. It is set to null by onDestroy, and every later use is
     * guarded by a null check.
     */
    private TeacherListView transactionView;
    /**
     * The grade filter sheet most recently built by createDialog. The list's click listener reads
     * this field when an item is tapped.
     */
    private BottomSheetDialog dialog;
    /**
     * Receives grade picks from the filter sheet. It is assigned at the top of createDialog, even
     * when that call then only closes an open sheet.
     */
    private OnRecyclerView onRecyclerViewFilter;
    /**
     * Holds only the SnapPay list request, so that cancelRequest can stop it. The ApiRequest calls
     * are not stored, and each new SnapPay load overwrites this reference.
     */
    private NetworkRequest networkRequest;

    TeacherListPresentorImpl(TeacherListView transactionView) {
        this.transactionView = transactionView;
    }

    /**
     * Works as a toggle: if the filter sheet is already showing, the call just dismisses it.
     * Otherwise it inflates the list, appends a "Cancel" footer row, attaches the adapter and the
     * click listener, then shows a new BottomSheetDialog and stores it in the dialog field.
     */
    private void createDialog(ArrayList<Grade> gradeArrayList, OnRecyclerView onRecyclerViewFilter) {
        this.onRecyclerViewFilter = onRecyclerViewFilter;
        if (transactionView == null) return;
        if (dismissDialog()) return;
        View view = transactionView.getActivityContext().getLayoutInflater().inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = view.findViewById(R.id.listView);
        // footer row acting as the "Cancel" entry of the list
        View footer = transactionView.getActivityContext().getLayoutInflater().inflate(R.layout.menu_row, null);
        SnapTextView name = footer.findViewById(R.id.name);
        name.setTextSize(BaseActivity.size.getFontSize(40f));
        name.setPadding(BaseActivity.size.getSize(0),
                BaseActivity.size.getSize(45),
                BaseActivity.size.getSize(0),
                BaseActivity.size.getSize(45));
        name.setText("Cancel");
        name.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        View homeworkcircle = footer.findViewById(R.id.homeworkcircle);
        homeworkcircle.setVisibility(View.GONE);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer is added before setAdapter, the order that older Android ListView versions
        // require for footer views.
        listView.addFooterView(footer);

        // The adapter and the click listener share the same list, so the listener's
        // footer-position check matches the number of rows the adapter shows.
        BaseAdapter adapter = new GradeFilterListAdapter(transactionView.getActivityContext(), gradeArrayList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The listener reads the dialog field only when a row is tapped, which happens after the
        // assignment below.
        setListeneronListview(listView, gradeArrayList);

        dialog = new BottomSheetDialog(transactionView.getActivityContext());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Returns true only when a sheet existed and was visible and has now been dismissed. A null or
     * hidden sheet returns false and nothing changes.
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Parses userInfo.getJSON() as an array of objects and keeps only each grade_name. A
     * JSONException is printed and the grades parsed so far are returned. For example, three
     * entries where the second lacks grade_name give a list of one grade.
     */
    public ArrayList<Grade> getGrades(UserInfo userInfo) {
        ArrayList<Grade> gradeArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_name = jsonObject.getString("grade_name");
                gradeArrayList.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gradeArrayList;
    }


    @Override
    public void showFilterDialog(ArrayList<Grade> gradeArrayList) {
        // The reported position is a direct index into gradeArrayList, because a tap on the footer
        // is handled in the list listener and never reaches this callback.
        createDialog(gradeArrayList, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                transactionView.onGradeSelected(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the view reference is cleared. Requests still in flight later find it null and
        // return without acting.
        this.transactionView = null;
    }

    @Override
    public void loadData(UserInfo userInfo, int pagenumber) {
        if (transactionView == null) return;
        getTeacherList(userInfo, pagenumber);
    }

    @Override
    public void loadCount(UserInfo userInfo) {
        if (transactionView == null) return;
        getPendingCount(userInfo);
    }

    @Override
    public void approveRejectTeacher(int userid, int type, UserInfo userInfo) {
        if (transactionView == null) return;
        setApproveRejectTeacher(userid, type, userInfo);
    }

    @Override
    public void cancelRequest() {
        if (networkRequest != null)
            networkRequest.cancelRequest();
    }

    @Override
    public void onLoadSnapPay(UserInfo userInfo) {
        if (transactionView == null)
            return;
        getSnapPayList(userInfo, false);
    }

    @Override
    public void onLoadMore(UserInfo userInfo) {
        if (transactionView == null)
            return;
        getSnapPayList(userInfo, true);
    }

    @Override
    public void loadSnapPayCount(UserInfo userInfo) {
        if (transactionView == null)
            return;
        getPendingSnappayCount(userInfo);
    }

    @Override
    public void showBottomSheet(String name, UserInfo userInfo, OnRecyclerView onRecyclerView) {
        showSettingBottomSheet(name, onRecyclerView);
    }

    /**
     * Posts a form to the activity endpoint on the APP4 server. Only a load-more request adds
     * data[last_sync_date], whose value comes from the view's getLastCreatedDate. The remaining
     * fields are fixed values plus the user's id. The reply is parsed by parseTeacherListRseponse,
     * which uses morePages to choose between clearing and appending.
     */
    private void getSnapPayList(final UserInfo userInfo, final boolean morePages) {
        if (transactionView == null)
            return;
        transactionView.onShowLoader();
        FormBody.Builder builder = new FormBody.Builder();
        if (morePages) {
            builder.add("data[last_sync_date]", transactionView.getLastCreatedDate());
        }
        transactionView.onShowLoader();
        builder.add("data[type]", "-1");
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[cosnappay]", "1");
        NetworkRequest.addCommonParams(transactionView.getActivityContext(), builder, userInfo);

        FormBody formBody = builder.build();
        // The request is stored in the field before it is sent, so cancelRequest can reach it at
        // once.
        networkRequest = new NetworkRequest(transactionView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (transactionView == null)
                    return;
                transactionView.onHideLoader();
            }

            @Override
            public void onFailure() {
                // The loader is always hidden on failure, but the error dialog appears only for a
                // first-page load. A failed load-more leaves the current list as it is, with no
                // message.
                if (transactionView != null) {
                    transactionView.onHideLoader();
                    if (!morePages) {
                        ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                        showDialog.disPlayDialog(R.string.error, false, false);
                    }
                }
            }

            @Override
            public void onSucess(String response) {
                // No view check is needed here because parseTeacherListRseponse checks the view
                // itself.
                parseTeacherListRseponse(response, morePages);
            }
        });
        networkRequest.sendRequest(ServerConfig.NotesApi.Companion.getActivity(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    private void getTeacherList(final UserInfo userInfo, final int pageNumber) {
        if (transactionView == null) return;
        transactionView.onShowLoader();
        // The loader is hidden in the response callback before success or failure is handled. On
        // failure a generic error string is shown instead of any server text.
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null)
                    return;
                transactionView.onHideLoader();
                if (isSuccess) {
                    parseTeacherParentStudentListResponse(response, false);
                } else {
                    ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                    showDialog.disPlayDialog(R.string.error, false, false);
                }
            }
        }).getCoordinatorTeacherList(transactionView.getActivityContext(), pageNumber, userInfo);
    }


    /**
     * Not declared in TeacherListPresentor, so callers need this concrete class. load_more is
     * passed both to the request and to the parser, so a load-more reply appends to the list
     * instead of clearing it.
     */
    public void loadParentStudentData(final boolean isRefresh, final UserInfo userInfo, final String studentFilter, final String str, final boolean load_more) {
        if (transactionView == null)
            return;
        transactionView.onShowLoader();
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null)
                    return;
                transactionView.onHideLoader();
                if (isSuccess) {
                    parseTeacherParentStudentListResponse(response, load_more);
                } else {
                    ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                    showDialog.disPlayDialog(R.string.error, false, false);
                }
            }
        }).getCoordinatorParentStudentList(isRefresh, transactionView.getActivityContext(), studentFilter, str, userInfo, load_more);
    }

    private void getPendingCount(UserInfo userInfo) {
        // Unlike the list loads, this shows no loader. A successful reply goes to
        // parseCountRseponse, which reads result.pending_count.
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null)
                    return;
                if (isSuccess) {
                    parseCountRseponse(response);
                } else {
                    ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                    showDialog.disPlayDialog(R.string.error, false, false);
                }
            }
        }).getApprovalPendingTeacherCount(transactionView.getActivityContext(), userInfo);
    }

    private void getPendingSnappayCount(UserInfo userInfo) {
        // Mirrors getPendingSnappayCount's teacher counterpart, but the parsed count goes to
        // pendingSnapPayCount.
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null)
                    return;
                if (isSuccess) {
                    parseSnapPayCountRseponse(response);
                } else {
                    ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                    showDialog.disPlayDialog(R.string.error, false, false);
                }
            }
        }).getApprovalPendingSnapPayCount(transactionView.getActivityContext(), userInfo);
    }

    private void setApproveRejectTeacher(final int user_id, final int type, UserInfo userInfo) {
        if (transactionView == null) return;
        transactionView.onShowLoader();
        // user_id and type are captured so the reply can be routed by type and reported for the
        // same user.
        new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String response) {
                if (transactionView == null)
                    return;
                transactionView.onHideLoader();
                if (isSuccess) {
                    parseArrovalResponse(response, user_id, type);
                } else {
                    ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                    showDialog.disPlayDialog(R.string.error, false, false);
                }
            }
        }).setTeacherApproval(transactionView.getActivityContext(), type, user_id, userInfo);
    }

    /**
     * Handles three cases. With error_code 200, the server message and user_id go to one view
     * callback chosen by type. Any other code shows the server message. A parse error shows the
     * exception text.
     */
    private void parseArrovalResponse(String response, int user_id, int type) {
        if (transactionView == null) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                if (type == 1)
                    transactionView.onApproved(jsonObject.getString("message"), user_id);
                else if (type == 5 || type == 3)
                    transactionView.onparsesetblockDeleteResponse(jsonObject.getString("message"), user_id);
                else
                    transactionView.onApprovedRejectResponse(jsonObject.getString("message"), user_id);
            } else {
                ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
            showDialog.disPlayDialog(e.getMessage(), false, false);
        }
    }

    private void setListeneronListview(ListView listView, final ArrayList<Grade> gradeArrayList) {
        // ListView places footer positions after all adapter items. With 4 grades, rows 0 to 3 are
        // grades and position 4 is the Cancel footer.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer "Cancel" row sits right after the last grade
                if (position == gradeArrayList.size()) {
                    dialog.dismiss();
                    return;
                }
                // A grade tap reports the position first and then dismisses the sheet. A Cancel
                // tap only dismisses.
                onRecyclerViewFilter.onClick(position, view);
                dialog.dismiss();
            }
        });
    }

    /**
     * Expects a reply of the form {"error_code":200,"result":{"pending_count":n}}. A missing
     * result or pending_count throws a JSONException, which is shown as a dialog.
     */
    private void parseCountRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") != 200) {
                if (transactionView == null) return;
                ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
            } else {
                JSONObject result = jsonObject.getJSONObject("result");
                if (transactionView == null) return;
                transactionView.pendingTeacherCount(result.getInt("pending_count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (transactionView == null) return;
            ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
            showDialog.disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * Same shape and handling as parseCountRseponse, but the count goes to pendingSnapPayCount.
     */
    private void parseSnapPayCountRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") != 200) {
                if (transactionView == null) return;
                ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
            } else {
                JSONObject result = jsonObject.getJSONObject("result");
                if (transactionView == null) return;
                transactionView.pendingSnapPayCount(result.getInt("pending_count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (transactionView == null) return;
            ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
            showDialog.disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * On error_code 200, a first page clears the list before any entries are read. So a first page
     * without an ActivityLog key still ends with an empty list and a notifyAdapter call.
     * no_of_pages is read only when ActivityLog is present. A non-200 reply during load-more is
     * ignored without a message.
     */
    private void parseTeacherListRseponse(String response, boolean morepages) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") != 200) {
                if (transactionView == null) return;
                if (morepages) return;
                ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
            } else {
                if (transactionView == null) return;
                if (!morepages) {
                    transactionView.clearList();
                }
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                if (jsonObject1.has("ActivityLog")) {
                    transactionView.setTotalPages(jsonObject1.getInt("no_of_pages"));
                    JSONArray data = jsonObject1.getJSONArray("ActivityLog");
                    for (int i = 0; i < data.length(); i++) {
                        // Each entry is parsed by ActivityLogParsing. Because the catch below
                        // takes any Exception, a failure inside that parser also reaches the error
                        // dialog.
                        ActivityLog activityLog = ActivityLogParsing.parseJSON(data.getJSONObject(i));
                        if (transactionView != null)
                            transactionView.addSnapPayData(activityLog);
                    }
                }
                if (transactionView != null)
                    transactionView.notifyAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (transactionView == null) return;
            ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
            showDialog.disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * A non-200 reply shows the server message. A 200 reply clears the list unless morepages is
     * set, then builds one TeacherApprovalModel per element of the result array and adds each to
     * the view. After the loop it calls notifyRecyclerView.
     */
    private void parseTeacherParentStudentListResponse(String response, boolean morepages) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") != 200) {
                if (transactionView == null) return;
                ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
            } else {
                if (transactionView == null) return;
                if (!morepages) {
                    transactionView.clearList();
                }
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeacherApprovalModel model = new TeacherApprovalModel();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // The getInt and getString lookups here require their keys. If one is missing,
                    // the rest of the parse stops and the exception message is shown, and models
                    // already added to the view are not followed by notifyRecyclerView.
                    model.user_id = jsonObject1.getInt("user_id");
                    model.status = jsonObject1.getInt("status");
                    model.name = jsonObject1.getString("name");
                    model.last_active = jsonObject1.getString("last_active");
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("grade");
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        // Empty entries and the literal text "null" are skipped. For
                        // ["5","","null","6"], the loop appends " , 5" and then " , 6".
                        if (TextUtils.isEmpty(jsonArray1.getString(j))) continue;
                        if (jsonArray1.getString(j).equalsIgnoreCase("null")) continue;
                        model.grade += " , " + jsonArray1.getString(j);
                    }
                    // drop the leading " , " separator
                    if (model.grade.length() > 3)
                        model.grade = model.grade.substring(3);

                    model.email_address = jsonObject1.getString("email_address");
                    // replace removes every occurrence of "parent_", not only a leading one. The
                    // mobile number below is handled the same way.
                    model.email_address = model.email_address.replace("parent_", "");

                    model.mobile_no = jsonObject1.getString("mobile_no");
                    model.mobile_no = model.mobile_no.replace("parent_", "");
                    // optString returns an empty string when the key is missing, so these three
                    // fields never abort the parse.
                    model.parent_student_name = jsonObject1.optString("parent_student_name");
                    model.imagename = jsonObject1.getString("imagename");
                    model.avatar_thumb = jsonObject1.getString("avatar_thumb");
                    model.created = jsonObject1.optString("created");
                    model.enrollment_no = jsonObject1.optString("enrollment_no");

                    if (transactionView != null)
                        transactionView.addData(model);
                }
                if (transactionView != null)
                    transactionView.notifyRecyclerView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (transactionView == null) return;
            ShowDialog showDialog = new ShowDialog(transactionView.getActivityContext());
            showDialog.disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * The sheet is held in a local variable, separate from the filter sheet field. The
     * change-password row reports position 0 and the delete row reports position 1. The cancel
     * view only dismisses. It returns early if there is no view or no callback.
     */
    private void showSettingBottomSheet(String name, OnRecyclerView onRecyclerView) {
        if (transactionView == null) return;
        if (onRecyclerView == null) return;
        final BottomSheetDialog dialog = new BottomSheetDialog(transactionView.getActivityContext());
        dialog.setContentView(R.layout.child_setting_bottom_sheet);

        TextView name1 = dialog.findViewById(R.id.name);
        TextView addNewPin = dialog.findViewById(R.id.addNewPin);
        TextView reset = dialog.findViewById(R.id.reset);
        TextView remove = dialog.findViewById(R.id.remove);

        name1.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        name1.setTextColor(ContextCompat.getColor(transactionView.getActivityContext(), R.color.gray_333));

        remove.setTextColor(ContextCompat.getColor(transactionView.getActivityContext(), R.color.gray_333));
        remove.setTextColor(ContextCompat.getColor(transactionView.getActivityContext(), R.color.red_bg_build));


        // Clears the left and right padding of the heading and keeps its top and bottom padding.
        name1.setPadding(0,
                name1.getPaddingTop(),
                0,
                name1.getPaddingBottom());


        name1.setText(name);
        addNewPin.setText(R.string.change_password);
        remove.setText(R.string.delete);
        reset.setText(R.string.cancel);
        // The reset row and the second divider are hidden, leaving at most the change-password and
        // delete rows.
        reset.setVisibility(View.GONE);
        dialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);

        // On a school terminal the delete row and its divider are hidden as well, so only position
        // 0 can be reported.
        if (SnapFunctions.isSchoolTerminal()) {
            remove.setVisibility(View.GONE);
            dialog.findViewById(R.id.vDivider1).setVisibility(View.GONE);
        }


        addNewPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so it is already closing when
                // the chosen action starts.
                dialog.dismiss();
                onRecyclerView.onClick(0, v);
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onRecyclerView.onClick(1, v);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A touch outside the sheet closes it without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


}

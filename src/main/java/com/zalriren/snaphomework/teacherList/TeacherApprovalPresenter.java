/*
 * Sits between the teacher list screen and the server. Each request method checks that a view is
 * held, shows the loader and sends the call through ApiRequest; the reply callback checks the view
 * again before it hides the loader. A successful teacher page goes to parseTeachers, which clears
 * the list on page 1, adds each row with addTeacher and ends with onTeachersLoaded, while a status
 * change ends in the approve, block or delete callback. Failed calls, an error_code other than 200
 * and unparsable replies all end in a dialog.
 */
package com.zalriren.snaphomework.teacherList;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.approval.model.TeacherApprovalStatus;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the school's teachers and sends approve, reject, block and delete for one of them. After
 * onDestroy the view is dropped, and replies that arrive later change nothing.
 */
public class TeacherApprovalPresenter {
    /**
     * Null after onDestroy; each public method and reply callback checks it before use.
     */
    private TeacherApprovalView view;

    public TeacherApprovalPresenter(TeacherApprovalView view) {
        this.view = view;
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * The grades of the signed-in user's stored list, by name only.
     */
    public ArrayList<Grade> getGrades(UserInfo userInfo) {
        // Entries read before a JSONException stay in the result, and a missing grade_name or
        // unparsable stored JSON ends the loop at that point.
        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                Grade grade = new Grade();
                grade.grade_name = jsonArray.getJSONObject(i).getString("grade_name");
                grades.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grades;
    }

    /**
     * A sheet listing the grades; the chosen index goes to onGradeSelected.
     */
    public void showGradePicker(ArrayList<Grade> grades) {
        if (view == null) return;
        final BottomSheetDialog dialog = new BottomSheetDialog(view.getHostActivity());
        // Inflated without a parent, because the sheet supplies its own container.
        View sheet = view.getHostActivity().getLayoutInflater().inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = sheet.findViewById(R.id.listView);
        listView.setAdapter(new GradeFilterListAdapter(view.getHostActivity(), grades));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The sheet can outlive the presenter's view, so the view is checked again when
                // the tap happens.
                dialog.dismiss();
                if (view != null) view.onGradeSelected(position);
            }
        });
        dialog.setContentView(sheet);
        dialog.show();
    }

    /**
     * Offers block (0) and delete (1) for the named teacher.
     */
    public void chooseAction(String name, UserInfo userInfo, final OnItemClickListener listener) {
        if (view == null) return;
        // The array order fixes the index the listener receives: 0 is block and 1 is delete.
        String[] actions = {view.getHostActivity().getString(R.string.block_teacher),
                view.getHostActivity().getString(R.string.delete_teacher)};
        new AlertDialog.Builder(view.getHostActivity(), R.style.MyAlertDialogStyle)
                .setTitle(name)
                .setItems(actions, (dialog, which) -> listener.onClick(which, null))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Pages of the teacher list, starting at 1.
     */
    public void loadTeachers(UserInfo userInfo, int page) {
        if (view == null) return;
        // The reply hides the loader again, unless the view is gone by then.
        view.showLoader();
        new ApiRequest(view.getHostActivity(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if (view == null) return;
                view.hideLoader();
                if (success) {
                    // page is passed along so parseTeachers knows whether to replace the list or
                    // append to it.
                    parseTeachers(response, page);
                } else {
                    new ShowDialog(view.getHostActivity()).disPlayDialog(R.string.error, false, false);
                }
            }
        }).getCoordinatorTeacherList(view.getHostActivity(), page, userInfo);
    }

    /**
     * status takes the TeacherApprovalStatus codes: approve 1, reject 6, block 3, delete 5.
     */
    public void updateStatus(final int teacherId, final int status, UserInfo userInfo) {
        if (view == null) return;
        view.showLoader();
        new ApiRequest(view.getHostActivity(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String response) {
                if (view == null) return;
                view.hideLoader();
                // A failed call shows a generic error and runs no callback, so the screen keeps
                // the teacher's old status.
                if (!success) {
                    new ShowDialog(view.getHostActivity()).disPlayDialog(R.string.error, false, false);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String message = json.optString("message");
                    // getInt throws when error_code is missing, which lands in the catch and shows
                    // the generic error; any other code shows the server's message.
                    if (json.getInt("error_code") != 200) {
                        new ShowDialog(view.getHostActivity()).disPlayDialog(message, false, false);
                    } else if (status == TeacherApprovalStatus.APPROVED) {
                        view.onApproveSuccess(message, teacherId);
                    } else if (status == TeacherApprovalStatus.BLOCK) {
                        // A block keeps the teacher in the list; any status other than approve or
                        // block, including codes outside the four listed, falls through to
                        // onDeleteSuccess.
                        view.onBlockSuccess(message, teacherId);
                    } else {
                        // a rejected or deleted teacher leaves the list
                        view.onDeleteSuccess(message, teacherId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ShowDialog(view.getHostActivity()).disPlayDialog(R.string.error, false, false);
                }
            }
        }).setTeacherApproval(view.getHostActivity(), status, teacherId, userInfo);
    }

    /**
     * Runs only from loadTeachers' reply after its view check, so view is held here.
     */
    private void parseTeachers(String response, int page) {
        try {
            JSONObject json = new JSONObject(response);
            // The error check comes before the clear, so a failed refresh leaves the current list
            // in place.
            if (json.getInt("error_code") != 200) {
                new ShowDialog(view.getHostActivity()).disPlayDialog(json.optString("message"), false, false);
                return;
            }
            // Page 1 replaces the list, as on a refresh, while later pages append to it.
            if (page == 1) view.clearTeachers();
            JSONArray result = json.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                JSONObject item = result.getJSONObject(i);
                TeacherApprovalModel model = new TeacherApprovalModel();
                model.teacherId = item.getInt("user_id");
                model.user_id = model.teacherId;
                model.status = item.getInt("status");
                // A row without request_type counts as an approval request.
                model.requestType = item.optInt("request_type", TeacherApprovalStatus.APPROVED);
                model.name = item.getString("name");
                model.email_address = item.optString("email_address");
                model.mobile_no = item.optString("mobile_no");
                model.imagename = item.optString("imagename");
                model.avatar_thumb = item.optString("avatar_thumb");
                model.last_active = item.optString("last_active");
                JSONArray grades = item.optJSONArray("grade");
                if (grades != null) {
                    for (int j = 0; j < grades.length(); j++) {
                        // optString turns a JSON null into the text null, hence the second check.
                        // Example: the array ["5", null, "7"] builds gradeList 5,7 and grade 5 ,
                        // 7.
                        String grade = grades.optString(j);
                        if (TextUtils.isEmpty(grade) || grade.equalsIgnoreCase("null")) continue;
                        // gradeList must start non-null because isEmpty is called on it, and
                        // commas go only between grades.
                        model.gradeList += (model.gradeList.isEmpty() ? "" : ",") + grade;
                    }
                }
                model.grade = model.gradeList.replace(",", " , ");
                view.addTeacher(model);
            }
            // Called after the last row, also for an empty page; a parse error part-way leaves the
            // earlier rows added and skips this call.
            view.onTeachersLoaded();
        } catch (JSONException e) {
            e.printStackTrace();
            new ShowDialog(view.getHostActivity()).disPlayDialog(R.string.error, false, false);
        }
    }
}

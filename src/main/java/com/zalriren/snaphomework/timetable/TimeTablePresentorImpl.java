/*
 * Loads one day of time-table rows from the local database and hands them to the screen.
 * getDataFromPreferences records the user, id and day, then starts LongOperation, whose background
 * step calls getData: if the id has no rows for day 0, default rows are inserted first (for the
 * teacher's own user id when the role is 3, otherwise for each mapped child that lacks rows).
 * loadDataInModel then refills the shared arrayList with the chosen day's rows in SortByOrder
 * order, and onPostExecute passes that list to the view on the main thread. onDestroy drops the
 * view, and the steps check for it before using it.
 */
package com.zalriren.snaphomework.timetable;

import android.os.AsyncTask;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.timetable.model.SortByOrder;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimeTablePresentorImpl implements TimeTablePresentor {
    /**
     * Set to null by onDestroy. Methods copy it to a local first, so a detach on the main thread
     * during background work cannot null it between the check and the uses.
     */
    private TimeTableView transactionView;
    /**
     * Its length, seven, sets how many days of default rows are seeded, and a seeded row's day is
     * its index here.
     */
    private String[] strDays = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private long[] arrTime = new long[]{0, 86400000};
    private int childPosition = 0;
    /**
     * Parsed with Integer.parseInt in getData and in loadDataInModel, so it must hold a decimal
     * int before the task runs; the initial empty string would throw NumberFormatException.
     */
    private String student_id = "";
    /**
     * Day index used when loading rows; the existence checks use day 0 instead.
     */
    private int dayPosition = 0;
    private UserInfo userInfo;
    /**
     * Written on the background thread and read in onPostExecute. The same instance goes to
     * setLocalData, so a later load clears and refills the same list object the view was given.
     */
    private ArrayList<TimeTableModel> arrayList = new ArrayList<>();

    TimeTablePresentorImpl(TimeTableView transactionView, UserInfo userInfo) {
        this.transactionView = transactionView;
        this.userInfo = userInfo;

    }


    @Override
    public void cancelRequest() {

    }

    private void getData() {
        TimeTableView view = transactionView;
        if (view == null)
            return;

        // Only day 0 is checked: any row for this id on day 0 is taken to mean its week already
        // exists, so the other six days are not looked at.
        ArrayList<TimeTableModel> arrayList = new ArrayList<>(DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao().getAll(0, Integer.parseInt(student_id)));
        if (arrayList.size() == 0) {
            // Role 3 takes the teacher path; every other role seeds per child.
            if (userInfo.getRoleID() == 3)
                setForTeacher();
            else
                setDataForParentStudent();
        } else
            loadDataInModel();

    }

    private void setForTeacher() {
        TimeTableView view = transactionView;
        if (view == null)
            return;
        // Seeds 7 days × 9 slots = 63 rows for the teacher's user id, with one insert call per
        // row.
        for (int i = 0; i < strDays.length; i++) {
            for (int j = 0; j < 9; j++) {
                TimeTableModel timeTableModel = new TimeTableModel();
                timeTableModel.setPeriod_id(j + 1);
                timeTableModel.setDescription("");
                timeTableModel.setPeriod_no("P" + (j + 1));
                timeTableModel.setPeriod_name("+ ADD SUBJECT");
                timeTableModel.setOrder(j + 1);
                // Slot j=3 becomes the lunch break with period id -2 but keeps period_no "P4" from
                // above. Later slots shift their number back by one, so j=4 gives "P4"/id 4 and
                // j=8 gives "P8"/id 8. Order stays j+1 (1..9), so lunch sorts fourth.
                if (j == 3) {
                    timeTableModel.setLaunchBreak(true);
                    timeTableModel.setPeriod_name("LUNCH BREAK");
                    timeTableModel.setPeriod_id(-2);
                } else if (j > 2) {
                    timeTableModel.setPeriod_no("P" + j);
                    timeTableModel.setPeriod_id(j);
                }
                timeTableModel.setDay(i);
                timeTableModel.setChild_id(userInfo.getUserID());
                DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao()
                        .insert(timeTableModel);
            }
        }


        loadDataInModel();
    }

    private void setDataForParentStudent() {
        TimeTableView view = transactionView;
        if (view == null || view.getActivityContext() == null)
            return;

        // getInstance and getChildren are called again on each iteration. A child that already has
        // day-0 rows is skipped, so running this again does not duplicate that child's week.
        for (int k = 0; k < StudentParentMapping.getInstance(userInfo).getChildren().size(); k++) {
            StudentGradeMap student = StudentParentMapping.getInstance(userInfo).getChildren().get(k);
            SnapLog.print(student.name);
            if (!DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao().getAll(0, student.id).isEmpty())
                continue;
            for (int i = 0; i < strDays.length; i++) {
                for (int j = 0; j < 9; j++) {
                    TimeTableModel timeTableModel = new TimeTableModel();
                    timeTableModel.setPeriod_id(j + 1);
                    timeTableModel.setDescription("");
                    timeTableModel.setPeriod_no("P" + (j + 1));
                    timeTableModel.setPeriod_name("+ ADD SUBJECT");
                    timeTableModel.setOrder(j + 1);
                    // Same slot layout as setForTeacher: P1–P3, lunch in the fourth slot, then
                    // P4–P8.
                    if (j == 3) {
                        timeTableModel.setLaunchBreak(true);
                        timeTableModel.setPeriod_name("LUNCH BREAK");
                        timeTableModel.setPeriod_id(-2);
                    } else if (j > 2) {
                        timeTableModel.setPeriod_no("P" + j);
                        timeTableModel.setPeriod_id(j);
                    }
                    timeTableModel.setDay(i);
                    // Rows are keyed by this child's id, so loadDataInModel finds them only when
                    // student_id equals that id.
                    timeTableModel.setChild_id(student.id);
                    DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao()
                            .insert(timeTableModel);
                }


            }
        }

        // Loads only the selected student_id's day, whichever children were seeded above.
        loadDataInModel();
    }

    @Override
    public void getDataFromPreferences(UserInfo userInfo, int childPosition, int dayPosition, String student_id) {
        // These fields must be set before the task starts because the background step reads them.
        // A second call before the first task finishes overwrites them for both tasks.
        this.student_id = student_id;
        this.childPosition = childPosition;
        this.dayPosition = dayPosition;
        this.userInfo = userInfo;
        startAsyncTask();
    }

    @Override
    public void loadData(UserInfo request) {

    }

    private void getTeacherSubjects(UserInfo request) {
        if (transactionView == null)
            return;

        transactionView.onShowLoader();
        // The listener runs after the request completes, when the view may already be detached;
        // that is why it checks for null before hiding the loader.
        ApiRequest apiRequest = new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                if (transactionView == null)
                    return;

                transactionView.onHideLoader();
                if (success)
                    transactionView.onResponseSubject(result);
                else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        });

        apiRequest.getAllTag(request);
    }

    private void getTimeTableSchedule(UserInfo request) {
        if (transactionView == null)
            return;

        transactionView.onShowLoader();
        ApiRequest apiRequest = new ApiRequest(transactionView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String result) {
                if (transactionView == null)
                    return;

                transactionView.onHideLoader();
                // Success goes to parsing; a failed request shows the generic error string
                // resource.
                if (success)
                    parseTeacherListRseponse(result);
                else
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        });

        apiRequest.getTimeTable(transactionView.getActivityContext(), request);
    }

    @Override
    public void onDestroy() {
        // After this, the callbacks and background steps stop touching the view.
        transactionView = null;
    }

    private void loadDataInModel() {
        ArrayList<TimeTableModel> arrayList = new ArrayList<>();
        // The list is cleared before the view check, so with a detached view the shared list ends
        // up empty.
        this.arrayList.clear();
        TimeTableView view = transactionView;
        if (view == null)
            return;
        // Teachers load by their own user id and other roles by student_id, in both cases for
        // dayPosition and sorted by SortByOrder.
        if (userInfo.getRoleID() == 3) {
            setDataForTeacher();
        } else {
            SnapLog.print("load data fragment=========");
            arrayList = new ArrayList<>(DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao().getAll(dayPosition, Integer.parseInt(student_id)));

            Collections.sort(arrayList, new SortByOrder());
            this.arrayList.addAll(arrayList);
        }


    }

    private void setDataForTeacher() {
        TimeTableView view = transactionView;
        if (view == null)
            return;
        ArrayList<TimeTableModel> arrayList = new ArrayList<>(DatabaseClient.getInstance(view.getActivityContext().getApplicationContext()).getAppDatabase().taskDao().getAll(dayPosition, userInfo.getUserID()));

        Collections.sort(arrayList, new SortByOrder());
        this.arrayList.addAll(arrayList);
    }

    private void parseTeacherListRseponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only error_code 200 counts as success; any other code shows the response's "message"
            // text. A missing key or malformed body throws JSONException, which is caught below.
            if (jsonObject.getInt("error_code") == 200) {
                if (transactionView == null)
                    return;

                transactionView.clearList();
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {

                }
                if (transactionView != null)
                    transactionView.notifyRecyclerView();
            } else {
                if (transactionView != null)
                    new ShowDialog(transactionView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception message is shown in a dialog only while the view is still attached.
            if (transactionView != null)
                new ShowDialog(transactionView.getActivityContext()).disPlayDialog(e.getMessage(), false, false);
        }
    }


    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, so every database read and insert happens there; the
            // returned string is always null.
            getData();
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground returns, which makes the arrayList
            // writes visible here.
            if (transactionView != null)
                transactionView.setLocalData(arrayList);

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    private void startAsyncTask() {
        // Each call starts a new task; tasks started with execute run one at a time on AsyncTask's
        // default serial executor.
        new LongOperation().execute("");
    }
}

/*
 * Keeps a weekly timetable in the app database in step with repeating AlarmManager alarms that
 * broadcast to NotificationPublisher. onHandleWork chooses one path from the intent extras: re-arm
 * alarms at login, cancel them at logout, add or remove rows when the set of children changes, or
 * import the timetable JSON held in UserInfo. The import path inserts rows and arms their alarms,
 * and the other paths read those rows back by child id. userInfo is set at the start of each
 * onHandleWork, and oldStudentJson is set before any path that reads it. Alarms are keyed by their
 * PendingIntent request code, so cancelAlarm must rebuild an Intent with the same target and
 * category as setAlarm.
 */
package com.zalriren.snaphomework.uploading;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.notification.NotificationPublisher;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTablePosting extends JobIntentService {

    /**
     * JobIntentService.enqueueWork expects the same job id on every call for this service class.
     */
    private static final int JOB_ID = 15675;
    UserInfo userInfo;
    /**
     * The index into this array is the stored day number, 0 for Monday through 6 for Sunday, and
     * each name is also the JSON key for that day in the imported timetable.
     */
    private final String[] strDays = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * JSON array of objects that each carry a user_grade_id, taken from the intent's
     * parent_student_id extra.
     */
    private String oldStudentJson = "";
    // Offset subtracted from the start time: none for "Same day", one day otherwise
    private final long[] arrTime = new long[]{0, 24 * 60 * 60 * 1000};

    /**
     * Inserts the row, then cancels any alarm under the incoming alarmId and arms a new one whose
     * request code is the newly inserted row id rather than alarmId. Rows that are lunch breaks,
     * have alarms off or have no timetable set get no alarm.
     */
    private void addTimeTable(int child_id, int alarmId, TimeTableModel task, int today_position) {
        final long[] id = {0};
        id[0] = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                .taskDao().insert(task);
        SnapLog.print("id=========" + id[0]);
        if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {
            cancelAlarm(alarmId);
            setAlarm(child_id, task, (int) id[0], today_position);
        }
    }

    /**
     * Seeds a blank week for a newly added child: 7 days × 9 rows, with order 1..9 on each day.
     * Worked case: i 0..2 give P1..P3 with ids 1..3, i=3 is the lunch row with id -2 and keeps
     * period_no P4, and i 4..8 give P4..P8 with ids 4..8. A non-numeric child_id throws
     * NumberFormatException.
     */
    private void addTimeTableInArray(String child_id) {


        for (int day = 0; day < strDays.length; day++) {
            for (int i = 0; i < 9; i++) {

                TimeTableModel task = new TimeTableModel();
                task.setPeriod_id(i + 1);
                task.setOrder(i + 1);
                task.setDescription("");
                task.setPeriod_no("P" + (i + 1));
                task.setPeriod_name("+ ADD SUBJECT");

                if (i == 3) {
                    task.setLaunchBreak(true);
                    task.setPeriod_name("LUNCH BREAK");
                    task.setPeriod_id(-2);
                } else if (i > 2) {
                    task.setPeriod_no("P" + (i));
                    task.setPeriod_id((i));
                }

                task.setDay(day);

                task.setChild_id(Integer.parseInt(child_id));
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .taskDao().insert(task);

            }
        }


    }


    /**
     * The zeroed extras do not matter, because PendingIntent matching ignores extras. alarm.cancel
     * removes an alarm whose intent has the same component and category and the same request code
     * alarm_id.
     */
    private void cancelAlarm(int alarm_id) {
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(TimeTablePosting.this, NotificationPublisher.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("TIME",0L);
        intent.putExtra("Type", "");
        intent.putExtra("title", "");
        intent.putExtra("sub_title", "");
        intent.putExtra("end_time",0L);
        intent.putExtra("id", 0);
        intent.putExtra("student_id", 0);
        intent.putExtra("today_position", 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TimeTablePosting.this, alarm_id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_CANCEL_CURRENT);
        SnapLog.print("cancel Alarm Service====" + alarm_id);
        alarm.cancel(pendingIntent);
    }

    /**
     * For a child no longer present, cancels each armed alarm and deletes every row for that
     * child, including rows that never had an alarm.
     */
    private void deleteAlarmForDeletedChild( String id) {

        List<TimeTableModel> tasks = new ArrayList<>(DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                .taskDao().getAllByChildID(Integer.parseInt(id)));


        for (int j = 0; j < tasks.size(); j++) {
            TimeTableModel task = tasks.get(j);
            if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {
                int alarm_id = task.getAlarm_id();
                cancelAlarm( alarm_id);
            }
            DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .taskDao().delete(task);
        }
    }

    /**
     * At logout for parent or student roles, this cancels alarms but keeps the rows so a later
     * login can re-arm them. A non-numeric id throws inside the try and stops the loop, leaving
     * the remaining children's alarms in place.
     */
    private void deleteAlarmProcessing() {
        ArrayList<String> arrayList = parseStudentJson(oldStudentJson);
        try {
            for (String string : arrayList) {

                List<TimeTableModel> tasks = new ArrayList<>(DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .taskDao().getAllByChildID(Integer.parseInt(string)));

                for (int j = 0; j < tasks.size(); j++) {
                    TimeTableModel task = tasks.get(j);
                    if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {
                        int alarm_id = task.getAlarm_id();
                        cancelAlarm( alarm_id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * teacher_id comes from the intent's user_id extra, which defaults to 0 when absent.
     */
    private void deleteAlarmforTeacherLogin(int teacher_id) {

        List<TimeTableModel> tasks = new ArrayList<>(DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                .taskDao().getAllByChildID(teacher_id));

        for (int j = 0; j < tasks.size(); j++) {
            TimeTableModel task = tasks.get(j);
            if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {
                int alarm_id = task.getAlarm_id();
                cancelAlarm( alarm_id);
                SnapLog.print("Alarm ID=====" + alarm_id);

            }
        }

    }


    /**
     * Entry point for callers; the work then runs in onHandleWork on a background thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, TimeTablePosting.class, JOB_ID, work);
    }


    /**
     * Mutates the given Calendar. Example: start_time for a Monday 09:00 with any alert type other
     * than "Same day" gives Sunday 09:00. While that is already past, one week is added, so the
     * result is the next matching time after now.
     */
    private long getTimeofAlarm(Calendar date, String time, String type) {
        // start_time must be an epoch-milliseconds string, and any other text throws
        // NumberFormatException from parseLong.
        date.setTimeInMillis(Long.parseLong(time));
        date.setTimeInMillis(date.getTimeInMillis() - arrTime[setDayBefore(type)]);
        SnapLog.print("date5==" + date.getTime());
        while (date.getTimeInMillis() < System.currentTimeMillis()) {
            date.add(Calendar.DATE, 7);
        }
        SnapLog.print("date7==" + date.getTime());
        return date.getTimeInMillis();
    }

    /**
     * Returns the user_grade_id values as strings in array order. On malformed JSON it returns the
     * ids parsed before the error, so an empty string yields an empty list.
     */
    private ArrayList<String> parseStudentJson(String result) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add("" + jsonObject.getInt("user_grade_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Compares the children in oldStudentJson with the current children. Example: old [1, 2] and
     * current [2, 3] give common [2], so child 3 gets a blank week and child 1's alarms and rows
     * are removed, while child 2 is left untouched. removeAll drops every copy of a duplicated id.
     */
    private void saveChangesinTimeTable() {

        ArrayList<String> arrayListOld = parseStudentJson(oldStudentJson);
        ArrayList<String> arrayListNew = new ArrayList<>();
        ArrayList<String> arrayListCommon = new ArrayList<>(arrayListOld);

        for (StudentGradeMap studentGradeMap : StudentParentMapping.getInstance(userInfo).getChildren()) {
            arrayListNew.add("" + studentGradeMap.id);

        }

        arrayListCommon.retainAll(arrayListNew);
        arrayListNew.removeAll(arrayListCommon);

        arrayListOld.removeAll(arrayListCommon);
        for (int i = 0; i < arrayListNew.size(); i++) {
            String id = arrayListNew.get(i);
            addTimeTableInArray( id);
        }

        for (int i = 0; i < arrayListOld.size(); i++) {
            String id = arrayListOld.get(i);
            deleteAlarmForDeletedChild( id);

        }

    }


    /**
     * The extras are filled while endDate still holds the current time, so end_time is the moment
     * the alarm was set. getTimeofAlarm changes endDate only afterwards.
     */
    private void setAlarm(int childid, TimeTableModel task, int alarm_id, int today_position) {
        Calendar endDate = Calendar.getInstance(Locale.ENGLISH);

        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, NotificationPublisher.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra("TIME", System.currentTimeMillis());
        intent.putExtra("Type", "134");
        intent.putExtra("title", task.getDescription());
        intent.putExtra("sub_title", task.getDay());
        intent.putExtra("end_time", endDate.getTimeInMillis());
        intent.putExtra("id", task.getPeriod_id());
        intent.putExtra("student_id", childid);
        intent.putExtra("today_position", today_position);
        // Before Android 12, FLAG_CANCEL_CURRENT replaces any older PendingIntent so its stale
        // extras are dropped. On 12 and later, an immutability flag is required and UPDATE_CURRENT
        // refreshes the extras instead.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TimeTablePosting.this, alarm_id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT:PendingIntent.FLAG_CANCEL_CURRENT);
        // Repeats every 7 days from the first future trigger time. Repeating alarms may be
        // delivered inexactly on newer Android versions.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, getTimeofAlarm(endDate, task.getStart_time(), task.getAlertTime()), AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        SnapLog.print("set Alarm ID=====" + alarm_id);


    }

    /**
     * Re-arms alarms under each row's stored alarm_id and passes the row's own day as
     * today_position. Each alarm is cancelled first, so an existing one is replaced rather than
     * duplicated.
     */
    private void setAlarmforParentStudentLogin(String result) {
        for (String string : parseStudentJson(result)) {

            List<TimeTableModel> tasks = new ArrayList<>(DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                    .taskDao().getAllByChildID(Integer.parseInt(string)));


            for (int j = 0; j < tasks.size(); j++) {
                TimeTableModel task = tasks.get(j);
                if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {


                    int alarm_id = task.getAlarm_id();
                    cancelAlarm(alarm_id);
                    SnapLog.print("Alarm ID=====" + alarm_id);
                    setAlarm(Integer.parseInt(string), task, alarm_id, task.getDay());

                }
            }
        }
    }

    /**
     * A teacher's rows are stored with the teacher's user id in the child_id column.
     */
    private void setAlarmforTeacherLogin() {

        List<TimeTableModel> tasks = new ArrayList<>(DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                .taskDao().getAllByChildID(userInfo.getUserID()));

        for (int j = 0; j < tasks.size(); j++) {
            TimeTableModel task = tasks.get(j);
            if (task.isAlarmEnabled() && task.isTimeTableSet() && !task.isLaunchBreak()) {


                int alarm_id = task.getAlarm_id();
                cancelAlarm(alarm_id);
                SnapLog.print("Alarm ID=====" + alarm_id);
                setAlarm(userInfo.getUserID(), task, alarm_id, task.getDay());

            }
        }
    }


    /**
     * Expects a JSON array whose k-th object holds the list for strDays[k] under that day's name.
     * Fewer than 7 objects, or a missing key, throws and ends the import at that point.
     */
    private void setDataForTeacherInDB() {

        try {
            JSONArray jsonArrayStudent = new JSONArray(userInfo.getTimeTableArray());
            int k = 0;

            for (String dayTime : strDays) {

                 JSONArray jsonArray = jsonArrayStudent.getJSONObject(k).getJSONArray(dayTime);
                 k++;

                 SnapLog.print("load in data base teacher");


                 for (int j = 0; j < jsonArray.length(); j++) {
                    TimeTableModel task = new TimeTableModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    task.setColor_code(jsonObject.getInt("color_code"));
                    task.setDescription(jsonObject.getString("description"));
                    task.setPeriod_name(jsonObject.getJSONObject("tag").getString("name"));
                    task.setTag_id(jsonObject.getJSONObject("tag").getInt("id"));
                    task.setPeriod_no(jsonObject.getString("period_no"));
                    task.setPeriod_name(jsonObject.getString("period_name"));
                    task.setPeriod_id(jsonObject.getInt("period_id"));
                    task.setLaunchBreak(jsonObject.getBoolean("isLaunchBreak"));
                    task.setAlarmEnabled(jsonObject.getBoolean("isAlarmEnabled"));
                    task.setTimeTableSet(jsonObject.getBoolean("isTimeTableSet"));
                    task.setAlertTime(jsonObject.getString("alertTime"));
                    task.setStart_time(jsonObject.getString("start_time"));
                    // k has already been incremented, so k - 1 is the index of the day being read.
                    task.setDay(k - 1);
                    task.setChild_id(userInfo.getUserID());
                    task.setOrder(j + 1);
                    SnapLog.print("load in data  day===" + task.getDay());

                    // The row is inserted under a new row id, while the alarm_id from the JSON is
                    // used only to cancel an older alarm.
                    addTimeTable(userInfo.getUserID(), jsonObject.getInt("alarm_id"), task, k - 1);
                }
            }

              // Clearing the stored array stops a later import from inserting the same rows again.
              // Any exception skips this line, so the data stays for another attempt.
              userInfo.setTimeTableArray("[]");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the index into arrTime: 0 for "Same day" in any letter case, and 1 for any other alert
     * type.
     */
    private int setDayBefore(String type) {
        if (type.equalsIgnoreCase("Same day")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * For parents and students, the stored array holds objects keyed by child id. Each key maps to
     * 7 day objects laid out as in setDataForTeacherInDB. The JSON is parsed before the role
     * check, so malformed JSON aborts the teacher import too.
     */
    public void loadDataInDataBase() {
        SnapLog.print("load in data base");
        try {
            JSONArray parentMainArray = new JSONArray(userInfo.getTimeTableArray());

            // Role 3 takes the teacher import, which reads the same stored JSON by day instead of
            // by child.
            if(userInfo.getRoleID()==3){
                setDataForTeacherInDB();
                return;
            }

            for (int i = 0; i < parentMainArray.length(); i++) {
                  JSONObject jsonObjectParent = parentMainArray.getJSONObject(i);

                  ArrayList<StudentGradeMap> arrayList = StudentParentMapping.getInstance(userInfo).getChildren();
                  for (int k = 0; k < arrayList.size(); k++) {


                      // Only objects with a key equal to the child's id are used, so children
                      // without a timetable get no rows.
                      if (jsonObjectParent.has("" + arrayList.get(k).id)) {

                          JSONArray jsonArrayStudent = jsonObjectParent.getJSONArray("" + (arrayList.get(k).id));
                          SnapLog.print("jsonArrayStudent" + jsonArrayStudent);
                          int j = 0;
                          for (String dayTime : strDays) {

                              JSONArray jsonArray = jsonArrayStudent.getJSONObject(j).getJSONArray(dayTime);
                              j++;

                              for (int m = 0; m < jsonArray.length(); m++) {
                                  TimeTableModel task = new TimeTableModel();
                                  JSONObject jsonObject = jsonArray.getJSONObject(m);
                                  task.setColor_code(jsonObject.getInt("color_code"));
                                  task.setDescription(jsonObject.getString("description"));
                                  task.setPeriod_name(jsonObject.getJSONObject("tag").getString("name"));
                                  task.setTag_id(jsonObject.getJSONObject("tag").getInt("id"));
                                  task.setPeriod_no(jsonObject.getString("period_no"));
                                  task.setPeriod_name(jsonObject.getString("period_name"));
                                  task.setPeriod_id(jsonObject.getInt("period_id"));
                                  task.setLaunchBreak(jsonObject.getBoolean("isLaunchBreak"));
                                  task.setAlarmEnabled(jsonObject.getBoolean("isAlarmEnabled"));
                                  task.setTimeTableSet(jsonObject.getBoolean("isTimeTableSet"));
                                  task.setAlertTime(jsonObject.getString("alertTime"));
                                  task.setStart_time(jsonObject.getString("start_time"));
                                  task.setDay(j - 1);
                                  task.setChild_id(arrayList.get(k).id);
                                  task.setOrder(m + 1);

                                  addTimeTable(arrayList.get(k).id, jsonObject.getInt("alarm_id"), task, j - 1);

                              }
                          }

                          // Each parent object feeds at most one child, the first child in list
                          // order whose id is a key in it.
                          break;
                      }
                  }

                }

            // Runs only when every object was read without a JSONException. A parse error leaves
            // the stored array in place for a retry.
            userInfo.setTimeTableArray("[]");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        SnapLog.print("TimeTable===JobIntentService");

        // UserInfo must be loaded before any path, because each path reads the user id, role or
        // children from it.
        userInfo = UserInfo.getInstance(TimeTablePosting.this);

        // The login path needs both extras present and is_logout false. An is_logout of false
        // without parent_student_id falls through to the import path.
        if (intent.hasExtra("parent_student_id") && intent.hasExtra("is_logout") && !intent.getBooleanExtra("is_logout", false)) {

            oldStudentJson = intent.getStringExtra("parent_student_id");

            SnapLog.print("setAlarm");

            // role_id 3 re-arms alarms by the teacher's own user id, and any other role re-arms
            // them per student id listed in parent_student_id.
            if(intent.getIntExtra("role_id",0)==3){
                setAlarmforTeacherLogin();
            }else {
                setAlarmforParentStudentLogin(oldStudentJson);
            }

        } else if (intent.hasExtra("is_logout") && intent.getBooleanExtra("is_logout", false)) {
            // The parent and student logout path reads the ids to cancel from oldStudentJson, so
            // it must be set before deleteAlarmProcessing runs.
            oldStudentJson = intent.getStringExtra("parent_student_id");

            SnapLog.print("cancelAlarm");

            if(intent.getIntExtra("role_id",0)==3){
                deleteAlarmforTeacherLogin(intent.getIntExtra("user_id",0));
            }else {
                deleteAlarmProcessing();
            }

        } else if (intent.hasExtra("parent_student_id")) {

            // oldStudentJson is the child list from before the change, which
            // saveChangesinTimeTable compares with the current children.
            oldStudentJson = intent.getStringExtra("parent_student_id");
            saveChangesinTimeTable();
            SnapLog.print("add edit child");
        } else {
            loadDataInDataBase();

        }

    }


}

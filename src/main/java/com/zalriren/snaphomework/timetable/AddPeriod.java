/*
 * Shows a form for editing one timetable period: the user picks a subject tag, can turn on a
 * reminder, and then saves or deletes the period. The period arrives as a serialized
 * TimeTableModel under the "object" extra and is returned the same way with RESULT_OK. Tags are
 * parsed from JSON strings held by userInfo into a full sorted list. A second list holds the
 * subset that passes the search filter, and both lists share the same Tags objects. Saving writes
 * the model to the local database on an IO thread and schedules a repeating alarm through
 * AlarmManager, while deleting cancels that alarm and resets the model.
 */
package com.zalriren.snaphomework.timetable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.notification.NotificationPublisher;
import com.zalriren.snaphomework.subject.ChooseSubjectActivity;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPeriod extends BaseActivity implements TimeTableView, View.OnClickListener {
    /**
     * Index of the chosen spinner entry, used both in categories (0 "Same day", 1 "A day before")
     * and in arrTime, so the two arrays must stay in the same order.
     */
    private int selectedPosition = 0;
    /**
     * Tags currently shown as chips: the whole of filtertagsArrayList, or the subset that matches
     * the search text. It holds the same objects, so setting isSelected through either list is
     * seen in both.
     */
    private ArrayList<Tags> tagsArrayList;
    /**
     * Full sorted tag list loaded from userInfo; the filter always starts again from this list.
     */
    private ArrayList<Tags> filtertagsArrayList;
    private boolean alertSettingsEnabled;
    /**
     * Becomes true once a time has been picked or restored from an existing alarm; checkConditions
     * needs it before saving with the reminder on.
     */
    private boolean timeSelected;
    /**
     * Epoch milliseconds of the picked time on the day it was picked; only its AM/PM, hour and
     * minute are later used to build the alarm.
     */
    private long time = 0;
    /**
     * Offset subtracted from the alarm time for each spinner position: 0 for "Same day" and
     * 86,400,000 ms (one day) for "A day before".
     */
    private long[] arrTime =
            {0, 1000 * 60 * 60 * 24};
    private TimeTableModel timeTableModel;
    private LinearLayout gradeContainer;
    private ProgressBar progress;
    private ImageView switchButton;
    private RelativeLayout alertSettings;
    /**
     * Spinner labels; the chosen label is also stored in the model as alertTime and read back by
     * setDayBefore.
     */
    private List<String> categories = new ArrayList<>();
    private EditText editText;
    private SnapEditText schooleditText;
    private SnapTextView delete;
    private SnapTextView startTime;
    private AppCompatSpinner spinner;
    private TimeTablePresentorImpl timeTablePresentor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_period);
        // setGUi must run first because it reads the period model from the intent and finds the
        // views that setDataAndNotifyAdapter uses.
        setGUi();
        // Both lists must exist before setDataAndNotifyAdapter fills them.
        tagsArrayList = new ArrayList<>();
        filtertagsArrayList = new ArrayList<>();
        timeTablePresentor = new TimeTablePresentorImpl(this, userInfo);
        setDataAndNotifyAdapter();
    }


    @Override
    public void onShowLoader() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoader() {
        progress.setVisibility(View.GONE);
    }


    @Override
    public void clearList() {

    }

    @Override
    public void addData(TimeTableModel timeTableModel) {

    }

    @Override
    public void notifyRecyclerView() {

    }

    @Override
    public void setLocalData(ArrayList<TimeTableModel> models) {

    }

    @Override
    public void showViewPager() {

    }


    @Override
    public void onResponseSubject(String response) {
        // An error_code of 200 replaces the stored tag JSON with the "result" array. On any other
        // code, or on a parse failure, the tags stored earlier stay in place, and the lists are
        // rebuilt either way.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 200) {
                userInfo.setTagJSON(jsonObject.getJSONArray("result").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setDataAndNotifyAdapter();
    }

    @Override
    public void onDeattach() {
        timeTablePresentor.onDestroy();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity is torn down.
        onDeattach();
        super.onDestroy();
    }


    @Override
    public ArrayList<Grade> getChildList() {
        return null;
    }


    @Override
    public void notifyAdapter() {

    }


    @Override
    public Activity getActivityContext() {
        return this;
    }


    /**
     * Builds the tag lists from local JSON. Role 3 reads the teacher tag JSON and every other role
     * reads the general tag JSON. The result is sorted by name, drawn as chips, and, for a period
     * that is already set, prefilled with its saved values.
     */
    private void setDataAndNotifyAdapter() {
        tagsArrayList.clear();
        if (userInfo.getRoleID() != 3) {
            filtertagsArrayList.addAll(getAllTagFromLocal());
        } else {
            getTeacherTagFromLocal();
        }

        // Case-insensitive sort, so "art" and "Biology" sort as art, Biology and not by character
        // code.
        Collections.sort(filtertagsArrayList, (lhs, rhs) -> lhs.name.compareToIgnoreCase(rhs.name));
        tagsArrayList.addAll(filtertagsArrayList);
        showGradesSelection();

        // Edit UI is applied only after the chips exist, because setEditUi marks the saved tag and
        // redraws them.
        if (timeTableModel.isTimeTableSet()) {
            setEditUi();
        }

        // Role 3 with no usable tags is sent to pick subjects. The result comes back through
        // onActivityResultCallback under request code 135.
        if (filtertagsArrayList.size() == 0 && userInfo.getRoleID() == 3) {
            Intent intent = new Intent(mActivity, ChooseSubjectActivity.class);
            launchActivityForResult(intent, 135);
        }
    }

    /**
     * Parses each entry's name and id (both required), plus color_code and inreview (both
     * optional), and keeps only entries whose inreview is 0. A missing name or id throws. The
     * catch then stops the loop, so the tags parsed before that entry are still returned.
     */
    private ArrayList<Tags> getAllTagFromLocal() {
        ArrayList<Tags> tagsList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getTagJSON());
            SnapLog.print(jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Tags tag = new Tags();
                tag.name = jsonObject.getString("name");
                tag.id = jsonObject.getInt("id");
                tag.color_code = jsonObject.optString("color_code");
                tag.inReview = jsonObject.optInt("inreview", 0);
                tag.isSelected = false;
                if (tag.inReview == 0) {
                    tagsList.add(tag);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tagsList;
    }


    /**
     * Filters the chips on every keystroke. Empty text restores the full list instead of matching
     * everything by prefix.
     */
    private void setListener() {

        schooleditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    applyFilter(s.toString());
                } else {
                    clearFilter();
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setUiIds() {
        schooleditText = findViewById(R.id.schooleditText);
        // The close button clears the search box and restores the full list, as handled in
        // onClick.
        findViewById(R.id.closedbtn).setOnClickListener(this);
        setListener();
    }

    /**
     * A tag matches when its name starts with the text (case-sensitive) or equals it ignoring
     * case. For example, "Ma" matches "Maths", "ma" does not, and "MATHS" does.
     */
    private void applyFilter(String filterValue) {
        tagsArrayList.clear();
        for (Tags tags : filtertagsArrayList
                ) {
            if (tags.name.startsWith(filterValue) || tags.name.equalsIgnoreCase(filterValue)) {
                tagsArrayList.add(tags);
            }
        }
        showGradesSelection();
    }

    private void clearFilter() {
        tagsArrayList.clear();
        tagsArrayList.addAll(filtertagsArrayList);
        showGradesSelection();
    }

    /**
     * Adds teacher tags straight into filtertagsArrayList. Only entries with inreview 0 (or no
     * inreview) are kept, and only the name and id are read, so color_code is left unset for these
     * tags.
     */
    private void getTeacherTagFromLocal() {
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getTeacherTagJson());
            SnapLog.print(jsonArray.toString());

            for (int i = 0; i < jsonArray.length(); i++) {


                if (jsonArray.getJSONObject(i).optInt("inreview") == 0) {
                    Tags tags = new Tags();
                    tags.inReview = 0;
                    tags.isSelected = false;
                    tags.name = jsonArray.getJSONObject(i).getString("name");
                    tags.id = jsonArray.getJSONObject(i).getInt("id");
                    filtertagsArrayList.add(tags);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setGUi() {
        TextView headerText = findViewById(R.id.headertext);
        SnapTextView done = findViewById(R.id.done);
        done.setText(getString(R.string.save));
        done.setOnClickListener(this);
        done.setVisibility(View.VISIBLE);
        editText = findViewById(R.id.editText);

        editText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);

        findViewById(R.id.leftIcon).setOnClickListener(this);
        // The "object" extra must be present, since the header and every later step read this
        // model.
        timeTableModel = (TimeTableModel) getIntent().getSerializableExtra("object");
        headerText.setText("Period " + timeTableModel.getPeriod_id());
        progress = findViewById(R.id.progress);
        switchButton = findViewById(R.id.switchButton);
        delete = findViewById(R.id.delete);

        delete.setOnClickListener(this);
        alertSettings = findViewById(R.id.alertSettings);
        switchButton.setOnClickListener(this);
        setUiIds();

        setSpinner();
    }

    /**
     * Wires the time field to the time picker and fills the reminder-day spinner. The spinner's
     * position is copied into selectedPosition on every change.
     */
    private void setSpinner() {
        startTime = findViewById(R.id.startTime);


        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });

        spinner = findViewById(R.id.daySpinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Order matters: positions 0 and 1 must line up with the entries of arrTime.
        categories.add("Same day");
        categories.add("A day before");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            case R.id.delete:
                deleteAlert();
                break;
            case R.id.done:
                // Hides the keyboard before validation so any dialog that follows is not hidden
                // behind it.
                SuspendKeyPad.suspendKeyPad(mActivity);
                checkConditions(v);
                break;

            case R.id.closedbtn:
                schooleditText.setText("");
                clearFilter();
                SuspendKeyPad.suspendKeyPad(mActivity);
                break;
            // Toggles the reminder section. The flag set here decides which checks checkConditions
            // applies and whether saveInfo schedules an alarm.
            case R.id.switchButton:
                if (alertSettingsEnabled) {
                    mFirebaseAnalytics.logEvent("DisableAlarmOfTimeTablePeriod", mUserAnalyticData.getEventParams());
                    switchButton.setImageResource(R.drawable.button_inactive);
                    alertSettings.setVisibility(View.GONE);
                    alertSettingsEnabled = false;
                } else {
                    mFirebaseAnalytics.logEvent("EnableAlarmOfTimeTablePeriod", mUserAnalyticData.getEventParams());
                    switchButton.setImageResource(R.drawable.button_active);
                    alertSettings.setVisibility(View.VISIBLE);
                    alertSettingsEnabled = true;
                }

                break;
        }
    }

    private void deleteAlert() {
        // The dialog's title uses the period number, and only the positive button triggers
        // deletePeriod.
        AlertDialog alertDialog =
                new AlertDialog.Builder(mActivity, R.style.MyAlertDialogStyle).setTitle(timeTableModel.getPeriod_no())
                        .setMessage(R.string.do_you_want_to_delete)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            deletePeriod();

                        })
                        .setNegativeButton(R.string.cancel_btn, null)
                        .setOnDismissListener(dialog -> {
                        })
                        .create();
        alertDialog.show();

    }

    /**
     * Checks are ordered as network first, then a selected subject, and, only when the reminder is
     * on, a non-blank note and a picked time. The first failing check shows its message and
     * nothing is saved. A subject chip hidden by the current filter does not count as selected.
     */
    private void checkConditions(View v) {
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        } else if (!alertSettingsEnabled && !checkForSelectedOrNot()) {
            new ShowDialog(mActivity).disPlayDialog(R.string.please_select_subject, false, false);
        } else if (!alertSettingsEnabled && checkForSelectedOrNot()) {
            saveInfo(v);
        } else if (alertSettingsEnabled) {
            if (!checkForSelectedOrNot()) {
                new ShowDialog(mActivity).disPlayDialog(R.string.please_select_subject, false, false);
            } else if (editText.getText().toString().trim().length() == 0) {
                new ShowDialog(mActivity).disPlayDialog(R.string.please_enter_note_for_reminder, false, false);
            } else if (!timeSelected) {
                new ShowDialog(mActivity).disPlayDialog(R.string.please_select_time, false, false);

            } else {
                saveInfo(v);
            }
        }
    }


    /**
     * Cancels the period's alarm by its alarm id, clears every reminder and subject field, puts
     * back the "+ ADD SUBJECT" placeholder, saves the model and returns it to the caller.
     */
    private void deletePeriod() {
        mFirebaseAnalytics.logEvent("DeleteTimeTablePeriod", mUserAnalyticData.getEventParams());
        cancelAlarm(timeTableModel.getAlarm_id());
        timeTableModel.setStart_time("");
        timeTableModel.setAlarmEnabled(false);
        timeTableModel.setDescription("");
        timeTableModel.setStart_time("");
        timeTableModel.setAlertTime("");
        timeTableModel.setTimeTableSet(false);
        timeTableModel.setLaunchBreak(false);
        timeTableModel.setPeriod_name("+ ADD SUBJECT");
        timeTableModel.setTag_id(0);
        timeTableModel.setColor_code(0);
        updateUser(timeTableModel);
        setResult(RESULT_OK, new Intent().putExtra("object", timeTableModel));
        onBackPressed();
    }

    /**
     * Only tags in the visible list are checked, so this depends on the current filter text.
     */
    private boolean checkForSelectedOrNot() {
        for (Tags tags :
                tagsArrayList) {
            if (tags.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a 12-hour picker that starts at the current time. The picked time is turned into a
     * millisecond timestamp for today.
     */
    private void selectTime() {
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String amPM = "";
                // Converts the 24-hour value to 12-hour form. For example, 14 becomes 2 PM and 12
                // stays 12 PM, while hours 0 to 11 are AM and unchanged.
                if (selectedHour > 11) {
                    amPM = "PM";

                    if (selectedHour != 12) {
                        selectedHour = selectedHour - 12;
                    }
                } else {
                    amPM = "AM";
                }

                timeSelected = true;
                // Today's date is joined with the picked time and parsed back, so 14:05 on the
                // current day becomes that day's timestamp for 2:05 PM. If parsing fails, time
                // keeps its earlier value while timeSelected is already true.
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                String dateString = formatter.format(new Date(System.currentTimeMillis()));
                String dateStringForSelectedTime = dateString + " " + selectedHour + ":" + selectedMinute + " " + amPM;
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH);
                try {
                    time = sdf.parse(dateStringForSelectedTime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                startTime.setText(selectedHour + ":" + selectedMinute + " " + amPM);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        mTimePicker.show();

    }

    /**
     * Restores a saved period: shows delete, and if the alarm is on, reopens the reminder section
     * with its day, note and time. The stored start_time is an epoch-millisecond string that
     * Long.parseLong needs to read.
     */
    private void setEditUi() {
        delete.setVisibility(View.VISIBLE);
        if (timeTableModel.isAlarmEnabled()) {
            switchButton.setImageResource(R.drawable.button_active);
            alertSettings.setVisibility(View.VISIBLE);
            alertSettingsEnabled = true;
            setDayBefore(timeTableModel.getAlertTime());
            editText.setText(timeTableModel.getDescription());

            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(Long.parseLong(timeTableModel.getStart_time()));
            SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            String newFormat = sdf3.format(calendar.getTime());
            startTime.setText(newFormat);
            // Restoring time and timeSelected lets the user save again without picking the time a
            // second time.
            time = Long.parseLong(timeTableModel.getStart_time());
            timeSelected = true;


        }

        // The saved tag is marked by id only if it appears in the visible list.
        setSeletedTag(timeTableModel.getTag_id());


    }

    /**
     * Only "Same day", in any case, maps to position 0. Any other text, including an empty string,
     * selects "A day before".
     */
    private void setDayBefore(String day) {
        if (day.equalsIgnoreCase("Same day")) {
            selectedPosition = 0;
        } else {
            selectedPosition = 1;
        }

        spinner.setSelection(selectedPosition);
    }

    private void saveInDb(TimeTableModel model) {
        updateUser(model);
    }

    /**
     * Called only after checkConditions has confirmed that a tag is selected, so getSelectedTag
     * returns a tag here.
     */
    private void saveInfo(View v) {
        Tags selectedTag = getSelectedTag();
        Bundle bundle = mUserAnalyticData.getEventParams();
        bundle.putString("PeriodName", selectedTag.name);
        mFirebaseAnalytics.logEvent("AddTimeTablePeriod", bundle);
        // Disables the save button so a second tap cannot start another save while the screen
        // closes.
        v.setClickable(false);
        timeTableModel.setLaunchBreak(false);
        timeTableModel.setTimeTableSet(true);
        timeTableModel.setPeriod_name(selectedTag.name);
        timeTableModel.setTag_id(selectedTag.id);
        // Each RGB channel is drawn from 0 to 149, so colours always stay at or below 149 of 255
        // per channel.
        Random rand = new Random();
        timeTableModel.setColor_code(Color.rgb(rand.nextInt(150), rand.nextInt(150), rand.nextInt(150)));

        Calendar date = Calendar.getInstance(Locale.ENGLISH);
        Calendar date1 = Calendar.getInstance(Locale.ENGLISH);

        // Any earlier alarm for this period is cancelled first, whether the reminder is being kept
        // or turned off.
        cancelAlarm(timeTableModel.getAlarm_id());
        if (alertSettingsEnabled) {
            timeTableModel.setAlarmEnabled(true);
            timeTableModel.setDescription(editText.getText().toString().trim());
            date1.setTimeInMillis(time);
            SnapLog.print("TODAY_POSTION==" + getIntent().getIntExtra("today_position", 0));
            // Starts from now and moves forward by the day offset passed as "today_position". The
            // picked hour, minute and AM/PM are then copied onto that day.
            date.add(Calendar.DATE, getIntent().getIntExtra("today_position", 0));
            SnapLog.print("date1==" + date.getTime().toString());
            date.set(Calendar.AM_PM, date1.get(Calendar.AM_PM));
            date.set(Calendar.HOUR, date1.get(Calendar.HOUR));
            date.set(Calendar.MINUTE, date1.get(Calendar.MINUTE));
            SnapLog.print("date2==" + date.getTime().toString());
            // Example: with today_position 2, 9:30 AM and "A day before", the alarm lands two days
            // ahead at 9:30 AM, minus one day, which is tomorrow at 9:30 AM.
            date.setTimeInMillis(date.getTimeInMillis() - arrTime[selectedPosition]);
            SnapLog.print("date3==" + date.getTime().toString());
            timeTableModel.setAlertTime(categories.get(selectedPosition));
            timeTableModel.setStart_time(time + "");
            // If the computed moment has already passed, it moves one week ahead, so the first
            // alarm always falls in the future and the weekly cycle keeps the same weekday.
            if (date.getTimeInMillis() < System.currentTimeMillis()) {
                date.add(Calendar.DATE, 7);
            }

            SnapLog.print("date3==" + date.getTime().toString());
            SnapLog.print("period id==" + timeTableModel.getPeriod_id());
            setAlarm(date, timeTableModel.getStart_time());
        } else {
            // With the reminder off, the stored reminder fields are cleared so a later edit does
            // not bring back an old alarm.
            timeTableModel.setStart_time("");
            timeTableModel.setAlarmEnabled(false);
            timeTableModel.setDescription("");
            timeTableModel.setAlertTime("");
        }
        // The database write runs in the background and the screen closes at once; the caller gets
        // the updated model through the result intent.
        saveInDb(timeTableModel);
        setResult(RESULT_OK, new Intent().putExtra("object", timeTableModel));
        onBackPressed();
    }

    private void setAlarm(Calendar calendar, String string) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // This intent has the same target and category as the one built in cancelAlarm.
        // PendingIntent matching ignores extras, so with the same alarm id as request code,
        // cancelAlarm finds this alarm.
        Intent intent = new Intent(this, NotificationPublisher.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("TIME", System.currentTimeMillis());
        intent.putExtra("Type", 134 + "");
        intent.putExtra("title", timeTableModel.getDescription());
        intent.putExtra("sub_title", timeTableModel.getDescription());
        intent.putExtra("end_time", calendar.getTimeInMillis());
        intent.putExtra("id", timeTableModel.getPeriod_id());
        intent.putExtra("student_id", timeTableModel.getChild_id());
        intent.putExtra("today_position", timeTableModel.getDay());

        // Android 12 and later require a mutability flag, so FLAG_IMMUTABLE is added there.
        // FLAG_UPDATE_CURRENT is always set so these extras replace those of any existing intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, timeTableModel.getAlarm_id(), intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        // repeats weekly
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);

    }

    /**
     * Builds an intent that matches the one in setAlarm, using the alarm id as request code, and
     * cancels it. Its extras are only placeholders because matching does not compare them. Any
     * exception is caught and printed, so deleting or saving goes on.
     */
    private void cancelAlarm(int id) {
        try {
            SnapLog.print("Alarm id===" + id);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, NotificationPublisher.class);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("TIME", 0L);
            intent.putExtra("Type", "");
            intent.putExtra("title", "");
            intent.putExtra("sub_title", "");
            intent.putExtra("end_time", (long) 0);
            intent.putExtra("id", 0);
            intent.putExtra("student_id", 0);
            intent.putExtra("today_position", 0);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first selected tag in the visible list, or null if none is selected.
     */
    private Tags getSelectedTag() {
        for (Tags tags :
                tagsArrayList) {
            if (tags.isSelected) {
                return tags;
            }
        }
        return null;
    }

    /**
     * Keeps a single selection: every tag in the full list is marked selected only when its id
     * equals the clicked tag's id.
     */
    private void setSelected(Tags tag) {
        for (Tags tags :
                filtertagsArrayList) {
            tags.isSelected = tags.id == tag.id ? true : false;
        }
    }

    /**
     * Marks matching tags without clearing the others, so it relies on the lists being freshly
     * loaded with nothing selected.
     */
    private void setSeletedTag(int id) {
        for (Tags tags :
                tagsArrayList) {
            if (tags.id == id) {
                tags.isSelected = true;
            }
        }
        showGradesSelection();
    }


    /**
     * Rebuilds all chips from scratch in rows that wrap. Each row is a horizontal LinearLayout,
     * and a new row starts when the running width goes past the available width.
     */
    private void showGradesSelection() {
        gradeContainer = findViewById(R.id.gradeContainer);
        gradeContainer.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        gradeContainer.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // dw holds the running width of the current row, starting from one small padding.
        float dw = size.getSmallPadding();
        // Available width is the screen width minus the size_44 dimension. A further 10 px is held
        // back by totalMargin below.
        int dis = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.size_44);
        for (int i = 0; i < tagsArrayList.size(); i++) {
            final Tags grade = tagsArrayList.get(i);
            TextView textView = new TextView(mActivity);
            textView.setText(grade.name);
            textView.setTextSize(size.getLoginMediumTextSize());
            textView.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            textView.setMaxLines(1);
            if (grade.isSelected) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.tag_active_bg);
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
                textView.setBackgroundResource(R.drawable.tag_inactive_bg);
            }

            // A click on a tag still in review does nothing. Any other click makes it the only
            // selected tag and redraws every chip.
            textView.setOnClickListener(v -> {

                if (grade.inReview == 1) {
                    // tags still under review can't be selected
                } else {
                    setSelected(grade);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.tag_active_bg);
                    showGradesSelection();
                }

            });
            textView.setPadding(size.getMediumPadding(), size.getSmallPadding(), size.getMediumPadding(), size.getSmallPadding());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Measuring with unspecified specs gives the chip's natural width before it is added,
            // which the row-wrapping check needs.
            textView.measure(0, 0);
            dw = dw + textView.getMeasuredWidth() + size.getSmallPadding();
            float totalMargin = 10;
            // wrap to a new row when the tag no longer fits
            if (dw > dis - totalMargin) {
                // The new row's width starts at padding plus this chip's width. The chip that
                // overflowed becomes its first item and gets no left margin.
                linearLayout = new LinearLayout(mActivity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                dw = size.getSmallPadding() + textView.getMeasuredWidth();
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = size.getSmallPadding();
                gradeContainer.addView(linearLayout, rowParams);
            } else if (i > 0) {
                // Chips after the first one in a row get a left gap, and the very first chip
                // overall never does.
                layoutParams.leftMargin = size.getSmallPadding();
            }

            linearLayout.addView(textView, layoutParams);

        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        // Only a successful result for request code 135 reloads the tags. Any other request or a
        // cancelled result closes this screen.
        if (requestCode == 135 && resultCode == RESULT_OK) {
            setDataAndNotifyAdapter();
        } else {
            finish();
        }
    }

    /**
     * Runs the DAO update on an IO thread and comes back on the main thread, where completion or
     * failure is only logged. Callers do not wait for it, and the update goes on after the
     * activity finishes.
     */
    public void updateUser(final TimeTableModel timeTableModel) {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                //update
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .taskDao()
                        .update(timeTableModel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                SnapLog.print("completed");
            }

            @Override
            public void onError(Throwable e) {
                SnapLog.print("error");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every close path, including save and delete, goes through here so the slide-out
        // animation is always used.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}

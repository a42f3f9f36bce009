package com.zalriren.snaphomework;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    public ArrayList<ActivityLog> data = new ArrayList<>();
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();
    public ArrayList<ActivityLog> pendingWorshopActivities = new ArrayList<>();
    SnapActivityAdapter mActivityAdapter;
    long mLastSnappayRefreshTime;
    public int totalSnapnotesPage;
    ConstraintLayout pendingWLay;
    FrameLayout flSnapPay;
    private NetworkRequest notesRequest, pendingRequest, worshopRequest;
    private CardView cvJoinSchool;
    private boolean isRefresh = false;
    /**
     * The zero date means no cursor yet, so the first request fetches from the start.
     */
    private String notesSyncDate = "0000-00-00 00:00:00";
    int ACTIVITY_TYPE = 4;

    /**
     * Linear search for the first item with this id. Returns -1 when it is absent.
     */
    private int getActivityPosition(int id) {

        for (int i = 0; i < data.size(); i++) {
            if (id == data.get(i).id)
                return i;
        }
        return -1;

    }

    /**
     * Same search over the list passed in, which hides the data field.
     */
    private int getActivityPosition(ArrayList<ActivityLog> data, int id) {
        for (int i = 0; i < data.size(); i++) {
            if (id == data.get(i).id)
                return i;
        }
        return -1;
    }

    /**
     * Role 14 reads its saved notes grades, roles 4 and 5 use the selected student's grades, and
     * every other role uses its own grade JSON.
     */
    private ArrayList<Grade> getGradeArrayList() {
        if (userInfo.getRoleID() == 14)
            return getGradeIdsOpenUser(userInfo);
        else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
            return StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grades;
        else
            return getGradesTeacherCorPrincipal(userInfo);
    }

    public static ArrayList<Grade> getGradeIdsOpenUser(UserInfo userInfo) {
        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getNotesGrades());
            // An empty grade list is sent as one grade with id -1, so the request never goes
            // without a grade.
            if (jsonArray.length() == 0) {
                Grade grade = new Grade();
                grade.grade_id = -1;
                grades.add(grade);
                return grades;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                Grade grade = new Grade();
                grade.grade_id = jsonArray.getJSONObject(i).getInt("id");
                grades.add(grade);
            }
        } catch (JSONException e) {
            // On a parse error the grades read so far are returned, which may be an empty list.
            e.printStackTrace();
        }
        return grades;
    }


    public static ArrayList<Grade> getGradesTeacherCorPrincipal(UserInfo userInfo) {

        ArrayList<Grade> grades = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getJSON());
            for (int i = 0; i < jsonArray.length(); i++) {
                Grade grade = new Grade();
                // Grades here use the key grade_id, not id as in the open-user list.
                grade.grade_id = jsonArray.getJSONObject(i).getInt("grade_id");
                grades.add(grade);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return grades;
    }

    // Position in the feed where horizontal cards are inserted, skipping failed items
    private int getHorizontaPosition() {
        for (int i = 0; i < data.size(); i++) {
            ActivityLog activityLog = data.get(i);
            if (activityLog.isfailed)
                continue;
            // Cards go just after a today card or a group of more than one entry, but just before
            // the first plain non-grouped item.
            if (activityLog.activity_type == 1e4)
                return i + 1;
            if (activityLog.moreActivites == null)
                return i;
            if (activityLog.moreActivites.size() > 1)
                return i + 1;
        }
        return 0;
    }

    private void getLastOneDaySnapnotes(ArrayList<Grade> gradeArray) {
        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9)
            return;
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        builder.add("data[limit]", "1000");
        // The fixed zero date and the limit of 1000 ask for the whole set on every call, not an
        // increment from notesSyncDate.
        builder.add("data[last_sync_date]", "0000-00-00 00:00:00");
        builder.add("data[type]", String.valueOf(14));
        builder.add("data[horizontal]", "1");
        notesRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");

                            Random rand = new Random();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArrayPost = jsonObject.getJSONArray("ActivityLog");
                                // The first parsed item becomes the container and is also added to
                                // its own moreActivites list, so one result gives a group of size
                                // 1.
                                ActivityLog verticalActivity = null;
                                for (int i = 0; i < jsonArrayPost.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArrayPost.getJSONObject(i));
                                    if (verticalActivity == null) {
                                        verticalActivity = activityLog;
                                        verticalActivity.moreActivites = new ArrayList<>();
                                    }

                                    // This runs on every pass, so only the colour from the last
                                    // iteration stays on the container.
                                    verticalActivity.notes_bg_color = Color.rgb(
                                            rand.nextInt(230) + 20,
                                            rand.nextInt(220) + 20,
                                            rand.nextInt(200) + 20);

                                    verticalActivity.moreActivites.add(activityLog);
                                }
                                if (verticalActivity == null)
                                    return;

                                // A group of one is never inserted, so a single result adds no
                                // card.
                                if (verticalActivity.moreActivites.size() > 1) {
                                    data.add(getHorizontaPosition(), verticalActivity);
                                    mActivityAdapter.notifyDataSetChanged();
                                }
                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        );
    }


    private void getLocalNotification() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            String parent_student_name = b.getString("parent_student_name");
            // getInt gives 0 when the extra is missing, so only an explicit type 11 applies the
            // filter.
            int type = b.getInt("type");
            if (type == 11) {
                // For role 4 the student named in the extras is selected before the filter is set.
                if (userInfo.getRoleID() == 4)
                    getStudentPosition(parent_student_name);
                setFilter();
            }

        }
    }

    public static int getParentStudentId(UserInfo userInfo) {
        // The selected student's id is used only for roles 4 and 5 with at least one child.
        // Otherwise it falls back to the user's own id. getStudentName follows the same rule.
        return (userInfo.getRoleID() == 4 ||
                userInfo.getRoleID() == 5)
                && StudentParentMapping.getInstance(userInfo).getChildren().size() > 0
                ? StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).id : userInfo.getUserID();
    }

    private void getPendingCount(UserInfo userInfo) {
        // A failed count request shows an error dialog. The second argument tells
        // parseCountRseponse which count this is.
        new ApiRequest(mActivity, (isSuccess, response) -> {
            if (isSuccess)
                parseCountRseponse(response, 1);
            else new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        })
                .getApprovalPendingTeacherCount(this, userInfo);
    }

    private void getPendingSnappay(ArrayList<Grade> gradeArray) {
        if (pendingRequest != null)
            pendingRequest.cancelRequest();
        // Stamped when the request starts, not when it succeeds, so failed or cancelled calls
        // still count as a refresh.
        mLastSnappayRefreshTime = System.currentTimeMillis();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        pendingRequest = ApiRequest.getPendingActivity(this, 11, builder, (isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {

                        case 200:

                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            pendingActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");
                                LinkedList<ActivityLog> linkList = new LinkedList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    // These activity types go to the front of the pending list
                                    if (activityLog.activity_type == 13 || activityLog.activity_type == 16)
                                        linkList.add(activityLog);
                                    else
                                        pendingActivities.add(activityLog);
                                }

                                // Types 13 and 16 keep their server order among themselves and go
                                // ahead of all other pending items, which also keep their order.
                                pendingActivities.addAll(0, linkList);
                                // This only ever shows the container. An empty result leaves its
                                // visibility as it was.
                                if (pendingActivities.size() > 0)
                                    flSnapPay.setVisibility(View.VISIBLE);
                            }


                            break;
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    private void getPendingWorkshop(ArrayList<Grade> gradeArray) {
        if (worshopRequest != null)
            worshopRequest.cancelRequest();
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
        builder.add("data[parent_student_name]", "" + studentGradeMap.name);
        builder.add("data[parent_student_id]", "" + studentGradeMap.id);
        worshopRequest = ApiRequest.getPendingActivity(this, 18, builder, (isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);
                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            pendingWorshopActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");
                                Random rand = new Random();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    activityLog.notes_bg_color = Color.rgb(
                                            rand.nextInt(230) + 20,
                                            rand.nextInt(220) + 20,
                                            rand.nextInt(200) + 20);
                                    pendingWorshopActivities.add(activityLog);
                                    Bundle activityBundle = mUserAnalyticData.getEventParams();
                                    activityBundle.putInt("activity_id", activityLog.id);
                                    // One IMPRESSIONS event is logged for each workshop parsed,
                                    // before any of them is shown.
                                    mFirebaseAnalytics.logEvent("IMPRESSIONS", activityBundle);
                                }
                                // The insert position is worked out after parsing, against the
                                // feed as it stands when the response arrives.
                                data.addAll(getHorizontaPosition(), pendingWorshopActivities);
                                setWorkshop();
                                mActivityAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int getPositionAfterTodayCard() {
        // Role 14 always puts the card at the top.
        if (userInfo.getRoleID() == 14) return 0;
        for (int i = 0; i < data.size(); i++) {
            ActivityLog activityLog = data.get(i);
            // Unlike getHorizontaPosition, failed items are not skipped and plain items do not end
            // the search. It only returns after the first today card or multi-entry group, else 0.
            if (activityLog.activity_type == 10000 || (activityLog.moreActivites != null && activityLog.moreActivites.size() > 1)) {
                return i + 1;
            }
        }
        return 0;
    }

    private void getRecommondedActivity(int pos) {
        ApiRequest.getRecommended(this, (isSuccess, result) -> {
            if (isSuccess) {
                // pos must still be between 0 and data.size() when the callback runs, or add
                // throws IndexOutOfBoundsException.
                data.add(pos, (ActivityLog) result);
                mActivityAdapter.notifyItemInserted(pos);
                mActivityAdapter.notifyItemRangeChanged(pos, data.size());
            }
        });
    }

    private void getReportedMedia() {
        if (!Connectivity.isNetworkAvailable(mActivity))
            return;

        if (pendingRequest != null)
            pendingRequest.cancelRequest();

        FormBody.Builder builder = new FormBody.Builder();
        ArrayList<Grade> gradeArray = getGradeArrayList();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);

        builder.add("data[type]", String.valueOf(17));
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[limit]", "11");

        pendingRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            if (isSuccess) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    int error_code = mainObj.getInt("error_code");
                    switch (error_code) {
                        case 200:
                            JSONObject jsonObject = mainObj.getJSONObject("result");
                            pendingActivities.clear();
                            if (jsonObject.has("ActivityLog")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("ActivityLog");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArray.getJSONObject(i));
                                    pendingActivities.add(activityLog);
                                }
                                // Not shown while the feed is already filtered to type 17. The
                                // 5000 ms delay is posted on cvJoinSchool, so it runs only while
                                // that view is attached.
                                if (pendingActivities.size() > 0 && ACTIVITY_TYPE != 17) {
                                    // Both the pending-list request and this one store into
                                    // pendingRequest and pendingActivities, so starting either
                                    // cancels the other's call and clears the list it filled.
                                    cvJoinSchool.postDelayed(() -> {
                                        setReportedMedia();
                                        bouncePending();
                                    }, 5000L);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String getSchoolId() {
        // Role 14 sends -1. Roles 4 and 5 send the selected student's school, and others send
        // their own.
        return userInfo.getRoleID() == 14 ? "-1" :
                ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) ?
                        "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_id :
                        "" + userInfo.getSchoolID());
    }

    private void getSnapPayPendingCount(UserInfo userInfo) {

        new ApiRequest(mActivity, (isSuccess, response) -> {
            if (isSuccess)
                parseCountRseponse(response, 0);
            else new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        })
                .getApprovalPendingSnapPayCount(this, userInfo);
    }

    private void getSnapnotes(ArrayList<Grade> gradeArray, boolean isSwipedToRefresh) {

        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9)
            return;
        if (isSwipedToRefresh) {
            // Swipe refresh does nothing while the feed is filtered to types 50, 17 or 18.
            if (ACTIVITY_TYPE == 50 ||
                    ACTIVITY_TYPE == 17 ||
                    ACTIVITY_TYPE == 18)
                return;
        }

        isRefresh = true;
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < gradeArray.size(); i++)
            builder.add("data[grade_id][" + i + "]", "" + gradeArray.get(i).grade_id);
        builder.add("data[school_id]", getSchoolId());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        builder.add("data[user_id]", "" + userInfo.getUserID());
        if (userInfo.getRoleID() == 14) {
            builder.add("data[parent_student_name]", userInfo.getUserName());
            // Zero date asks from the start. It is used on refresh or when the feed is empty,
            // otherwise the cursor from the last page.
            builder.add("data[last_sync_date]", isSwipedToRefresh || data.size() == 0 ? "0000-00-00 00:00:00" : notesSyncDate);
        } else {
            builder.add("data[last_sync_date]", isSwipedToRefresh || data.size() == 0 ? "0000-00-00 00:00:00" : notesSyncDate);
            if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                StudentGradeMap studentGradeMap = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
                builder.add("data[parent_student_name]", "" + studentGradeMap.name);
                builder.add("data[parent_student_id]", "" + studentGradeMap.id);
            }
        }
        builder.add("data[limit]", "15");

        builder.add("data[type]", String.valueOf(14));
        notesRequest = ApiRequest.getActivity(this, builder, (isSuccess, errorCode, response) -> {
            // Returns before the finishLoader at the end. The parse-error path falls through to
            // it, so each response reaches finishLoader once.
            if (!isSuccess) {
                finishLoader();
                if (data.size() < 1)
                    noInternetAvailable(errorCode, response);
                return;
            }
            try {
                JSONObject mainObj = new JSONObject(response);

                int error_code = mainObj.getInt("error_code");
                switch (error_code) {
                    case 200:
                        JSONObject jsonObject = mainObj.getJSONObject("result");

                        Random rand = new Random();
                        if (jsonObject.has("ActivityLog")) {
                            if (isSwipedToRefresh && (userInfo.getRoleID() == 14 || ACTIVITY_TYPE == 14)) {
                                data.clear();
                                getUnSentData();
                            }
                            // Taken after the optional clear and getUnSentData, so unsent items
                            // put back count as existing rows and are not part of the range
                            // insert.
                            int countBefore = data.size();

                            JSONArray jsonArrayPost = jsonObject.getJSONArray("ActivityLog");
                            // Paging signal. A full page of 15 keeps this non-zero, a short page
                            // sets it to 0, and a result with no ActivityLog key sets it to 1.
                            totalSnapnotesPage = jsonArrayPost.length();
                            // A page shorter than the limit means there are no more pages
                            if (jsonArrayPost.length() < 15)
                                totalSnapnotesPage = 0;

                            for (int i = 0; i < jsonArrayPost.length(); i++) {
                                ActivityLog activityLog = ActivityLogParsing.parseJSON(jsonArrayPost.getJSONObject(i));

                                // Channel ranges: red 20–249, green 20–239, blue 20–219. Here
                                // fee_paid_status also holds a colour, with red 50–199.
                                activityLog.notes_bg_color = Color.rgb(
                                        rand.nextInt(230) + 20,
                                        rand.nextInt(220) + 20,
                                        rand.nextInt(200) + 20);

                                activityLog.fee_paid_status = Color.rgb(
                                        rand.nextInt(150) + 50,
                                        rand.nextInt(220) + 20,
                                        rand.nextInt(200) + 20);

                                data.add(activityLog);

                                // Keeps the created time of the last item parsed. It is sent as
                                // last_sync_date on the next non-refresh call, so server order
                                // decides where the next page starts.
                                notesSyncDate = activityLog.created;

                            }
                            // With one row or fewer before, a full refresh is used. Otherwise only
                            // the appended range is announced, e.g. 30 rows before and 15 new
                            // gives notifyItemRangeInserted(30, 15).
                            if (countBefore <= 1)
                                mActivityAdapter.notifyDataSetChanged();
                            else
                                mActivityAdapter.notifyItemRangeInserted(countBefore, data.size() - countBefore);
                        } else {
                            totalSnapnotesPage = 1;
                        }
                        break;

                    default:
                        if (data.size() < 1)
                            noInternetAvailable(error_code, mainObj.getString("message"));
                        break;

                }
                // This runs after the switch, so the follow-up requests go out on a swipe refresh
                // even when error_code was not 200.
                if (isSwipedToRefresh) {
                    if (userInfo.getRoleID() == 14 || userInfo.hasActiveNotes() == 1)
                        getPendingWorkshop(gradeArray);
                    else {
                        pendingWorshopActivities.clear();
                        pendingWLay.setVisibility(View.GONE);
                    }
                    if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                        getLastOneDaySnapnotes(gradeArray);
                    getTopContributors();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (data.size() < 1)
                    noInternetAvailable(1000, getString(R.string.could_not_connect_to_snap_homework_server));
            }
            finishLoader();
        });
    }

    public static String getStudentName(UserInfo userInfo) {
        return (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getChildren().size() > 0
                ? "" + StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).name
                : userInfo.getUserName();
    }

}

/*
 * Works out which Firebase messaging topics the current user should join and which to leave, and
 * passes both lists to the FireBaseSubscriber service in an Intent. Each public entry point first
 * clears the two shared instance lists. It then fills them from the user's role and a JSON array
 * of grades or children, and ends by calling startService. Topic strings come from FireBaseTopics
 * or are built here, in forms such as pin_role, SCH_school_role and master-grade names. setContext
 * must be called on the singleton before any start method, because both start methods read the
 * context only through the weak reference.
 */
package com.zalriren.snaphomework.constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.uploading.FireBaseSubscriber;
import com.zalriren.snaphomework.utils.SnapLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseSubscriberUnSubscriberProcessing {

    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static FireBaseSubscriberUnSubscriberProcessing fireBaseSubscriberUnSubscriberProcessing;
    /**
     * Topics to join. Every public builder clears it first, so successive calls on the singleton
     * replace each other's lists rather than add to them.
     */
    private ArrayList<String> subscriberList = new ArrayList<>();
    private ArrayList<String> unSubscriberList = new ArrayList<>();
    /**
     * Held weakly so the singleton does not keep a context alive. If get() returns null, the start
     * methods throw inside their try blocks and only print the trace.
     */
    private WeakReference<Context> mContextWeakReference;

    /**
     * Adds one school notice topic for roles 3, 4 and 5, and nothing for any other role. School
     * ids "0" and "-1" are skipped. For example, schoolId "12" with role 4 gives SCH_12_4. Role 3
     * goes through getTeacherSchoolNoticeTopics, which ignores schoolId and uses the user's own
     * school id.
     */
    private void addCommonTopics(UserInfo userInfo, Set<String> pinList, String schoolId) {
        if (schoolId.equalsIgnoreCase("0") || schoolId.equalsIgnoreCase("-1"))
            return;
        if (userInfo.getRoleID() == 3) {
            pinList.add(FireBaseTopics.getTeacherSchoolNoticeTopics(userInfo));
        } else if (userInfo.getRoleID() == 4) {
            pinList.add(FireBaseTopics.getParentSchoolNoticeTopics(userInfo, schoolId));
        } else if (userInfo.getRoleID() == 5) {
            pinList.add(FireBaseTopics.getStudentSchoolNoticeTopics(userInfo, schoolId));
        }

    }

    /**
     * Returns one comma-joined string for the pin with roles 4 and 5. For example, pin "X9" gives
     * "X9_4,X9_5".
     */
    public static String addTopics(String pin) {
        String par = pin + "_" + 4;
        String stud = pin + "_" + 5;
        return par + "," + stud;
    }

    public static FireBaseSubscriberUnSubscriberProcessing getInstance() {

        if (fireBaseSubscriberUnSubscriberProcessing == null)
            fireBaseSubscriberUnSubscriberProcessing = new FireBaseSubscriberUnSubscriberProcessing();
        return fireBaseSubscriberUnSubscriberProcessing;

    }

    /**
     * Maps the JSON array from getNotesGrades to master-grade topics, using each object's id. An
     * empty array adds the full master list, including ALL_MASTER_GRADE. A JSONException discards
     * partial results and falls back to that same full list. An id missing from the map yields
     * no_topic_found.
     */
    private Collection<? extends String> getOpenUserSubscriber(UserInfo userInfo) {
        Set<String> pinList = new HashSet<>();

        try {
            JSONArray grades = new JSONArray(userInfo.getNotesGrades());
            SnapLog.print(grades.toString());
            if (grades.length() == 0) {
                pinList.addAll(FireBaseTopics.getMasterGradeList());
            }

            for (int i = 0; i < grades.length(); i++) {
                JSONObject grade = grades.getJSONObject(i);

                pinList.add(FireBaseTopics.getMasterGradeTopic(grade.getString("id")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pinList.clear();
            pinList.addAll(FireBaseTopics.getMasterGradeList());
        }

        return pinList;
    }


    /**
     * Walks an array of children, each holding a Grade array, and skips grade entries that are not
     * objects. Take a grade with school_id 12, master_grade_id 36, pin P and role 4. It adds
     * SCH_12_MASTER_GRADE_1_4, P_4 and SCH_12_4. It adds the bare MASTER_GRADE_1 only when
     * notSubscribe is true and notes are active. The flag is true from subscribe and
     * subscribeMasterList and false from unSubscribe. A JSONException stops the walk but keeps the
     * topics already added.
     */
    private Set<String> getParentStudentPinList(UserInfo userInfo, String json, boolean notSubscribe) {
        Set<String> pinList = new HashSet<>();
        try {

            JSONArray childArr = new JSONArray(json);
            for (int i = 0; i < childArr.length(); i++) {
                JSONArray gradeArr = childArr.getJSONObject(i).getJSONArray("Grade");
                for (int j = 0; j < gradeArr.length(); j++) {
                    if (gradeArr.optJSONObject(j) != null) {
                        JSONObject gradeObj = gradeArr.getJSONObject(j);
                        String schoolId = gradeObj.getString("school_id");
                        if (gradeObj.has("master_grade_id")) {
                            String masterGradeA = FireBaseTopics.getMasterGradeTopic(gradeObj.getString("master_grade_id"));
                            if (notSubscribe && snapnotesHasEnabled(userInfo)) {
                                pinList.add(masterGradeA);
                            }
                            pinList.add("SCH_" + schoolId + "_" + masterGradeA + "_" + userInfo.getRoleID());
                        }
                        pinList.add(gradeObj.getString("pin") + "_" + userInfo.getRoleID());
                        addCommonTopics(userInfo, pinList, schoolId);
                    }


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pinList;
    }

    /**
     * For each grade object, a pin gives pin_role. A master_grade_id of 36 gives MASTER_GRADE_1_3,
     * plus the bare MASTER_GRADE_1 when notes are active. The _3 suffix is fixed in the code, not
     * taken from the role. The school notice topic is added for every grade, but since it uses the
     * user's school id it is always the same string and the set keeps one copy. A JSONException
     * keeps the topics already added.
     */
    private Set<String> getTeacherPinList(UserInfo userInfo, String json) {
        Set<String> pinList = new HashSet<>();
        try {
            JSONArray gradeArr = new JSONArray(json);
            SnapLog.print(gradeArr.toString());

            for (int i = 0; i < gradeArr.length(); i++) {
                JSONObject gradeObj = gradeArr.getJSONObject(i);

                if (gradeObj.has("pin"))
                    pinList.add(gradeObj.getString("pin") + "_" + userInfo.getRoleID());

                if (gradeObj.has("master_grade_id")) {
                    if (snapnotesHasEnabled(userInfo))
                        pinList.add(FireBaseTopics.getMasterGradeTopic(gradeObj.getString("master_grade_id")));
                    pinList.add(FireBaseTopics.getMasterGradeTopic(gradeObj.getString("master_grade_id")) + "_3");


                }
                //teacher subscription for school level notices
                addCommonTopics(userInfo, pinList, userInfo.getSchoolID() + "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pinList;
    }

    /**
     * Notes count as enabled only when hasActiveNotes returns exactly 1.
     */
    private boolean snapnotesHasEnabled(UserInfo userInfo) {

        return userInfo.hasActiveNotes() == 1;
    }

    /**
     * An Activity is replaced by its application context, so the reference never points at a
     * screen. Any other context is stored as given.
     */
    public void setContext(Context context) {
        if (context instanceof Activity) {
            this.mContextWeakReference = new WeakReference<>(context.getApplicationContext());
        } else {
            this.mContextWeakReference = new WeakReference<>(context);
        }
    }

    /**
     * Sends the two shared lists to FireBaseSubscriber. Before sending, it removes duplicates and
     * puts the default topic first in both lists.
     */
    public void startService() {
        try {
            // Removes duplicates by copying through a HashSet. After this, the list order follows
            // the set, not the order of insertion.
            Set<String> set = new HashSet<>(unSubscriberList);
            unSubscriberList.clear();
            unSubscriberList.addAll(set);
            set.clear();

            set.addAll(subscriberList);
            subscriberList.clear();
            subscriberList.addAll(set);
            set.clear();

            UserInfo userInfo = UserInfo.getInstance(mContextWeakReference.get());
            // DEFAULT_TOPIC with the role, for example SNAPHW_APP_4, is placed at index 0 of both
            // the leave and the join list.
            unSubscriberList.add(0, FireBaseTopics.DEFAULT_TOPIC + "_" + userInfo.getRoleID());
            subscriberList.add(0, FireBaseTopics.DEFAULT_TOPIC + "_" + userInfo.getRoleID());

            Intent intent = new Intent(mContextWeakReference.get(), FireBaseSubscriber.class);
            intent.putStringArrayListExtra("subscriberList", subscriberList);
            intent.putStringArrayListExtra("unsubscriberList", unSubscriberList);
            // Any exception from here back to the try, for example a collected context, is only
            // printed. No topics change and the caller is not told.
            mContextWeakReference.get().startService(intent);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Sends only the given topics for removal, with an empty join list and no default topic. It
     * removes duplicates from the caller's list in place, so the caller's list ends up without
     * repeats and in set order.
     */
    public void startUnsubscribeService(ArrayList<String> unsubscriberList) {
        try {
            ArrayList<String> subscriberList = new ArrayList<>();
            Set<String> set = new HashSet<>(unsubscriberList);
            unsubscriberList.clear();
            unsubscriberList.addAll(set);
            set.clear();

            Intent intent = new Intent(mContextWeakReference.get(), FireBaseSubscriber.class);
            intent.putStringArrayListExtra("subscriberList", subscriberList);
            intent.putStringArrayListExtra("unsubscriberList", unsubscriberList);
            mContextWeakReference.get().startService(intent);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Roles 2 and 9 join only schoolId_role, for example 7_2, and return before the master-grade
     * pass. Every other role gets its role-specific topics plus ALL_MASTER_GRADE. Roles outside 3,
     * 4, 5 and 14 therefore get ALL_MASTER_GRADE alone.
     */
    public void subscribe(UserInfo userInfo, String json) {
        unSubscriberList.clear();
        subscriberList.clear();

        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            subscriberList.add(userInfo.getSchoolID() + "_" + userInfo.getRoleID());
            startService();
            return;
        } else if (userInfo.getRoleID() == 3) {
            subscriberList.addAll(getTeacherPinList(userInfo, json));
        } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            subscriberList.addAll(getParentStudentPinList(userInfo, json, true));
        } else if (userInfo.getRoleID() == 14) {
            subscriberList.addAll(getOpenUserSubscriber(userInfo));
        }

        subscriberList.add("ALL_MASTER_GRADE");
        // Each master-grade topic not joined by exact, case-insensitive name goes on the leave
        // list. For example, a parent in grade 36 with notes active joins MASTER_GRADE_1 and
        // leaves the other twelve. A teacher's MASTER_GRADE_1_3 does not count as a match here.
        for (Map.Entry<String, String> entry : FireBaseTopics.masterGradeMap.entrySet()) {
            String topics = entry.getValue();
            boolean exist = false;
            for (String subscribeTopics : subscriberList) {
                if (topics.equalsIgnoreCase(subscribeTopics)) {
                    exist = true;
                }
            }
            if (!exist) {
                unSubscriberList.add(topics);
            }
        }


        startService();
    }

    /**
     * Joins only WL_id, for example WL_5 for id 5, along with the default topic that startService
     * adds.
     */
    public void subscribeActivityTopic(int id) {
        unSubscriberList.clear();
        subscriberList.clear();
        subscriberList.add("WL_" + id);
        startService();

    }

    /**
     * Works like subscribe, with three differences: it reads the JSON from userInfo.getJSON(), it
     * adds no ALL_MASTER_GRADE, and for roles 2 and 9 it returns without starting the service.
     */
    public void subscribeMasterList(UserInfo userInfo) {
        unSubscriberList.clear();
        subscriberList.clear();
        String json = userInfo.getJSON();

        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
            return;
        }
        if (userInfo.getRoleID() == 3) {
            subscriberList.addAll(getTeacherPinList(userInfo, json));
        } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            subscriberList.addAll(getParentStudentPinList(userInfo, json, true));
        } else if (userInfo.getRoleID() == 14) {
            subscriberList.addAll(getOpenUserSubscriber(userInfo));
        }

        for (Map.Entry<String, String> entry : FireBaseTopics.masterGradeMap.entrySet()) {
            String topics = entry.getValue();
            boolean exist = false;
            for (String subscribeTopics : subscriberList) {
                // A grade counts as joined if the list holds its name or its _3 form. So a teacher
                // holding MASTER_GRADE_1_3 keeps MASTER_GRADE_1 off the leave list.
                if (topics.equalsIgnoreCase(subscribeTopics)
                        || subscribeTopics.equalsIgnoreCase(topics + "_3")) {
                    exist = true;
                }
            }
            if (!exist) {
                unSubscriberList.add(topics);
            }
        }
        startService();

    }


    /**
     * Roles 2 and 9 leave only schoolId_role. Roles 3, 4 and 5 leave the topics built for them.
     * Every role other than 2 and 9 then leaves all thirteen master-grade names, their _3 forms
     * and ALL_MASTER_GRADE. Role 14 gets only these master-grade removals. The join list stays
     * empty apart from the default topic that startService adds.
     */
    public void unSubscribe(UserInfo userInfo, String json) {

        unSubscriberList.clear();
        subscriberList.clear();
        if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {

            unSubscriberList.add(userInfo.getSchoolID() + "_" + userInfo.getRoleID());
            startService();
            return;
        }
        if (userInfo.getRoleID() == 3) {
            unSubscriberList.addAll(getTeacherPinList(userInfo, json));
        } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
            unSubscriberList.addAll(getParentStudentPinList(userInfo, json, false));
        }


        for (Map.Entry<String, String> entry : FireBaseTopics.masterGradeMap.entrySet()) {
            unSubscriberList.add(entry.getValue());
            unSubscriberList.add(entry.getValue() + "_3");
        }
        unSubscriberList.add("ALL_MASTER_GRADE");
        startService();

    }

    /**
     * Leaves the 26 master-grade topics, the thirteen names and their _3 forms, but not
     * ALL_MASTER_GRADE. It reads no user data.
     */
    public void unSubscribeMasterList() {
        unSubscriberList.clear();
        subscriberList.clear();

        for (Map.Entry<String, String> entry : FireBaseTopics.masterGradeMap.entrySet()) {
            unSubscriberList.add(entry.getValue());
            unSubscriberList.add(entry.getValue() + "_3");
        }
        startService();
    }

}

/*
 * Holds the children of the signed-in parent as a lazily built singleton, parsed from the JSON
 * array stored in UserInfo. Parsing turns each entry into a StudentGradeMap with its Grade list,
 * sorts the children, and sets a static flag when any child is blocked. The clear methods drop the
 * cached instance so the next getInstance parses again; some also rebuild at once and adjust the
 * position saved in UserInfo. unSubscribe builds topic names from the parsed schools and blocked
 * grade pins and hands them to the unsubscribe service.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;

import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentParentMapping {
    /**
     * The cached instance: null until getInstance runs and again after any clear method.
     */
    private static StudentParentMapping mStudentParentInfo;
    private final ArrayList<StudentGradeMap> mChildren;
    /**
     * True when at least one child in the most recent parse had block_status 1. It is reset at the
     * start of every parse.
     */
    private static boolean isBlocked;

    /**
     * Parsing runs inside the private constructor, so getInstance only ever returns a populated
     * instance.
     */
    private StudentParentMapping(String jsonArray, UserInfo userInfo) {
        mChildren = new ArrayList<>();
        parseStudentJson(jsonArray, userInfo);
    }

    public static void clear(){
        mStudentParentInfo = null;
    }


    /**
     * Rebuilds from the current JSON and resets a saved position that no longer fits. For example,
     * position 3 with two children becomes 0.
     */
    public static void clearAndCheckPosition(UserInfo userInfo){
        mStudentParentInfo = null;
        if (userInfo.getPosition() >= getInstance(userInfo)
                .getChildren().size()) {
            userInfo.setPosition(0);
        }
    }

    public static void clearWithNewInstance(UserInfo userInfo){
        mStudentParentInfo = null;
        getInstance(userInfo);
    }

    /**
     * Rebuilds, then selects the child named stdName. Because indexOf returns 0 for an unknown
     * name, an unknown name selects the first child.
     */
    public static void clearWithNewInstance(UserInfo userInfo, String stdName){
        mStudentParentInfo = null;
        getInstance(userInfo);
        userInfo.setPosition(mStudentParentInfo.indexOf(stdName));
    }

    /**
     * The first call parses userInfo.getJSON(). Later calls ignore their argument and return the
     * cached instance until a clear method runs.
     */
    public static StudentParentMapping getInstance(UserInfo userInfo) {
        if (mStudentParentInfo == null) {
            mStudentParentInfo = new StudentParentMapping(userInfo.getJSON(), userInfo);
        }
        return mStudentParentInfo;
    }

    public static boolean isBlocked(){
        return isBlocked;
    }

    /**
     * @param jsonArray String in array form
     */
    private void parseStudentJson(String jsonArray, UserInfo userInfo) {
        isBlocked = false;
        try {
            // A JSONException stops parsing. Children already added stay in the list but are not
            // sorted, because the sort below is skipped.
            JSONArray studentJSONArray = new JSONArray(jsonArray);
            for (int i = 0; i < studentJSONArray.length(); i++) {
                JSONObject jsonObject = studentJSONArray.getJSONObject(i);
                SnapLog.print("=======jsonObject====" + jsonObject.toString());
                // Grade is required: a missing array throws, even for entries whose grade_reset is
                // 1.
                JSONArray mGradeArray = jsonObject.getJSONArray("Grade");
                StudentGradeMap student = new StudentGradeMap();
                student.name = jsonObject.getString("parent_student_name");
                student.sw_storage = jsonObject.optInt("sw_storage", 0);
                student.premiumStatus = jsonObject.optInt("premium_status", 0);
                // Unlike the other optional flags, zoom_meeting_external defaults to 1.
                student.zoom_meeting_external = jsonObject.optInt("zoom_meeting_external", 1);
                student.id = jsonObject.getInt("user_grade_id");
                student.admission_no = jsonObject.optString("enrollment_no");
                student.avatar = jsonObject.getString("avatar");
                student.notes_status = jsonObject.optInt("notes_status");
                student.school_pay_status = jsonObject.optInt("school_pay_status");
                student.grade_reset = jsonObject.optInt("grade_reset", 0);
                student.entrepreneur_program_status = jsonObject.optInt("entrepreneur_program_status", 0);
                student.school_terminal = jsonObject.optInt("school_terminal", 0);
                student.transport_tracking = jsonObject.optInt("transport_tracking", 0);
                student.school_call_to_expert = jsonObject.optInt("school_call_to_expert", 0);
                // Only a block_status of exactly 1 counts as blocked; a missing or any other value
                // means not blocked.
                student.isBlocked = jsonObject.optInt("block_status", 0) == 1;
                student.block_msg = jsonObject.optString("blocked_msg", "");

                if (!isBlocked && student.isBlocked){
                    isBlocked = true;
                }

                // When grade_reset is 1, the child keeps an empty grade list and grade_names stays
                // unset.
                if(student.grade_reset != 1) {
                    StringBuilder grade_name = new StringBuilder();
                    for (int j = 0; j < mGradeArray.length(); j++) {
                        // Entries of the Grade array that are not objects are skipped.
                        if (mGradeArray.optJSONObject(j) != null) {
                            JSONObject object = mGradeArray.getJSONObject(j);
                            Grade grade = new Grade();
                            // The first grade supplies the child's school fields. Later grades
                            // only append their names, so "Grade 1" and "Grade 2" give grade_names
                            // "Grade 1,Grade 2".
                            if (j == 0) {
                                student.school_name = object.getString("school_name");
                                SnapLog.print("school logo=========" + object);
                                SnapLog.print("school logo=========" + object.optString("school_logo"));
                                SnapLog.print("school logo========old value=" + userInfo.getSchoolLogo()+ "========"+!userInfo.getSchoolLogo().isEmpty());

                                // The logo is stored only while the saved one is empty. The first
                                // grade parsed fills it, and later children or later parses never
                                // replace it.
                                if(userInfo.getSchoolLogo().isEmpty())
                                userInfo.setSchoolLogo(object.optString("school_logo"));

                                student.school_id = object.getInt("school_id");
                                student.admission_no_skip = object.optInt("admission_no_skip");
                                student.s_a_year_id = object.optInt("school_academic_year_id");
                                student.snappay_admission_no_status = object.optInt("snappay_admission_no");
                                grade_name.append(object.optString("grade_name"));
                            } else {
                                grade_name.append(",");
                                grade_name.append(object.optString("grade_name"));
                            }
                            grade.school_name = object.getString("school_name");
                            // This is overwritten for every grade, so the child's final value
                            // comes from its last grade entry.
                            student.isOnlineClassDisable = object.optInt("online_classes", 1) == 0;
                            SnapLog.print("online class flag " + student.name+" ========" + student.isOnlineClassDisable);
                            grade.grade_name = object.optString("grade_name");
                            grade.grade_id = object.optInt("grade_id");
                            grade.master_grade_id = object.optInt("master_grade_id");
                            grade.pin = object.getString("pin");
                            // Each grade copies its child's block flag, which unSubscribe reads to
                            // choose which pins to drop.
                            grade.is_block = student.isBlocked;
                            student.grades.add(grade);
                        }
                    }
                    student.grade_names = grade_name.toString();
                }
                mChildren.add(student);
            }
            // Relies on the natural ordering of StudentGradeMap. Positions stored in UserInfo
            // index into this sorted order.
            Collections.sort(mChildren);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by trimmed, case-insensitive name. When nothing matches, it returns a fresh empty
     * map, never null.
     */
    public StudentGradeMap getChild(String stdName) {
        for (StudentGradeMap grade : mChildren) {
            if (grade.name.trim().equalsIgnoreCase(stdName.trim())) {
                return grade;
            }
        }
        return new StudentGradeMap();
    }

    public ArrayList<StudentGradeMap> getChildren() {
        return mChildren;
    }

    /**
     * A position past the end gives an empty map. A negative position still throws from
     * ArrayList.get.
     */
    public StudentGradeMap getSelectedStudent(int student_position) {
        if (student_position >= mChildren.size())
            return new StudentGradeMap();
        return mChildren.get(student_position);
    }

    /**
     * Matches by trimmed, case-insensitive name. It returns 0 when no child matches, which cannot
     * be told apart from a match on the first child.
     */
    public int indexOf(String stdName) {
        for (int i = 0; i < mChildren.size(); i++)
            if (mChildren.get(i).name.trim().equalsIgnoreCase(stdName.trim()))
                return i;

        return 0;
    }

    /**
     * Uses StudentGradeMap equality and returns -1 when the child is absent.
     */
    public int indexOf(StudentGradeMap student){
        return mChildren.indexOf(student);
    }

    /**
     * @param userInfo parent info
     * @param mActivity context
     */
    public void unSubscribe(UserInfo userInfo, Context mActivity) {
        int i;
        ArrayList<String> DELETE_POINT = new ArrayList<>();
        for (i = 0; i < mChildren.size(); i++) {

            // Adds one school topic per child, e.g. school 12 and role 3 give "SCH_12_3". Children
            // sharing a school add the same name more than once.
            DELETE_POINT.add("SCH_" + mChildren.get(i).school_id + "_" + userInfo.getRoleID());

            for (Grade grade : mChildren.get(i).grades){
                if(grade.is_block){
                    // Blocked grades add "<pin>_<role>" as well.
                    DELETE_POINT.add(grade.pin + "_" + userInfo.getRoleID());
                }
            }

        }
        FireBaseSubscriberUnSubscriberProcessing fireBaseSubscriberUnSubscriberProcessing =
                FireBaseSubscriberUnSubscriberProcessing.getInstance();
        // The context is set on the shared processor before the unsubscribe service is started
        // with the topic list.
        fireBaseSubscriberUnSubscriberProcessing.setContext(mActivity);
        fireBaseSubscriberUnSubscriberProcessing.startUnsubscribeService(DELETE_POINT);
    }
}

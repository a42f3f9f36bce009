/*
 * Builds Firebase topic names. These are school notice topics of the form SCH_school_role,
 * master-grade topics looked up by master grade id, and the full master-grade list. masterGradeMap
 * is filled once in a static block and is public. The subscriber logic iterates over it to decide
 * which grade topics to leave.
 */
package com.zalriren.snaphomework.constants;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FireBaseTopics {
    /**
     * Base name of the app-wide topic. startService appends an underscore and the role id.
     */
    public static final String DEFAULT_TOPIC = "SNAPHW_APP";

    /**
     * userInfo supplies only the role. For example, school "12" with role 4 gives SCH_12_4.
     */
    public static String getParentSchoolNoticeTopics(UserInfo userInfo, String schoolId) {

        return "SCH_" + schoolId + "_" + userInfo.getRoleID();
    }

    /**
     * Produces the same string as getParentSchoolNoticeTopics for the same inputs.
     */
    public static String getStudentSchoolNoticeTopics(UserInfo userInfo, String schoolId) {

        return "SCH_" + schoolId + "_" + userInfo.getRoleID();

    }

    /**
     * Takes the school id from userInfo instead of from a parameter.
     */
    public static String getTeacherSchoolNoticeTopics(UserInfo userInfo) {

        return "SCH_" + userInfo.getSchoolID() + "_" + userInfo.getRoleID();

    }

    /**
     * Maps master grade ids to topic names, with thirteen entries. It is a plain HashMap that any
     * caller can change.
     */
    public static final HashMap<String, String> masterGradeMap = new HashMap<>();

    static {
        masterGradeMap.put("36", TopicNames.MASTER_GRADE_1);
        masterGradeMap.put("37", TopicNames.MASTER_GRADE_2);
        masterGradeMap.put("38", TopicNames.MASTER_GRADE_3);
        masterGradeMap.put("39", TopicNames.MASTER_GRADE_4);
        masterGradeMap.put("40", TopicNames.MASTER_GRADE_5);
        masterGradeMap.put("41", TopicNames.MASTER_GRADE_6);
        masterGradeMap.put("42", TopicNames.MASTER_GRADE_7);
        masterGradeMap.put("43", TopicNames.MASTER_GRADE_8);
        masterGradeMap.put("44", TopicNames.MASTER_GRADE_9);
        masterGradeMap.put("45", TopicNames.MASTER_GRADE_10);
        masterGradeMap.put("46", TopicNames.MASTER_GRADE_11);
        masterGradeMap.put("47", TopicNames.MASTER_GRADE_12);
        masterGradeMap.put("7004", TopicNames.MASTER_GRADE_KG);


    }

    /**
     * Id 36 gives MASTER_GRADE_1. An unknown id returns the literal no_topic_found, and the shown
     * callers add that string as a topic like any other.
     */
    public static String getMasterGradeTopic(String masterGradeId) {

        if (masterGradeMap.containsKey(masterGradeId)) {
            SnapLog.print(masterGradeId + ", " + masterGradeMap.get(masterGradeId));
            return masterGradeMap.get(masterGradeId);
        }
        return "no_topic_found";
    }

    /**
     * Each name equals its own text. ALL_MASTER_GRADE is the one name not present in
     * masterGradeMap.
     */
    interface TopicNames {

        String MASTER_GRADE_1 = "MASTER_GRADE_1";
        String MASTER_GRADE_2 = "MASTER_GRADE_2";
        String MASTER_GRADE_3 = "MASTER_GRADE_3";
        String MASTER_GRADE_4 = "MASTER_GRADE_4";
        String MASTER_GRADE_5 = "MASTER_GRADE_5";
        String MASTER_GRADE_6 = "MASTER_GRADE_6";
        String MASTER_GRADE_7 = "MASTER_GRADE_7";
        String MASTER_GRADE_8 = "MASTER_GRADE_8";
        String MASTER_GRADE_9 = "MASTER_GRADE_9";
        String MASTER_GRADE_10 = "MASTER_GRADE_10";
        String MASTER_GRADE_11 = "MASTER_GRADE_11";
        String MASTER_GRADE_12 = "MASTER_GRADE_12";
        String MASTER_GRADE_KG = "MASTER_GRADE_KG"; //KG


        String ALL_MASTER_GRADE = "ALL_MASTER_GRADE";

    }


    /**
     * Returns a new list of all fourteen names, with ALL_MASTER_GRADE first. The list is written
     * out by hand rather than built from masterGradeMap, so a grade added to the map must also be
     * added here.
     */
    public static ArrayList<String> getMasterGradeList() {
        ArrayList<String> masterGradeList = new ArrayList<>();

        masterGradeList.add(FireBaseTopics.TopicNames.ALL_MASTER_GRADE);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_1);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_2);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_3);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_4);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_5);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_6);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_7);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_8);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_9);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_10);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_11);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_12);
        masterGradeList.add(FireBaseTopics.TopicNames.MASTER_GRADE_KG);
        return masterGradeList;

    }


}

/*
 * Stores a parent's children in UserInfo as a JSON array, each child with its classes, and checks
 * what StudentParentMapping builds from it. The mapping is a shared instance. It is cleared before
 * it is built from the new JSON and again after each test, so one test's children cannot leak into
 * the next.
 */
package com.zalriren.snaphomework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudentParentMappingRulesTest {

    @After
    public void forget() {
        StudentParentMapping.clear();
    }

    /**
     * A parent's children from the sign-in answer: sorted by name, the first class gives the
     * school, class names are joined, a reset child keeps no classes, one blocked child blocks the
     * account, a school with online classes off turns them off for its child; lookups by name
     * ignore case and an unknown child reads as an empty one.
     */
    @Test
    public void aParentsChildrenAreReadFromTheSignInAnswer() {
        UserInfo user = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        // The logo is emptied first, so the check further down shows it was set while the children
        // were read.
        user.setSchoolLogo("");
        user.setJSONWithoutTopicSuscription("[" + child("Zoya", 21, 0, 1, grade(5, "Green Valley School", "Class 3", 1) + "," + grade(5, "Green Valley School", "Class 4", 0))
                + "," + child("Aarav", 22, 0, 0, grade(6, "Hill School", "Class 1", 1))
                + "," + child("Kabir", 23, 1, 0, grade(7, "River School", "Class 9", 1)) + "]");
        // Clearing here makes getInstance read the JSON just stored rather than handing back an
        // instance built earlier.
        StudentParentMapping.clear();
        StudentParentMapping children = StudentParentMapping.getInstance(user);

        assertEquals(3, children.getChildren().size());
        // Index 0 holds the child that sorts first by name, not the one listed first in the JSON.
        StudentGradeMap aarav = children.getSelectedStudent(0);
        assertEquals("Aarav", aarav.name);
        assertEquals("Hill School", aarav.school_name);
        assertEquals(6, aarav.school_id);
        assertFalse(aarav.isOnlineClassDisable);
        // logo5 comes from the first child in the JSON, whose classes are at school 5, even though
        // the child at index 0 is at school 6.
        assertEquals("the first child read gives the logo", "logo5", user.getSchoolLogo());

        StudentGradeMap zoya = children.getChild(" zoya ");
        assertEquals(21, zoya.id);
        // The class names are joined with a comma and no space.
        assertEquals("Class 3,Class 4", zoya.grade_names);
        assertEquals(2, zoya.grades.size());
        assertTrue(zoya.isBlocked);
        assertTrue(zoya.grades.get(1).is_block);
        assertTrue(zoya.isOnlineClassDisable);
        assertTrue(StudentParentMapping.isBlocked());

        StudentGradeMap kabir = children.getChild("Kabir");
        // A grade_reset of 1 leaves the child with no classes, so there is no class for a school
        // name to come from, and it stays null.
        assertTrue(kabir.grades.isEmpty());
        assertNull(kabir.school_name);
        // Sorted by name, the first-listed child ends up at index 2. An unknown name gives 0
        // rather than a negative index, and index 3, which is past the end, gives an empty child
        // whose id is 0.
        assertEquals(2, children.indexOf("ZOYA"));
        assertEquals(0, children.indexOf("Nobody"));
        assertEquals(0, children.getSelectedStudent(3).id);
    }

    /**
     * Builds one child's JSON, with gradeReset and blocked written as 0/1 numbers and grades as a
     * comma-joined list of grade objects.
     */
    private static String child(String name, int id, int gradeReset, int blocked, String grades) {
        return "{\"parent_student_name\":\"" + name + "\",\"user_grade_id\":" + id + ",\"avatar\":\"\",\"grade_reset\":" + gradeReset
                + ",\"block_status\":" + blocked + ",\"Grade\":[" + grades + "]}";
    }

    /**
     * Builds one class's JSON. The logo and pin are made from the school id, so logo5 marks school
     * 5, and the grade id is the hash code of the class name.
     */
    private static String grade(int school, String schoolName, String name, int onlineClasses) {
        return "{\"school_id\":" + school + ",\"school_name\":\"" + schoolName + "\",\"school_logo\":\"logo" + school
                + "\",\"grade_name\":\"" + name + "\",\"grade_id\":" + name.hashCode() + ",\"pin\":\"P" + school
                + "\",\"online_classes\":" + onlineClasses + "}";
    }
}

/*
 * Checks that a teacher can mark a class's attendance on AttendanceScreen: one student is set
 * absent, the day is saved, and the reloaded list keeps that choice. The test waits on the
 * RecyclerView's laid-out rows and on snackbar text, and reads both through two helpers: row finds
 * a student's row by the name it shows, and shown returns the snackbar's current message.
 */
package com.zalriren.snaphomework.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The row helper only sees rows the RecyclerView has laid out as children, so the screen is made
 * 1200dp tall to give the list room for every student.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AttendanceScreenTest {

    @Test
    public void aTeacherMarksTheDayForTheClassAndAnAbsenceStands() throws Exception {
        SignedIn school = SignedIn.newClass();
        school.as(4, "Meera Parent");
        school.as(5, "Kabir Student");
        school.as(3, "Asha Teacher");

        // the home screen's attendance option opens the screen with no extras; a teacher marks
        AttendanceScreen screen = Robolectric.buildActivity(AttendanceScreen.class).setup().get();
        RecyclerView students = screen.findViewById(R.id.mRecyclerView);
        View mark = screen.findViewById(R.id.markAttendance);
        // Two rows are expected, Kabir Student and Riya, although Riya is not created in this
        // test; the mark button must also be visible before anything is tapped.
        assertTrue(SignedIn.waitFor(() -> students.getChildCount() == 2 && mark.getVisibility() == View.VISIBLE));
        View riya = row(students, "Riya");

        riya.findViewById(R.id.btnAbsent).performClick();
        assertTrue(SignedIn.waitFor(() -> "Riya is marked absent".equals(shown(screen))));

        mark.performClick();
        assertTrue(SignedIn.waitFor(() -> shown(screen).startsWith("Attendance is saved for")));
        // the list comes back from the backend: the day is marked, Riya stays absent, Kabir present
        assertTrue(SignedIn.waitFor(() -> students.getChildCount() == 2));
        // Once the day is saved, the mark button is hidden.
        assertEquals(View.GONE, mark.getVisibility());
        // radio2 is the absent choice and radio1 the present one, judging by who was tapped
        // absent.
        assertTrue(((RadioButton) row(students, "Riya").findViewById(R.id.radio2)).isChecked());
        assertTrue(((RadioButton) row(students, "Kabir Student").findViewById(R.id.radio1)).isChecked());
    }

    /**
     * Scans only the laid-out children and fails the test with the missing name rather than
     * returning null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares with the CharSequence from getText, whatever its type,
            // without converting it to a String first.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private static String shown(AttendanceScreen screen) {
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        // With no snackbar showing this returns an empty string, so the equals and startsWith
        // checks polled by waitFor never hit a null.
        return bar == null ? "" : bar.getText().toString();
    }
}

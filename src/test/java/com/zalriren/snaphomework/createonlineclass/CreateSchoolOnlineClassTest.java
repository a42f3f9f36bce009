/*
 * Tests the online-class scheduling screen and the class list screens against the test backend.
 * Each test writes the teacher's stored settings first: a virtual-class source with either a
 * meeting link or a token from the backend's oauth/token call, and one subject, "Art", as tag
 * JSON. The screen is then filled in as a user would: grade chip, subject chip, date and start
 * time in the first row, title, and Done. Saving is confirmed by the "The class is scheduled"
 * snackbar, and the result is checked through the backend's class list or by opening
 * SchoolClassOnlineList as different roles.
 */
package com.zalriren.snaphomework.createonlineclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateSchoolOnlineClassTest {

    @Test
    public void aTeacherSchedulesAMeetClassThatTheClassesParentsSee() throws Exception {
        SignedIn school = SignedIn.newClass("google_meet", 1);
        int parent = school.as(4, "Meera Parent").getUserID();
        UserInfo teacher = school.as(3, "Asha Teacher");
        // what the connected-apps, meet-link and subject screens leave behind
        teacher.setVirtualClassSource(3);
        teacher.setMeetLink("https://meet.example/abc-defg-hij");
        // The single tag "Art" with id 7 becomes the only subject chip the screen offers.
        teacher.setTeacherTagJson("[{\"id\":7,\"name\":\"Art\",\"inreview\":0}]");

        // the home screen opens it with no extras
        CreateSchoolOnlineClass screen = Robolectric.buildActivity(CreateSchoolOnlineClass.class).setup().get();
        View save = screen.findViewById(R.id.done);
        // Only the grade is chosen, so the first Done is refused for the missing subject.
        chip(screen.findViewById(R.id.selectGradeLayout), "Class 3").performClick();
        save.performClick();
        assertEquals("Please select subject", shown(screen));

        chip(screen.findViewById(R.id.selectSubjectLayout), "Art").performClick();
        save.performClick();
        // With grade and subject chosen, the next refusal is for the empty date and times, which
        // shows the checks run grade, then subject, then schedule.
        assertEquals("Please fill all Start Date, Starts & Ends Time", shown(screen));

        tomorrowAt1030(screen, "Fractions");
        // Polls, because the snackbar appears only after the save request returns.
        assertTrue(SignedIn.waitFor(() -> "The class is scheduled".equals(shown(screen))));
        // the class is kept for the grade, from 10:30 to the 40 minutes later the screen sets
        JSONObject kept = SignedIn.ask(ServerConfig.Companion.getLISTVIRTUALCLASSES(), "user_id", "" + parent)
                .getJSONArray("result").getJSONObject(0);
        assertEquals("Fractions", kept.getString("title"));
        assertEquals("Art", kept.getString("subject_name"));
        assertEquals("10:30 AM", kept.getString("class_time"));
        // Only the start time was picked; the screen fills in an end 40 minutes later, so 10:30 AM
        // ends at 11:10 AM.
        assertEquals("11:10 AM", kept.getString("class_end_time"));
        assertEquals("https://meet.example/abc-defg-hij", kept.getString("join_meeting_url"));
    }

    /**
     * A teacher who connected a Zoom account schedules a class through Zoom for the 5th of next
     * month: the meeting is made and the class saved; the class list shows it with its title and
     * its Start button, and the parent's list with its Join button; in both, the calendar's 6th
     * leaves it out and its 5th shows it.
     */
    @Test
    public void aTeacherSchedulesAZoomClassThatTheClassListsShowWithTheirButtons() throws Exception {
        SignedIn school = SignedIn.newClass();
        UserInfo teacher = school.as(3, "Asha Teacher");
        // what the connected-apps screen leaves behind once the meeting service granted its token
        teacher.setVirtualClassSource(1);
        // The token comes from the backend's own token call, so later calls on the teacher's
        // behalf are accepted.
        teacher.setZoomAuthToken(SignedIn.ask("oauth/token", "grant_type", "authorization_code", "code", "granted")
                .getString("access_token"));
        teacher.setTeacherTagJson("[{\"id\":7,\"name\":\"Art\",\"inreview\":0}]");

        CreateSchoolOnlineClass screen = Robolectric.buildActivity(CreateSchoolOnlineClass.class).setup().get();
        chip(screen.findViewById(R.id.selectGradeLayout), "Class 3").performClick();
        chip(screen.findViewById(R.id.selectSubjectLayout), "Art").performClick();
        Calendar fifth = Calendar.getInstance();
        // The month is advanced before the day is set to 5, so the date is always the 5th of the
        // following month.
        fifth.add(Calendar.MONTH, 1);
        fifth.set(Calendar.DAY_OF_MONTH, 5);
        at1030(screen, "Clay animals", fifth);
        assertTrue(SignedIn.waitFor(() -> "The class is scheduled".equals(shown(screen))));

        SchoolClassOnlineList list = Robolectric.buildActivity(SchoolClassOnlineList.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Clay animals")));
        assertTrue(SignedIn.shows(list, "10:30 AM"));
        // The teacher's list shows the start label; the parent's list below shows the join label
        // instead.
        assertTrue(SignedIn.shows(list, screen.getString(R.string.start_class)));
        filtersByDay(list, fifth, "Clay animals");

        school.as(4, "Meera Parent");
        SchoolClassOnlineList parents = Robolectric.buildActivity(SchoolClassOnlineList.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(parents, "Clay animals")));
        assertTrue(SignedIn.shows(parents, screen.getString(R.string.join_class)));
        filtersByDay(parents, fifth, "Clay animals");
    }

    /**
     * A principal's and a coordinator's class list (their menu's "My Classes") shows the classes
     * their school's teachers schedule, each with its teacher, and no other school's; its header
     * offers no Done.
     */
    @Test
    public void aPrincipalAndACoordinatorSeeTheirSchoolsClasses() throws Exception {
        SignedIn other = SignedIn.newClass();
        int elsewhere = other.as(3, "Ravi Menon").getUserID();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date is built without zero padding, since the month and day are plain ints.
        String day = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH);
        // A class posted directly by another school's teacher, which neither role below may see.
        SignedIn.ask("v4/virtual_classes/add", "user_id", "" + elsewhere, "title", "Puppets", "grades",
                "[{\"grade_id\":" + other.gradeId + "}]", "dates", "[{\"date\":\"" + day + "\",\"startTime\":\"10:30\",\"endTime\":\"11:10\"}]");

        SignedIn school = SignedIn.newClass("google_meet", 1);
        UserInfo teacher = school.as(3, "Asha Teacher");
        teacher.setVirtualClassSource(3);
        teacher.setMeetLink("https://meet.example/abc-defg-hij");
        teacher.setTeacherTagJson("[{\"id\":7,\"name\":\"Art\",\"inreview\":0}]");
        CreateSchoolOnlineClass screen = Robolectric.buildActivity(CreateSchoolOnlineClass.class).setup().get();
        chip(screen.findViewById(R.id.selectGradeLayout), "Class 3").performClick();
        chip(screen.findViewById(R.id.selectSubjectLayout), "Art").performClick();
        tomorrowAt1030(screen, "Fractions");
        assertTrue(SignedIn.waitFor(() -> "The class is scheduled".equals(shown(screen))));

        // Roles 2 and 9 each sign in and open a fresh list, so every pass of the loop checks that
        // role's own view.
        for (int role : new int[] {2, 9}) {
            school.as(role, role == 2 ? "Usha Principal" : "Kiran Coordinator");
            SchoolClassOnlineList list = Robolectric.buildActivity(SchoolClassOnlineList.class).setup().get();
            assertTrue("role " + role, SignedIn.waitFor(() -> SignedIn.shows(list, "Fractions")));
            assertTrue(SignedIn.shows(list, "Asha Teacher"));
            assertFalse(SignedIn.shows(list, "Puppets"));
            // Before a day is picked, the header shows neither Done nor the tag that marks the day
            // filter.
            assertFalse("no Done button nor filter tag until a day is picked",
                    list.findViewById(R.id.done).isShown() || list.findViewById(R.id.displayTagLay).isShown());
        }
    }

    /** Picks the day after the class's in the list's calendar, then the class's day. */
    private static void filtersByDay(SchoolClassOnlineList list, Calendar day, String title) throws InterruptedException {
        // Offset 1 picks the day after the class, where the title must be absent; offset 0 picks
        // the class's own day, where it must show.
        for (int offset : new int[] {1, 0}) {
            list.findViewById(R.id.rightIcon).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) + offset);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // waitFor keeps polling until showing the title matches whether this is the class's
            // own day.
            assertTrue("day +" + offset, SignedIn.waitFor(() -> SignedIn.shows(list, title) == (offset == 0)));
        }
    }

    /** Picks tomorrow and 10:30 for the first row, types the title and saves. */
    private static void tomorrowAt1030(CreateSchoolOnlineClass screen, String title) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        at1030(screen, title, tomorrow);
    }

    /** Picks the day and 10:30 for the first row, types the title and saves. */
    private static void at1030(CreateSchoolOnlineClass screen, String title, Calendar tomorrow) {
        // Only the first date row of the schedule list is filled.
        View row = ((ViewGroup) screen.findViewById(R.id.llSizePrice)).getChildAt(0);
        row.findViewById(R.id.date).performClick();
        // The date view's click opens a DatePickerDialog, taken as the latest dialog; pressing its
        // positive button applies the date.
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        row.findViewById(R.id.startTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time picker uses a 24-hour hour, so 10 and 30 mean 10:30 AM.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.titleEdit)).setText(title);
        // Done saves; callers wait for the snackbar to see the result.
        screen.findViewById(R.id.done).performClick();
    }

    private static String shown(CreateSchoolOnlineClass screen) {
        // Idles the looper first so a snackbar shown by the last click is present. Returns an
        // empty string when none is shown, so equals comparisons never meet null.
        ShadowLooper.idleMainLooper();
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }

    private static View chip(View group, String text) {
        if (group instanceof TextView && text.contentEquals(((TextView) group).getText())) {
            return group;
        }
        // Same depth-first, first-match search as in the create tests, with the ViewGroup check
        // folded into the loop condition.
        for (int i = 0; group instanceof ViewGroup && i < ((ViewGroup) group).getChildCount(); i++) {
            View found = chip(((ViewGroup) group).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

/*
 * Checks the readers list behind a post's read count. The teacher's post is added through the
 * backend, and the parent opens it from home so that it is counted as read. The teacher's home
 * then shows a read count, and tapping it opens SubscriberListNew. That list's row must name the
 * parent and keep the amount and paid-on views hidden.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriberListNewTest {

    /** A parent reads a teacher's post; the teacher taps its read count and sees the parent among its readers. */
    @Test
    public void aTeacherSeesWhoReadHerPost() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo meena = cls.as(3, "Meena Iyer");
        String teacher = meena.getLoginUsername();
        // Kept as a string because ask takes every parameter as a string.
        String teacherId = "" + meena.getUserID();
        SignedIn.ask("v4/activity/add_activity", "user_id", teacherId, "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId);
        cls.as(4, "Asha Rao");
        HomeScreen parentHome = home();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(parentHome, "Bring your atlas")));
        SignedIn.tap(parentHome, "Bring your atlas");
        // Only setup is needed; opening the details screen is the step expected to count the
        // parent's read.
        Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(parentHome)).setup();

        SignedIn.signIn(teacher);
        HomeScreen teacherHome = home();
        // The read count view can appear after the title, so the test waits for both together
        // before it clicks the count.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(teacherHome, "Bring your atlas")
                && teacherHome.findViewById(R.id.tvReadCount).isShown()));
        teacherHome.findViewById(R.id.tvReadCount).performClick();
        Intent readers = SignedIn.nextScreen(teacherHome);
        assertEquals(SubscriberListNew.class.getName(), readers.getComponent().getClassName());
        SubscriberListNew list = Robolectric.buildActivity(SubscriberListNew.class, readers).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Parent of Riya")));
        assertTrue(SignedIn.shows(list, "Asha Rao"));
        assertFalse("no amount in a reader's row", list.findViewById(R.id.amount).isShown());
        assertFalse("no paid date in a reader's row", list.findViewById(R.id.paid_on).isShown());
    }

    /**
     * Opens a home screen for whichever account signed in last, with the same login extra the
     * other tests pass.
     */
    private static HomeScreen home() {
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        return Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
    }
}

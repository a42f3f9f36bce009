package com.zalriren.snaphomework.parent_student_sbscriber_list;

import static org.junit.Assert.assertEquals;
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

    /** A parent opens a teacher's class update; the teacher taps its read count at home and finds the parent among its readers. */
    @Test
    public void aTeacherSeesWhoReadTheirClassUpdate() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo teacher = cls.as(3, "Meena Iyer");
        String teacherEmail = teacher.getLoginUsername();
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher.getUserID(), "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId);
        cls.as(4, "Asha Rao");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen parentHome = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(parentHome, "Bring your atlas")));
        SignedIn.tap(parentHome, "Bring your atlas");
        Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(parentHome)).setup();

        SignedIn.signIn(teacherEmail);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // the read count shows once the parent's read has reached the backend
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")
                && "1".contentEquals(((android.widget.TextView) home.findViewById(R.id.tvReadCount)).getText())));
        Thread.sleep(1000);
        home.findViewById(R.id.tvReadCount).performClick();
        Intent readers = SignedIn.nextScreen(home);
        assertEquals(SubscriberListNew.class.getName(), readers.getComponent().getClassName());
        SubscriberListNew list = Robolectric.buildActivity(SubscriberListNew.class, readers).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Asha Rao") && SignedIn.shows(list, "Read (1)")));
    }
}

/*
 * Walks one notification from the backend to the screen. A class gets a parent and a teacher, and
 * the teacher's post is added through the backend API. The pushes the backend recorded for the
 * parent are then replayed as RECEIVE broadcasts to the app. Once the parent's Paper notification
 * book has entries, the home screen's bell opens the notification centre. Its row is checked for
 * the teacher-prefixed title and for leftover layout texts, and tapping it must open the details
 * for the same post id.
 */
package com.zalriren.snaphomework.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.utils.PaperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import backend.BackendServer;
import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    /**
     * A teacher posts a class update; its push reaches the parent's device, whose notification
     * centre (the home header's bell) lists it; tapping the entry opens the post.
     */
    @Test
    public void aParentFindsATeachersPostInTheNotificationCentre() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo user = cls.as(4, "Asha Rao");
        // Kept as an id because both the recorded pushes and the Paper notification book are
        // looked up per user id.
        int parent = user.getUserID();
        String email = user.getLoginUsername();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // The id in the reply's result is kept so the test can later check that the tapped
        // notification carries this very post.
        int post = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // Makes the parent the signed-in user again after the teacher was set up, before the
        // pushes are delivered to the device.
        SignedIn.signIn(email);

        // the push service hands the backend's push to the app's receivers
        Application app = RuntimeEnvironment.getApplication();
        for (Map<String, String> push : BackendServer.pushes(parent)) {
            // Each push becomes a RECEIVE intent restricted to this app's package, and every
            // key/value pair of the push is copied in as a string extra.
            Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
            push.forEach(received::putExtra);
            app.sendBroadcast(received);
        }
        // Runs the queued broadcasts and any main-thread work they posted before waiting for the
        // stored notifications.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A non-empty key set means at least one push was stored under this parent's notification
        // book.
        assertTrue(SignedIn.waitFor(() -> !Paper.book(PaperUtils.notification(parent)).getAllKeys().isEmpty()));

        Intent signedIn = new Intent(app, HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")));
        home.findViewById(R.id.ivNotification).performClick();
        Intent next = SignedIn.nextScreen(home);
        assertEquals(NotificationCenter.class.getName(), next.getComponent().getClassName());

        NotificationCenter centre = Robolectric.buildActivity(NotificationCenter.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(centre, "Meena Iyer: Bring your atlas")));
        // If any of these texts shows, a row kept its layout's default text instead of real data;
        // the placeholder itself is passed as the assertion message.
        for (String placeholder : new String[] {"Text View", "Description", "Title", "Time"}) {
            assertFalse(placeholder, SignedIn.shows(centre, placeholder));
        }
        SignedIn.tap(centre, "Meena Iyer: Bring your atlas");
        Intent opened = SignedIn.nextScreen(centre);
        assertEquals(ActivityDetailsScreen.class.getName(), opened.getComponent().getClassName());
        // The extra is the parcelled ActivityLog; its id must match the post created above.
        assertEquals(post, opened.<ActivityLog>getParcelableExtra("activity_log").id);
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, opened).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "Bring your atlas")));
    }
}

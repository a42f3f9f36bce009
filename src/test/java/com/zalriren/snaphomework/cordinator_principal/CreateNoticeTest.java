/*
 * Checks that a notice from CreateNotice reaches a parent of the chosen class, for two role
 * numbers (2 and 9) through one helper. The helper readies WorkManager and a validated network,
 * then types the notice and picks Class 3 on GradeSlectionCreateNotice. It feeds that screen's
 * result back by hand, chooses Parents, and posts. It then polls the parent's activity feed until
 * the notice text appears.
 */
package com.zalriren.snaphomework.cordinator_principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class CreateNoticeTest {

    @Test
    public void aPrincipalsNoticeReachesTheParentsOfTheChosenClass() throws Exception {
        // Role 2 posts this notice.
        noticeReachesParents(2, "Sports day on Friday");
    }

    @Test
    public void aCoordinatorsNoticeReachesTheParentsOfTheChosenClass() throws Exception {
        // Role 9 posts a different notice, so the feed check cannot pass on text left by the other
        // test.
        noticeReachesParents(9, "Bring the fee receipts");
    }

    private static void noticeReachesParents(int role, String notice) throws Exception {
        SignedIn school = SignedIn.newClass();
        // Only the parent's id is kept; the feed is read for it at the end.
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(role, "Nisha Head");
        // The device setup has to be in place before the screen opens and posts.
        postingWorks();

        // the home screen's notice option opens it with no extras
        CreateNotice screen = Robolectric.buildActivity(CreateNotice.class).setup().get();
        ((EditText) screen.findViewById(R.id.message)).setText(notice);
        SignedIn.tap(screen, "Select Grade");
        Intent pick = SignedIn.nextScreen(screen);
        // The grade screen is built from the captured intent, passed through parcelled.
        GradeSlectionCreateNotice grades = Robolectric.buildActivity(GradeSlectionCreateNotice.class, SignedIn.parcelled(pick)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(grades, "Class 3")));
        SignedIn.tap(grades, "Class 3");
        // Done finishes the grade screen with its result, which is checked next.
        grades.findViewById(R.id.done).performClick();
        assertTrue(grades.isFinishing());
        // Robolectric does not return the result by itself, so it is delivered to the notice
        // screen here, with the same request intent.
        Shadows.shadowOf(screen).receiveResult(pick, Shadows.shadowOf(grades).getResultCode(), SignedIn.parcelled(Shadows.shadowOf(grades).getResultIntent()));

        // The Parents option shows only once a grade has come back.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Parents")));
        SignedIn.tap(screen, "Parents");
        screen.findViewById(R.id.done).performClick();
        // The feed is polled because the post is not finished when done returns.
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains(notice)));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }

    /** What a device brings: WorkManager started by its manifest entry, and a validated network. */
    private static void postingWorks() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network gets INTERNET and VALIDATED capabilities.
        Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), validated);
        // Clearing the delegate drops any WorkManager left from an earlier test, since initialize
        // throws if one is already set.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            // Any checked exception from the request becomes a test failure, so feed can be called
            // inside the waitFor lambda.
            throw new AssertionError(e);
        }
    }
}

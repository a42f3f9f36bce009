package com.zalriren.snaphomework.educator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;


@RunWith(RobolectricTestRunner.class)
public class EducatorCreateActivityTest {

    private int educator;
    private int workshop;

    /** Workshops show in every user's feed: the educator withdraws this one for the tests that follow. */
    @After
    public void withdrawTheWorkshop() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
    }

    /**
     * An educator picks one of the educator's workshops and posts an update for it: a parent
     * registered for the workshop finds it in the feed, one who is not does not; the educator's Home lists it.
     */
    @Test
    public void anEducatorPicksAWorkshopAndPostsAnUpdateThatItsRegistrantsSee() throws Exception {
        SignedIn school = SignedIn.newClass();
        int registered = school.as(4, "Asha Rao").getUserID();
        int other = school.as(4, "Ravi Nair").getUserID();
        educator = school.as(16, "Kavya Menon").getUserID();
        // a free workshop, which the parent registers for at once (a paid one, once paid, stays
        // in every feed: it can't be withdrawn)
        workshop = SignedIn.workshop(educator, "Clay modelling", 0);
        assertEquals(200, SignedIn.ask("v4/workshop/register", "user_id", "" + registered, "activity_id", "" + workshop).getInt("error_code"));
        postingWorks();

        // the home screen's "class updates" option opens it with no extras; the text screen gives the message
        EducatorCreateActivity screen = Robolectric.buildActivity(EducatorCreateActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.textMsg).performClick();
        Intent textEditor = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(textEditor, Activity.RESULT_OK, new Intent().putExtra("tag_name", "Bring clay on Friday"));

        screen.findViewById(R.id.tvSelectWorkshop).performClick();
        assertTrue("the workshops to pick from", SignedIn.waitFor(() -> workshops() != null));
        ListView workshops = workshops();
        assertEquals("Clay modelling", ((TextView) workshops.getAdapter().getView(0, null, workshops)).getText().toString());
        workshops.performItemClick(null, 0, 0);
        assertTrue(SignedIn.shows(screen, "Clay modelling"));

        screen.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> feed(educator).contains("Bring clay on Friday")));
        assertTrue(screen.isFinishing());
        assertTrue(feed(registered), feed(registered).contains("Bring clay on Friday"));
        assertFalse(feed(other).contains("Bring clay on Friday"));

        // the educator's Home lists the update
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring clay on Friday")));
    }

    /** The screen turned (recreated) after the workshop is picked: Post still shows, the workshop is kept, the update goes out. */
    @Test
    public void aTurnedScreenKeepsItsPostAndTheWorkshop() throws Exception {
        SignedIn school = SignedIn.newClass();
        educator = school.as(16, "Kavya Menon").getUserID();
        workshop = SignedIn.workshop(educator, "Clay modelling", 0);
        postingWorks();
        ActivityController<EducatorCreateActivity> controller = Robolectric.buildActivity(EducatorCreateActivity.class).setup();
        ShadowActivity shadow = Shadows.shadowOf(controller.get());
        controller.get().findViewById(R.id.textMsg).performClick();
        Intent textEditor = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(textEditor, Activity.RESULT_OK, new Intent().putExtra("tag_name", "Bring clay on Friday"));
        controller.get().findViewById(R.id.tvSelectWorkshop).performClick();
        assertTrue(SignedIn.waitFor(() -> workshops() != null));
        workshops().performItemClick(null, 0, 0);

        EducatorCreateActivity screen = controller.recreate().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toolbar).getVisibility());
        assertTrue(SignedIn.shows(screen, "Clay modelling"));
        screen.findViewById(R.id.done).performClick();
        assertTrue(SignedIn.waitFor(() -> feed(educator).contains("Bring clay on Friday")));
    }

    private static ListView workshops() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet == null || !sheet.isShowing() ? null : sheet.findViewById(R.id.mBottomList);
        return list == null || list.getAdapter() == null || list.getAdapter().isEmpty() ? null : list;
    }

    private static String feed(int user) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + user).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What a device brings: WorkManager started by androidx.startup, and a validated network. */
    private static void postingWorks() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), validated);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
    }
}

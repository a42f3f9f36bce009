package com.zalriren.snaphomework.educator;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyScheduledClassFragmentTest {

    private int educator;
    private int workshop;

    /** Workshops show in every user's feed: the educator withdraws this one for the tests that follow. */
    @After
    public void withdrawTheWorkshop() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
    }

    /** An educator's My Classes lists the sessions of the educator's workshops, with their times. */
    @Test
    public void myClassesListsTheEducatorsWorkshopSessions() throws Exception {
        SignedIn school = SignedIn.newClass();
        educator = school.as(16, "Kavya Menon").getUserID();
        workshop = SignedIn.workshop(educator, "Clay modelling", 150);

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        SignedIn.tap(home, "My Classes");
        assertTrue(SignedIn.waitFor(() -> shown(home, "Clay modelling")));
        assertTrue(shown(home, "10:00 AM"));
    }

    /** Whether the My Classes page (in the home screen's navigation host) shows the text. */
    private static boolean shown(HomeScreen home, String text) {
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page instanceof MyScheduledClassFragment && page.getView() != null && SignedIn.shows(page.getView(), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

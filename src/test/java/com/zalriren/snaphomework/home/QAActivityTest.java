/*
 * Checks the path from My Classes to a workshop's chat. A workshop is created and another user is
 * registered for it through the backend. The home screen is then switched to the My Classes tab,
 * where the comment icon opens QAActivity, and tapping the workshop's title there starts
 * ChatActivity for that workshop. The two fields carry the creator and workshop ids from the test
 * to the @After method.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {
    private int educator;
    private int workshop;

    /**
     * Runs after the test even when it fails, deleting the workshop by its creator's id so it is
     * not left on the backend; if the test failed before the fields were set, both ids are still
     * 0.
     */
    @After
    public void deleteWorkshop() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
    }

    /**
     * A parent registered for a free workshop opens Q&A from My classes: the workshop's thread is
     * listed and opens as the workshop's chat, where questions are asked (ChatTest sends one).
     */
    @Test
    public void aParentOpensAWorkshopsQuestionsFromMyClasses() throws Exception {
        SignedIn cls = SignedIn.newClass();
        educator = cls.as(16, "Kavya Menon").getUserID();
        workshop = SignedIn.workshop(educator, "Clay modelling", 0);
        UserInfo parent = cls.as(4, "Asha Rao");
        // Registration must answer error_code 200 before the UI opens, or the Q&A list would have
        // no thread to show.
        assertEquals(200, SignedIn.ask("v4/workshop/register", "user_id", "" + parent.getUserID(), "activity_id", "" + workshop).getInt("error_code"));

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_myclasses);
        // The null check comes first because ivComment exists only once the My Classes fragment
        // has inflated; isShown on a missing view would throw inside the poll.
        assertTrue(SignedIn.waitFor(() -> home.findViewById(R.id.ivComment) != null && home.findViewById(R.id.ivComment).isShown()));
        home.findViewById(R.id.ivComment).performClick();
        Intent next = SignedIn.nextScreen(home);
        assertEquals(QAActivity.class.getName(), next.getComponent().getClassName());

        QAActivity qa = Robolectric.buildActivity(QAActivity.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(qa, "Clay modelling")));
        assertTrue(SignedIn.shows(qa, "An online course"));
        assertTrue(SignedIn.shows(qa, "Q&A"));
        // Layout placeholder texts must all be replaced by bound data; each placeholder is passed
        // as the assertion message so a failure names the one that was left.
        for (String placeholder : new String[] {"Text View", "Description", "Title", "Unread", "Last Masage"}) {
            assertFalse(placeholder, SignedIn.shows(qa, placeholder));
        }
        SignedIn.tap(qa, "Clay modelling");
        Intent thread = SignedIn.nextScreen(qa);
        assertEquals(ChatActivity.class.getName(), thread.getComponent().getClassName());
        // The chat receives the workshop's id as the int extra id; getIntExtra falls back to 0
        // when the extra is missing.
        assertEquals(workshop, thread.getIntExtra("id", 0));
    }
}

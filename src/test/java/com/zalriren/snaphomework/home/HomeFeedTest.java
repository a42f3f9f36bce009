/*
 * Posts homework as a teacher straight to the backend, then checks that a parent's home feed shows
 * its title.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** A teacher posts homework to the class (as FileUploading posts it); the parent's home feed shows it. */
    @Test
    public void aParentSeesTheHomeworkATeacherPostedToTheClass() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // The same add_activity call the app makes, with type 1 and the class's grade as the only
        // target.
        JSONObject posted = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1",
                "title", "Bring your atlas", "description", "Map work on Monday", "grade_id][0", "" + cls.gradeId);
        // The post is checked before the parent's home opens, so a failed post is not mistaken for
        // a feed fault.
        assertEquals(200, posted.getInt("error_code"));
        cls.as(4, "Asha Rao");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // The feed loads after setup, so its title is awaited rather than checked at once.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")));
    }
}

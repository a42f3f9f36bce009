package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailsTest {

    /** From the home feed a parent opens the homework, claps for it: the clap is shown and the backend counts it. */
    @Test
    public void aParentClapsForHomework() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        int parent = cls.as(4, "Asha Rao").getUserID();
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")));
        SignedIn.tap(home, "Bring your atlas");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(ActivityDetailsScreen.class.getName(), opened.getComponent().getClassName());

        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, opened).setup().get();
        View clap = details.findViewById(R.id.ivClap);
        clap.performClick();
        assertTrue("the clap shows as given", clap.isSelected());
        assertTrue(SignedIn.waitFor(() -> liked(parent, log)));
    }

    private static boolean liked(int parent, int log) {
        try {
            JSONObject stored = SignedIn.ask("v4/notes/activity_details", "user_id", "" + parent, "activity_id", "" + log);
            return stored.getJSONObject("result").getInt("is_like") == 1 && stored.getJSONObject("result").getInt("total_likes") == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

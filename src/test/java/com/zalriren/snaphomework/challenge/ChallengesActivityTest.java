package com.zalriren.snaphomework.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChallengesActivityTest {

    /**
     * A teacher challenges another for 7 days; the other finds the invitation in the 1:1 challenge
     * list, accepts it there, and both lists then show the running challenge (another's list is
     * shown read-only).
     */
    @Test
    public void anAcceptedChallengeRunsInBothTeachersLists() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int meena = cls.as(3, "Meena Iyer").getUserID();
        int ravi = cls.as(3, "Ravi Kumar").getUserID();
        assertEquals(200, SignedIn.ask("v4/clap/start_challenge", "user_id", "" + meena, "challenge_user_id", "" + ravi,
                "days", "7").getInt("error_code"));

        ChallengesActivity list = open(ravi);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Meena Iyer has invited you for 1:1 challenge for 7 days")));
        SignedIn.tap(list, "Approve");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Starting....")));

        ChallengesActivity again = open(ravi);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(again, "Ends in 7 Days")));
        ChallengesActivity sent = open(meena);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(sent, "Ravi Kumar") && SignedIn.shows(sent, "Ends in 7 Days")));
    }

    /**
     * A teacher declines another's challenge: it leaves the list; the challenger's list shows it
     * as not accepted.
     */
    @Test
    public void aDeclinedChallengeShowsAsNotAccepted() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int meena = cls.as(3, "Meena Iyer").getUserID();
        int ravi = cls.as(3, "Ravi Kumar").getUserID();
        assertEquals(200, SignedIn.ask("v4/clap/start_challenge", "user_id", "" + meena, "challenge_user_id", "" + ravi,
                "days", "7").getInt("error_code"));

        ChallengesActivity list = open(ravi);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Meena Iyer has invited you for 1:1 challenge for 7 days")));
        SignedIn.tap(list, "Reject");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Rejecting....")));
        // a moment later the declined (and only) invitation leaves the list
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(SignedIn.shows(list, "Rejecting...."));
        assertTrue(list.findViewById(R.id.emptyScreen).isShown());
        ChallengesActivity sent = open(meena);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(sent, "Ravi Kumar") && SignedIn.shows(sent, "Not accepted")));
    }

    /** The list as the home screen opens it from a challenge notification (the user's own), or a profile's. */
    private static ChallengesActivity open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengesActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(ChallengesActivity.class, intent).setup().get();
    }
}

/*
 * Checks that tapping the level on a teacher's clap profile leads to ClapLevelActivity, and that
 * it lists the five levels. The test builds that screen from the intent the profile tried to
 * start, so it receives the same extras.
 */
package com.zalriren.snaphomework.clapnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClapLevelActivityTest {

    /** Signed in, a teacher opens their clap profile's level: the levels the sign-in brought are listed. */
    @Test
    public void theClapLevelsAreListedAfterSignIn() throws Exception {
        // The profile is the signed-in teacher's own, opened with her user id as the extra.
        UserInfo me = SignedIn.newClass().as(3, "Meena Iyer");
        Intent own = new Intent(RuntimeEnvironment.getApplication(), MyClapProfileActivity.class).putExtra("user_id", me.getUserID());
        MyClapProfileActivity profile = Robolectric.buildActivity(MyClapProfileActivity.class, own).setup().get();
        // "Starter" showing means the profile has loaded, so the level view is ready for the tap.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(profile, "Starter")));
        profile.findViewById(R.id.tvLevel).performClick();
        // nextScreen gives the intent the profile tried to start; the test opens that screen
        // itself.
        Intent next = SignedIn.nextScreen(profile);
        assertEquals(ClapLevelActivity.class.getName(), next.getComponent().getClassName());

        ClapLevelActivity levels = Robolectric.buildActivity(ClapLevelActivity.class, next).setup().get();
        RecyclerView list = levels.findViewById(R.id.recylerView);
        // Five items, the last called Legend; the level data comes from the sign-in and is not
        // created here.
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 5 && SignedIn.shows(levels, "Legend")));
    }
}

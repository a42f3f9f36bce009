package com.zalriren.snaphomework.clapnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyClapProfileActivityTest {

    /** From a teacher's clap profile the school's ranking opens, on the school tab. */
    @Test
    public void theSchoolRankingOpensFromTheClapProfile() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        // as MyClapProfileActivity.clapProfileActivity opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClapProfileActivity.class).putExtra("user_id", teacher);
        MyClapProfileActivity profile = Robolectric.buildActivity(MyClapProfileActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(profile, "Green Valley School")));
        SignedIn.tap(profile, "School ranking");
        Intent ranking = SignedIn.nextScreen(profile);
        assertEquals(TeacherClapActivity.class.getName(), ranking.getComponent().getClassName());

        TeacherClapActivity schools = Robolectric.buildActivity(TeacherClapActivity.class, ranking).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(schools, "Green Valley School")));
    }
}

package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LearningCentreTest {

    /** A teacher's note, posted as the app posts notes (no lc_type), stays in the parent's Learning Centre under "Recommendation". */
    @Test
    public void aParentFindsATeachersNoteUnderRecommendation() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask(ServerConfig.NotesApi.Companion.getAddNotes(), "user_id", teacher, "type", "14",
                "title", "Parts of a leaf", "description", "Leaves and their parts", "status", "1");
        cls.as(4, "Asha Rao");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        home.findViewById(R.id.learningCenter).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Parts of a leaf")));

        Fragment centre = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        centre.requireView().findViewById(R.id.rightIcon).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Recommendation");
        ShadowLooper.idleMainLooper();
        View chip = centre.requireView().findViewById(R.id.displayTagLay);
        assertTrue(SignedIn.waitFor(() -> chip.isShown() && SignedIn.shows(home, "Parts of a leaf")));
    }
}

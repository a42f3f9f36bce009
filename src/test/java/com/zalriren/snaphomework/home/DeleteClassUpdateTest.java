package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeleteClassUpdateTest {

    /**
     * On home a teacher long-presses their class update, deletes it from the action bar and gives a
     * reason: "Moved to trash" shows, and once it goes the update is gone for the parents too.
     */
    @Test
    public void aTeacherDeletesAClassUpdateFromHome() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        int log = 0;
        for (String title : new String[] {"Read chapter two", "Bring your atlas"}) {
            log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", title,
                    "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        }
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas") && SignedIn.feedLoaded(home)));
        // a moment after it shows, as SignedIn.tap presses
        Thread.sleep(1000);
        // and with any load begun meanwhile ended, so that no late answer puts the row back: the
        // answers that came during the pause are handed on first (waitFor idles only while waiting)
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedIn.waitFor(() -> SignedIn.feedLoaded(home) && SignedIn.shows(home, "Bring your atlas")));
        longPress(home.getWindow().getDecorView(), "Bring your atlas");
        home.findViewById(R.id.delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reason = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_reason");
        ListView reasons = reason.getDialog().findViewById(android.R.id.list);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        reason.getDialog().findViewById(R.id.proceed).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(SignedIn.shows(home, "Moved to trash"));
        // the row leaves with the list's animation, well before the snackbar goes
        for (int i = 0; i < 15 && SignedIn.shows(home, "Bring your atlas"); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(SignedIn.shows(home, "Bring your atlas"));

        // the delete is sent once the snackbar goes
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int deleted = log;
        assertTrue(SignedIn.waitFor(() -> gone(teacher, deleted)));
        cls.as(4, "Asha Rao");
        HomeScreen parentHome = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(parentHome, "Read chapter two")));
        assertFalse(SignedIn.shows(parentHome, "Bring your atlas"));
    }

    private static boolean gone(int teacher, int log) {
        try {
            return SignedIn.ask("v4/notes/activity_details", "user_id", "" + teacher, "activity_id", "" + log).getInt("error_code") == 109;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Long-presses the nearest view around the shown text that takes long presses. */
    private static void longPress(View root, String text) {
        View view = SignedIn.find(root, text);
        while (view != null && !view.isLongClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to long-press at \"" + text + "\"", view != null && view.performLongClick());
    }
}

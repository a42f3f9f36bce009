/*
 * Checks the edit path for an existing class update: the update is created straight through the
 * backend's add_activity call, then opened from the home feed into its details screen, whose edit
 * button has to start EditCUPostActivity. The test asserts what the edit form shows, changes the
 * title and saves, then reads the teacher's feed to find the new title. postingWorks is called
 * first because saving can go through WorkManager, which needs a validated network.
 */
package com.zalriren.snaphomework.create_activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EditCUPostActivityTest {

    /**
     * A teacher opens their class update from home and edits it: the form shows its title and
     * text, and once posted the update carries the new title.
     */
    @Test
    public void aTeacherEditsTheirClassUpdate() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int teacher = cls.as(3, "Meena Iyer").getUserID();
        CreateActivityTest.postingWorks();
        // Posting through the backend puts the update in the feed without going through the create
        // screen; the field names, such as "grade_id][0", are sent to the server as written.
        SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher, "type", "1", "title", "Bring your atlas",
                "description", "For geography", "grade_id][0", "" + cls.gradeId);
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Bring your atlas")));
        SignedIn.tap(home, "Bring your atlas");
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(home)).setup().get();
        details.findViewById(R.id.ivBottomEdit).performClick();
        Intent opened = SignedIn.nextScreen(details);
        assertEquals(EditCUPostActivity.class.getName(), opened.getComponent().getClassName());

        EditCUPostActivity edit = Robolectric.buildActivity(EditCUPostActivity.class, opened).setup().get();
        // Besides the title and text, the form must show the "Due date" label.
        assertTrue(SignedIn.shows(edit, "Class updates") && SignedIn.shows(edit, "For geography") && SignedIn.shows(edit, "Due date"));
        // Neither placeholder label may be shown in the edit form.
        assertFalse("no placeholders", SignedIn.shows(edit, "More Grades") || SignedIn.shows(edit, "Add Tag"));
        ((EditText) edit.findViewById(R.id.edtTitle)).setText("Bring your atlas and ruler");
        edit.findViewById(R.id.done).performClick();
        // Polls, because the screen finishes only after the save completes.
        assertTrue(SignedIn.waitFor(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertTrue(SignedIn.ask("v4/notes/activity", "user_id", "" + teacher).toString().contains("Bring your atlas and ruler"));
    }
}

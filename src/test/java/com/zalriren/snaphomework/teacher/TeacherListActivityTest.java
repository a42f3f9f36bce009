/*
 * Tests deleting a user under Robolectric, both from TeacherListActivity and from the home
 * screen's Users tab while a search is typed. Each deletion taps the row's option icon, chooses
 * Delete in the sheet that opens, and confirms with the alert's positive button. It then waits
 * until the name is no longer shown. For the list screen, delete() also builds a second instance
 * and checks that the name stays gone after a fresh load. That second load shows the removal
 * reached the backend and not just the adapter. The parent/student list is the same activity
 * opened with the parent_student_name extra.
 */
package com.zalriren.snaphomework.teacher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {

    /** A principal deletes a teacher from the teacher list and a parent from the parent/student list; neither comes back. */
    @Test
    public void aPrincipalDeletesATeacherAndAParent() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // Two users of different roles give the teacher list and the parent/student list one row
        // each to delete.
        cls.as(3, "Ravi Kumar");
        cls.as(4, "Asha Rao");
        cls.as(2, "Leela Principal");

        delete(new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class), "Ravi Kumar");
        // Same activity, but with the parent_student_name extra present it lists parents and
        // students, where Asha Rao appears.
        delete(new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class)
                .putExtra("parent_student_name", "parent_student_name"), "Asha Rao");
    }

    /** A principal types a search in the Users tab and deletes a teacher there: the other teacher stays listed. */
    @Test
    public void aPrincipalDeletesATeacherFromTheUsersTabWhileSearching() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // Both teacher names start with R, so the search R keeps both rows. Rahul Dev's
        // disappearance therefore cannot come from the filter.
        cls.as(3, "Ravi Kumar");
        cls.as(3, "Rahul Dev");
        cls.as(2, "Leela Principal");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        SignedIn.tap(home, "Users");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Ravi Kumar") && SignedIn.shows(home, "Rahul Dev")));
        ((EditText) SignedIn.row(home, "Rahul Dev", R.id.search).findViewById(R.id.search)).setText("R");
        // The option icon is clicked inside Rahul Dev's own row, so only that user is offered for
        // deletion.
        SignedIn.row(home, "Rahul Dev", R.id.ivOption).findViewById(R.id.ivOption).performClick();
        // The newest dialog is the option sheet. Its Delete entry opens a confirmation
        // AlertDialog, which is then the newest dialog.
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> {
            // Each check moves the main looper's clock forward four seconds, so work posted with a
            // delay has run before the list is read.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            return !SignedIn.shows(home, "Rahul Dev");
        }));
        // Ravi Kumar still being shown proves that only the chosen row was removed.
        assertTrue(SignedIn.shows(home, "Ravi Kumar"));
    }

    /** Opens the list, deletes the row of the name through its sheet, and opens the list again. */
    private static void delete(Intent intent, String name) throws Exception {
        TeacherListActivity list = Robolectric.buildActivity(TeacherListActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, name)));
        // Runs only after the name is shown, so the row exists.
        SignedIn.row(list, name, R.id.ivOption).findViewById(R.id.ivOption).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button carries out the deletion.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(list, name)));

        // A fresh instance with the same intent reloads the list.
        TeacherListActivity again = Robolectric.buildActivity(TeacherListActivity.class, intent).setup().get();
        // Waiting until downLoader is GONE lets the absence check run after loading ends, not on a
        // list that has not filled yet.
        assertTrue(SignedIn.waitFor(() -> again.findViewById(R.id.downLoader).getVisibility() == View.GONE));
        assertFalse(SignedIn.shows(again, name));
    }

}

/*
 * Exercises unblocking on the Users tab's Block page. blockPageWithABlockedParent writes a block
 * row into the backend, opens the home screen, taps Users, waits for the list and then clicks the
 * Block tab. Each test then hands a row's option view to unblockWithAReason, which walks the
 * option menu, confirmation and reason dialogs and waits for the name to go. The second test also
 * types into the page's search and clears it, checking that the cleared search does not bring the
 * name back.
 */
package com.zalriren.snaphomework.home.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;


import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BlockFragmentTest {

    /** A principal unblocks a blocked parent from the Users tab's Block page, giving a reason: the parent leaves the list. */
    @Test
    public void aPrincipalUnblocksAParent() throws Exception {
        HomeScreen home = blockPageWithABlockedParent();

        // the row's option icon
        ArrayList<View> names = new ArrayList<>();
        // The name can match more than one view, so only a shown one is taken; orElseThrow fails
        // the test if none is shown.
        home.getWindow().getDecorView().findViewsWithText(names, "Asha Rao", View.FIND_VIEWS_WITH_TEXT);
        View row = names.stream().filter(View::isShown).findFirst().orElseThrow();
        // Climbs from the name's TextView to the RecyclerView's direct child, the row itself, so
        // the option icon is found within that row. If the name is not inside a RecyclerView, the
        // climb reaches the non-View root and the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        unblockWithAReason(home, row.findViewById(R.id.ivOption));
    }

    /** Once unblocked, the parent stays off the Block page when a search there is typed and cleared. */
    @Test
    public void anUnblockedParentStaysOffWhenTheSearchIsCleared() throws Exception {
        HomeScreen home = blockPageWithABlockedParent();
        // The search field is looked up while the parent's row is still listed.
        EditText search = SignedIn.row(home, "Asha Rao", R.id.search).findViewById(R.id.search);

        unblockWithAReason(home, SignedIn.row(home, "Asha Rao", R.id.ivOption).findViewById(R.id.ivOption));
        // Typing then clearing runs the search's text handling twice, and the idle lets any posted
        // list update land before the check.
        search.setText("Asha");
        search.setText("");
        ShadowLooper.idleMainLooper();
        assertFalse(SignedIn.shows(home, "Asha Rao"));
    }

    /**
     * A class whose parent Asha Rao a teacher blocked; its principal, signed in, opens the Users
     * tab's Block page, which lists the parent. Gives the home screen.
     */
    private static HomeScreen blockPageWithABlockedParent() throws Exception {
        SignedIn cls = SignedIn.newClass();
        int parent = cls.as(4, "Asha Rao").getUserID();
        int teacher = cls.as(3, "Ravi Kumar").getUserID();
        // The block goes straight into the backend's blocks table, recording the teacher's id and
        // the class's grade id beside the parent's id.
        BackendServer.add("blocks", Map.of("user_id", parent, "parent_student_name", "Riya", "teacher_id", teacher,
                "grade_id", cls.gradeId, "reason", "Fee not paid", "for_school", 0, "created", "2026-01-05 10:00:00"));
        cls.as(2, "Leela Principal");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        SignedIn.tap(home, "Users");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Ravi Kumar")));
        ArrayList<View> tabs = new ArrayList<>();
        // Block may match more than the tab's label, so the shown view is climbed until its
        // grandparent is the TabLayout, which makes it the tab view whose click selects the tab.
        home.getWindow().getDecorView().findViewsWithText(tabs, "Block", View.FIND_VIEWS_WITH_TEXT);
        View tab = tabs.stream().filter(View::isShown).findFirst().orElseThrow();
        while (!(tab.getParent().getParent() instanceof TabLayout)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Asha Rao")));
        return home;
    }

    /** Taps the blocked row's option icon, Unblock, confirms and gives a reason: the parent leaves the page. */
    private static void unblockWithAReason(HomeScreen home, View option) throws Exception {
        // Each step opens a new dialog, so the main looper is idled before every getLatestDialog;
        // otherwise the previous dialog would be returned.
        option.performClick();
        ShadowLooper.idleMainLooper();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unblock");
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.reasonEditText)).setText("Fees are paid");
        reason.findViewById(R.id.proceed).performClick();
        // Each poll advances the main looper's clock by four seconds, so delayed posts such as a
        // dismissal or a list refresh run before the name is checked.
        assertTrue(SignedIn.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            return !SignedIn.shows(home, "Asha Rao");
        }));
    }
}

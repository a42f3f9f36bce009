/*
 * Exercises the teacher's class list against a backend class that holds one parent and one
 * teacher, with each test opening the list right after the teacher is added. The first test blocks
 * the parent through the row's option dialog and a reason list. It checks the row label and, after
 * switching accounts, the parent's home message, then signs back in as the teacher to unblock and
 * reopen the list. The second test opens the reason dialog, cancels it, and checks that no block
 * label and no dialog fragment are left.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SubscriberActivityTest {

    /**
     * From the drawer's class list a teacher blocks a parent for a reason: the row shows the block,
     * the parent's home says so; unblocking restores the row.
     */
    @Test
    public void aTeacherBlocksAndUnblocksAParent() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String parent = cls.as(4, "Asha Rao").getLoginUsername();
        String teacher = cls.as(3, "Meena Iyer").getLoginUsername();

        SubscriberActivity list = open();
        // Waits for the row to load before the option icon is used; findViewById returns the first
        // ivOption, which belongs to the one subscriber added.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Riya")));
        list.findViewById(R.id.ivOption).performClick();
        // The option dialog is reached as the latest dialog, and tapping its Block entry opens a
        // second dialog listing the reasons.
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block");
        // The reasons dialog is shown through posted work, so the looper is run before
        // getLatestDialog is asked for it.
        ShadowLooper.idleMainLooper();
        View reasons = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> reason = new ArrayList<>();
        // The reason's view is found by its text so that the click can use its real adapter
        // position instead of a fixed index.
        reasons.findViewsWithText(reason, "Fee not paid", View.FIND_VIEWS_WITH_TEXT);
        ListView choices = reasons.findViewById(android.R.id.list);
        // performItemClick needs the row's position in the list, and getPositionForView on the
        // found view supplies it.
        choices.performItemClick(reason.get(0), choices.getPositionForView(reason.get(0)), 0);
        SignedIn.tap(reasons, "Submit");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Block: Fee not paid")));

        // Switches to the parent so that the home screen below loads with the parent's account.
        SignedIn.signIn(parent);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "You have been blocked by the teacher.")));

        // After switching back to the teacher, a newly built list must still show the label, which
        // shows the block came from the backend and not from the first list's state.
        SignedIn.signIn(teacher);
        SubscriberActivity blocked = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(blocked, "Block: Fee not paid")));
        blocked.findViewById(R.id.ivOption).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unblock");
        // The same list drops the label after unblocking; the fresh list below checks the backend
        // as well.
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(blocked, "Block: Fee not paid")));
        SubscriberActivity restored = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(restored, "Riya")));
        assertFalse(SignedIn.shows(restored, "Block:"));
    }

    /** A teacher opens a parent's block reasons and backs out: nothing is blocked and no dialog is left. */
    @Test
    public void aTeacherBacksOutOfTheBlockReasons() throws Exception {
        SignedIn cls = SignedIn.newClass();
        cls.as(4, "Asha Rao");
        cls.as(3, "Meena Iyer");
        SubscriberActivity list = open();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Riya")));
        list.findViewById(R.id.ivOption).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block");
        ShadowLooper.idleMainLooper();
        // cancel() stands for backing out, and the looper run after it lets the fragment removal
        // finish before the fragment manager is asked.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertNull(list.getSupportFragmentManager().findFragmentByTag("fragment_mark_as_spam"));
        assertFalse(SignedIn.shows(list, "Block:"));
    }

    /** The class list as the teacher's drawer opens it. */
    private static SubscriberActivity open() {
        // Built with a bare intent carrying no extras, so the list depends only on the signed-in
        // account.
        return Robolectric.buildActivity(SubscriberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscriberActivity.class)).setup().get();
    }
}

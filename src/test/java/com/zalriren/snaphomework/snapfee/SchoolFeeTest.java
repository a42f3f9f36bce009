/*
 * Checks the school fee screen a parent reaches from a fee post. Each test posts a type 13
 * activity as the teacher, attaches a fee with components straight in the backend, and signs in
 * the parent. It then goes through payWithTheAdmissionNumber, which opens the post's details, taps
 * Pay, enters an admission number, confirms the child and returns the intent the details screen
 * started. The first test reads labels and comma-grouped amounts, then rebuilds the screen after
 * the fee is marked paid. The second checks that an optional component joins the total only once
 * it is tapped.
 */
package com.zalriren.snaphomework.snapfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolFeeTest {

    /**
     * A parent opens a school fee from the feed: the fee screen names each component
     * beside its amount (Tuition, Transport with its route); once the fee is paid, it says so.
     */
    @Test
    public void aParentSeesTheFeeComponentsByName() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        // The id in the add_activity answer ties the fee record below to this post.
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "13", "title", "Term 1 fees",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // Transport carries amount 0 with a Route 4 subcomponent of 1500, so the route and its
        // 1,500 are expected to show beneath it.
        int fee = BackendServer.add("fees", Map.of("activity_id", log, "fee_title", "Term 1", "month", "April",
                "due_date", "2027-04-10", "type", 1, "is_multiple", 1, "Component", List.of(
                        Map.of("label", "Tuition", "amount", 12000, "is_required", 1),
                        Map.of("label", "Transport", "amount", 0, "is_required", 1, "Subcomponent",
                                List.of(Map.of("fee_component", "Route 4", "amount", 1500, "is_required", 0))))));
        int parent = cls.as(4, "Asha Rao").getUserID();

        Intent opened = payWithTheAdmissionNumber("Term 1 fees");
        assertEquals(SchoolFee.class.getName(), opened.getComponent().getClassName());
        SchoolFee screen = Robolectric.buildActivity(SchoolFee.class, opened).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Tuition")));
        // Amounts are shown grouped by thousands, so 12000 reads 12,000.
        assertTrue(SignedIn.shows(screen, "12,000"));
        assertTrue(SignedIn.shows(screen, "Transport"));
        assertTrue(SignedIn.shows(screen, "Route 4"));
        assertTrue(SignedIn.shows(screen, "1,500"));

        // A new screen is built from the same intent after markPaid, so the paid state comes from
        // a fresh load.
        BackendServer.markPaid("fees", fee, parent);
        SchoolFee paid = Robolectric.buildActivity(SchoolFee.class, opened).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(paid, "All your fees are paid.")));
    }

    /**
     * A fee paid component by component (fee type 2): below the required tuition, the parent
     * picks the optional library fee, and the total takes it in.
     */
    @Test
    public void aParentPicksAnOptionalComponentBelowARequiredOne() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "13", "title", "Term 2 fees",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // fee_type 2 is the component-by-component fee described above.
        BackendServer.add("fees", Map.of("activity_id", log, "fee_title", "Term 2", "month", "October",
                "due_date", "2027-10-10", "type", 1, "fee_type", 2, "is_multiple", 1, "Component", List.of(
                        Map.of("label", "Tuition", "amount", 12000, "is_required", 1),
                        Map.of("label", "Library", "amount", 500, "is_required", 0))));
        cls.as(4, "Asha Rao");

        SchoolFee screen = Robolectric.buildActivity(SchoolFee.class, payWithTheAdmissionNumber("Term 2 fees")).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(screen, "Library")));
        // Before Library is picked, 12000 + 500 = 12,500 must not show yet.
        assertFalse(SignedIn.shows(screen, "12,500"));
        SignedIn.tap(screen, "Library");
        // This is checked right after the tap with no wait, so the total is expected to update at
        // once.
        assertTrue(SignedIn.shows(screen, "12,500"));
    }

    /**
     * The parent opens the fee's details and taps Pay, which asks for the child's admission number;
     * the parent confirms the school's record of the child. Gives the screen that opens next.
     */
    private static Intent payWithTheAdmissionNumber(String title) throws Exception {
        ActivityDetailsScreen details = SignedIn.openDetails(title);
        details.findViewById(R.id.btnPay).performClick();
        // The idle lets the admission dialog fragment be added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        Dialog admission = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("fragment_admission_no")).getDialog();
        ((TextView) admission.findViewById(R.id.admission_no)).setText("GV-1042");
        // The first proceed submits the admission number. The wait then looks inside the dialog's
        // own window for the child, Riya, before the second proceed confirms.
        admission.findViewById(R.id.proceed).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(admission.getWindow().getDecorView(), "Riya")));
        admission.findViewById(R.id.proceed).performClick();
        // Returns the screen the details activity started after the confirmation.
        return SignedIn.nextScreen(details);
    }
}

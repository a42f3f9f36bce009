/*
 * Checks the payment state the details screen shows for a posted item with an amount. Pay is
 * offered until the backend records this parent as having paid for this post; then the paid-on
 * text and the amount show and Pay hides. A tag on the item does not change that. Each test starts
 * from a new class, posts as a teacher and then views as a parent.
 */
package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SnapPayTest {

    /** A SnapPay stays unpaid (the parent is offered Pay) until the school's record says paid; then the receipt shows. */
    @Test
    public void aSnapPayStaysUnpaidUntilTheSchoolRecordsItPaid() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        // The new post's id is read from the answer's result object, because marking it paid below
        // needs it.
        int pay = SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Annual day costume",
                "amount", "500", "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // The parent's id is the other half of the key for the paid record.
        int parent = cls.as(4, "Asha Rao").getUserID();

        ActivityDetailsScreen unpaid = SignedIn.openDetails("Annual day costume");
        assertTrue("Pay is offered", unpaid.findViewById(R.id.btnPay).isShown());
        assertFalse(SignedIn.shows(unpaid, unpaid.getString(R.string.paid_on)));

        // The paid state is written straight into the backend's activities record for this post
        // and parent. A new details screen is then opened, so the checks read the state after the
        // change.
        BackendServer.markPaid("activities", pay, parent);
        ActivityDetailsScreen paid = SignedIn.openDetails("Annual day costume");
        assertTrue(SignedIn.shows(paid, paid.getString(R.string.paid_on)));
        assertTrue(SignedIn.shows(paid, "500"));
        assertFalse("Pay is no longer offered", paid.findViewById(R.id.btnPay).isShown());
    }

    /** A SnapPay tagged with a subject (the backend's first, English) still offers Pay and shows its amount. */
    @Test
    public void aTaggedSnapPayStillOffersPay() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        // Besides the class, this post carries a tag id, and the checks below show the tag hides
        // neither Pay nor the amount.
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Science fair kit",
                "amount", "350", "tag_id][0", "1", "grade_id][0", "" + cls.gradeId);
        cls.as(4, "Asha Rao");

        ActivityDetailsScreen details = SignedIn.openDetails("Science fair kit");
        assertTrue("Pay is offered", details.findViewById(R.id.btnPay).isShown());
        assertTrue(SignedIn.shows(details, "350"));
    }

}

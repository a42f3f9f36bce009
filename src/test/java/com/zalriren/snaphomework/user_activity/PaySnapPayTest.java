/*
 * Drives a parent's Pay flow under Robolectric. A teacher posts an item with an amount to a new
 * class, the parent's home feed shows it, and tapping it opens the details screen. Pay and then
 * the dialog's Proceed must start the shipping-details payment screen. Each screen is built from
 * the intent the screen before it started, so the steps have to run in this order.
 */
package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaySnapPayTest {

    /**
     * A parent taps Pay on a SnapPay: the admission dialog asks to confirm the names (a SnapPay
     * needs no admission number), and Proceed goes on to the payment.
     */
    @Test
    public void payConfirmsTheChildThenGoesOnToThePayment() throws Exception {
        SignedIn cls = SignedIn.newClass();
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Annual day costume",
                "amount", "500", "grade_id][0", "" + cls.gradeId);
        // The parent is taken on only after the post exists, so the home screen built below has
        // the item to load.
        cls.as(4, "Asha Rao");

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        // The feed fills in later, so the test waits for the title to show before it taps it.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Annual day costume")));
        SignedIn.tap(home, "Annual day costume");
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(home)).setup().get();

        details.findViewById(R.id.btnPay).performClick();
        // Showing a dialog fragment is committed on the main looper, so the queued tasks are run
        // first; otherwise the lookup by tag can find nothing.
        ShadowLooper.idleMainLooper();
        DialogFragment admission = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("fragment_admission_no");
        assertNotNull("the admission dialog opens", admission);
        admission.getDialog().findViewById(R.id.proceed).performClick();

        // Proceed only starts the next screen, so the test checks the class the started intent
        // targets.
        Intent payment = SignedIn.nextScreen(details);
        assertNotNull("Proceed goes on to the payment", payment);
        assertEquals("com.zalriren.snaphomework.payment.AddShippingDetails", payment.getComponent().getClassName());
    }
}

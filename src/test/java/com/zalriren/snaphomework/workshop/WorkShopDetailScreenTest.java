package com.zalriren.snaphomework.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkShopDetailScreenTest {

    private int educator;
    private int workshop;
    private int parent;

    /** Workshops show in every user's feed: the educator withdraws this one for the tests that follow. */
    @After
    public void withdrawTheWorkshop() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
    }

    /**
     * A parent opens a paid workshop from the home feed and registers: the order for the workshop
     * is made and the payment checkout opens; closed without paying, the screen says so and the
     * workshop stays unpaid.
     */
    @Test
    public void aParentsPaymentForAWorkshopReachesTheCheckoutAndStaysUnpaid() throws Exception {
        paymentCancelled();

        JSONObject seen = SignedIn.ask("v4/notes/activity_details", "user_id", "" + parent, "activity_id", "" + workshop)
                .getJSONObject("result").getJSONObject("workshops");
        assertEquals(0, seen.getInt("is_paid"));
        assertEquals(0, seen.getInt("is_registered"));
    }

    /** Once the parent closes the message of the cancelled payment, Back leaves the workshop. */
    @Test
    public void backLeavesTheWorkshopAfterTheCancelledPaymentsMessage() throws Exception {
        WorkShopDetailScreen details = paymentCancelled();
        details.getSupportFragmentManager().findFragmentByTag("PaymentConfirmationDialogFragment")
                .requireView().findViewById(R.id.proceed).performClick();
        ShadowLooper.idleMainLooper();
        details.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(details.isFinishing());
    }

    /** The parent opens the workshop from the home feed, registers, and the checkout is closed without paying. */
    private WorkShopDetailScreen paymentCancelled() throws Exception {
        SignedIn cls = SignedIn.newClass();
        educator = cls.as(16, "Kavya Menon").getUserID();
        workshop = SignedIn.workshop(educator, "Clay modelling", 150);
        UserInfo parentInfo = cls.as(4, "Asha Rao");
        parent = parentInfo.getUserID();
        // what the profile screen leaves behind: the phone number the payment asks for
        parentInfo.setPhoneNumber("9876543210");

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Clay modelling")));
        SignedIn.tap(home, "Clay modelling");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(WorkShopDetailScreen.class.getName(), opened.getComponent().getClassName());

        WorkShopDetailScreen details = Robolectric.buildActivity(WorkShopDetailScreen.class, opened).setup().get();
        details.findViewById(R.id.registerLayout).performClick();
        assertTrue("the checkout reports the payment cancelled", SignedIn.waitFor(() -> cancelled(details)));
        return details;
    }

    private static boolean cancelled(WorkShopDetailScreen details) {
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("PaymentConfirmationDialogFragment");
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return false;
        }
        TextView message = dialog.getDialog().findViewById(R.id.description);
        return message != null && message.getText().toString().contains("Payment cancelled");
    }
}

/*
 * Follows a student from the home screen's Others tab, through Switch to parent, into
 * ChooseAccount. There, confirming their own tile turns the account into a parent account. The
 * intent given to ChooseAccount must carry payment_mode true, and the screen is checked for the
 * student's name and login and for the absence of default texts. After the success message, the
 * main looper is advanced six seconds of fake time. A new HomeScreen start and role 4 in the
 * stored UserInfo are then expected.
 */
package com.zalriren.snaphomework.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChooseAccountTest {

    /**
     * A student opens My Payments, where only "Switch to parent" shows; it opens Choose account,
     * where the student's own tile turns the account into a parent account and home opens anew.
     */
    @Test
    public void aStudentSwitchesToAParentAccountFromMyPayments() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo student = cls.as(5, "Kabir Shah");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_others);
        // This polls because the option only appears once the tab has loaded its content.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Switch to parent")));
        SignedIn.tap(home, "Switch to parent");
        Intent next = SignedIn.nextScreen(home);
        assertEquals(ChooseAccount.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("payment_mode", false));

        ChooseAccount choose = Robolectric.buildActivity(ChooseAccount.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(choose, "Kabir Shah")));
        assertTrue(SignedIn.shows(choose, "Choose account"));
        assertTrue(SignedIn.shows(choose, student.getLoginUsername()));
        // Each of these texts must be absent. A tile left showing an unfilled default fails the
        // test, with that text as the message.
        for (String placeholder : new String[] {"Text View", "Name", "Email", "Role", "Switch To", "Add Account"}) {
            assertFalse(placeholder, SignedIn.shows(choose, placeholder));
        }
        SignedIn.tap(choose, "Kabir Shah");
        // Tapping the tile opens a confirmation, which is the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(choose, "Your account is now a parent account")));
        // home opens anew once the message goes
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only after the fake six seconds is a new HomeScreen start expected, and the stored role
        // must then read 4.
        Intent again = SignedIn.nextScreen(choose);
        assertEquals(HomeScreen.class.getName(), again.getComponent().getClassName());
        assertEquals(4, UserInfo.getInstance(choose).getRoleID());
    }
}

/*
 * Drives the profile edit screen under Robolectric against the test backend. Each test first signs
 * a user in with SignedIn.newClass().as(role, name), then builds EditProfileActivity with no
 * extras, types into a field and taps the update button. Results are read in three places: the
 * snackbar text through shown, the UserInfo object the sign-in returned, and the account record
 * asked back from the backend. The sign-in has to come before the activity is built, because the
 * name field is expected to hold the stored name.
 */
package com.zalriren.snaphomework.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.registration.otp.OTPScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    /**
     * A teacher renames themself. The save must show the snackbar message, change the device's
     * UserInfo and reach the backend's account record.
     */
    @Test
    public void aTeachersNewNameIsSavedByTheBackendAndKeptOnTheDevice() throws Exception {
        UserInfo teacher = SignedIn.newClass().as(3, "Asha Teacher");

        // the settings screen opens the profile with no extras
        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("Asha Rao");
        screen.findViewById(R.id.updateprofile).performClick();

        // This polls instead of checking once, because the message only appears after the backend
        // has answered the save.
        assertTrue(SignedIn.waitFor(() -> "Your profile is saved".equals(shown(screen))));
        assertEquals("Asha Rao", teacher.getUserName());
        // The backend record is checked as well, so a name kept only on the device still fails.
        // The whole JSON text is the assertion message, which helps when the check fails.
        String account = SignedIn.ask(ServerConfig.Companion.getACCOUNT_DETAILS(), "user_id", "" + teacher.getUserID()).toString();
        assertTrue(account, account.contains("\"name\":\"Asha Rao\""));
    }

    @Test
    public void aParentCannotTakeTheirChildsName() throws Exception {
        UserInfo parent = SignedIn.newClass().as(4, "Meera Parent");

        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.username);
        // The lower case is on purpose: the rejection is expected even when only the case differs
        // from the child's name, Riya.
        name.setText("riya");
        screen.findViewById(R.id.updateprofile).performClick();
        // A single idle of the main looper is taken as enough here, unlike the polling in the save
        // test.
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.parent_and_student_name_can_not_be_same), shown(screen));
        // After the rejection, both the field and the stored profile must still hold the old name.
        assertEquals("Meera Parent", name.getText().toString());
        assertEquals("Meera Parent", parent.getUserName());
    }

    @Test
    public void aNewMobileNumberLeftOnItsCodeScreenIsNotSaved() throws Exception {
        UserInfo teacher = SignedIn.newClass().as(3, "Asha Teacher");
        Context app = RuntimeEnvironment.getApplication();
        // Gives the shadow telephony service a SIM country before the screen is built.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        // Builds 97 followed by eight digits taken from the clock. For example, nanoTime %
        // 100000000 = 4521 pads to 9700004521, so repeated runs against one backend seldom reuse a
        // number.
        String mobile = String.format("97%08d", System.nanoTime() % 100_000_000L);

        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone)).setText(mobile);
        screen.findViewById(R.id.updateprofile).performClick();
        // Changing the number is expected to start the one-time code screen instead of saving at
        // once.
        Intent code = SignedIn.nextScreen(screen);
        assertEquals(OTPScreen.class.getName(), code.getComponent().getClassName());

        // the user backs out of the code screen without entering the code
        Shadows.shadowOf(screen).receiveResult(code, Activity.RESULT_CANCELED, null);
        // Thirty rounds of 100 ms sleeps with looper idles give any late save the chance to reach
        // the backend. The assertion below then requires that none did.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        String account = SignedIn.ask(ServerConfig.Companion.getACCOUNT_DETAILS(), "user_id", "" + teacher.getUserID()).toString();
        assertFalse(account, account.contains(mobile));
    }

    /**
     * Reads the Material snackbar's text view from the activity. It returns an empty string when
     * no snackbar is showing, so callers compare without a null check.
     */
    private static String shown(EditProfileActivity screen) {
        TextView bar = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        return bar == null ? "" : bar.getText().toString();
    }
}

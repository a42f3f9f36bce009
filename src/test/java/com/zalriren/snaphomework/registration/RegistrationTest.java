/*
 * Runs the parent sign-up form against a backend started before each test. A fresh number leads to
 * the one-time code screen and, once the code is typed, to HomeScreen with a parent account. A
 * number that is already registered stops on the form with a recovery message. fillIn builds and
 * submits the form the way the role chooser opens it, and newMobile gives each test its own
 * number.
 */
package com.zalriren.snaphomework.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void startBackend() throws Exception {
        // This runs before every test, so the backend is up and the SIM country is set before any
        // form is built.
        BackendServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
    }

    /** A parent (RoleChooserActivity's choice) registers by mobile number and its one-time code. */
    @Test
    public void aNewParentGetsACodeThenAnAccountAndTheHomeScreen() throws Exception {
        String mobile = newMobile();
        RegistrationActivity form = fillIn(mobile);
        Intent next = SignedIn.nextScreen(form);
        assertEquals(OTPScreen.class.getName(), next.getComponent().getClassName());

        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, next).setup().get();
        // The code is read from the intent's otp extra, so no message has to be received.
        String code = next.getStringExtra("otp");
        int[] boxes = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        // Types one character per box; the six boxes mean the code is expected to be six
        // characters long. For example, code 482913 puts "4" in icon1 and "3" in icon6.
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // No button is pressed: filling the six boxes alone is expected to move on to HomeScreen.
        assertEquals(HomeScreen.class.getName(), SignedIn.nextScreen(otp).getComponent().getClassName());

        // The mobile number goes in the email_address field, together with the hash of the
        // password the form was given.
        JSONObject login = SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", mobile,
                "password", new MD5().convertPassMd5("secret1"));
        assertEquals("registered, no child added yet", 201, login.getInt("error_code"));
        assertEquals(4, login.getJSONObject("result").getInt("role_id"));
    }

    /** A number that already has an account gets no code (107): the form offers to recover the password. */
    @Test
    public void aRegisteredNumberIsOfferedPasswordRecovery() throws Exception {
        String mobile = newMobile();
        // The number is registered directly first, so the form meets an existing account.
        SignedIn.ask(ServerConfig.Companion.getREGISTRATION(), "name", "Asha Rao", "mobile", mobile,
                "password", new MD5().convertPassMd5("secret1"), "role_id", "4");
        RegistrationActivity form = fillIn(mobile);
        // This polls because the error layout only shows after the backend has refused the number.
        assertTrue(SignedIn.waitFor(() -> form.findViewById(R.id.errLay).isShown()));
        assertTrue(SignedIn.shows(form, mobile + " already has an account"));
    }

    private static String newMobile() {
        // Builds 98 plus eight clock digits. For example, a remainder of 37 gives 9800000037.
        return String.format("98%08d", System.nanoTime() % 100_000_000L);
    }

    private static RegistrationActivity fillIn(String mobile) {
        // Role 4 is passed the way the role chooser passes it. The number goes into the email
        // field, which accepts either a mobile number or an email.
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("role", 4);
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, chosen).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.email)).setText(mobile);
        ((EditText) form.findViewById(R.id.password)).setText("secret1");
        form.findViewById(R.id.signUp).performClick();
        return form;
    }
}

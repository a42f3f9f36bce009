/*
 * Tests the forgot-password flow for a parent registered by mobile number. forgotScreenForAParent
 * starts the backend, sets the SIM country that Robolectric reports, registers the number and
 * opens ForgotActivity with it. The first test reads the code from the OTP screen's intent, types
 * it into six boxes, sets a new password and signs in with it. The second leaves the SIM country
 * empty, picks a country from the dialog, and checks that a second request keeps that country
 * code.
 */
package com.zalriren.snaphomework.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {

    /** A mobile number's password: its code on the OTP screen, a new password, then sign-in with it. */
    @Test
    public void aMobileNumbersPasswordIsResetThroughItsCode() throws Exception {
        // Prefixes 96 to eight zero-padded digits of nanoTime to get a fresh ten-digit number:
        // nanoTime 123456789012 leaves 56789012 and gives 9656789012, while a remainder of 7 gives
        // 9600000007.
        String mobile = String.format("96%08d", System.nanoTime() % 100_000_000L);
        // Gives the SIM a country, unlike the other test, where the empty value leads to the
        // country dialog.
        ForgotActivity forgot = forgotScreenForAParent(mobile, "in");
        forgot.findViewById(R.id.resetPwd).performClick();
        Intent next = SignedIn.nextScreen(forgot);
        assertEquals(OTPScreen.class.getName(), next.getComponent().getClassName());

        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, next).setup().get();
        // The code is read from the intent that opens the OTP screen, so the test needs nothing
        // from what the backend sends to the phone.
        String code = next.getStringExtra("otp");
        int[] boxes = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        // Puts one character in each box; a code shorter than six characters would make substring
        // throw.
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Advances the main looper's clock three seconds so that work the OTP screen delays after
        // the last box runs before the next screen is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next = SignedIn.nextScreen(otp);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.password)).setText("secret9");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("secret9");
        change.findViewById(R.id.changePassword).performClick();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(change, "Your password is changed")));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("secret9");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Reaching AddPin after sign-in means the backend accepted the new password for the mobile
        // number, for a parent who has no child yet.
        assertEquals("signed in, on to add a child", AddPin.class.getName(), SignedIn.nextScreen(login).getComponent().getClassName());
    }

    /** A phone that tells no country: the country picked for the first code is sent again with the second. */
    @Test
    public void theCountryPickedForAResetIsKeptWhenTheCodeIsAskedAgain() throws Exception {
        String mobile = String.format("96%08d", System.nanoTime() % 100_000_000L);
        ForgotActivity forgot = forgotScreenForAParent(mobile, "");
        forgot.findViewById(R.id.resetPwd).performClick();
        // Runs posted work so the country dialog exists before getLatestDialog is asked for it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Afghanistan");
        Intent first = SignedIn.nextScreen(forgot);
        assertEquals(OTPScreen.class.getName(), first.getComponent().getClassName());
        // The chosen country is passed on to the OTP screen as its dialling code.
        assertEquals("+93", first.getStringExtra("countryCode"));

        // back from the code screen, the user asks for the code again
        forgot.findViewById(R.id.resetPwd).performClick();
        // No dialog is tapped this time and the next screen is read right after the click, so the
        // second request must reuse the country already picked.
        Intent second = SignedIn.nextScreen(forgot);
        assertEquals(OTPScreen.class.getName(), second.getComponent().getClassName());
        assertEquals("+93", second.getStringExtra("countryCode"));
    }

    /**
     * On a phone whose SIM tells the country (ISO code, or "" for none), a parent registered with
     * the mobile number and password secret1 opens the forgot screen from login with the number.
     */
    private static ForgotActivity forgotScreenForAParent(String mobile, String simCountryIso) throws Exception {
        BackendServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country is set on the shadowed TelephonyManager before the screen is built, so
        // the screen sees it as soon as it starts.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountryIso);
        SignedIn.ask(ServerConfig.Companion.getREGISTRATION(), "name", "Asha Rao", "mobile", mobile,
                "password", new MD5().convertPassMd5("secret1"), "role_id", "4");

        // The email extra carries the mobile number, as the login field would when a number is
        // typed into it.
        Intent fromLogin = new Intent(app, ForgotActivity.class).putExtra("email", mobile);
        return Robolectric.buildActivity(ForgotActivity.class, fromLogin).setup().get();
    }
}

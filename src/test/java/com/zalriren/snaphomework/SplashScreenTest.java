package com.zalriren.snaphomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.registration.RegistrationActivity;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** The app reads the backend's address once, so one stand-in serves every test. */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @Test
    public void aNewVisitorChoosesBetweenRegisteringAndSigningIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.newUser).performClick();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(RoleSelectionActivity.class.getName(), next.getComponent().getClassName());
        splash.findViewById(R.id.existingUser).performClick();
        next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    /** A new user picks a role (teacher), registers with it through the code screen and is asked for a school. */
    @Test
    public void aNewUserPicksARoleRegistersAndChoosesASchool() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        UserInfo.getInstance(app).clear(); // nobody is signed in yet
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.findViewById(R.id.newUser).performClick();
        Intent next = SignedIn.nextScreen(splash);
        assertEquals(RoleSelectionActivity.class.getName(), next.getComponent().getClassName());
        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class, next).setup().get();
        assertTrue(SignedIn.shows(roles, "Teacher"));
        roles.findViewById(R.id.teacher).performClick();
        next = SignedIn.nextScreen(roles);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        String mobile = String.format("95%08d", System.nanoTime() % 100_000_000L);
        ((EditText) form.findViewById(R.id.name)).setText("Meena Iyer");
        ((EditText) form.findViewById(R.id.email)).setText(mobile);
        ((EditText) form.findViewById(R.id.password)).setText("secret1");
        form.findViewById(R.id.signUp).performClick();
        next = SignedIn.nextScreen(form);
        assertEquals(OTPScreen.class.getName(), next.getComponent().getClassName());

        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, next).setup().get();
        String code = next.getStringExtra("otp");
        int[] boxes = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        next = SignedIn.nextScreen(otp);
        assertEquals(SelectSchool.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SelectSchool.class, next).setup();

        JSONObject login = SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", mobile,
                "password", new MD5().convertPassMd5("secret1"));
        assertEquals("a teacher without a school yet", 201, login.getInt("error_code"));
        assertEquals(3, login.getJSONObject("result").getInt("role_id"));
    }
}

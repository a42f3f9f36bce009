/*
 * Drives the app's first screens under Robolectric against the backend started before each test:
 * the splash's two entry buttons, then a full sign-up from the splash through registration, the
 * OTP boxes and home's role dialog to joining a class as a parent. Each screen is built from the
 * Intent the previous one started, so the chain follows the app's own navigation rather than
 * opening screens directly. The main looper is advanced by hand with idle, and roleChoice and hint
 * click away home's tap-target hints until the role dialog shows. The account's final state is
 * checked by calling the backend's login endpoint directly.
 */
package com.zalriren.snaphomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.RegistrationActivity;
import com.zalriren.snaphomework.registration.otp.OTPScreen;
import com.zalriren.snaphomework.registration.schoolcode.SchoolCode;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.junit.Before;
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
public class SplashScreenTest {

    /** The app reads the backend's address once, so one stand-in serves every test. */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @Test
    public void aNewVisitorChoosesBetweenRegisteringAndSigningIn() {
        // setup() takes the activity through create, start and resume, so its buttons are laid out
        // and clickable.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.newUser).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the second call
        // below sees only what the existing-user click started.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        splash.findViewById(R.id.existingUser).performClick();
        next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A new user registers without a role and home offers the role choice: Teacher leads to the
     * school code; Parent (from home's join card) to the class code, which joins the class.
     */
    @Test
    public void aNewUserRegistersThenPicksARoleAtHome() throws Exception {
        SignedIn cls = SignedIn.newClass();
        Context app = RuntimeEnvironment.getApplication();
        // Gives the emulated telephony service a SIM country before any screen of the app is
        // built.
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        UserInfo.getInstance(app).clear(); // nobody is signed in yet
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs two seconds' worth of work posted to the main looper, so anything the splash
        // schedules has run before the button is clicked.
        idle(2000);
        splash.findViewById(R.id.newUser).performClick();
        Intent next = SignedIn.nextScreen(splash);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        // The remainder keeps at most eight digits and %08d zero-pads them, e.g. a remainder of
        // 1234567 gives 9501234567; the ten-digit number varies from run to run and is typed into
        // the email field, later used as email_address at login.
        String mobile = String.format("95%08d", System.nanoTime() % 100_000_000L);
        ((EditText) form.findViewById(R.id.name)).setText("Asha Rao");
        ((EditText) form.findViewById(R.id.email)).setText(mobile);
        ((EditText) form.findViewById(R.id.password)).setText("secret1");
        form.findViewById(R.id.signUp).performClick();
        next = SignedIn.nextScreen(form);
        assertEquals(OTPScreen.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so this passes whether role is
        // missing or sent as 0.
        assertEquals("no role chosen", 0, next.getIntExtra("role", 0));

        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, next).setup().get();
        // The code is read from the intent OTPScreen was started with and typed one digit per box;
        // no button is clicked, so reaching home depends on the screen reacting to the filled
        // boxes.
        String code = next.getStringExtra("otp");
        int[] boxes = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        next = SignedIn.nextScreen(otp);
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        Dialog roles = roleChoice(home);
        assertTrue(SignedIn.shows(roles.getWindow().getDecorView(), "Parent"));
        assertTrue(SignedIn.shows(roles.getWindow().getDecorView(), "Student"));
        // tap looks for the view showing Teacher inside the dialog's decor view; the idle after it
        // runs work the tap posted before the started screen is read.
        SignedIn.tap(roles.getWindow().getDecorView(), "Teacher");
        idle(800);
        next = SignedIn.nextScreen(home);
        assertEquals(SchoolCode.class.getName(), next.getComponent().getClassName());
        // SchoolCode is only built to check it starts from that intent; the test carries on from
        // home.
        Robolectric.buildActivity(SchoolCode.class, next).setup();

        // Reopens the role dialog through home's join card; roleChoice waits for it to show again.
        SignedIn.tap(home, "Join your school");
        roles = roleChoice(home);
        SignedIn.tap(roles.getWindow().getDecorView(), "Parent");
        idle(800);
        next = SignedIn.nextScreen(home);
        assertEquals(AddPin.class.getName(), next.getComponent().getClassName());
        AddPin addPin = Robolectric.buildActivity(AddPin.class, next).setup().get();
        ((EditText) addPin.findViewById(R.id.name)).setText("Riya");
        ((EditText) addPin.findViewById(R.id.pin)).setText("PIN" + cls.schoolId);
        addPin.findViewById(R.id.addButton).performClick();
        assertEquals(HomeScreen.class.getName(), SignedIn.nextScreen(addPin).getComponent().getClassName());

        // Checks the result on the server by signing in with the mobile as email_address and the
        // MD5 form of the password.
        JSONObject login = SignedIn.ask(ServerConfig.Companion.getLOGIN(), "email_address", mobile,
                "password", new MD5().convertPassMd5("secret1"));
        assertEquals(200, login.getInt("error_code"));
        assertEquals("a parent now", 4, login.getJSONObject("result").getInt("role_id"));
        // Each entry of the result's Grade array is a child with its own Grade array of classes;
        // the first child must be the one just added.
        JSONObject child = login.getJSONObject("result").getJSONArray("Grade").getJSONObject(0);
        assertEquals("Riya", child.getString("parent_student_name"));
        assertEquals("Class 3", child.getJSONArray("Grade").getJSONObject(0).getString("name"));
    }

    /** The role choice home shows, once the new user has tapped through the navigation hints. */
    private static Dialog roleChoice(HomeScreen home) throws InterruptedException {
        // A one-element array lets the lambda hand the dialog back, since a lambda may only
        // capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        // Each check advances the looper, clicks away one tap-target hint if one is on screen, and
        // inspects the latest dialog; assertTrue fails the test if waitFor gives up.
        assertTrue(SignedIn.waitFor(() -> {
            idle(300);
            View hint = hint(home.getWindow().getDecorView());
            if (hint != null) {
                hint.performClick();
            }
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog that contains Teacher counts; any other latest dialog leaves
            // shown[0] null and the check false.
            shown[0] = d != null && d.isShowing() && SignedIn.shows(d.getWindow().getDecorView(), "Teacher") ? d : null;
            return shown[0] != null;
        }));
        return shown[0];
    }

    /**
     * Depth-first search of the view tree for the first TapTargetView, visiting each group's
     * children in order; null when none is attached.
     */
    private static View hint(View view) {
        if (view instanceof TapTargetView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = hint(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks due within millis of emulated time without spending that
        // time for real.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

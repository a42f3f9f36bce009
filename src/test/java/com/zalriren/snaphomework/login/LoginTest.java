/*
 * Drives the Login screen against a backend started before each test. One test signs in with an
 * unknown account and polls until the layout offering registration shows. The other inserts a user
 * with role_id 0 and checks two things: sign-in leads to RoleSelectionActivity, and picking the
 * parent option opens AddPin marked for registration.
 */
package com.zalriren.snaphomework.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** The app reads the backend's address once, so one stand-in serves every test. */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start(0);
    }

    @Test
    public void anUnknownAccountIsOfferedToRegister() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("nobody@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        View offer = login.findViewById(R.id.errLay);
        // Polls for up to about ten seconds, a hundred sleeps of 100 ms, idling the main looper
        // each time so the sign-in reply posted back to it is handled; the assertion after the
        // loop fails if the layout never appears.
        for (int i = 0; i < 100 && offer.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, offer.getVisibility());
    }

    /** An account without a role (role 0, 202 at sign-in) is offered the role choice; a parent goes on to the class code. */
    @Test
    public void anAccountWithoutARolePicksOneAndGoesOn() throws Exception {
        // nanoTime makes the address unique, so repeated runs do not collide with a user already
        // stored under it.
        String email = "norole" + System.nanoTime() + "@example.com";
        // The stored password is the MD5 form made by the app's own helper, so the plain secret1
        // typed below matches it; the map uses eight of Map.of's ten pairs.
        BackendServer.add("users", Map.of("name", "Asha Rao", "email_address", email, "phone_no", "", "role_id", 0,
                "avatar", "", "school_id", 0, "status", 200, "_password", new MD5().convertPassMd5("secret1")));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent next = SignedIn.nextScreen(login);
        assertEquals(RoleSelectionActivity.class.getName(), next.getComponent().getClassName());

        RoleSelectionActivity roles = Robolectric.buildActivity(RoleSelectionActivity.class, next).setup().get();
        assertTrue(SignedIn.shows(roles, "Parent"));
        roles.findViewById(R.id.parent).performClick();
        next = SignedIn.nextScreen(roles);
        assertEquals(AddPin.class.getName(), next.getComponent().getClassName());
        // register true marks the class code screen as part of registration; false is the default
        // when the extra is missing.
        assertTrue(next.getBooleanExtra("register", false));
    }
}

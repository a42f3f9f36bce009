/*
 * Drives the login screen against a locally started backend. Before each test a fresh parent
 * account is registered through the registration endpoint, and signIn fills the email and password
 * fields and clicks the sign-in button. One test follows the correct password to the add-child
 * screen and checks the role and registration status stored for the user. The other gives a wrong
 * password and checks the error text and the cleared password field.
 */
package com.zalriren.snaphomework.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Set anew by registerAParent before each test; signIn types it into the email field, so each
     * test signs in as its own freshly registered account.
     */
    private String email;

    /** A parent registered as the code screen registers one, with no child added yet. */
    @Before
    public void registerAParent() throws Exception {
        BackendServer.start(0);
        // System.nanoTime makes the address differ on every run, so the registration never meets
        // an account the backend already holds under that address.
        email = "parent" + System.nanoTime() + "@example.com";
        // The password is sent as its MD5 hash, the same form the login check elsewhere in these
        // tests uses; role_id 4 is the value the first test later expects back from getRoleID.
        SignedIn.ask(ServerConfig.Companion.getREGISTRATION(), "name", "Asha Rao", "email_address", email,
                "password", new MD5().convertPassMd5("secret1"), "role_id", "4");
    }

    /** Signed in, the parent without a child is sent on to add one by class code. */
    @Test
    public void aParentWithoutAChildIsAskedForAClassCode() throws Exception {
        Login login = signIn("secret1");
        Intent next = SignedIn.nextScreen(login);
        assertEquals(AddPin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("register", false));
        UserInfo user = UserInfo.getInstance(login);
        assertEquals(4, user.getRoleID());
        assertEquals(201, user.getRegistationStatus());
    }

    /** A wrong password: the backend refuses it (103), the screen says so and empties the password. */
    @Test
    public void aWrongPasswordIsRefusedAndCleared() throws Exception {
        Login login = signIn("secret2");
        // The message may appear only after the backend answers, so the test waits for it instead
        // of checking at once.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(login, "The password is not correct")));
        // The field is read after the message shows, because the clearing is checked as part of
        // the refusal.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
    }

    /**
     * Builds a fresh Login activity through its whole lifecycle with setup(), fills both fields
     * and clicks; callers inspect the returned activity for its next screen or its messages.
     */
    private Login signIn(String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return login;
    }
}

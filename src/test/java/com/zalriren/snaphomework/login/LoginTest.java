package com.zalriren.snaphomework.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zalriren.snaphomework.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        for (int i = 0; i < 100 && offer.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, offer.getVisibility());
    }
}

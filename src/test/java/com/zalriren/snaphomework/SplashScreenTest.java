package com.zalriren.snaphomework;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.registration.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        splash.findViewById(R.id.existingUser).performClick();
        next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}

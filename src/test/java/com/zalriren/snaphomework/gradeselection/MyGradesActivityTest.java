/*
 * Checks that a principal (role 2) reaches the class codes screen from the home drawer and sees
 * the new class with its code. Home is built with the login extra, given a second of main-looper
 * time, and its drawer is opened without animation. The drawer tap's intent then builds
 * MyGradesActivity.
 */
package com.zalriren.snaphomework.gradeselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyGradesActivityTest {

    /** A principal opens "My grades and class codes" from the drawer: the school's class shows with its code. */
    @Test
    public void aPrincipalSeesTheClassesWithTheirCodes() throws Exception {
        SignedIn cls = SignedIn.newClass();
        cls.as(2, "Leela Principal");
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true)).setup().get();
        // Runs a second of main-looper time, so work that home posted during setup is done before
        // the drawer opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        SignedIn.tap(home, "My grades and class codes");
        // The intent the drawer tap started builds the grades screen, so it gets whatever extras
        // home set.
        Intent next = SignedIn.nextScreen(home);
        assertEquals(MyGradesActivity.class.getName(), next.getComponent().getClassName());
        MyGradesActivity grades = Robolectric.buildActivity(MyGradesActivity.class, next).setup().get();
        // The heading is awaited first, then the class name, since the list fills in after the
        // screen appears.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(grades, "Class codes")));
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(grades, "Class 3")));
        // The expected code is "PIN" followed by the school id; for example, school 42 gives
        // PIN42.
        assertTrue(SignedIn.shows(grades, "PIN" + cls.schoolId));
    }
}

/*
 * Checks two drawer entries of a teacher's home by their labels. Class list must start
 * SubscriberActivity, and Help must start ActivityHelp with pageName "Help". openDrawer runs
 * before each tap, so the entry is on screen each time. Only the started intents are checked;
 * neither target screen is built.
 */
package com.zalriren.snaphomework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawerEntriesTest {

    /** A teacher opens the drawer and taps its entries by their labels: the class list, then help. */
    @Test
    public void aTeacherOpensTheClassListAndHelpFromTheDrawer() throws Exception {
        SignedIn.newClass().as(3, "Meena Iyer");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();

        openDrawer(home);
        // The label is checked as shown before it is tapped, so a missing entry fails here rather
        // than in tap.
        assertTrue(SignedIn.shows(home, "Class list"));
        SignedIn.tap(home, "Class list");
        assertEquals(SubscriberActivity.class.getName(), SignedIn.nextScreen(home).getComponent().getClassName());

        openDrawer(home);
        assertTrue(SignedIn.shows(home, "Help"));
        SignedIn.tap(home, "Help");
        Intent help = SignedIn.nextScreen(home);
        assertEquals(ActivityHelp.class.getName(), help.getComponent().getClassName());
        // pageName carries the label the help screen receives.
        assertEquals("Help", help.getStringExtra("pageName"));
    }

    /** The drawer as the header's menu icon opens it, without its slide. */
    private static void openDrawer(HomeScreen home) {
        // Runs a second of main-looper time first, so work home posted after setup is done before
        // the drawer opens.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
    }
}

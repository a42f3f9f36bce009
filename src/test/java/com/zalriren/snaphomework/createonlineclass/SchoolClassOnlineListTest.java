package com.zalriren.snaphomework.createonlineclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SchoolClassOnlineListTest {

    /** A teacher without a linked Zoom account opens "My classes" from the drawer: it offers the Zoom setup, which opens. */
    @Test
    public void aTeacherWithoutZoomIsOfferedItsSetup() throws Exception {
        SignedIn.newClass().as(3, "Meena Iyer");
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        SignedIn.tap(home, "My classes");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(SchoolClassOnlineList.class.getName(), opened.getComponent().getClassName());

        SchoolClassOnlineList list = Robolectric.buildActivity(SchoolClassOnlineList.class, opened).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(list, "Zoom Setup")));
        assertFalse("no placeholder", SignedIn.shows(list, "Emptydetail"));
        SignedIn.tap(list, "Zoom Setup");
        assertEquals(TeacherZoomAccountSetup.class.getName(), SignedIn.nextScreen(list).getComponent().getClassName());
    }

    /** Leaving My classes while its refreshed list is still loading: the answer that comes after is let go, no crash. */
    @Test
    public void leavingMyClassesWhileItsListLoadsIsNoCrash() throws Exception {
        SignedIn.newClass().as(3, "Meena Iyer");
        ActivityController<SchoolClassOnlineList> screen = Robolectric.buildActivity(SchoolClassOnlineList.class).setup();
        View loader = screen.get().findViewById(R.id.downLoader);
        assertTrue(SignedIn.waitFor(() -> loader.getVisibility() != View.VISIBLE));
        // the user refreshes; the answer comes back while the main thread is still busy, and the user leaves first
        screen.get().findViewById(R.id.clapIcon).performClick();
        Thread.sleep(2000);
        assertEquals("still loading", View.VISIBLE, loader.getVisibility());
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}

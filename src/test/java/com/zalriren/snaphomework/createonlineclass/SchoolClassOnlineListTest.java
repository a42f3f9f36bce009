package com.zalriren.snaphomework.createonlineclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
}

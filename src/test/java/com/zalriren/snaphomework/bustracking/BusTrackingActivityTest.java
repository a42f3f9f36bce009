package com.zalriren.snaphomework.bustracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BusTrackingActivityTest {

    /** A parent's bus tracking lists the buses the child's school tracks, and no other school's. */
    @Test
    public void aParentSeesTheBusesOfTheChildsSchool() throws Exception {
        SignedIn cls = SignedIn.newClass();
        BackendServer.add("buses", Map.of("school_id", cls.schoolId, "name", "Route 7 Kothrud", "latitude", 18.5,
                "longitude", 73.8, "status", "running"));
        BackendServer.add("buses", Map.of("school_id", cls.schoolId + 1000, "name", "Route 9 Elsewhere"));
        cls.as(4, "Asha Rao");

        // the home screen's transport option opens the screen with no extras
        BusTrackingActivity buses = Robolectric.buildActivity(BusTrackingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusTrackingActivity.class)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(buses, "Route 7 Kothrud")));
        assertFalse(SignedIn.shows(buses, "Route 9 Elsewhere"));
    }
}

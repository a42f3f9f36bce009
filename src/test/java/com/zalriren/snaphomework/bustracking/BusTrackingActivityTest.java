package com.zalriren.snaphomework.bustracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BusTrackingActivityTest {

    /**
     * A parent's bus tracking lists the buses the child's school tracks, and no other school's; a
     * bus opens its map, with its marker where the backend puts it, at its image's size, and the
     * camera on it.
     */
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

        SignedIn.tap(buses, "Route 7 Kothrud");
        // the bus's map, shown over the list, holds the map fragment
        SupportMapFragment[] mapFragment = new SupportMapFragment[1];
        assertTrue(SignedIn.waitFor(() -> {
            Fragment shown = buses.getSupportFragmentManager().findFragmentById(R.id.container);
            mapFragment[0] = shown instanceof FragBusDetailsMap
                    ? (SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.container) : null;
            return mapFragment[0] != null && mapFragment[0].getView() != null;
        }));
        GoogleMap[] map = new GoogleMap[1];
        mapFragment[0].getMapAsync(m -> map[0] = m);
        LatLng bus = new LatLng(18.5, 73.8);
        // the marker, described by the bus's name, stands on the bus's point (its image's bottom centre)
        // as large as its image
        assertTrue(SignedIn.waitFor(() -> {
            ArrayList<View> markers = new ArrayList<>();
            mapFragment[0].getView().findViewsWithText(markers, "Route 7 Kothrud", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            Point at = map[0].getProjection().toScreenLocation(bus);
            return markers.size() == 1 && markers.get(0).getHeight() > 0 && bus.equals(map[0].getCameraPosition().target)
                    && (markers.get(0).getLeft() + markers.get(0).getRight()) / 2 == at.x && markers.get(0).getBottom() == at.y
                    && markers.get(0).getWidth() == ((ImageView) markers.get(0)).getDrawable().getIntrinsicWidth()
                    && markers.get(0).getHeight() == ((ImageView) markers.get(0)).getDrawable().getIntrinsicHeight();
        }));
    }
}

package com.zalriren.snaphomework.workshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.workshop.fragments.FragClubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityWorkshopDetailsTest {
    private int educator;
    private int workshop;

    /** Workshops show in every user's feed: the educator withdraws this one for the tests that follow. */
    @After
    public void withdrawTheWorkshop() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + educator, "activity_id", "" + workshop);
    }

    /**
     * A parent opens a workshop from My classes, opens its updates out and scrolls down, and pulls
     * the list to refresh while the next page loads: it starts again from the first page.
     */
    @Test
    public void aRefreshWhileTheNextPageLoadsStartsFromTheFirstPage() throws Exception {
        SignedIn cls = SignedIn.newClass();
        educator = cls.as(16, "Kavya Menon").getUserID();
        workshop = SignedIn.workshop(educator, "Clay modelling", 0);
        int parent = cls.as(4, "Asha Rao").getUserID();
        assertEquals(200, SignedIn.ask("v4/workshop/register", "user_id", "" + parent, "activity_id", "" + workshop).getInt("error_code"));
        // twenty updates a second apart, the newest now: a first page of 15 and 5 older ones
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 20; i++) {
            String created = at.format(new Date(now - (20 - i) * 1000L));
            BackendServer.add("activities", Map.of("user_id", educator, "activity_type", 1, "title", "Update " + (100 + i),
                    "description", "", "created", created, "sync_date", created, "due_date", "", "status", 1,
                    "comment_status", 1, "_workshops", new ArrayList<>(List.of(workshop))));
        }

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_myclasses);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Clay modelling")));
        SignedIn.tap(home, "Clay modelling");
        Intent opened = SignedIn.nextScreen(home);
        assertEquals(ActivityWorkshopDetails.class.getName(), opened.getComponent().getClassName());

        ActivityWorkshopDetails details = Robolectric.buildActivity(ActivityWorkshopDetails.class, opened).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "View More")));
        // its first tap opens the day's updates out; scrolled down then, the list asks for the next page
        SignedIn.tap(details, "View More");
        ShadowLooper.idleMainLooper();
        FragClubActivity page = (FragClubActivity) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragClubActivity).findFirst().orElseThrow();
        SwipeRefreshLayout swipe = page.requireView().findViewById(R.id.mSwipeLayout);
        View loader = page.requireView().findViewById(R.id.downLoader);
        ((RecyclerView) page.requireView().findViewById(R.id.mRecyclerView)).scrollBy(0, 5000);
        assertEquals("the next page is loading", View.VISIBLE, loader.getVisibility());
        // the pull's release reaches the page's onRefresh
        page.onRefresh();
        assertTrue(SignedIn.waitFor(() -> !swipe.isRefreshing() && loader.getVisibility() != View.VISIBLE
                && SignedIn.shows(details, "Update 120")));
        assertFalse("an older page's update", SignedIn.shows(details, "Update 105"));
    }
}

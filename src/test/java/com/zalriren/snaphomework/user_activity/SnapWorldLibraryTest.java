/*
 * Builds the library screen straight from an item carried in the intent, holding one video, with
 * no post on the server. Checks that the player's expand button switches to a full-screen layout
 * by hiding the header and the button itself.
 */
package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SnapWorldLibraryTest {

    /**
     * A parent watching a video over the world library taps the player's expand button: the
     * player takes the screen, the toolbar and the expand button hide.
     */
    @Test
    public void aParentExpandsThePlayer() throws Exception {
        SignedIn.newClass().as(4, "Asha Rao");
        LogMedia clip = new LogMedia();
        // The video's address is built on the test backend's base URL.
        clip.media_name = BackendServer.baseUrl() + "files/videos/volcano.mp4";
        ActivityLog video = new ActivityLog();
        video.title = "Volcano model";
        video.logMedia = new ArrayList<>(List.of(clip));
        // The item is handed over under the activity_log extra after it has been through
        // SignedIn.parcelled.
        Intent open = SignedIn.parcelled(new Intent(RuntimeEnvironment.getApplication(), SnapWorldLibrary.class)
                .putExtra("activity_log", video));
        SnapWorldLibrary library = Robolectric.buildActivity(SnapWorldLibrary.class, open).setup().get();

        // The expand button is looked up inside the player view, because its id belongs to the
        // player's controls.
        View expand = library.findViewById(R.id.mPlayerView).findViewById(R.id.exo_expand);
        expand.performClick();
        assertEquals(View.GONE, library.findViewById(R.id.header).getVisibility());
        assertEquals(View.GONE, expand.getVisibility());
    }
}

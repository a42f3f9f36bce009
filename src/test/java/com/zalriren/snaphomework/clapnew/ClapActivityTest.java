/*
 * Checks that ClapActivity, opened on a level up, starts the clap sound for level 1 as soon as it
 * is created, releases the player when the sound ends, and finishes with RESULT_OK. A Robolectric
 * create listener records the shadow of each MediaPlayer made, so the test can follow the player's
 * state.
 */
package com.zalriren.snaphomework.clapnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ClapActivityTest {

    /** The clap screen, opened on a level up, plays the clap of the user's level (1) and closes when it ends. */
    @Test
    public void theClapScreenPlaysItsSoundAndClosesWhenItEnds() throws Exception {
        SignedIn.newClass().as(5, "Kabir Shah");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener must be set before the activity is built, or a player made in onCreate
        // would go unrecorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // as ClapProfileActivity opens it on a level up
        Intent levelUp = new Intent(RuntimeEnvironment.getApplication(), ClapActivity.class).putExtra("levelup", true);
        // Only create runs here, so the checks below prove the sound starts in onCreate and not in
        // a later lifecycle step.
        ActivityController<ClapActivity> opening = Robolectric.buildActivity(ClapActivity.class, levelUp).create();
        assertEquals(1, players.size());
        ShadowMediaPlayer sound = players.get(0);
        assertEquals(R.raw.clap1, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        // A duration above zero gives the idle below a real span to cover.
        assertTrue(sound.getDurationRaw() > 0);

        ClapActivity clap = opening.start().resume().visible().get();
        // Idling for exactly the sound's duration lets the player reach its end and fire its
        // completion.
        ShadowLooper.idleMainLooper(sound.getDurationRaw(), TimeUnit.MILLISECONDS);
        // END is the state a MediaPlayer reaches once released, so the screen frees the player
        // when the sound finishes.
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        assertTrue(clap.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(clap).getResultCode());
    }
}

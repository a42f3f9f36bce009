/*
 * Checks that on ChallengeAccepted, tapping the placeholder of a filmed answer shows the player
 * view and leaves the screen open. The test builds the screen from an intent shaped like the one
 * that hands over the camera's clip. That intent carries a small file in the cache directory, a
 * Dance category, the challenger's video URL and a message.
 */
package com.zalriren.snaphomework.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.challenge.model.CategoryChallengeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChallengeAcceptedTest {

    /**
     * A teacher who has filmed the answer to a challenge taps the clip on the accept screen: it
     * opens beside the challenger's and the screen stays.
     */
    @Test
    public void aTeacherPlaysTheFilmedClip() throws Exception {
        SignedIn.newClass().as(3, "Ravi Kumar");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.mp4");
        // 64 bytes are written so the path names a file that exists; the test does not depend on
        // what those bytes contain.
        Files.write(clip.toPath(), new byte[64]);
        CategoryChallengeModel category = new CategoryChallengeModel();
        // The category's field is named catgory_name; the screen is given only this name.
        category.catgory_name = "Dance";
        // as InviteChallenger hands on the camera's clip
        Intent filmed = new Intent(RuntimeEnvironment.getApplication(), ChallengeAccepted.class)
                .putExtra("path", clip.getPath()).putExtra("CATEGORYNAME", category)
                .putExtra("ONLY_VIDEO", "https://example.com/challenge.mp4").putExtra("message", "Beat this");
        // setup runs create, start and resume, so the placeholder is on screen before the tap.
        ChallengeAccepted screen = Robolectric.buildActivity(ChallengeAccepted.class, filmed).setup().get();

        screen.findViewById(R.id.placeHolder).performClick();
        // One second on the main looper lets work posted by the tap run before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opening the clip must not close the screen.
        assertFalse(screen.isFinishing());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.player_view).getVisibility());
    }
}

package com.zalriren.snaphomework.audio_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.ClassUpdate;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderActivityTest {

    @Test
    public void aRecordingOfThreeSecondsIsPostedAndPlaysForTheParent() throws Exception {
        SignedIn school = SignedIn.newClass();
        UserInfo teacher = school.as(3, "Asha Teacher");
        teacher.swStorage(1);
        int teacherId = teacher.getUserID();
        // the class update's camera screen: its sound option opens the recorder
        ClassUpdate update = ClassUpdate.open();
        AudioRecorderActivity screen = update.pick(R.id.audiotext, AudioRecorderActivity.class).get();

        // the timer counts the first second at once: at 00:00:04 three seconds are recorded
        recordUntil(screen, "00:00:04");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertTrue(result.getIntExtra("duration", 0) >= 3);
        // a WAV file: its header names the format and the size of the samples that follow, about
        // three seconds of 16-bit mono at 44.1 kHz
        File wav = new File(result.getStringExtra("path"));
        int data;
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] riff = new byte[4];
            in.readFully(riff);
            assertEquals("RIFF", new String(riff, "US-ASCII"));
            in.seek(40);
            data = Integer.reverseBytes(in.readInt());
            assertEquals(wav.length() - 44, data);
        }
        assertTrue(String.valueOf(data), data >= 3 * 88200 && data < 4 * 88200);

        update.post(screen, "Listen to the poem", "Class 3");
        assertTrue(SignedIn.waitFor(() -> feed(teacherId).contains("Listen to the poem")));
        // once it is posted, a parent of the class opens the update and taps the recording: the
        // player plays the stored copy, as long as the recording
        school.as(4, "Meera Parent");
        ActivityDetailsScreen details = SignedIn.openDetails("Listen to the poem");
        RecyclerView media = details.findViewById(R.id.mediaContainer);
        assertTrue(SignedIn.waitFor(() -> media.getChildCount() == 1));
        media.getChildAt(0).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player instanceof AudioPlayer);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(data * 1000.0 / 88200, ((SeekBar) player.findViewById(R.id.sbProgress)).getMax(), 1);
        assertTrue(SignedIn.shows(player.getWindow().getDecorView(), "0:01"));
    }

    /**
     * The parent drags the recording's seek bar while it still loads: the drag waits for the
     * sound (a device's player seeks only once prepared) and the recording plays.
     */
    @Test
    public void aDragWhileTheRecordingLoadsLeavesItPlaying() throws Exception {
        SignedIn school = SignedIn.newClass();
        UserInfo teacher = school.as(3, "Asha Teacher");
        teacher.swStorage(1);
        int teacherId = teacher.getUserID();
        ClassUpdate update = ClassUpdate.open();
        AudioRecorderActivity screen = update.pick(R.id.audiotext, AudioRecorderActivity.class).get();
        recordUntil(screen, "00:00:03");
        update.post(screen, "Hear the rhyme", "Class 3");
        assertTrue(SignedIn.waitFor(() -> feed(teacherId).contains("Hear the rhyme")));
        school.as(4, "Meera Parent");
        ActivityDetailsScreen details = SignedIn.openDetails("Hear the rhyme");
        RecyclerView media = details.findViewById(R.id.mediaContainer);
        assertTrue(SignedIn.waitFor(() -> media.getChildCount() == 1));
        // Robolectric's player answers a call in a wrong state as a device's does
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        try {
            media.getChildAt(0).performClick();
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
        Dialog player = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        SeekBar bar = player.findViewById(R.id.sbProgress);
        assertTrue(bar.getWidth() > 0 && player.findViewById(R.id.tvLoading).isShown());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(SignedIn.shows(player.getWindow().getDecorView(), "0:01"));
    }

    /** Starts the recorder, waits until its timer shows the time, and stops it. */
    private static void recordUntil(AudioRecorderActivity screen, String time) throws Exception {
        TextView timer = screen.findViewById(R.id.timer);
        screen.findViewById(R.id.record).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(SignedIn.waitFor(() -> timer.getText().toString().equals(time)));
        screen.findViewById(R.id.record).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

package com.zalriren.snaphomework.audio_recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderActivityTest {

    @Test
    public void theRecordButtonStartsARecordingAndStopsItIntoAWaveFile() throws Exception {
        SignedIn.newClass().as(3, "Asha Teacher");
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "AUD" + System.currentTimeMillis() + ".wav");
        // as the camera screen's sound option starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRecorderActivity.class)
                .putExtra("filePath", wav.getAbsolutePath()).putExtra("color", Color.BLACK)
                .putExtra("source", AudioSource.MIC).putExtra("channel", AudioChannel.MONO)
                .putExtra("sampleRate", AudioSampleRate.HZ_44100).putExtra("autoStart", false)
                .putExtra("keepDisplayOn", true);
        AudioRecorderActivity screen = Robolectric.buildActivity(AudioRecorderActivity.class, intent).setup().get();
        TextView timer = screen.findViewById(R.id.timer);

        screen.findViewById(R.id.record).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(SignedIn.waitFor(() -> timer.getText().toString().equals("00:00:02")));
        screen.findViewById(R.id.record).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("audio", result.getType());
        assertEquals(wav.getAbsolutePath(), result.getStringExtra("path"));
        assertTrue(result.getIntExtra("duration", 0) >= 2);
        // a WAV file: its header names the format and the size of the samples that follow
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            byte[] riff = new byte[4];
            in.readFully(riff);
            assertEquals("RIFF", new String(riff, "US-ASCII"));
            in.seek(40);
            int data = Integer.reverseBytes(in.readInt());
            assertEquals(wav.length() - 44, data);
        }
    }
}

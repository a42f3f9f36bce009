package com.zalriren.snaphomework.audio_recorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;

import java.util.Locale;

/**
 * Helpers of the audio recorder screens.
 */
public class Util {

    /**
     * The microphone input for the chosen source, channels and rate, as 16-bit PCM. The caller
     * must hold the RECORD_AUDIO permission before recording starts.
     */
    @SuppressLint("MissingPermission")
    public static AudioRecord getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate.getSampleRate(), channel.getChannel(),
                AudioFormat.ENCODING_PCM_16BIT);
        return new AudioRecord(source.getSource(), sampleRate.getSampleRate(), channel.getChannel(),
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
    }

    /**
     * Runs the task on the main thread after the given delay in milliseconds.
     */
    public static void wait(int millis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, millis);
    }

    /**
     * Seconds as hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}

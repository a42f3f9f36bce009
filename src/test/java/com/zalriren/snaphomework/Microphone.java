package com.zalriren.snaphomework;

import android.media.AudioRecord;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.LockSupport;

/**
 * The host's part for the device's microphone, under Robolectric (the tests and the start): its
 * AudioRecord hands back any number of samples at once, which no microphone does. Here each
 * recording hears a steady tone, and a blocking read returns once the samples it asks for have
 * been heard at the recording's rate (from its first read on), as a device's microphone gives
 * them. Robolectric loads this through META-INF/services.
 */
public class Microphone implements TestEnvironmentLifecyclePlugin {
    private static final Map<AudioRecord, Heard> RECORDINGS = Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public void onSetupApplicationState() {
        ShadowAudioRecord.setSourceProvider(record -> RECORDINGS.computeIfAbsent(record, Heard::new));
    }

    /** What one recording hears: a 440 Hz tone at half of full scale, paced at its sample rate. */
    private static final class Heard implements ShadowAudioRecord.AudioRecordSource {
        private final int rate;
        private final int channels;
        private long start;
        private long frames;

        Heard(AudioRecord record) {
            rate = record.getSampleRate();
            channels = record.getChannelCount();
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            if (start == 0) {
                start = System.nanoTime();
            }
            long heard = (System.nanoTime() - start) * rate / 1_000_000_000L;
            long n = isBlocking ? size / channels : Math.min(size / channels, heard - frames);
            long due = start + (frames + n) * 1_000_000_000L / rate;
            for (long wait = due - System.nanoTime(); wait > 0; wait = due - System.nanoTime()) {
                LockSupport.parkNanos(wait);
            }
            for (int i = 0; i < n * channels; i++) {
                data[offset + i] = (short) (16383 * Math.sin(2 * Math.PI * 440 * (frames + i / channels) / rate));
            }
            frames += n;
            return (int) n * channels;
        }
    }
}

/*
 * Collects recording settings through chained setters, each of which returns the same builder, and
 * turns them into Intent extras for AudioRecorderActivity, which reads them back under the same
 * EXTRA_ keys. Settings that are never set keep the field defaults below. Only values set before
 * record() reach the intent, and the request code decides which onActivityResult call receives the
 * result.
 */
package com.zalriren.snaphomework.audio_recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.zalriren.snaphomework.audio_recorder.model.AudioChannel;
import com.zalriren.snaphomework.audio_recorder.model.AudioSampleRate;
import com.zalriren.snaphomework.audio_recorder.model.AudioSource;

/**
 * Builder that collects the recording settings and starts AudioRecorderActivity with them.
 * The result is returned to the calling activity's onActivityResult.
 */
public class AndroidAudioRecorder {

    /**
     * record() never puts these two keys; AudioRecorderActivity only checks whether the intent has
     * them, so their value does not matter.
     */
    public final static String ONLY_AUDIO ="only_audio";
    public final static String EXTRA_CREATE_NOTICE ="create_notice";

    public final static String EXTRA_FILE_PATH = "filePath";
    public final static String EXTRA_SOURCE = "source";
    public final static String EXTRA_CHANNEL = "channel";
    public final static String EXTRA_SAMPLE_RATE = "sampleRate";
    public final static String EXTRA_COLOR = "color";
    public final static String EXTRA_AUTO_START = "autoStart";
    public final static String EXTRA_KEEP_DISPLAY_ON = "keepDisplayOn";

    private Activity activity;

    /**
     * Default output path, recorded_audio.wav in the external storage root, used unless
     * setFilePath is called.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/recorded_audio.wav";
    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.STEREO;
    private AudioSampleRate sampleRate = AudioSampleRate.HZ_44100;
    private int color = Color.BLACK;
    /**
     * Not sent as an extra; it only goes to startActivityForResult, so it is the code the caller
     * sees in onActivityResult.
     */
    private int requestCode = 0;

    private boolean autoStart = false;
    private boolean keepDisplayOn = false;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entry point: creates a recorder builder for the given activity
     */
    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    /**
     * Start recording the audio, results will be returned on activity result
     */
    public void record() {
        Intent intent = new Intent(activity, AudioRecorderActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_COLOR, color);
        // Enums go in as Serializable extras and AudioRecorderActivity casts them back.
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_SAMPLE_RATE, sampleRate);
        intent.putExtra(EXTRA_AUTO_START, autoStart);
        intent.putExtra(EXTRA_KEEP_DISPLAY_ON, keepDisplayOn);
        activity.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations opens the recorder without a transition.
        activity.overridePendingTransition(0, 0);
    }

    public AndroidAudioRecorder setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public AndroidAudioRecorder setChannel(AudioChannel channel) {
        this.channel = channel;
        return this;
    }

    public AndroidAudioRecorder setColor(int color) {
        this.color = color;
        return this;
    }

    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public AndroidAudioRecorder setKeepDisplayOn(boolean keepDisplayOn) {
        this.keepDisplayOn = keepDisplayOn;
        return this;
    }

    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public AndroidAudioRecorder setSampleRate(AudioSampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AndroidAudioRecorder setSource(AudioSource source) {
        this.source = source;
        return this;
    }
}

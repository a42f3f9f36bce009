package com.zalriren.snaphomework.audio_recorder.model;

import android.media.AudioFormat;

/**
 * Mono or stereo recording.
 */
public enum AudioChannel {
    STEREO(AudioFormat.CHANNEL_IN_STEREO, 2),
    MONO(AudioFormat.CHANNEL_IN_MONO, 1);

    private final int channel;
    private final int count;

    AudioChannel(int channel, int count) {
        this.channel = channel;
        this.count = count;
    }

    /**
     * The AudioFormat channel mask.
     */
    public int getChannel() {
        return channel;
    }

    public int getChannelCount() {
        return count;
    }
}

package com.zalriren.snaphomework.audio_recorder.model;

import android.media.MediaRecorder;

/**
 * Which microphone input a recording reads from.
 */
public enum AudioSource {
    MIC(MediaRecorder.AudioSource.MIC),
    CAMCORDER(MediaRecorder.AudioSource.CAMCORDER);

    private final int source;

    AudioSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}

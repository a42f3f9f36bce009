package com.zalriren.snaphomework.CustomCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.models.SnapNote;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the launch intent of the capture screens (CaptureActivity2 with Camera2, CaptureActivity
 * before Lollipop) from the options that BaseCaptureActivity reads, and starts it for a result.
 */
public class CameraBuilder {
    private final Activity activity;
    private final Intent intent;

    public CameraBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? CaptureActivity2.class : CaptureActivity.class);
    }

    public CameraBuilder saveDir(File dir) {
        intent.putExtra("save_dir", dir.getAbsolutePath());
        return this;
    }

    public CameraBuilder allowRetry(boolean allow) {
        intent.putExtra("allow_retry", allow);
        return this;
    }

    /** Video mode records with audio; a still shot (photo) session has none. */
    public CameraBuilder videoMode(boolean video) {
        intent.putExtra("still_shot", !video);
        intent.putExtra("audio_disabled", !video);
        return this;
    }

    public CameraBuilder frontFacing(boolean front) {
        intent.putExtra("default_to_front_facing", front);
        return this;
    }

    public CameraBuilder withNotes(ArrayList<SnapNote> notes) {
        intent.putParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES, notes);
        return this;
    }

    public CameraBuilder autoSubmit(boolean autoSubmit) {
        intent.putExtra("auto_submit", autoSubmit);
        return this;
    }

    public CameraBuilder stillShot() {
        intent.putExtra("still_shot", true);
        return this;
    }

    public CameraBuilder setVideoEnabled(boolean enabled) {
        intent.putExtra("still_shot", !enabled);
        return this;
    }

    /** The longest recording in milliseconds (BaseCaptureActivity's length limit). */
    public CameraBuilder setMaxDuration(long millis) {
        intent.putExtra("length_limit", millis);
        return this;
    }

    public CameraBuilder audioEncodingBitRate(int rate) {
        intent.putExtra("audio_encoding_bit_rate", rate);
        return this;
    }

    public CameraBuilder videoEncodingBitRate(int rate) {
        intent.putExtra("video_bit_rate", rate);
        return this;
    }

    /** Starts a photo session; type is the capture type ("Type", 14 collects notes). */
    public void startPhoto(int requestCode, int type) {
        stillShot();
        start(requestCode, type);
    }

    public void startVideo(int requestCode, int type) {
        intent.putExtra("still_shot", false);
        start(requestCode, type);
    }

    private void start(int requestCode, int type) {
        intent.putExtra("Type", type);
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Builds the camera screen in code and passes every user action to the host activity through
 * CaptureContract, which holds the shared state. onCreateView creates the CameraView, chooses
 * picture or video mode, restores facing and flash from the host and registers a listener. The
 * library's callbacks then save a photo or end a recording and hand the path to the host. onResume
 * and onPause start and stop the preview, and onDestroyView releases it.
 */
package com.zalriren.snaphomework.CustomCamera.internal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.constants.StorageLoaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The capture screen that BaseCaptureActivity hosts: a camera preview with a shutter (a photo, or
 * record and stop for video), flash and facing toggles and the count of notes taken. Files go to
 * the host through CaptureContract; Done returns the notes collected (type 14). Flash modes: 0 off,
 * 1 on, 2 auto.
 */
public class CaptureFragment extends Fragment {
    private CameraView mCamera;
    private ImageButton mShutter;
    private ImageButton mFlash;
    private TextView mCount;
    private TextView mDone;
    /**
     * True from the shutter tap that starts a recording until onVideoTaken. It decides whether the
     * next tap stops or starts a recording, and whether cleanup stops one.
     */
    private boolean mRecording;

    /**
     * Casts on each call instead of caching. It throws ClassCastException if the host does not
     * implement CaptureContract, and returns null once the fragment is detached.
     */
    protected CaptureContract contract() {
        return (CaptureContract) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CaptureContract host = contract();
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        mCamera = new CameraView(getActivity());
        mCamera.setSessionType(host.isStillShot() ? SessionType.PICTURE : SessionType.VIDEO);
        // The maximum is only set when the host has a limit.
        if (host.hasLengthLimit()) mCamera.setVideoMaxDuration((int) host.getLengthLimit());
        root.addView(mCamera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER);
        // ARGB colour with alpha 0x80, so the bar is about half-transparent black over the
        // preview.
        bar.setBackgroundColor(0x80000000);
        mFlash = new ImageButton(getActivity());
        ImageButton facing = new ImageButton(getActivity());
        mShutter = new ImageButton(getActivity());
        mCount = new TextView(getActivity());
        mCount.setTextColor(Color.WHITE);
        mCount.setPadding(24, 0, 24, 0);
        bar.addView(mFlash);
        bar.addView(mShutter);
        bar.addView(facing);
        bar.addView(mCount);
        // Done hands the collected notes back (capture type 14), once there is at least one.
        mDone = new TextView(getActivity());
        mDone.setText(R.string.done);
        mDone.setTextColor(Color.WHITE);
        mDone.setPadding(24, 24, 24, 24);
        mDone.setOnClickListener(v -> {
            cleanup();
            // The result carries the host's current note list. cleanup runs first, so any
            // recording is stopped and the camera closed before the screen finishes.
            getActivity().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES, contract().getSnapNotes()));
            getActivity().finish();
        });
        bar.addView(mDone);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Integer ids of the two cameras, so that the host can switch between them.
        if (host.getBackCameraId() == null) host.setBackCameraId(0);
        if (host.getFrontCameraId() == null) host.setFrontCameraId(1);
        // The launch extras are the arguments (CameraBuilder.frontFacing picks the first camera).
        if (host.getCameraPosition() == 0 && getArguments() != null && getArguments().getBoolean("default_to_front_facing")) {
            host.setCameraPosition(1);
        }
        // Position 1 means front. Each toggleFacing flips the view once, so the view and the host
        // stay in step only while every switchCameraPosition is paired with exactly one toggle, as
        // in the listener below.
        if (host.getCameraPosition() == 1) mCamera.toggleFacing();
        // The icon shows the camera a tap switches to: the rear icon while on the front camera,
        // and the front icon otherwise.
        facing.setImageResource(host.getCameraPosition() == 1 ? host.getRearCameraIcon() : host.getFrontCameraIcon());
        facing.setOnClickListener(v -> {
            host.switchCameraPosition();
            mCamera.toggleFacing();
            facing.setImageResource(host.getCameraPosition() == 1 ? host.getRearCameraIcon() : host.getFrontCameraIcon());
        });

        // The host cycles through this list, and applyFlash maps each of these numbers to the
        // library's Flash value.
        host.setFlashModes(Arrays.asList(0, 1, 2));
        mFlash.setVisibility(host.shouldShowFlashToggle() ? View.VISIBLE : View.GONE);
        applyFlash(host.getDefaultFlashMode());
        mFlash.setOnClickListener(v -> {
            host.cycleFlashMode();
            applyFlash(host.getDefaultFlashMode());
        });

        mShutter.setImageResource(host.isStillShot() ? host.getStillShotIcon() : host.getRecordIcon());
        mShutter.setOnClickListener(v -> onShutter());

        mCamera.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                String saveDir = getArguments() != null ? getArguments().getString("save_dir") : null;
                // A "save_dir" argument wins; otherwise photos go to the default capture folder.
                File dir = new File(saveDir != null ? saveDir : StorageLoaction.SnapHW_Capture_Images);
                dir.mkdirs();
                File file = new File(dir, "CAP_" + System.currentTimeMillis() + ".jpg");
                // If the write fails, the error is only logged and the host is never told about
                // the photo.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(jpeg);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The callback can arrive after detach, when contract() would return null.
                if (getActivity() != null) contract().onImageCaptured(file.getAbsolutePath());
            }

            @Override
            public void onVideoTaken(File video) {
                // Cleared before the detach check, so the flag resets even when no host is left.
                mRecording = false;
                if (getActivity() == null) return;
                // Undoes the lock and the stop icon that onShutter set when the recording began.
                contract().setCaptureLocked(false);
                mShutter.setImageResource(contract().getRecordIcon());
                contract().onVideoCaptured(video != null ? video.getAbsolutePath() : null, false);
            }
        });
        notifyMediaChanged();
        return root;
    }

    /**
     * Any mode other than 1 or 2 falls back to off, for both the camera and the icon.
     */
    private void applyFlash(int mode) {
        mCamera.setFlash(mode == 1 ? Flash.ON : mode == 2 ? Flash.AUTO : Flash.OFF);
        mFlash.setImageResource(mode == 1 ? contract().getFlashOnIcon()
                : mode == 2 ? contract().getFlashAutoIcon() : contract().getFlashOffIcon());
    }

    /**
     * In still-shot mode, a tap takes a picture if canRecord allows it. In video mode, a tap while
     * recording stops it, and the file arrives in onVideoTaken; stopping does not check canRecord.
     * Otherwise a tap starts a recording if allowed: the first tap sets mRecording, locks capture,
     * stores the start time and shows the stop icon, and the second tap stops.
     */
    private void onShutter() {
        CaptureContract host = contract();
        if (host.isStillShot()) {
            if (host.canRecord()) mCamera.capturePicture();
        } else if (mRecording) {
            mCamera.stopCapturingVideo();
        } else if (host.canRecord()) {
            File dir = new File(StorageLoaction.SnapHW_Video_Recording);
            dir.mkdirs();
            // State is set before the recording starts, so a fast second tap already sees
            // mRecording and stops.
            mRecording = true;
            host.setCaptureLocked(true);
            host.setRecordingStart(System.currentTimeMillis());
            mShutter.setImageResource(host.getStopIcon());
            mCamera.startCapturingVideo(new File(dir, "VID_" + System.currentTimeMillis() + ".mp4"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is held only between onResume and onPause, while the screen is visible.
        mCamera.start();
    }

    @Override
    public void onPause() {
        mCamera.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases this view's camera; the next onCreateView builds a new one.
        mCamera.destroy();
        super.onDestroyView();
    }

    /** Shows how many notes the host holds now. */
    public void notifyMediaChanged() {
        // The host may call this before onCreateView or after detach, so it does nothing then.
        // Example: for capture type 14 with 0 notes Done stays hidden, and after the first note it
        // shows.
        if (mCount != null && getActivity() != null) {
            mCount.setText(String.valueOf(contract().getSnapNotes().size()));
            mDone.setVisibility(contract().getCaptureType() == 14 && contract().getSnapNotes().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Ends a recording in progress and closes the camera, before the host finishes. */
    public void cleanup() {
        if (mCamera != null) {
            // Recording is stopped before the preview. mRecording is not cleared here.
            if (mRecording) mCamera.stopCapturingVideo();
            mCamera.stop();
        }
    }
}

/*
 * The interface an activity must implement to host CaptureFragment, which casts its activity to it
 * on every contract() call. The fragment reads launch options and icons through the getters and
 * writes camera state back through the setters: position, camera ids, flash modes, recording start
 * and the capture lock. The host therefore keeps that state while the fragment's views are
 * rebuilt. Captured files reach it through onImageCaptured and onVideoCaptured.
 */
package com.zalriren.snaphomework.CustomCamera.internal;

import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the capture fragment asks of its host screen (BaseCaptureActivity): the launch options,
 * the camera state it shares, and where captured files go.
 */
public interface CaptureContract {

    float getVideoPreferredAspect();

    int getVideoPreferredHeight();

    /**
     * The fragment passes 0, 1 and 2 here; cycleFlashMode is expected to step through this list.
     */
    void setFlashModes(List<Integer> modes);

    void processMediaFiles(ArrayList<MediaFileInfo> media);

    long getMaxAllowedFileSize();

    int getQualityProfile();

    int getRearCameraIcon();

    int getFrontCameraIcon();

    int getStopIcon();

    int getRecordIcon();

    int getStillShotIcon();

    boolean isStillShot();

    int getFlashAutoIcon();

    int getFlashOnIcon();

    int getFlashOffIcon();

    boolean shouldShowFlashToggle();

    long getAutoRecordDelay();

    boolean isAudioDisabled();

    ArrayList<SnapNote> getSnapNotes();

    int getCaptureType();

    boolean isAddMore();

    boolean hasCelebrity();

    boolean isCelebrity();

    int getCameraPosition();

    long getRecordingStart();

    long getRecordingEnd();

    long getLengthLimit();

    boolean hasLengthLimit();

    boolean isCountdownImmediately();

    void switchCameraPosition();

    Object getCurrentCameraId();

    Object getFrontCameraId();

    Object getBackCameraId();

    boolean isAutoSubmit();

    boolean canRecord();

    /**
     * The fragment reads this again after each cycleFlashMode call and applies what it returns, so
     * the flash only changes if it returns the cycled mode.
     */
    int getDefaultFlashMode();

    void setCameraPosition(int cameraPosition);

    void cycleFlashMode();

    void setRecordingStart(long start);

    void setFrontCameraId(Object id);

    void setBackCameraId(Object id);

    void setCaptureLocked(boolean locked);

    void addCapturedFile(String filePath, int mediaType, int duration, String extension, boolean isTemporary);

    int getVideoBitRate(int defaultBitRate);

    int getAudioBitRate(int defaultBitRate);

    int getVideoFrameRate(int defaultFrameRate);

    void onImageCaptured(String path);

    /**
     * The fragment passes a null path when the library reports no file, and it passes canceled as
     * false.
     */
    void onVideoCaptured(String path, boolean canceled);
}

package com.zalriren.snaphomework.CustomCamera.internal;

/** The capture fragment of CaptureActivity2 (the Camera2 screen). */
public class Camera2Fragment extends CaptureFragment {

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }
}

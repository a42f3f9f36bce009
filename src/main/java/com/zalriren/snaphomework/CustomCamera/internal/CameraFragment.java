package com.zalriren.snaphomework.CustomCamera.internal;

/** The capture fragment of CaptureActivity (the older camera API screen). */
public class CameraFragment extends CaptureFragment {

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }
}

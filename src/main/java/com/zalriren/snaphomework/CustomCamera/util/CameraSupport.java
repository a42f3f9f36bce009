package com.zalriren.snaphomework.CustomCamera.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the device has a camera the capture screens can use. */
public class CameraSupport {

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}

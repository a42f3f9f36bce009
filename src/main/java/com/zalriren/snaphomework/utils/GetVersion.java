/*
 * Each call reads the package info afresh from the application context. Version lookups fall back
 * to "1.0" and 1 when there is no context or the lookup fails.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.zalriren.snaphomework.SnapApplication;

/** The app's version and the device's name and Android version, as the backend is told them. */
public class GetVersion {

    /**
     * Returns null when the application context is not yet set or the package manager throws, so
     * callers must supply defaults.
     */
    private static PackageInfo packageInfo() {
        Context context = SnapApplication.getContext();
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "1.0";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 1;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceOS() {
        // The SDK level as a string, for example "33", not the release name.
        return "" + Build.VERSION.SDK_INT;
    }
}

package com.lorvevio.core.helper;

import android.content.Context;
import android.provider.Settings;

public class Utils {
    /** This device's id: the Android id the system gives the app. */
    public static String generateDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

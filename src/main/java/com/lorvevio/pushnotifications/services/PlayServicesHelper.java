package com.lorvevio.pushnotifications.services;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Asks Google Play services whether pushes can be received on this device.
 */
public class PlayServicesHelper {
    public static boolean isAvailable(Context context) {
        return getErrorCode(context) == ConnectionResult.SUCCESS;
    }

    public static int getErrorCode(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}

package com.zalriren.snaphomework;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's Play services check (robolectric.properties): the host, Robolectric, has no
 * Google-signed Play services, so they count as available once a test installs their package on
 * the device; without it the library answers as it does.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServices {
    public static final String PACKAGE = "com.google.android.gms";

    @RealObject
    private GoogleApiAvailability real;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return reflector(Library.class, real).isGooglePlayServicesAvailable(context);
        }
    }

    @ForType(GoogleApiAvailability.class)
    public interface Library {
        @Direct
        int isGooglePlayServicesAvailable(Context context);
    }
}

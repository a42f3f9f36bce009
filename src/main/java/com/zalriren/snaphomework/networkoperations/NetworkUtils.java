/*
 * Static helpers for connectivity checks and shared request fields. The four connectivity methods
 * all delegate to Connectivity.isNetworkAvailable, so they always give the same answer. The
 * addCommonParameters overloads fill the same device and app keys as
 * NetworkRequest.addCommonParams, but neither touches the upgrade counter nor adds
 * ignore_recommended.
 */
package com.zalriren.snaphomework.networkoperations;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.GetVersion;

import java.util.HashMap;

public class NetworkUtils {
    /** True when the device has a connected network. */
    public static boolean isConnected(Context context) {
        return Connectivity.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return Connectivity.isNetworkAvailable(context);
    }

    public static boolean isInternetAvailable(Context context) {
        return Connectivity.isNetworkAvailable(context);
    }

    /**
     * Fills the map in place and returns that same map for chaining; with a context it also adds
     * notification_status as true or false.
     */
    public static HashMap<String,String> addCommonParameters(HashMap<String,String> map, UserInfo userInfo, Context context){
        map.put("data[device_type]", "android");
        map.put("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("data[os_version]", Build.VERSION.SDK_INT + "");
        map.put("data[device_id]", userInfo.getDeviceID() + "");
        map.put("data[device_token]", userInfo.getDeviceToken() + "");
        map.put("data[app_version]", GetVersion.getVersion() + "");
        map.put("data[version_code]", GetVersion.getVersionCode() + "");
        map.put("data[timezone]", userInfo.getTimeZone() + "");
        map.put("data[notification_status]", NotificationManagerCompat.from(context).areNotificationsEnabled() + "");
        return map;
    }
    /**
     * Same fields without notification_status, for callers that have no context.
     */
    public static HashMap<String,String> addCommonParameters(HashMap<String,String> map, UserInfo userInfo){
        map.put("data[device_type]", "android");
        map.put("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("data[os_version]", Build.VERSION.SDK_INT + "");
        map.put("data[device_id]", userInfo.getDeviceID() + "");
        map.put("data[device_token]", userInfo.getDeviceToken() + "");
        map.put("data[app_version]", GetVersion.getVersion() + "");
        map.put("data[version_code]", GetVersion.getVersionCode() + "");
        map.put("data[timezone]", userInfo.getTimeZone() + "");
        return map;
    }
}

/*
 * Builds a new map of string values that describe the current user and device: user and role IDs
 * from UserInfo when they are set, the local date and time, the app version, the manufacturer and
 * model, and the time zone. Each call returns a fresh map.
 */
package com.zalriren.snaphomework.flurry;

import android.content.Context;
import android.os.Build;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.GetTimeZone;
import com.zalriren.snaphomework.utils.GetVersion;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class FlurryParameters {

    public static HashMap<String, String> getParameters(Context context) {
        HashMap<String, String> map = new HashMap<>();
        UserInfo userInfo = UserInfo.getInstance(context);

        // If formatting fails, date stays "" and is still added under "date".
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            date = dateFormat.format(Calendar.getInstance().getTime());
        } catch (Exception e) {
        }
        // Zero counts as unset. With user 5 and role 0, only userid "5" is added; with user 0,
        // neither key is added, whatever the role.
        if (userInfo.getUserID() != 0 && userInfo.getRoleID() != 0) {
            map.put("userid", "" + userInfo.getUserID());
            map.put("roleid", "" + userInfo.getRoleID());
        } else if (userInfo.getUserID() != 0 && userInfo.getRoleID() == 0) {
            map.put("userid", "" + userInfo.getUserID());
        }
        map.put("date", date);
        map.put("version", GetVersion.getVersion());
        map.put("devicetype", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("timezone", GetTimeZone.currentTimeZone());


        return map;
    }

}

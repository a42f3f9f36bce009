/*
 * Registers one daily repeating wake-up alarm that sends SnapWakeBroadcastReceiver a broadcast
 * between 15:00 and 18:00 local time. The offset within that window is random per user but kept in
 * UserInfo, so each user's slot stays fixed across calls and reboots.
 */
package com.zalriren.snaphomework.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.receivers.SnapWakeBroadcastReceiver;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class SnapAlarmManager {

    public static void setLocalNotificationAlarm(Context context, UserInfo userInfo) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }

        Intent intent = new Intent(context, SnapWakeBroadcastReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT means calling again replaces the existing
        // alarm rather than adding a second one.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 5407, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 15);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // The offset is chosen once, from 0 to 10799 seconds (under three hours), and saved. For
        // example, 5400 puts the alarm at 16:30.
        int saved = userInfo.getLocalNotificationSecond();
        if (userInfo.getLocalNotificationSecond() == -1) {
            saved = new Random().nextInt(10800);
            userInfo.setLocalNotificationSecond(saved);
        }

        calendar.add(Calendar.SECOND, saved);

        // An inexact daily repeat lets the system batch the wake-up, so the actual firing time can
        // drift from the chosen slot.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        SnapLog.print("Local Alarm seted:" + saved);
    }
}

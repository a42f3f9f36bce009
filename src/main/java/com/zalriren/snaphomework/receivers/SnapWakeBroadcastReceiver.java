/*
 * Wakes on boot or on the daily alarm and decides whether to start the notification job. On boot
 * it only re-registers the alarm, because alarms do not survive a restart. On an alarm it needs a
 * logged-in user and at least eight hours since the last fired notification.
 */
package com.zalriren.snaphomework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalriren.snaphomework.notification.FireLocalNotification;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapAlarmManager;
import com.zalriren.snaphomework.utils.SnapLog;

public class SnapWakeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        final UserInfo userInfo = UserInfo.getInstance(context);

        // Roles 9 and 2 get no alarm, matching the job's own early return for them.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Set the alarm here.
            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                return;
            }
            SnapAlarmManager.setLocalNotificationAlarm(context, userInfo);
            return;
        }
        // A zero user or role ID means no one is logged in, so nothing is enqueued.
        if (userInfo.getUserID() == 0 || userInfo.getRoleID() == 0) {
            return;
        }
        /**
         * Wait for 8 hours To Get The Scheduled Notification
         */
        if (Math.abs(userInfo.getFiredNotificationTime() - System.currentTimeMillis()) >= 28800000) {
            SnapLog.print("SnapWakeBroadcastReceiver fired");
            // Uses the absolute difference, so a stored time more than eight hours ahead of the
            // clock also passes.
            FireLocalNotification.enqueueWork(context, new Intent(context, FireLocalNotification.class));
        }
    }
}

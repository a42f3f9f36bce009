/*
 * Retries subscription work once the device has network, using Google Play services'
 * GcmNetworkManager. scheduleTask queues a one-off task carrying the subscribe or unsubscribe key.
 * onRunTask maps that key back to the matching SubscribeService entry point.
 */
package com.lorvevio.pushnotifications.services;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvevio.core.helper.Lo;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.TaskParams;

public class SubscribeTaskManager extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        Bundle data = taskParams.getExtras();
        String what = getTaskExtra(data);

        // scheduleTask always uses the "network" tag; any other tag or an unknown key only logs.
        if (taskParams.getTag().equals("network")) {
            if (TextUtils.equals(what, "extraSubscribeTask")) {
                // Passing false keeps the stored registration id; after a failed subscribe none
                // has been saved.
                SubscribeService.subscribeToPushes(SubscribeTaskManager.this, false);
                Lo.g("SubscribeTaskManager EXTRA_SUBSCRIBE_TASK");

            } else if (TextUtils.equals(what, "extraUnSubscribeTask")) {
                SubscribeService.unSubscribeFromPushes(SubscribeTaskManager.this);
                Lo.g("SubscribeTaskManager EXTRA_UNSUBSCRIBE_TASK");
            }
        }

        Lo.g("SubscribeTaskManager onRunTask");
        // Success is always returned, so GcmNetworkManager does not reschedule; further retries
        // come only from SubscribeService scheduling again.
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    public static void scheduleTask(Context context, String subscribeTask) {
        Bundle data = new Bundle();
        data.putString("what", subscribeTask);

        // The window runs from 0 to INTERVAL_HALF_HOUR / 1000 = 1800 seconds. With
        // setUpdateCurrent and the shared tag, a new task replaces any pending one, so a queued
        // subscribe can be overwritten by an unsubscribe.
        OneoffTask oneoffTask = new OneoffTask.Builder()
                .setService(SubscribeTaskManager.class)
                .setTag("network")
                .setExtras(data)
                .setExecutionWindow(0L, AlarmManager.INTERVAL_HALF_HOUR / 1000)
                .setRequiredNetwork(0)
                .setUpdateCurrent(true)
                .build();
        GcmNetworkManager.getInstance(context).schedule(oneoffTask);
    }

    private String getTaskExtra(Bundle data) {
        if (data != null) {
            // Returns null when no "what" was set, which matches neither task key.
            return (String) data.get("what");
        }
        return null;
    }
}

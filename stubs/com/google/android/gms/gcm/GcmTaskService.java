// Stand-in for Google Play services' GcmTaskService (play-services-gcm, not served): a service that
// runs onRunTask off the main thread for each task GcmNetworkManager starts it with.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    static final String EXTRA_TAG = "com.google.android.gms.gcm.tag";
    static final String EXTRA_EXTRAS = "com.google.android.gms.gcm.extras";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !intent.hasExtra(EXTRA_TAG)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final TaskParams params = new TaskParams(intent.getStringExtra(EXTRA_TAG),
                intent.getBundleExtra(EXTRA_EXTRAS));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onRunTask(params);
                } finally {
                    stopSelf(startId);
                }
            }
        }, "GcmTaskService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

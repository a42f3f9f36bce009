// Stand-in for Google Play services' GcmNetworkManager (play-services-gcm, not served): runs a
// scheduled one-off task by starting its GcmTaskService once the task's window opens; a task with
// setUpdateCurrent replaces a pending one with the same tag.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(OneoffTask task) {
        final String key = task.service.getName() + "/" + task.tag;
        if (task.updateCurrent) {
            Runnable old = pending.remove(key);
            if (old != null) {
                handler.removeCallbacks(old);
            }
        }
        final Intent intent = new Intent(context, task.service)
                .putExtra(GcmTaskService.EXTRA_TAG, task.tag)
                .putExtra(GcmTaskService.EXTRA_EXTRAS, task.extras);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                context.startService(intent);
            }
        };
        pending.put(key, run);
        // The task runs at the window's start whatever the network; the library waits for the
        // required network and may run the task any time up to the window's end.
        handler.postDelayed(run, task.windowStartSeconds * 1000L);
    }
}

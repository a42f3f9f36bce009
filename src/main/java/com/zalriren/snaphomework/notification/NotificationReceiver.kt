/*
 * Receives a broadcast, copies each of its extras into a string map, and hands that map to a
 * one-time SaveNotificationWorker through WorkManager.
 */
package com.zalriren.snaphomework.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalriren.snaphomework.SnapApplication
import java.util.HashMap

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val data_ = HashMap<String, String>()
                for (s in extras.keySet()) {
                    // Values are stringified with toString, so a null extra becomes "null"; the
                    // worker depends on every value being a String.
                    data_[s] = extras[s].toString()
                }
                val workerClass = OneTimeWorkRequest.Builder(
                    SaveNotificationWorker::class.java
                ).setInputData(Data.Builder().putAll(data_ as Map<String, Any>).build()).build()
                // WorkManager's Data has a size limit, and oversized extras make build() throw.
                WorkManager.getInstance(SnapApplication.getContext()).enqueue(workerClass)
            }
        }
    }

}

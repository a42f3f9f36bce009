/*
 * A WorkManager worker that calls a notification callback API. It reads an activity type, a JSON
 * array of log IDs and an edit flag from its input data. It hands these, along with the completer,
 * to ApiRequest.callbackNotification. The work only finishes when that call resolves the
 * completer.
 */
package com.zalriren.snaphomework.uploading;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalriren.snaphomework.networkoperations.ApiRequest;

import java.util.ArrayList;

public class NotificationCallbackWorker extends ListenableWorker {
    public NotificationCallbackWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(
                completer -> {
                    int activityType = getInputData().getInt("activity_type", 0);
                    // Decodes a JSON string array into a list. If "log_ids" is absent, fromJson
                    // gets null and the list is null.
                    ArrayList<String> logIds = new Gson().fromJson(getInputData().getString("log_ids"), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    boolean is_editable = getInputData().getBoolean("is_edit", false);
                    ApiRequest.callbackNotification(activityType, 0, getApplicationContext(), logIds, is_editable, completer);
                    // The returned string only labels the future for debugging. The work result
                    // comes from the completer.
                    return "CallBackNotificationApi" + System.currentTimeMillis();
                });
    }
}

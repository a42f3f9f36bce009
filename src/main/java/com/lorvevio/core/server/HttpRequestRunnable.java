/*
 * Runs an HTTPTask on whatever thread calls run() and delivers its result and progress back
 * through a Handler. The Handler is created in the constructor, so it binds to the constructing
 * thread's Looper, and both callbacks fire on that thread. run() stores the response on the
 * Handler before posting RESPONSE_MSG. Progress values travel as arg1 of PROGRESS_MSG messages.
 */
package com.lorvevio.core.server;

import android.os.Handler;
import android.os.Message;

import com.lorvevio.core.LorvevioProgressCallback;
import com.lorvevio.core.helper.Lo;
import com.lorvevio.core.rest.HTTPTask;
import com.lorvevio.core.rest.RestResponse;

import java.util.UUID;

public class HttpRequestRunnable implements LorvevioProgressCallback, Runnable {

    /**
     * Message codes that handleMessage switches on. Any other what value is ignored.
     */
    private static final int RESPONSE_MSG = 0;
    private static final int PROGRESS_MSG = 1;

    private UUID uuid;
    private LorvevioProgressCallback restProgressCallback;
    private HTTPTask restTask;
    private boolean isDownloadRequest;
    private HandlerImpl requestHandler;

    public HttpRequestRunnable(
            RestRequestCallback requestCallback, UUID uuid, HTTPTask restTask,
            LorvevioProgressCallback restProgressCallback, boolean isDownloadRequest
    ) {
        this.uuid = uuid;
        this.restTask = restTask;
        this.restProgressCallback = restProgressCallback;
        this.isDownloadRequest = isDownloadRequest;

        // Building the Handler here ties delivery to the constructing thread's Looper. On a thread
        // without a Looper, this construction throws.
        requestHandler = new HandlerImpl(requestCallback, this.restProgressCallback);
    }

    @Override
    public void onProgressUpdate(int progress) {
        Lo.g("onProgressUpdate " + progress);

        // Called on the worker thread during executeRest. Message.obtain reuses a pooled message,
        // and the progress value rides in arg1.
        Message message = Message.obtain();
        message.what = PROGRESS_MSG;
        message.arg1 = progress;
        requestHandler.sendMessage(message);
    }

    @Override
    public void run() {
        // Passes itself as the progress sink only when the caller supplied a progress callback, so
        // no progress messages are posted otherwise.
        RestResponse restResponse = HttpRequestTask.executeRest(restTask, uuid, isDownloadRequest,
                restProgressCallback != null ? this : null);
        // The response is set before the message is sent so handleMessage can read it. It is held
        // in a Handler field, not in the Message.
        requestHandler.setRestResponse(restResponse);
        requestHandler.sendEmptyMessage(RESPONSE_MSG);
    }

    private static class HandlerImpl extends Handler {

        private final RestRequestCallback requestCallback;
        private final LorvevioProgressCallback restProgressCallback;

        private RestResponse restResponse;

        HandlerImpl(RestRequestCallback requestCallback, LorvevioProgressCallback restProgressCallback) {
            this.requestCallback = requestCallback;
            this.restProgressCallback = restProgressCallback;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case RESPONSE_MSG:
                    if (requestCallback != null) {
                        requestCallback.completedWithResponse(restResponse);
                    }
                    break;
                case PROGRESS_MSG:
                    if (restProgressCallback != null) {
                        restProgressCallback.onProgressUpdate(msg.arg1);
                    }
                    break;
            }

        }

        void setRestResponse(RestResponse restResponse) {
            this.restResponse = restResponse;
        }
    }
}

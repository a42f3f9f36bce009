/*
 * Fetches the signed-in Dropbox account off the main thread and reports the outcome on the main
 * thread. execute starts a new single-thread executor that calls doInBackground, which returns the
 * account or stores a caught DbxException in mException and returns null. The result is then
 * posted to a main-looper Handler, which calls onError if an exception was stored and onComplete
 * otherwise.
 */
package com.zalriren.snaphomework.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class GetCurrentAccountTask {

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Exception mException;

    GetCurrentAccountTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    protected FullAccount doInBackground() {
        try {
            return mDbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            mException = e;
        }
        return null;
    }

    public void execute() {
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.execute(() -> {
            FullAccount account = doInBackground();
            handler.post(() -> {
                // The stored exception is checked first, so onComplete is reached only when no
                // DbxException was caught.
                if (mException != null) {
                    mCallback.onError(mException);
                    return;
                }
                mCallback.onComplete(account);
            });
        });
    }

    public interface Callback {
        void onComplete(FullAccount result);

        void onError(Exception e);
    }
}

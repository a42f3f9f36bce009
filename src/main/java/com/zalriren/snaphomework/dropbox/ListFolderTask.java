/*
 * Loads a Dropbox folder listing off the main thread and delivers it to a Callback on the UI
 * thread. execute runs doInBackground on a new single-thread executor, and doInBackground catches
 * only DbxException into mException. A runnable is then posted to the main-looper handler, which
 * reports either the error or the ListFolderResult.
 */
package com.zalriren.snaphomework.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;

import java.util.concurrent.Executors;

class ListFolderTask {

    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private Handler handler;
    private Exception mException;


    public ListFolderTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
        handler = new Handler(Looper.getMainLooper());
    }


    protected ListFolderResult doInBackground(String path) {
        try {
            return mDbxClient.files().listFolder(path);
        } catch (DbxException e) {
            mException = e;
        }

        // Returned only when a DbxException was caught. Other runtime exceptions escape the
        // executor task before anything is posted.
        return null;
    }

    public void execute(String path) {
        Executors.newSingleThreadExecutor().execute(() -> {
            ListFolderResult result = doInBackground(path);

            // The error field is checked first, so result, which is null on failure, only reaches
            // onDataLoaded on success.
            handler.post(() -> {
                if (mException != null) {
                    mCallback.onError(mException);
                } else {
                    mCallback.onDataLoaded(result);
                }
            });
        });
    }


    public interface Callback {
        void onDataLoaded(ListFolderResult result);

        void onError(Exception e);
    }

}

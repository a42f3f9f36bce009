/*
 * Lists the existing shared links for one Dropbox file path on a new single-thread executor. It
 * then posts the outcome to a main-looper Handler, so the Callback runs on the UI thread.
 * doInBackground catches every exception into mException and returns null. The posted runnable
 * reads that field after the background call finishes to pick onError or onComplete.
 */
package com.zalriren.snaphomework.dropbox;

import android.os.Handler;
import android.os.Looper;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.sharing.ListSharedLinksResult;

import java.util.concurrent.Executors;

public class GetSharedLink {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FileMetadata fileMetadata;
    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private Exception mException;

    GetSharedLink(DbxClientV2 dbxClientV2, Callback callback, FileMetadata fileMetadata) {
        mDbxClient = dbxClientV2;
        this.fileMetadata = fileMetadata;
        mCallback = callback;
    }

    protected ListSharedLinksResult doInBackground() {
        try {
            // The query is keyed on the file's lowercased path, and only the first page of results
            // from start() is returned.
            return mDbxClient.sharing().listSharedLinksBuilder().withPath(fileMetadata.getPathLower()).start();
        } catch (Exception e) {
            mException = e;
        }
        return null;
    }

    public void execute() {
        Executors.newSingleThreadExecutor().execute(() -> {
            ListSharedLinksResult res = doInBackground();

            // Posting through the main-looper handler puts the callback on the UI thread. res is
            // null exactly when mException was set, so onComplete never receives that null.
            handler.post(() -> {
                if (mException != null) {
                    mCallback.onError(mException);
                } else {
                    mCallback.onComplete(res);
                }
            });
        });
    }

    public interface Callback {
        void onComplete(ListSharedLinksResult listSharedLinksResult);

        void onError(Exception mException);
    }
}

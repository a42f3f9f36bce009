/*
 * Creates a public shared link for one Dropbox file on an AsyncTask background thread, then
 * reports the outcome on the main thread through the Callback. doInBackground never throws: it
 * stores any exception in mException and returns null. onPostExecute checks that field, not the
 * result, to choose between onError and onComplete.
 */
package com.zalriren.snaphomework.dropbox;

import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.sharing.RequestedVisibility;
import com.dropbox.core.v2.sharing.SharedLinkMetadata;
import com.dropbox.core.v2.sharing.SharedLinkSettings;

class GetShareableLink extends AsyncTask<Void, Void, SharedLinkMetadata> {

    private final Callback mCallback;
    private final DbxClientV2 mDbxClient;
    private final FileMetadata fileMetadata;
    /**
     * Written only on the background thread when the link request fails. It is read in
     * onPostExecute, which AsyncTask runs after doInBackground has returned.
     */
    private Exception mException;

    GetShareableLink(DbxClientV2 dbxClientV2, Callback callback, FileMetadata fileMetadata) {
        mDbxClient = dbxClientV2;
        this.fileMetadata = fileMetadata;
        mCallback = callback;
    }

    @Override
    protected SharedLinkMetadata doInBackground(Void... voids) {
        try {
            // The file's lowercased path identifies it, and the settings ask for PUBLIC
            // visibility.
            return mDbxClient.sharing().createSharedLinkWithSettings(fileMetadata.getPathLower(),
                    SharedLinkSettings.newBuilder().withRequestedVisibility(RequestedVisibility.PUBLIC).build());
        } catch (Exception e) {
            mException = e;
        }
        // Reached only after an exception. Because mException is then set, this null is never
        // handed to onComplete.
        return null;
    }

    @Override
    protected void onPostExecute(SharedLinkMetadata sharedLinkMetadata) {
        super.onPostExecute(sharedLinkMetadata);
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete(sharedLinkMetadata);
        }
    }

    public interface Callback {
        void onComplete(SharedLinkMetadata sharedLinkMetadata);

        void onError(Exception mException);
    }
}

/*
 * Lists the folder in doInBackground, following the cursor page by page until there are no more
 * pages or the task is cancelled. Each entry becomes a DropboxValues with its name, file type,
 * parent path and folder flag. onPostExecute hides the progress bar and passes the list to the
 * listener; onCancelled only hides the bar.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.zalriren.snaphomework.dropbox.DropboxClientFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists one Dropbox folder off the main thread with the session's access token (through the
 * app's Dropbox client), showing the progress bar meanwhile. A failed listing gives an empty list.
 */
public class DropboxListLoader extends AsyncTask<Void, Void, ArrayList<DropboxValues>> {

    public interface ListLoadListener {
        void onListLoaded(ArrayList<DropboxValues> files);
    }

    private final ProgressBar progressBar;
    private final String path;
    private final DropboxAPI<AndroidAuthSession> api;
    private final ListLoadListener listener;

    public DropboxListLoader(Context context, ProgressBar progressBar, String path,
                             DropboxAPI<AndroidAuthSession> api, ListLoadListener listener) {
        this.progressBar = progressBar;
        this.path = path;
        this.api = api;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<DropboxValues> doInBackground(Void... voids) {
        ArrayList<DropboxValues> files = new ArrayList<>();
        // Children are named parentPath + name, so the parent path always ends with "/".
        String parentPath = path.endsWith("/") ? path : path + "/";
        try {
            // The shared client is re-initialised with this session's token each run, before any
            // listing call.
            DropboxClientFactory.init(api.getSession().getOAuth2AccessToken());
            // The root is "" for the v2 API.
            ListFolderResult result = DropboxClientFactory.getClient().files().listFolder(path.equals("/") ? "" : path);
            // Pages are read until the listing reports no more entries or the task is cancelled;
            // listFolderContinue fetches the next page from the cursor.
            while (!isCancelled()) {
                for (Metadata entry : result.getEntries()) {
                    DropboxValues values = new DropboxValues();
                    values.name = entry.getName();
                    values.parentPath = parentPath;
                    values.isFolder = entry instanceof FolderMetadata;
                    int dot = values.name.lastIndexOf('.');
                    // The file type is the text after the last dot, lowercased; for example
                    // "Notes.Final.PDF" gives "pdf". Folders and names with no dot get "".
                    values.fileType = values.isFolder || dot < 0 ? "" : values.name.substring(dot + 1).toLowerCase(Locale.ROOT);
                    files.add(values);
                }
                if (!result.getHasMore()) break;
                result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
            }
        } catch (Exception e) {
            // Entries read before the exception are kept, so a failure partway returns a partial
            // list.
            SnapLog.print("Dropbox listing of " + path + " failed: " + e.getMessage());
        }
        return files;
    }

    @Override
    protected void onPostExecute(ArrayList<DropboxValues> files) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // Runs on the main thread and only when the task was not cancelled.
        listener.onListLoaded(files);
    }

    @Override
    protected void onCancelled() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}

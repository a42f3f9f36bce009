/*
 * Process-wide registry of image downloads keyed by URL: it starts one OperatorImageDownloader per
 * URL and holds the listener that thread reports to. The downloader removes its URL from the
 * active list when it ends, and a URL missing from that list during a transfer is how it learns
 * the download was cancelled.
 */
package app.articles2;

import app.listeners.DownloadListener;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageDownloadManager {
    private static ImageDownloadManager instance;
    private Map listeners = Collections.synchronizedMap(new WeakHashMap());
    private ArrayList activeUrls = new ArrayList();

    public static ImageDownloadManager getInstance() {
        if (instance == null) {
            instance = new ImageDownloadManager();
        }
        return instance;
    }

    public void download(String url, String path, long size, DownloadListener listener) {
        if (listener != null) {
            // Stored before the duplicate check, so a second call for a URL already downloading
            // replaces its listener and the running download reports to the new one.
            listeners.put(url, listener);
        }
        if (isDownloading(url))
            return;
        activeUrls.add(url);
        OperatorImageDownloader downloader = new OperatorImageDownloader(url, path, size);
        downloader.start();
        // onStart is called on the caller's thread, only for a newly started download, after its
        // thread has begun.
        if (listener != null) {
            listener.onStart();
        }
    }

    public DownloadListener getListener(String url) {
        return (DownloadListener) this.listeners.get(url);
    }

    public boolean isDownloading(String url) {
        return this.activeUrls.contains(url);
    }

    public boolean isNotDownloading(String url) {
        return !this.activeUrls.contains(url);
    }

    /**
     * Removing the URL during a transfer makes the downloader stop at its next progress check.
     */
    public void removeDownloading(String url) {
        this.activeUrls.remove(url);
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public void removeListener(String url) {
        this.listeners.remove(url);
    }

    public void putListener(String url, DownloadListener listener){
        listeners.put(url, listener);
    }
}

/*
 * Process-wide registry of file uploads keyed by file path: it starts one FileUploadTask per path
 * and holds the progress listener for that path. The task polls isUploading while streaming, so
 * removeUploading also stops a running upload, and the task clears both entries once the body is
 * sent.
 */
package app.articles2;

import app.listeners.ProgressListener;
import app.models.ChatMessage;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class FileUploadManager
{
    private static FileUploadManager instance;
    /**
     * Weak keys: an entry can vanish once no other code holds the path string used as its key.
     */
    private Map listeners = Collections.synchronizedMap(new WeakHashMap ());
    private ArrayList activeUploads = new ArrayList();

    public static FileUploadManager getInstance()
    {
        if (instance == null) { instance = new FileUploadManager(); }
        return instance;
    }

    ProgressListener getListener(String filepath)
    {
        return (ProgressListener) this.listeners.get(filepath);
    }

    public boolean isUploading(String filepath)
    {
        return this.activeUploads.contains(filepath);
    }

    public void removeUploading(String filepath)
    {
        this.activeUploads.remove(filepath);
    }


    void removeListener(String filepath)
    {
        this.listeners.remove(filepath);
    }

    public void updateListener(ChatMessage chat, String file, ProgressListener listener) {
        // A listener is stored only while the path is uploading; a call after the body was sent is
        // ignored.
        if(this.isUploading(file)) {
            this.listeners.put(file, listener);
        }
    }

    public void startUpload(String filepath, ChatMessage chat, boolean islog)
    {
        // A second start for a path already in progress does nothing, so one path never has two
        // uploads at once.
        if(this.isUploading(filepath))
        {
            return;
        }
        activeUploads.add(filepath);
        FileUploadTask uploader = new FileUploadTask(filepath, chat, islog);
        uploader.start();
    }
}

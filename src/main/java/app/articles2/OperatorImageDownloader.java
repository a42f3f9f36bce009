/*
 * Downloads one image over HTTP to a file on disk on its own thread and reports progress, success
 * or failure to the listener ImageDownloadManager holds for the URL. run opens the connection,
 * saveStream replaces any existing file and copies the body through copyWithProgress, and every
 * exception lands in one catch that posts onFailure. Listener calls are posted to the app handler
 * and look the listener up again when they run, so a listener swapped in meanwhile receives the
 * result. The URL leaves the manager's active list in finally, whatever the outcome.
 */
package app.articles2;

import android.util.Log;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.drawable.DrawableIds;
import app.listeners.DownloadListener;

import com.zoho.livechat.android.listeners.OperatorImageListener;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OperatorImageDownloader extends Thread
{
    private String url;
    private String fileName;
    /**
     * Expected byte count used for progress; zero turns off both the progress reports and the
     * cancel check.
     */
    private long contentLength;
    private OperatorImageListener listener = null;
    private Boolean useDefaultImage = false;

    public OperatorImageDownloader(String url, String filepath, long contentLength)
    {
        this.url = url;
        this.fileName = filepath;
        this.contentLength = contentLength;
    }

    public void run()
    {
        InputStream input = null;
        try
        {
            URL _url = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) _url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // getResponseCode sends the request; redirects are followed before this status is
            // read.
            if(connection.getResponseCode() == 200)
            {
                input = connection.getInputStream();

                saveStream(input);

                // The listener is removed after onSuccess runs, so a later download of the same
                // URL needs a new listener.
                if(ImageDownloadManager.getInstance().getListener(url) != null) {
                    AppContextHolder.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the listener was removed before this runs, the call throws
                                // and is only logged.
                                DownloadListener listener = ImageDownloadManager.getInstance().getListener(url);
                                listener.onSuccess();
                                ImageDownloadManager.getInstance().removeListener(url);

                            } catch (Exception e) {
                                ChatLogUtils.logException(e);
                            }
                        }
                    });
                }
            }
            else
            {
                if(listener != null){
                    if(useDefaultImage){
                        listener.onSuccess(AppContextHolder.getInstance().getContext().getResources().getDrawable(DrawableIds.salesiq_operator_default_light));
                    }else{
                        listener.onSuccess(null);
                    }
                    listener = null;
                }
                // A non-200 status is thrown so it takes the same failure path as a network error.
                throw new IOException("HTTP " + connection.getResponseCode());
            }
        }
        catch (Exception e)
        {
            // Covers network errors, an error status, a failed save and a cancelled download alike. By this point
            // saveStream has already deleted the partial file.
            if(ImageDownloadManager.getInstance().getListener(url) != null) {
                AppContextHolder.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DownloadListener listener = ImageDownloadManager.getInstance().getListener(url);
                            listener.onFailure();
                            ImageDownloadManager.getInstance().removeListener(url);

                        } catch (Exception e) {
                            ChatLogUtils.logException(e);
                        }
                    }
                });
            }
        }
        finally {
            // Runs on every outcome, so the same URL can be downloaded again later.
            ImageDownloadManager.getInstance().removeDownloading(url);
            try { if (input!=null) input.close(); } catch (Exception e) { ChatLogUtils.logException(e); }
        }
    }

    private void saveStream(InputStream input) throws Exception
    {
        File myfile = null;
        FileOutputStream fOut = null;
        try
        {
            // An existing file is deleted and recreated so the download never mixes with old
            // content.
            myfile = ImageUtils.INSTANCE.getFileFromDisk(fileName);
            if(!myfile.exists())
            {
                myfile.createNewFile();
            }
            else
            {
                myfile.delete();
                myfile.createNewFile();
            }
            fOut = new FileOutputStream(myfile);
            copyWithProgress(input, fOut);
        }
        catch (Exception e)
        {
            // The file is deleted on any failure, a cancel included, so no partial image stays on
            // disk.
            if(myfile != null)
            {
                myfile.delete();
            }
            // Wrapped and rethrown so run's catch reports the failure.
            throw new Exception(e);
        }
        finally
        {
            try {
                if (fOut!=null) fOut.close();
            } catch (Exception e) {
                Log.e(UiUtils.getLogTag(), e.getMessage());
            }
        }
    }

    // Progress is reported in 20 steps of the expected content length.
    private void copyWithProgress(InputStream input, OutputStream output) throws IOException{
        // A step boundary is steps * contentLength / 20; with 200000 bytes one step is 10000, so
        // the chunk reaching 12288 moves to step 2, the chunk at 16384 reports 2 of 20, and 20480
        // moves to step 3. A cancel is noticed only at such a report point, not on every chunk.
        byte[] data = new byte[4096];
        int total = 0;
        int count;
        int steps = 1;
        boolean isfirsthalf = false;
        while ((count = input.read(data)) != -1)
        {
            output.write(data, 0, count);
            if(contentLength != 0){
                total += count;
                if(steps != 1 && total <= (steps * contentLength)/20 && !isfirsthalf){
                    isfirsthalf = true;
                    // A URL no longer in the manager's active list means the download was
                    // cancelled; the IOException makes saveStream delete the partial file.
                    if (ImageDownloadManager.getInstance().isNotDownloading(url)) {
                        throw new IOException();
                    }
                    if(ImageDownloadManager.getInstance().getListener(url) != null) {
                        final int currentStep = steps;
                        AppContextHolder.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DownloadListener listener = ImageDownloadManager.getInstance().getListener(url);
                                    listener.onProgress(currentStep,20);
                                } catch (Exception e) {
                                    ChatLogUtils.logException(e);
                                }
                            }
                        });
                    }
                }else if(total >= (steps * contentLength)/20){
                    ++steps;
                    isfirsthalf = false;
                }
            }
        }
        output.flush();
    }
}

/*
 * Downloads an attachment described by a LogMedia and opens it with a viewer, an in-app player or
 * a system chooser. downloadingFile and the goforDownload overloads choose the path: on legacy
 * storage the target file comes from resolveDownloadFile and downloadfile writes it, while under
 * scoped storage androidQdownloads inserts a pending MediaStore row and androidQdownloadFile
 * writes into it. Both download paths show a progress dialog, disable the tapped view until the
 * request ends, and post their results back through runOnUiThread, so the Context passed in must
 * be an Activity. The static call field holds the request started most recently, and each Cancel
 * button acts on it. The file also has extension checks, MIME lookup, a Content-Length probe,
 * inflate decompression and file deletion.
 */
package com.zalriren.snaphomework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.help.ActivityHelp;
import com.zalriren.snaphomework.help.PDFViewer;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUtils {

    /**
     * Holds the request started most recently by any method here. Each new enqueue replaces it,
     * and the Cancel buttons and getCall act on whichever request was stored last.
     */
    private static Call call;

    /**
     * Receives true once a file is fully written and false when a download fails. The network
     * paths call it from runOnUiThread. Early failures, such as a rejected name or a refused
     * MediaStore insert, call it directly on the caller's thread.
     */
    public interface DownloadListener {
        void downloaded(boolean isSuccess);
    }

    public static String getExtension(String fileUrl) {
        if (fileUrl != null && fileUrl.contains("."))
            return fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        else
            return "";
    }

    /**
     * Builds dir/name and returns it only if its canonical path stays inside dir. A name such as
     * "../x" resolves outside dir and yields null. The separator is appended so that "/dl2/x" does
     * not pass a prefix check against "/dl". An IOException while canonicalising also yields null,
     * which every caller treats as a failed download.
     */
    private static File resolveDownloadFile(File dir, String name) {
        File dest = new File(dir, name);
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            if (dest.getCanonicalPath().startsWith(base))
                return dest;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Legacy-storage download with no listener. It does not test for scoped storage itself;
     * downloadingFile only calls it when scoped storage is off.
     */
    public static void goforDownload(Context mActivity, View view, LogMedia media) {
        File filePath = new File(StorageLoaction.SnapHW_Download_Files);
        filePath.mkdirs();
        File dest = resolveDownloadFile(filePath, media.file_name);
        if (dest == null) {
            Toast.makeText(mActivity, "Downloading failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing file with the same name is opened instead of being fetched again. A
        // different attachment that shares a file name therefore opens the older copy.
        if (dest.exists()) {
            openFile(mActivity, dest.getAbsolutePath(), media.extension);
            return;
        }
        // The view stays unclickable until a downloadfile callback re-enables it, so the same view
        // cannot start a second download.
        view.setClickable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Downloading file....");
        AlertDialog dlg = builder.create();
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses cannot dismiss the dialog; only Cancel or the end of the download closes
        // it.
        dlg.setCancelable(false);
        dlg.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel aborts the shared request and removes any partly written file. The
                // callback then lands in onFailure, or in onResponse's catch, and both restore the
                // view.
                if (call != null) {
                    call.cancel();
                    if (dest.exists())
                        dest.delete();
                }
            }
        });
        dlg.show();
        // The listener is null here, so the outcome shows only through the dialog closing and the
        // file opening.
        downloadfile(mActivity, dest, view, media, dlg, null);
    }

    /**
     * Same flow as the three-argument overload, except that under scoped storage it hands off to
     * androidQdownloads. A rejected file name is reported to the listener when one is given, and
     * as a toast otherwise.
     */
    public static void goforDownload(Context mActivity, View view, LogMedia media, DownloadListener listener) {
        if (!ScopedStorageUtilsKt.isScopedStorage()) {
            try {
                File filePath = new File(StorageLoaction.SnapHW_Download_Files);
                filePath.mkdirs();
                File dest = resolveDownloadFile(filePath, media.file_name);
                if (dest == null) {
                    if (listener != null)
                        listener.downloaded(false);
                    else
                        Toast.makeText(mActivity, "Downloading failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When the file already exists it is opened and the listener is not called at all.
                if (dest.exists()) {
                    openFile(mActivity, dest.getAbsolutePath(), media.extension);
                    return;
                }
                view.setClickable(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("Downloading file....");
                AlertDialog dlg = builder.create();
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setCancelable(false);
                dlg.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (call != null) {
                            call.cancel();
                            if (dest.exists())
                                dest.delete();
                        }
                    }
                });
                dlg.show();
                downloadfile(mActivity, dest, view, media, dlg, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            androidQdownloads(mActivity, view, media, listener);
        }
    }

    /**
     * Checks that the file exists through localFileExist, then builds a Uri. A path that is
     * already a content Uri is parsed as is. A plain path becomes a FileProvider Uri on Android N
     * and later, where file Uris cannot be shared with other apps, and a file Uri on older
     * versions.
     */
    public static void openFile(Context mActivity, String absolutePath, String extension) {
        if (!ScopedStorageUtilsKt.localFileExist(absolutePath, mActivity.getContentResolver())) {
            Toast.makeText(mActivity, R.string.file_does_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
        Uri OpenFileUri;
        if (ScopedStorageUtilsKt.hasLocalContentUri(absolutePath)) {
            OpenFileUri = Uri.parse(absolutePath);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                OpenFileUri = FileProvider.getUriForFile(
                        mActivity,
                        ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(),
                        new File(absolutePath));
            } else OpenFileUri = Uri.fromFile(new File(absolutePath));

        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getMimeType returns null for an unknown extension, and the intent then carries no type.
        String type = FileUtils.getMimeType(extension);
        intent.setDataAndType(OpenFileUri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Wrapped in a chooser titled from resources. If no activity can handle it, the
            // exception is caught and a dialog reports it.
            mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.open_with)));
        } catch (Exception e) {
            e.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog("No Application found.", false, false);
        }
    }

    /**
     * Chosen once, when the class loads: the Downloads collection on Android Q and later, the
     * generic external files collection before that.
     */
    private static Uri downloadURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");

    /**
     * Scoped-storage download. It looks up an existing Downloads entry by display name and opens
     * it if found. Otherwise it inserts a new row under Downloads/SnapHomework and streams the
     * file into it.
     */
    private static void androidQdownloads(Context mActivity, View view, LogMedia media, DownloadListener listener) {
        String filePath = ScopedStorageUtilsKt.getDownloadPathByName(mActivity.getContentResolver(), media.file_name);
        // An empty path means no entry was found. The length check keeps that empty path away from
        // localFileExist.
        boolean isFileExist = filePath.length() > 0 && ScopedStorageUtilsKt.localFileExist(filePath, mActivity.getContentResolver());
        if (isFileExist) {
            openFile(mActivity, filePath, media.extension);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, media.file_name);
        // The Images constant names the same relative_path column that every MediaColumns table
        // shares, so it applies to this Downloads row.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/SnapHomework");
        String mimeType = getMimeType(media.extension);
        values.put(MediaStore.Downloads.MIME_TYPE, mimeType);

        // IS_PENDING = 1 hides the row from other apps while it is being written.
        // androidQdownloadFile clears it only after the whole body has been copied.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        final Uri fileUri = mActivity.getContentResolver().insert(downloadURI, values);
        // insert returns null when the provider refuses the row. That is reported as a failure
        // before any network request is made.
        if (fileUri == null) {
            if (listener != null)
                listener.downloaded(false);
            else
                Toast.makeText(mActivity, "Downloading failed", Toast.LENGTH_SHORT).show();
            return;
        }
        view.setClickable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Downloading file....");
        AlertDialog dlg = builder.create();
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setCancelable(false);
        dlg.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel also deletes the pending row, so no half-written entry is left in
                // Downloads.
                if (call != null) {
                    call.cancel();
                    try {
                        mActivity.getContentResolver().delete(fileUri, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dlg.show();
        androidQdownloadFile(mActivity, fileUri, view, media, dlg, listener);

    }

    /**
     * Fetches media.media_name and streams the body into the MediaStore row's output stream.
     * Afterwards, on the UI thread, it either publishes and opens the row or deletes it.
     */
    private static void androidQdownloadFile(Context mActivity, Uri fileUri, View view, LogMedia media, AlertDialog dlg, DownloadListener downloadListener) {
        final ContentResolver contentResolver = mActivity.getContentResolver();
        // Builds a new client for each download, with one-minute connect and read timeouts,
        // following redirects including those that switch between http and https.
        OkHttpClient client = new OkHttpClient();

        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();

        Request.Builder request = new Request.Builder();
        UserInfo info = UserInfo.getInstance(mActivity);
        String token = info.authToken();
        String userId = new MD5().convertPassMd5(String.valueOf(info.getUserID()));
        String deviceID = new MD5().convertPassMd5(info.getDeviceID());
        // Auth headers are added only when the stored token is longer than five characters;
        // otherwise the request goes out without them. The user ID and device ID are passed
        // through convertPassMd5 before they are sent.
        if (token != null && token.length() > 5) {
            request.addHeader("Token", token);
            request.addHeader("X-Token", userId);
            request.addHeader("X-DID", deviceID);
        }
        request.url(media.media_name);
        request.get();
        // A one-element array, so that a value set on the OkHttp thread can be read inside the
        // lambda posted to the UI thread. Captured locals must be effectively final.
        boolean[] isDownloaded = new boolean[]{false};
        // Stored in the shared field so that the dialog's Cancel button can reach it.
        call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    ((Activity) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                            if (downloadListener != null)
                                downloadListener.downloaded(false);
                            try {
                                if (dlg != null && dlg.isShowing())
                                    dlg.dismiss();
                            } catch (Exception e1) {

                            }
                        }
                    });
                    // The pending row is deleted from the network thread straight away, without
                    // waiting for the posted runnable.
                    mActivity.getContentResolver().delete(fileUri, null, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                BufferedSink sink = null;
                try {
                    // A non-2xx response writes nothing. isDownloaded stays false, and the finally
                    // block deletes the row.
                    if (response.isSuccessful()) //if the server returns a 2xx response
                    {
                        OutputStream outputStream = contentResolver.openOutputStream(fileUri);
                        ResponseBody body = response.body();
                        long fileSize = body.contentLength();
                        Source source = body.source();
                        sink = Okio.buffer(Okio.sink(outputStream));
                        Buffer sinkBuffer = sink.getBuffer();
                        long downloaded = 0;
                        long read = 0;
                        // Each read moves up to 8192 bytes from the network into the sink's own
                        // buffer, and emit pushes them to the output stream, so no separate byte
                        // array is needed.
                        while ((read = source.read(sinkBuffer, 8192)) != -1) {
                            sink.emit();
                            downloaded += read;
                            // The share of contentLength received so far, posted on every chunk.
                            // For example, 409600 of 1638400 bytes gives 409600 * 100 / 1638400 =
                            // 25.
                            int progress = (int) (downloaded * 100 / fileSize);
                            ((Activity) mActivity).runOnUiThread(() -> {
                                if (dlg != null && dlg.isShowing()) {
                                    dlg.setMessage("Downloading file...." + progress + "%");
                                }
                            });
                        }
                        sink.flush();
                        // Set only after flush returns, so any read or write exception leaves it
                        // false.
                        isDownloaded[0] = true;


                        // Clearing IS_PENDING publishes the finished file to other apps and to
                        // openFile.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        contentResolver.update(fileUri, values, null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Closed whatever the outcome, which releases the connection.
                    response.close();
                    ((Activity) mActivity).runOnUiThread(() -> {
                        try {
                            view.setClickable(true);
                            if (dlg != null && dlg.isShowing())
                                dlg.dismiss();

                            if (downloadListener != null)
                                downloadListener.downloaded(isDownloaded[0]);
                            // media_type 3 and 4 match getMediaType's video and audio codes, and
                            // those open in the in-app players. Every other type goes to openFile
                            // with the content Uri string.
                            if (isDownloaded[0]) {
                                 if (media.media_type == 3) {
                                    PlayerActivity.playVideo(mActivity, fileUri.toString(), "", false, media.log_type, null);
                                } else if (media.media_type == 4) {
                                    new AudioPlayer(mActivity, fileUri.toString()).show();
                                } else
                                    openFile(mActivity, fileUri.toString(), media.extension);
                            } else {
                                // When the download did not complete, the row is deleted here as
                                // well.
                                mActivity.getContentResolver().delete(fileUri, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }


    /**
     * Legacy-storage download. It uses the same client settings, headers and request as
     * androidQdownloadFile, but writes straight to the File and asks the media scanner to index it
     * on success.
     */
    private static void downloadfile(final Context mActivity, final File filePath, final View view, final LogMedia media, AlertDialog dlg, DownloadListener downloadListener) {
        OkHttpClient client = new OkHttpClient();

        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();

        Request.Builder request = new Request.Builder();
        UserInfo info = UserInfo.getInstance(mActivity);
        String token = info.authToken();
        String userId = new MD5().convertPassMd5(String.valueOf(info.getUserID()));
        String deviceID = new MD5().convertPassMd5(info.getDeviceID());
        if (token != null && token.length() > 5) {
            request.addHeader("Token", token);
            request.addHeader("X-Token", userId);
            request.addHeader("X-DID", deviceID);
        }
        request.url(media.media_name);
        request.get();
        call = client.newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                try {
                    ((Activity) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                            if (downloadListener != null)
                                downloadListener.downloaded(false);
                            if (dlg != null && dlg.isShowing())
                                dlg.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                BufferedSink sink = null;
                boolean[] isDownloaded = new boolean[]{false};
                try {
                    if (response.isSuccessful()) //if the server returns a 2xx response
                    {
                        boolean success = false;
                        // Removes any stale copy first, so the sink starts from an empty file.
                        if (filePath.exists())
                            filePath.delete();
                        ResponseBody body = response.body();
                        long fileSize = body.contentLength();
                        Source source = body.source();
                        sink = Okio.buffer(Okio.sink(filePath));
                        Buffer sinkBuffer = sink.getBuffer();
                        long downloaded = 0;
                        long read = 0;
                        while ((read = source.read(sinkBuffer, 8192)) != -1) {
                            sink.emit();
                            downloaded += read;
                            int progress = (int) (downloaded * 100 / fileSize);
                            ((Activity) mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dlg != null && dlg.isShowing()) {
                                        dlg.setMessage("Downloading file...." + progress + "%");
                                    }
                                }
                            });
                        }
                        sink.flush();
                        success = true;
                        isDownloaded[0] = true;
                        // Reached only when the copy finished without an exception. The listener
                        // gets true, then the file opens in the player or viewer that matches
                        // media_type.
                        if (success) {
                            ((Activity) mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadListener != null)
                                        downloadListener.downloaded(true);
                                    if (media.media_type == 3) {
                                        PlayerActivity.playVideo(mActivity, filePath.getAbsolutePath(), "", false, media.log_type, null);
                                    } else if (media.media_type == 4) {
                                        new AudioPlayer(mActivity, filePath.getAbsolutePath()).show();
                                    } else
                                        openFile(mActivity, filePath.getAbsolutePath(), media.extension);
                                }
                            });
                            // Broadcasts a scan request so the new file is indexed and shows up in
                            // other apps.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(filePath);
                            mediaScanIntent.setData(contentUri);
                            mActivity.sendBroadcast(mediaScanIntent);
                        }
                    } else {
                        // Nothing is written in this case. The finally block reports false to the
                        // listener.
                        SnapLog.print("Not downloaded");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    response.close();
                    // An incomplete file is deleted here. Otherwise a leftover partial file would
                    // pass goforDownload's exists() check later and be opened as if it were
                    // complete.
                    if (!isDownloaded[0] && filePath.exists())
                        filePath.delete();
                    ((Activity) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setClickable(true);
                            if (dlg != null && dlg.isShowing())
                                dlg.dismiss();
                            // False is sent only on failure. Success was already reported in the
                            // earlier runnable, so the listener is called once either way.
                            if (!isDownloaded[0] && downloadListener != null)
                                downloadListener.downloaded(false);
                        }
                    });
                }
            }
        });

    }

    /**
     * Main entry point, which routes by storage mode and file type. Under scoped storage, anything
     * isPDF accepts opens in PDFViewer by URL, and everything else downloads through
     * androidQdownloads. On legacy storage, documents open in ActivityHelp, audio and video stream
     * from the URL through a chooser, and all other types go through goforDownload.
     */
    public static void downloadingFile(Context mActivity, View view, LogMedia media) {
        SnapLog.print(media.media_type + ", " + media.extension);

        if (ScopedStorageUtilsKt.isScopedStorage()) {
            if (isPDF(media.extension)) {
                mActivity.startActivity(new Intent(mActivity, PDFViewer.class)
                        .putExtra("url", media.media_name));
                return;
            }
            androidQdownloads(mActivity, view, media, null);
        } else {
             if (hasDocument(media.extension)) {
                mActivity.startActivity(new Intent(mActivity, ActivityHelp.class)
                        .putExtra("file_url", media.media_name)
                        .putExtra("file_name", media.file_name)
                        .putExtra("extension", media.extension)
                        .putExtra("pageName", "docs"));
                ((Activity) mActivity).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (media.media_type == 4 || media.media_type == 3) {
                 // Video opens an earlier downloaded local copy when one exists. Audio is always
                 // streamed from the URL.
                 if (media.media_type == 3) {
                    File filePath = new File(StorageLoaction.SnapHW_Download_Files);
                    filePath.mkdirs();
                    File dest = resolveDownloadFile(filePath, media.file_name);
                    if (dest != null && dest.exists()) {
                        openFile(mActivity, dest.getAbsolutePath(), media.extension);
                        return;
                    }
                }
                Intent viewIntent = new Intent(
                        Intent.ACTION_VIEW);
                viewIntent.setDataAndType(Uri.parse(media.media_name), FileUtils.getMimeType(media.extension));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity checks for a handler first, so a device with no player shows a
                // dialog instead of an exception being thrown.
                if (viewIntent.resolveActivity(mActivity.getPackageManager()) != null)
                    mActivity.startActivity(Intent.createChooser(viewIntent, "Choose an application to open with:"));
                else
                    new ShowDialog(mActivity).disPlayDialog(R.string.no_app_installed, false, false);
            } else
                goforDownload(mActivity, view, media);
        }
    }


    /**
     * Extension matching is case-insensitive, and an empty or null extension gets the unknown
     * icon. An extension not listed, such as "zip", leaves the ImageView's current image
     * unchanged.
     */
    public static void setFileIcon(String extension, ImageView doc_icon) {
        if (TextUtils.isEmpty(extension)) {
            doc_icon.setImageResource(R.drawable.zm_ic_filetype_unknown);
        } else {
            if (extension.equalsIgnoreCase("pdf")) {
                doc_icon.setImageResource(R.drawable.ic_pdf);
            } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("odt")) {
                doc_icon.setImageResource(R.drawable.ic_doc);
            } else if (extension.equalsIgnoreCase("rtf")) {
                doc_icon.setImageResource(R.drawable.rtf);
            } else if (extension.equalsIgnoreCase("txt")) {
                doc_icon.setImageResource(R.drawable.text);
            } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
                doc_icon.setImageResource(R.drawable.ic_xls);
            } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppts") || extension.equalsIgnoreCase("odp")) {
                doc_icon.setImageResource(R.drawable.ic_ppt);
            } else if (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("mpa") || extension.equalsIgnoreCase("wav")) {
                doc_icon.setImageResource(R.drawable.ic_mp3);
            } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3gp")) {
                doc_icon.setImageResource(R.drawable.ic_mp4);
            } else if (extension.equalsIgnoreCase("png")) {
                doc_icon.setImageResource(R.drawable.ic_png);
            } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                doc_icon.setImageResource(R.drawable.ic_jpg);
            }
        }
    }


    public static boolean isFileExist(@NonNull File file) {
        return file.exists();
    }

    /**
     * Lowercases before the lookup because MimeTypeMap keys are lowercase, e.g. "PDF" gives
     * "application/pdf". An unknown extension returns null, and extension must not be null.
     */
    public static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }


    /**
     * Hands straight to getFileSize. The value passed to the listener is a byte count as text,
     * with no unit conversion, and mContext must be an Activity.
     */
    public static void getSizeInGB(Context mContext, String urlFile, ApiRequest.ApiResponseListener responseListener) {
        getFileSize((Activity) mContext, urlFile, responseListener);
    }

    private static void getFileSize(
            Activity mActivity,
            String urlFile,
            ApiRequest.ApiResponseListener responseListener) {

        SnapLog.print(urlFile);
        // Rejects empty URLs and any that do not contain "http", answering (false, "") at once on
        // the caller's thread.
        if (TextUtils.isEmpty(urlFile) || !urlFile.toLowerCase().contains("http")) {
            responseListener.onResponse(false, "");
            return;
        }
        OkHttpClient client = new OkHttpClient();

        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        client = builder.build();

        // A plain GET without auth headers. Only the Content-Length is read from the response; the
        // body is never consumed.
        Request request = new Request.Builder()
                .url(urlFile)
                .build();
        try {
            // Stored in the shared call field, just like the download requests.
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!mActivity.isDestroyed())
                        mActivity.runOnUiThread(() -> responseListener.onResponse(false, ""));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean isSuccess = false;
                    String contentLength = "";
                    try {
                        if (response.isSuccessful())
                        {
                            isSuccess = true;
                            ResponseBody body = response.body();
                            // contentLength is -1 when the server sends no length. That value is
                            // passed on as "-1" with success true.
                            isSuccess = body != null;
                            contentLength = body.contentLength()+"";
                            SnapLog.print(urlFile + "=======" + body.contentLength());
                        }
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess = false;
                        contentLength = "";
                    } finally {
                        // The listener is skipped if the activity has been destroyed in the
                        // meantime. The final copies exist because the lambda needs effectively
                        // final values.
                        if (!mActivity.isDestroyed()) {
                            boolean finalIsSuccess = isSuccess;
                            String contentLength1 = contentLength;
                            mActivity.runOnUiThread(() -> responseListener.onResponse(finalIsSuccess, contentLength1));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers office, ODF, PDF and text types, matched case-insensitively. On legacy storage,
     * downloadingFile opens these in ActivityHelp.
     */
    public static boolean hasDocument(String extension) {
        return extension != null && (extension.equalsIgnoreCase("pdf")
                || extension.equalsIgnoreCase("odt")
                || extension.equalsIgnoreCase("doc")
                || extension.equalsIgnoreCase("docx")
                || extension.equalsIgnoreCase("rtf")
                || extension.equalsIgnoreCase("xlsx")
                || extension.equalsIgnoreCase("xls")
                || extension.equalsIgnoreCase("ppt")
                || extension.equalsIgnoreCase("pptx")
                || extension.equalsIgnoreCase("odp")
                || extension.equalsIgnoreCase("ppts")
                || extension.equalsIgnoreCase("txt")
        );
    }

    /**
     * Case-insensitive match against its own fixed list of image, document, audio and video
     * extensions. That list does not include pptx, wav or 3gp.
     */
    public static boolean hasExtension(String extension) {
        return extension != null && (extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("jpg")
                || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("pdf")
                || extension.equalsIgnoreCase("odt")
                || extension.equalsIgnoreCase("txt")
                || extension.equalsIgnoreCase("doc")
                || extension.equalsIgnoreCase("docx")
                || extension.equalsIgnoreCase("rtf")
                || extension.equalsIgnoreCase("xlsx")
                || extension.equalsIgnoreCase("xls")
                || extension.equalsIgnoreCase("ppt")
                || extension.equalsIgnoreCase("odp")
                || extension.equalsIgnoreCase("ppts")
                || extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("m4a")
                || extension.equalsIgnoreCase("mpa")
                || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("mov")
        );
    }

    /**
     * Uses endsWith and is case-sensitive: "photo.png" and "png" match, but "PNG" does not.
     */
    public static boolean hasImageExtension(String extension) {
        return extension != null && (extension.endsWith("png") || extension.endsWith("jpg") || extension.endsWith("jpeg"));
    }

    public static boolean isAudio(String extension) {
        return extension != null && (extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("mpa") || extension.equalsIgnoreCase("wav"));
    }

    public static boolean isVideo(String extension) {
        return extension != null && (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("3gp"));
    }

    /**
     * Also accepts "odt", so under scoped storage ODT files open in PDFViewer as well.
     */
    public static boolean isPDF(String extension) {
        return extension != null && (extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("odt"));
    }

    public static boolean isTEXT(String extension) {
        return extension != null && extension.equalsIgnoreCase("txt");
    }

    /**
     * Returns the codes that the media_type checks use: 1 for image, 4 for audio, 3 for video and
     * 2 for anything else, e.g. "txt" gives 2. extension must not be null.
     */
    public static int getMediaType(String extension) {
        String ext = extension;
        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png"))
            return 1;
        else if (ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("m4a")
                || ext.equalsIgnoreCase("mpa") || ext.equalsIgnoreCase("wav")
        )
            return 4;
        else if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("3gp"))
            return 3;
        return 2;
    }

    /**
     * Package-private access to the request stored most recently.
     */
    static Call getCall() {

        return call;
    }

    /**
     * Inflates zlib-wrapped DEFLATE data, which is what a default Inflater expects, and decodes
     * the result as UTF-8.
     */
    public static String decompress(byte[] resByte) throws IOException, DataFormatException {
        Inflater decompressor = new Inflater();
        decompressor.setInput(resByte);

        // Create an expandable byte array to hold the decompressed data
        ByteArrayOutputStream baos = new ByteArrayOutputStream(resByte.length);

        // Decompress the data
        byte[] buf = new byte[1024];
        while (!decompressor.finished()) {
            int count = decompressor.inflate(buf);
            // If inflate returns zero bytes while it still needs input or a dictionary, the data
            // ended early. Throwing here prevents an endless loop on truncated input.
            if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary()))
                throw new DataFormatException("Incomplete compressed data");
            baos.write(buf, 0, count);
        }
        // Closing a ByteArrayOutputStream has no effect, and toByteArray still works afterwards.
        baos.close();

        // Get the decompressed data
        byte[] decompressedData = baos.toByteArray();
        return new String(decompressedData, 0, decompressedData.length, StandardCharsets.UTF_8);
    }

    /**
     * Best-effort delete: exceptions and a false return from delete are both ignored.
     */
    public static void deleteFile(File file) {
        try {
            if(file!=null && file.exists())
                file.delete();
        }catch (Exception e){}
    }

    /**
     * Returns immediately and deletes on a new thread. Only direct children are removed, and
     * subdirectories that are not empty stay in place because File.delete refuses them.
     */
    public static void deleteFiles(File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dir != null && dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        for (File child : files) {
                            if (child.exists())
                                child.delete();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }
}

/*
 * Queries MediaStore's external files table on a background thread for rows that are not images or
 * videos and have a positive size, newest first, and keeps those whose name ends with an allowed
 * suffix. The constructor fixes the suffix list once. doInBackground picks one of two readers:
 * under scoped storage it builds content URIs from row ids, and otherwise it reads the DATA path
 * and checks that the file exists. Both readers tag each entry with media_type 4 for audio and 2
 * for anything else, and onPostExecute passes the list to the callback.
 */
package com.zalriren.snaphomework.galleryutils.adapter.cursors;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import com.zalriren.snaphomework.galleryutils.adapter.cursors.loadercallbacks.FileResultCallback;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;
import com.zalriren.snaphomework.utils.ScopedStorageUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocScannerTask extends AsyncTask<Void, Void, List<MediaFileInfo>> {
    /**
     * Columns for the non-scoped query; DATA is included because getDocumentFromCursor reads the
     * absolute path from it.
     */
    final String[] DOC_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED

    };

    /**
     * Columns for the scoped-storage query; DATA is left out, so getDocuments derives each
     * location from _ID instead.
     */
    final String[] DOC_PROJECTION1 = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED
    };

    /**
     * WHERE clause shared by both queries; suffix filtering happens later in contains, because the
     * query gets no selection args.
     */
    final String selection = FileColumns.MEDIA_TYPE + "!=" + FileColumns.MEDIA_TYPE_IMAGE
            + " AND " + FileColumns.MEDIA_TYPE + "!=" + FileColumns.MEDIA_TYPE_VIDEO
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    private final Context context;
    private final FileResultCallback<MediaFileInfo> resultCallback;
    /**
     * Suffixes checked by contains; set in the constructor and read by both readers.
     */
    private String[] selectionArgs;

    public DocScannerTask(Context context, FileResultCallback<MediaFileInfo> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
        // Any Context that is not an AppCompatActivity gets the wider list; the five-suffix list
        // applies only when the activity's intent has the "SnapSigned" extra.
        if (context instanceof AppCompatActivity && ((AppCompatActivity) context).getIntent().hasExtra("SnapSigned")) {
            selectionArgs = new String[]{
                    ".pdf", ".pptx", ".doc", ".docx", ".txt"
            };
        } else {
            selectionArgs = new String[]{
                    ".pdf", ".ppt", ".pptx", ".xlsx", ".xls", ".doc", ".docx", ".txt", ".mp3", ".wave"
            };
        }

    }

    /**
     * Needs the DOC_PROJECTION columns, because getColumnIndexOrThrow throws when DATA is absent.
     */
    private ArrayList<MediaFileInfo> getDocumentFromCursor(final Cursor cursor) {
        ArrayList<MediaFileInfo> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String file = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            // Filters by the path's suffix, not by MIME type: "/sdcard/a/report.docx" passes via
            // ".docx", and a null DATA is skipped before contains would dereference it.
            if (file == null || !contains(selectionArgs, file))
                continue;
            File file1 = new File(file);
            // Rows that MediaStore still lists but whose file is gone from disk are dropped.
            if (file1.exists()) {
                MediaFileInfo mediaFileInfo = new MediaFileInfo();
                mediaFileInfo.name = title;
                mediaFileInfo.path = file;
                mediaFileInfo.media_id = id;
                mediaFileInfo.source_type = "local";
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                // The extension comes from the MIME type when there is one ("application/pdf"
                // gives "pdf"), and otherwise from the path via FileUtils.
                if (mimeType != null && !TextUtils.isEmpty(mimeType))
                    mediaFileInfo.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                else
                    mediaFileInfo.extension = FileUtils.getExtension(file);

                // The fallback name is TITLE plus the extension, so "notes" with "txt" becomes
                // "notes.txt".
                if (TextUtils.isEmpty(title)) {
                    mediaFileInfo.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                    mediaFileInfo.name += "." + mediaFileInfo.extension;
                }

                // 4 = audio, 2 = document
                mediaFileInfo.media_type = mediaType == FileColumns.MEDIA_TYPE_AUDIO ? 4 : 2;
                mediaFileInfo.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

                // The duplicate check uses MediaFileInfo equality and scans the whole list, so
                // each insert costs time linear in its size.
                if (!files.contains(mediaFileInfo))
                    files.add(mediaFileInfo);
            }
        }
        return files;
    }

    /**
     * Needs DOC_PROJECTION1. It filters by DISPLAY_NAME suffix and stores a content URI string as
     * the path, so it does no existence check.
     */
    private ArrayList<MediaFileInfo> getDocuments(final Cursor cursor) {
        ArrayList<MediaFileInfo> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            // An exception in a row, such as a null DISPLAY_NAME reaching contains, is printed and
            // that row is skipped, while the loop goes on.
            try {
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));

                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                // The content URI is built from the row id and MEDIA_TYPE.
                String file = ScopedStorageUtilsKt
                        .getFileUri(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)), mediaType)
                        .toString();
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                if (contains(selectionArgs, title)) {

                    MediaFileInfo mediaFileInfo = new MediaFileInfo();
                    mediaFileInfo.name = title;
                    mediaFileInfo.path = file;
                    mediaFileInfo.media_id = id;
                    mediaFileInfo.source_type = "local";
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    if (mimeType != null && !TextUtils.isEmpty(mimeType)) {
                        mediaFileInfo.extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        mediaFileInfo.media_type = 2;
                    } else {
                        mediaFileInfo.extension = FileUtils.getExtension(title);
                        mediaFileInfo.media_type = 2;
                    }

                    // 4 = audio, 2 = document
                    mediaFileInfo.media_type = mediaType == FileColumns.MEDIA_TYPE_AUDIO ? 4 : 2;
                    mediaFileInfo.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

                    if (TextUtils.isEmpty(title)) {
                        mediaFileInfo.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                        mediaFileInfo.name += "." + mediaFileInfo.extension;
                    }

                    if (!files.contains(mediaFileInfo))
                        files.add(mediaFileInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return files;
    }

    /**
     * A case-sensitive suffix match, so "Report.PDF" does not match ".pdf"; a null value throws
     * NullPointerException.
     */
    boolean contains(String[] array, String value) {
        for (String item : array) {
            if (value.endsWith(item)) {
                return true;
            }
        }

        // If the loop did not return, the value was not found in the array
        return false;
    }

    @Override
    protected List<MediaFileInfo> doInBackground(Void... voids) {
        ArrayList<MediaFileInfo> files = new ArrayList<>();
        // Each reader must pair with its projection, because getDocumentFromCursor needs the DATA
        // column that DOC_PROJECTION1 lacks.
        if (ScopedStorageUtilsKt.isScopedStorage()) {
            final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), DOC_PROJECTION1, selection, null,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            // A null cursor leaves the result as the empty list created above.
            if (cursor != null) {
                files = getDocuments(cursor);
                cursor.close();
                return files;
            }
        } else {
            final Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), DOC_PROJECTION, selection, null,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                files = getDocumentFromCursor(cursor);
                cursor.close();
            }
        }
        return files;
    }

    /**
     * Runs on the main thread with doInBackground's list; if there is no callback, the list is
     * dropped.
     */
    @Override
    protected void onPostExecute(List<MediaFileInfo> mediaFileInfos) {
        super.onPostExecute(mediaFileInfos);
        if (resultCallback != null) {
            resultCallback.onResultCallback(mediaFileInfos);
        }
    }
}

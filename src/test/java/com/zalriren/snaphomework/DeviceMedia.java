/*
 * A content provider registered under the media store's authority and backed by an in-memory
 * SQLite table. Every query first rescans the external storage directory, adding a row for each
 * file whose path is not yet stored. It then runs the caller's projection, selection and sort
 * order against either the files table or the thumbnails view. openFile and getType go through
 * query with a one-column projection, so they see the same rows and the same id handling. Insert,
 * update and delete throw, so rows only ever come from the scan.
 */
package com.zalriren.snaphomework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test helper: the device's media store (the system's media provider, which Robolectric lacks).
 * As the device's scanner does, it keeps a row of MediaStore.Files columns for each file in the
 * shared storage (Environment.getExternalStorageDirectory), answers queries on its content uris
 * (content://media/external/file[/id], images/media[/id]) with the caller's projection, selection and
 * order, and opens a file by its uri. Its folders are the files' buckets; each image is its own mini
 * thumbnail (images/thumbnails, kind 1).
 */
public final class DeviceMedia extends ContentProvider {
    /**
     * Created in onCreate with no path, so it lives in memory for as long as this provider
     * instance does.
     */
    private SQLiteDatabase db;

    /** Gives the device its media store. */
    public static void install() {
        // setupContentProvider creates the provider, runs onCreate and registers it for the
        // authority, so install must run before the app queries the media store.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // _data is UNIQUE, so the scan's CONFLICT_IGNORE insert skips files already stored; a file
        // changed after its first scan keeps the size and date it had then.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, mime_type TEXT, media_type INTEGER,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_modified INTEGER, bucket_display_name TEXT)");
        // Each image row is its own thumbnail: image_id repeats _id and kind is always 1.
        db.execSQL("CREATE VIEW thumbnails AS SELECT _id, _data, _id AS image_id, 1 AS kind FROM files WHERE media_type = 1");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rescanning on every query makes files written to storage between queries appear without
        // any insert call.
        scan(Environment.getExternalStorageDirectory());
        List<String> args = new ArrayList<>();
        String where = selection;
        String id = uri.getLastPathSegment();
        // A numeric last segment is a row id: for .../file/7 with selection "media_type = ?" and
        // args ["1"], the result is "_id = ? AND (media_type = ?)" with ["7", "1"]. The id goes
        // first because its placeholder comes first.
        if (id != null && id.matches("\\d+")) {
            args.add(id);
            where = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
        }
        if (selectionArgs != null) {
            args.addAll(List.of(selectionArgs));
        }
        // Only a uri with a "thumbnails" segment reads the view; every other uri, images/media
        // included, reads the files table, filtered only by the caller's selection.
        return db.query(uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "files", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The file is opened read-only whatever mode the caller asked for.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[] {"mime_type"}, null, null, null)) {
            // Gives null when no row matches the uri.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The scanner: a row for each file not yet known, its type taken from its extension. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory; the empty array then makes
        // this level add nothing.
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                scan(f);
                continue;
            }
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            // The extension is lowercased, so photo.JPG is looked up as jpg; a name without a dot,
            // or an extension the map does not know, leaves the type null.
            String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            ContentValues row = new ContentValues();
            row.put("_data", f.getPath());
            row.put("mime_type", mime);
            // Any known type outside image, video and audio counts as a document, for example
            // text/plain.
            row.put("media_type", mime == null ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                    : mime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : mime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : mime.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT);
            row.put("_display_name", name);
            // The bucket is the name of the file's own folder, not its path, so same-named folders
            // in different places share one bucket.
            row.put("bucket_display_name", dir.getName());
            // Only the last extension is dropped: archive.tar.gz gets the title archive.tar.
            row.put("title", dot < 0 ? name : name.substring(0, dot));
            row.put("_size", f.length());
            // lastModified is in milliseconds, and this column holds seconds.
            row.put("date_modified", f.lastModified() / 1000);
            db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the test adds files to the storage itself");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the test adds files to the storage itself");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the test adds files to the storage itself");
    }
}

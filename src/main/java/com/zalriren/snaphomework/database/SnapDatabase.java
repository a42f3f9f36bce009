/*
 * Keeps posts waiting for upload in three SQLite tables. Class rows and media rows point to their
 * post by post_id, with no foreign keys, so callers insert the post first and use the row id it
 * returns. The helper is one shared instance, and every method opens the database through it.
 * Columns of PendingUploads that insertPost does not set stay null, and payment_status starts at
 * 0.
 */
package com.zalriren.snaphomework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalriren.snaphomework.utils.MediaFileInfo;

/**
 * Posts kept on the device until they are uploaded: the post (PendingUploads), its classes and
 * its media. NetworkChangeReceiver starts the upload of each
 * waiting row when the device comes online.
 */
public class SnapDatabase extends SQLiteOpenHelper {
    private static final String NAME = "snap_pending.db";
    private static final int VERSION = 1;
    /**
     * Built on the application context so that no activity is held.
     */
    private static SnapDatabase sInstance;

    /**
     * synchronized so two threads cannot each create a helper.
     */
    public static synchronized SnapDatabase getInstance(Context context) {
        if (sInstance == null) sInstance = new SnapDatabase(context.getApplicationContext());
        return sInstance;
    }

    private SnapDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PendingUploads (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, campaign_id TEXT,"
                + " activity_type INTEGER, school_id INTEGER, local_created TEXT, amount TEXT, message TEXT, due_date TEXT,"
                + " media_count INTEGER, fee_month TEXT, student_name TEXT, transaction_id TEXT, payment_mode TEXT,"
                + " payment_note TEXT, payment_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE PendingGrades (id INTEGER PRIMARY KEY AUTOINCREMENT, post_id INTEGER, grade_id INTEGER,"
                + " grade_name TEXT, user_id INTEGER)");
        db.execSQL("CREATE TABLE PendingMedia (id INTEGER PRIMARY KEY AUTOINCREMENT, post_id INTEGER, user_id TEXT, path TEXT,"
                + " name TEXT, extension TEXT, media_type INTEGER, source_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PendingUploads");
        db.execSQL("DROP TABLE IF EXISTS PendingGrades");
        db.execSQL("DROP TABLE IF EXISTS PendingMedia");
        onCreate(db);
    }

    /** Stores a post to upload; returns its row id, or -1 when it could not be stored. */
    public long insertPost(int userId, String campaignId, int activityType, int schoolId, String localCreated, String amount,
                           String message, String dueDate, int mediaCount) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("campaign_id", campaignId);
        values.put("activity_type", activityType);
        values.put("school_id", schoolId);
        values.put("local_created", localCreated);
        values.put("amount", amount);
        values.put("message", message);
        values.put("due_date", dueDate);
        values.put("media_count", mediaCount);
        return getWritableDatabase().insert("PendingUploads", null, values);
    }

    /**
     * Links a class to a post through postId, the row id returned by insertPost.
     */
    public long insertGrade(long postId, int gradeId, String gradeName, int userId) {
        ContentValues values = new ContentValues();
        values.put("post_id", postId);
        values.put("grade_id", gradeId);
        values.put("grade_name", gradeName);
        values.put("user_id", userId);
        return getWritableDatabase().insert("PendingGrades", null, values);
    }

    /**
     * Stores one media file of a post, copying its fields from MediaFileInfo.
     */
    public long insertMedia(String userId, String postId, MediaFileInfo media) {
        ContentValues values = new ContentValues();
        values.put("post_id", postId);
        values.put("user_id", userId);
        values.put("path", media.path);
        values.put("name", media.name);
        values.put("extension", media.extension);
        values.put("media_type", media.media_type);
        values.put("source_type", media.source_type);
        return getWritableDatabase().insert("PendingMedia", null, values);
    }

    /** Posts still waiting to be uploaded. */
    public long getPendingCount() {
        // Counts post rows only; class rows and media rows are not counted.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "PendingUploads");
    }

    /** The waiting posts; the caller closes the cursor. */
    public Cursor getPendingUploads() {
        // Ordered by id, and AUTOINCREMENT ids only grow, so older posts come first.
        return getReadableDatabase().query("PendingUploads", null, null, null, null, null, "id");
    }
}

/*
 * Keeps the app's on-device SQLite store behind one shared SQLiteOpenHelper: stored user accounts,
 * unsent activity logs with their grade, tag, media and signed-page rows, video comments,
 * transaction status rows and celebrity feed posts with their files. Callers reach the single
 * instance through getInstance, and close() clears it so the next getInstance builds a fresh
 * helper. Rows are tied together only by id columns (log_id, logid, media_id, map_logmedia_id,
 * feed_table_id), so a parent row must be inserted first to get the id its child inserts need.
 * Readers rebuild model objects row by row, and getTeacherLog assembles each activity by chaining
 * the grade, tag and media readers.
 */
package com.zalriren.snaphomework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.zalriren.snaphomework.celeberity.model.MyFeedModel;
import com.zalriren.snaphomework.celeberity.model.UploadVideoModel;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.models.UserAccount;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

/**
 * onCreate builds every table for a fresh install and onUpgrade rebuilds or adds them for older
 * files, so the CREATE strings in both places are kept identical; changing a column means editing
 * both and raising MYDATABASE_VERSION so onUpgrade runs.
 */
public class SnapDatabaseHelper extends SQLiteOpenHelper {

    // Database Name
    private static final String MYDATABASE_NAME = "SnapHw";
    // Table names
    private static final String TABLE_GRADES = "Loggrades";
    /**
     * These constants are used by the insert, update and delete calls, but the CREATE strings and
     * most raw SELECTs spell the same table names inline, so renaming a table means editing those
     * strings as well.
     */
    private static final String TABLE_MEDIA = "Logmedia";
    private static final String TABLE_COMMENT = "Users_Comment_Video";
    private static final String TABLE_TRANSACTION_PAYTM = "Transcation";
    private static final String TABLE_USERS = "Users";
    /**
     * Holds per-user order status rows read by getAllTransactionStatus, and is a separate table
     * from the one named by TABLE_TRANSACTION_PAYTM.
     */
    private static final String TABLE_TRANSACTION = "Users_Transcation_Stauts";
    private static final String TABLE_TAGS = "Logtags";
    private static final String TABLE_ACTIVITY = "Logactivity";

    /**
     * SignMedia rows hold extra page paths, matched to a Logmedia row by the pair logid and
     * media_id.
     */
    private static final String TABLE_SIGN_MEDIA = "SignMedia";
    private static final String TABLE_FEED = "CelebFeed";
    private static final String TABLE_FEED_MEDIA = "CelebFeedMedia";
    /**
     * Shared by onCreate and the version 21 upgrade step, so both paths create the feed table with
     * the same columns.
     */
    private static final String CREATE_FEED = "create table CelebFeed(id integer primary key autoincrement,user_id integer,feed_id text,answers text,type integer,status integer,description text,local_created text);";
    /**
     * feed_table_id holds the CelebFeed id of the post a file belongs to; deleteFeedMedia and
     * loadFeeds select by it.
     */
    private static final String CREATE_FEED_MEDIA = "create table CelebFeedMedia(id integer primary key autoincrement,feed_table_id integer,transfer_id integer,file_path text,file_name text,extension text,source_type text,media_type integer,status integer,local_created text);";
    // Database Version
    private static final int MYDATABASE_VERSION = 21;
    /**
     * The one shared helper, created lazily by getInstance and reset to null by close; both are
     * synchronized on the class, so they never interleave.
     */
    private static SnapDatabaseHelper sInstance;

    /**
     * Private so that every caller goes through getInstance and shares one open database handle.
     */
    private SnapDatabaseHelper(Context context) {
        super(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
    }

    /**
     * Synchronized so two threads calling at once cannot each see null and build two helpers on
     * the same file.
     */
    public static synchronized SnapDatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            // Only the first call builds the helper; later calls ignore their context and return
            // the existing one.
            sInstance = new SnapDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public synchronized void close() {
        super.close();
        sInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Amounts and the fee month are stored as text; getTransaction selects rows of this table
        // whose uploading_status is -1.
        db.execSQL("create table Transcation(id integer primary key autoincrement"
                + ",pg_status text"
                + ",discount_amount text"
                + ",payment_id text"
                + ",user_id integer"
                + ",school_id integer"
                + ",activity_type integer"
                + ",fee_month text"
                + ",amount text"
                + ",student_name text"
                + ",transaction_id text"
                + ",campaign_id text"
                + ",payment_mode text"
                + ",payment_note text"
                + ",payment_status integer"
                + ",uploading_status integer"
                + ",local_created text);");


        // The account methods keep status 1 on the current account by first resetting every status
        // of 1 to 0 before marking one row.
        db.execSQL("create table Users(id integer primary key autoincrement, user_id integer, roleId integer"
                + ", name text, password text, loginUsername text"
                + ", avatar text, status integer);");

        db.execSQL("create table Logtags(id integer primary key autoincrement,log_id integer,tag_id integer,tag_name text);");
        db.execSQL("create table Loggrades(id integer primary key autoincrement,log_id integer,user_id integer,grade_id integer,grade_name text);");
        db.execSQL("create table SignMedia(id integer primary key autoincrement,path text,logid integer,media_id integer);");
        db.execSQL("create table Logactivity(id integer primary key autoincrement,user_id integer,amount text,serverLog_id text,activity_type integer,school_id integer,local_created text,title text,message text,duedate text,media_count integer,Status integer,percentage integer,token text,comment_status integer);");
        // map_logmedia_id defaults to 0 for top-level media rows, while a snap note's linked audio
        // or video row stores its parent's Logmedia id there; upload_session defaults to an empty
        // string and isCapture to 0.
        db.execSQL("create table Logmedia(id INTEGER PRIMARY KEY autoincrement,log_id integer, media_id integer,file_name text,extension text,thumbnail text, source_type text, file_path text,gray_status integer, media_type integer,duration text, tags text, map_logmedia_id integer default 0, " + LogMediaColumn.s3_bucket_url + " text" + ", " + LogMediaColumn.upload_session + " text default \"\"" + ", isCapture integer default 0,status integer);");
        db.execSQL("create table Users_Comment_Video(id integer primary key autoincrement,log_id integer, status integer, local_created text,user_id integer,comment text);");
        // local_created is written with a long and read back with getLong in
        // getAllTransactionStatus.
        db.execSQL("create table Users_Transcation_Stauts(id integer primary key autoincrement,order_id text, title text, status integer, local_created long,user_id integer);");
        db.execSQL(CREATE_FEED);
        db.execSQL(CREATE_FEED_MEDIA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All upgrade steps share this one transaction and are marked successful only after the
        // last CREATE has run.
        db.beginTransaction();
        // Files older than 11 first get the early short Transcation table, which the version 15
        // step below drops and rebuilds at once.
        if (oldVersion < 11) {
            if (oldVersion != newVersion) {
                db.execSQL("create table Transcation(id integer primary key autoincrement,user_id integer,student_name text,transaction_id text,campaign_id text,payment_mode text,payment_note text,payment_status integer,uploading_status integer,local_created text);");
            }
        }
        if (oldVersion != newVersion) {
            if (oldVersion < 15) {
                // Dropping loses any transaction rows stored before version 15; for example a file
                // at version 12 gets Transcation recreated empty with the full column list.
                db.execSQL("DROP TABLE IF EXISTS Transcation");
                db.execSQL("create table Transcation(id integer primary key autoincrement"
                        + ",pg_status text"
                        + ",discount_amount text"
                        + ",payment_id text"
                        + ",user_id integer"
                        + ",school_id integer"
                        + ",activity_type integer"
                        + ",fee_month text"
                        + ",amount text"
                        + ",student_name text"
                        + ",transaction_id text"
                        + ",campaign_id text"
                        + ",payment_mode text"
                        + ",payment_note text"
                        + ",payment_status integer"
                        + ",uploading_status integer"
                        + ",local_created text);");
            }
        }
        if (oldVersion != newVersion) {
            // Only files below 17 lack the comment table; a file at 17 or later already has it and
            // would fail on a second create.
            if (oldVersion < 17) {
                db.execSQL("create table Users_Comment_Video(id integer primary key autoincrement,log_id integer, status integer, local_created text,user_id integer,comment text);");
            }
        }

        if (oldVersion != newVersion) {
            // Added for files below 18, so for example a file at 16 gets both this table and the
            // comment table in the same upgrade.
            if (oldVersion < 18) {
                db.execSQL("create table Users_Transcation_Stauts(id integer primary key autoincrement,order_id text, title text, status integer, local_created long,user_id integer);");
            }
        }

        if (oldVersion != newVersion) {
            //DROP TO UPDATE SQL
            db.execSQL("DROP TABLE IF EXISTS SignMedia");
            db.execSQL("DROP TABLE IF EXISTS Logactivity");
            db.execSQL("DROP TABLE IF EXISTS Loggrades");
            db.execSQL("DROP TABLE IF EXISTS Logtags");
            db.execSQL("DROP TABLE IF EXISTS Loggrades");
            db.execSQL("DROP TABLE IF EXISTS Logmedia");

            // The recreated tables use exactly the same statements as onCreate, so an upgraded
            // file ends with the same log schema as a new one.
            db.execSQL("create table Logtags(id integer primary key autoincrement,log_id integer,tag_id integer,tag_name text);");
            db.execSQL("create table Loggrades(id integer primary key autoincrement,log_id integer,user_id integer,grade_id integer,grade_name text);");
            db.execSQL("create table SignMedia(id integer primary key autoincrement,path text,logid integer,media_id integer);");
            db.execSQL("create table Logactivity(id integer primary key autoincrement,user_id integer,amount text,serverLog_id text,activity_type integer,school_id integer,local_created text,title text,message text,duedate text,media_count integer,Status integer,percentage integer,token text,comment_status integer);");
            db.execSQL("create table Logmedia(id INTEGER PRIMARY KEY autoincrement,log_id integer, media_id integer,file_name text,extension text,thumbnail text, source_type text, file_path text,gray_status integer, media_type integer,duration text, tags text, map_logmedia_id integer default 0, " + LogMediaColumn.s3_bucket_url + " text" + ", " + LogMediaColumn.upload_session + " text default \"\"" + ", isCapture integer default 0,status integer);");
        }
        // The celebrity feed's local posts arrive with version 21.
        if (oldVersion < 21) {
            // A file already at 21 skips this step, so the feed tables are created once and never
            // dropped by a later upgrade.
            db.execSQL(CREATE_FEED);
            db.execSQL(CREATE_FEED_MEDIA);
        }
        db.setTransactionSuccessful();
        // Ending after setTransactionSuccessful commits every step above together.
        db.endTransaction();
    }

    /**
     * Column names of the Users table for the account methods; getUserAccount and getUserAccounts
     * read the columns back by these same names.
     */
    private static class UsersTableKey {
        private static final String ASSOCIATE_USERID = "associate_userId";
        private static final String USERID = "user_id";
        private static final String ROLEID = "roleId";
        private static final String NAME = "name";
        private static final String PASSWORD = "password";
        private static final String STATUS = "status";
        private static final String LOGIN_USERNAME = "loginUsername";
        private static final String AVATAR = "avatar";
    }

    /**
     * Column names of Users_Comment_Video, used by the comment insert, read and delete methods.
     */
    public static interface CommentColumn {
        public static final String id = "id";
        public static final String log_id = "log_id";
        public static final String status = "status";
        public static final String local_created = "local_created";
        public static final String user_id = "user_id";
        public static final String comment = "comment";
    }

    /**
     * Column names of Users_Transcation_Stauts, the table named by TABLE_TRANSACTION, not of
     * Transcation.
     */
    public static interface TABLE_TRANSACTION_COLUMN {
        public static final String id = "id";
        public static final String order_id = "order_id";
        public static final String TITLE = "title";
        public static final String status = "status";
        public static final String local_created = "local_created";
        public static final String user_id = "user_id";
    }

    /**
     * Column names of Logmedia; name maps to the file_name column, and s3_bucket_url and
     * upload_session are also spliced into the CREATE strings.
     */
    public static interface LogMediaColumn {
        public static final String id = "id";
        public static final String log_id = "log_id";
        public static final String tags = "tags";
        public static final String name = "file_name";
        public static final String file_path = "file_path";
        public static final String extension = "extension";
        public static final String thumbnail = "thumbnail";
        public static final String source_type = "source_type";
        public static final String media_type = "media_type";
        public static final String s3_bucket_url = "s3_bucket_url";
        public static final String duration = "duration";
        public static final String map_logmedia_id = "map_logmedia_id";
        public static final String media_id = "media_id";
        public static final String gray_status = "gray_status";
        public static final String upload_session = "upload_session";
        public static final String isCapture = "isCapture";
        public static final String status = "status";
    }

    /**
     * Column names of Logactivity; Status keeps its capital letter because the column is created
     * that way.
     */
    public static interface ActivityLogColumn {
        public static final String id = "id";
        public static final String user_id = "user_id";
        public static final String school_id = "school_id";
        public static final String activity_type = "activity_type";
        public static final String local_created = "local_created";
        public static final String title = "title";
        public static final String message = "message";
        public static final String duedate = "duedate";
        public static final String serverLog_id = "serverLog_id";
        public static final String media_count = "media_count";
        public static final String Status = "Status";
        public static final String percentage = "percentage";
        public static final String amount = "amount";
        public static final String token = "token";
        public static final String comment_status = "comment_status";
    }

    /**
     * Deletes one activity and then, with separate calls, its grade, tag and media rows whose
     * log_id equals that activity id; each delete commits on its own.
     */
    public void deleteActivity(int id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            // The id is passed as a bound argument rather than spliced into the SQL text.
            String whereChecks = "id" + " = ?";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_ACTIVITY, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
            // Child rows are keyed by the Logactivity id returned from insertActivity, which is
            // the same id passed here.
            deleteGradeMapping(id);
            deleteTagMapping(id);
            deleteTeacherMedia(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every grade row attached to the given activity id, leaving grade rows of other
     * activities untouched.
     */
    public void deleteGradeMapping(int id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = "log_id" + " = ?";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_GRADES, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every tag row attached to the given activity id.
     */
    public void deleteTagMapping(int id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = "log_id" + " = ?";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_TAGS, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on grade id and user id together, so it removes that grade from every activity of
     * that user, not from one activity.
     */
    public void deleteGrades(int gradeId, int userId) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = "grade_id" + " = ? AND " + "user_id" + " = ?";
            String[] whereArgs = {String.valueOf(gradeId), String.valueOf(userId)};
            db.delete(TABLE_GRADES, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches only log_id, so it also removes a snap note's linked audio and video rows, which
     * insertLinkedSnapNotes stores under the same log id.
     */
    public void deleteTeacherMedia(int id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = LogMediaColumn.log_id + " = ? ";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_MEDIA, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every signed-page row of the activity whatever its media_id.
     */
    public void deleteSignMedia(long id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = "logid" + " = ? ";
            String[] whereArgs = {String.valueOf(id)};
            db.delete(TABLE_SIGN_MEDIA, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all Logmedia rows of one activity into MediaFileInfo objects in table order, and for
     * signed media adds the extra page paths from SignMedia.
     */
    private synchronized ArrayList<MediaFileInfo> getTeacherMedia(int log_id, int activity_type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * From Logmedia where log_id='" + log_id + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<MediaFileInfo> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MediaFileInfo mediaInfo = new MediaFileInfo();
                mediaInfo.id = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.id));
                mediaInfo.extension = cursor.getString(cursor.getColumnIndex(LogMediaColumn.extension));
                mediaInfo.name = cursor.getString(cursor.getColumnIndex(LogMediaColumn.name));
                mediaInfo.source_type = cursor.getString(cursor.getColumnIndex(LogMediaColumn.source_type));
                // The gray_status column is read into snappay_type, the same field insertMedia and
                // insertTeacherMediaForSign write into that column.
                mediaInfo.snappay_type = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.gray_status));
                mediaInfo.media_type = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.media_type));
                mediaInfo.media_id = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.media_id));
                mediaInfo.duration = cursor.getString(cursor.getColumnIndex(LogMediaColumn.duration));
                // A row with no source type is treated as local, and a local row with media type 0
                // is read as type 1; for example a row with null source_type and media_type 0
                // comes back as "local" with media_type 1.
                if (mediaInfo.source_type == null) {
                    mediaInfo.source_type = "local";
                }
                if (mediaInfo.source_type.equals("local") && mediaInfo.media_type == 0) {
                    mediaInfo.media_type = 1;
                }
                mediaInfo.path = cursor.getString(cursor.getColumnIndex(LogMediaColumn.file_path));
                mediaInfo.thumbnail = cursor.getString(cursor.getColumnIndex(LogMediaColumn.thumbnail));
                mediaInfo.uploadingSession = cursor.getString(cursor.getColumnIndex(LogMediaColumn.upload_session));
                mediaInfo.status = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.status));
                mediaInfo.s3_bucket_url = cursor.getString(cursor.getColumnIndex(LogMediaColumn.s3_bucket_url));
                int id = mediaInfo.id;
                // Type 8 media carries extra signed pages
                if (activity_type == 8 || mediaInfo.snappay_type == 8) {
                    // getSignMedia looks pages up by this Logmedia row id, the value
                    // insertTeacherMediaForSign stored as the pages' media_id, and appends them to
                    // this same object.
                    mediaInfo = getSignMedia(log_id, id, mediaInfo);
                }
                list.add(mediaInfo);
            }
        }
        // An empty result skips the loop, so an activity with no media yields an empty list rather
        // than null.
        cursor.close();
        return list;
    }

    /**
     * Reads only top-level rows (map_logmedia_id 0) of the activity into SnapNote objects appended
     * to the caller's list, and for each one runs the overload below to attach its linked media.
     */
    private synchronized void getSnapNotesMedia(int log_id, ArrayList<SnapNote> list) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = " select * From " + TABLE_MEDIA + " where " + LogMediaColumn.log_id + "=" + log_id + " and " + LogMediaColumn.map_logmedia_id + "=0";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SnapNote snapNote = new SnapNote();
                snapNote.id = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.id));
                snapNote.uploadingSession = cursor.getString(cursor.getColumnIndex(LogMediaColumn.upload_session));
                snapNote.status = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.status));
                snapNote.extension = cursor.getString(cursor.getColumnIndex(LogMediaColumn.extension));
                snapNote.sourceType = cursor.getString(cursor.getColumnIndex(LogMediaColumn.source_type));
                snapNote.media_type = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.media_type));
                snapNote.duration = cursor.getString(cursor.getColumnIndex(LogMediaColumn.duration));
                snapNote.s3_bucket_url = cursor.getString(cursor.getColumnIndex(LogMediaColumn.s3_bucket_url));
                snapNote.thumbnail = cursor.getString(cursor.getColumnIndex(LogMediaColumn.thumbnail));
                snapNote.path = cursor.getString(cursor.getColumnIndex(LogMediaColumn.file_path));
                snapNote.name = cursor.getString(cursor.getColumnIndex(LogMediaColumn.name));
                snapNote.tags = cursor.getString(cursor.getColumnIndex(LogMediaColumn.tags));
                // isCapture is stored as 0 or 1, so only the value 1 reads back as true.
                int value = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.isCapture));
                snapNote.isCapture = value == 1;
                // Opens a second cursor while this one is still iterating; both methods
                // synchronize on this helper, and the nested call can re-enter since it is the
                // same thread.
                getSnapNotesMedia(log_id, snapNote);
                list.add(snapNote);
            }
        }
        cursor.close();

    }

    /**
     * Attaches the rows whose map_logmedia_id equals the parent note's id; if several rows of the
     * same kind exist, the last one read replaces the earlier ones.
     */
    private synchronized void getSnapNotesMedia(int log_id, SnapNote snapNote) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = " select * From " + TABLE_MEDIA + " where " + LogMediaColumn.log_id + "=" + log_id + " and " + LogMediaColumn.map_logmedia_id + "=" + snapNote.id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SnapNote mediaModel = new SnapNote();
                mediaModel.id = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.id));
                mediaModel.uploadingSession = cursor.getString(cursor.getColumnIndex(LogMediaColumn.upload_session));
                mediaModel.status = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.status));
                mediaModel.extension = cursor.getString(cursor.getColumnIndex(LogMediaColumn.extension));
                mediaModel.sourceType = cursor.getString(cursor.getColumnIndex(LogMediaColumn.source_type));
                mediaModel.media_type = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.media_type));
                mediaModel.duration = cursor.getString(cursor.getColumnIndex(LogMediaColumn.duration));
                mediaModel.s3_bucket_url = cursor.getString(cursor.getColumnIndex(LogMediaColumn.s3_bucket_url));
                mediaModel.thumbnail = cursor.getString(cursor.getColumnIndex(LogMediaColumn.thumbnail));
                mediaModel.path = cursor.getString(cursor.getColumnIndex(LogMediaColumn.file_path));
                mediaModel.name = cursor.getString(cursor.getColumnIndex(LogMediaColumn.name));

                // Child rows are read without their tags column, unlike the parent rows above.
                int value = cursor.getInt(cursor.getColumnIndex(LogMediaColumn.isCapture));
                mediaModel.isCapture = value == 1;
                // Media type 4 is linked as audio, anything else as video
                if (mediaModel.media_type == 4) {
                    snapNote.linkedAudio = mediaModel;
                } else {
                    snapNote.linkedVideo = mediaModel;
                }
            }
        }
        cursor.close();

    }

    /**
     * Appends every matching path to mediaInfo.morePages and returns the same object; with no
     * matching rows it comes back unchanged, and calling it twice adds the same paths twice.
     */
    public synchronized MediaFileInfo getSignMedia(int log_id, int media_id, MediaFileInfo mediaInfo) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select path From SignMedia where logid='" + log_id + "' and media_id='" + media_id + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        // Stops when moveToNext returns false after the last row, and skips the loop entirely on
        // an empty result.
        while (c.getCount() > 0 && c.moveToNext()) {
            String pdfPath = c.getString(c.getColumnIndex("path"));
            mediaInfo.morePages.add(pdfPath);
        }
        c.close();
        return mediaInfo;
    }

    /**
     * The update has no where clause, so every Users row gets user id 0, an empty password and
     * status 0.
     */
    public void logoutUsersAccount() {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(UsersTableKey.USERID, 0);
        values.put(UsersTableKey.PASSWORD, "");
        values.put(UsersTableKey.STATUS, 0);
        db.update(TABLE_USERS, values, null, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        // Closes the helper's shared handle; later getReadableDatabase or getWritableDatabase
        // calls open a new one, which updateTeacherLog(String, String) checks for.
        db.close();
    }

    /**
     * Keeps the account's current status: if it was active, every active row is first reset to 0
     * and then this row gets its 1 back, so it stays the only active account.
     */
    public void updateUserAccount(@NonNull UserInfo userInfo) {
        // getUserAccount returns a new empty UserAccount when no row matches, so the status then
        // comes from that object's defaults.
        int oldStatus = getUserAccount(userInfo.getUserID()).getStatus();
        if (oldStatus == 1) {
            updateUserAccountStatus();
        }
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(UsersTableKey.NAME, userInfo.getUserName());
        values.put(UsersTableKey.AVATAR, userInfo.getProfilePicThumb());
        values.put(UsersTableKey.LOGIN_USERNAME, userInfo.getLoginUsername());
        values.put(UsersTableKey.STATUS, oldStatus);
        values.put(UsersTableKey.ROLEID, userInfo.getRoleID());
        // Only the row whose user_id equals the given user's id is changed; the password column is
        // left as it was.
        db.update(TABLE_USERS, values, UsersTableKey.USERID + "=" + userInfo.getUserID(), null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the new password and marks this account active after every other active row has been
     * reset to 0.
     */
    public void updateUserAccountPassword(@NonNull UserInfo userInfo) {
        updateUserAccountStatus();
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(UsersTableKey.PASSWORD, userInfo.getPassword());
        values.put(UsersTableKey.STATUS, 1);
        db.update(TABLE_USERS, values, UsersTableKey.USERID + "=" + userInfo.getUserID(), null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Clears the active flag on all rows; every method that marks an account active calls this
     * first so at most one row ends with status 1.
     */
    private void updateUserAccountStatus() {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        values.put(UsersTableKey.STATUS, 0);
        db.update(TABLE_USERS, values, UsersTableKey.STATUS + "=1", null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts or overwrites the stored account for this user and makes it the active one; the
     * login username is lowercased, so a null login username throws before any write.
     */
    public void insertUserAccount(@NonNull UserInfo userInfo) {
        updateUserAccountStatus();
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        String username = userInfo.getLoginUsername().toLowerCase();

        values.put(UsersTableKey.USERID, userInfo.getUserID());
        values.put(UsersTableKey.ROLEID, userInfo.getRoleID());
        values.put(UsersTableKey.NAME, userInfo.getUserName());
        values.put(UsersTableKey.PASSWORD, userInfo.getPassword());
        values.put(UsersTableKey.LOGIN_USERNAME, username);
        values.put(UsersTableKey.STATUS, 1);
        values.put(UsersTableKey.AVATAR, userInfo.getProfilePicThumb());
        String secondaryUsername = username;
        String primaryEmail = userInfo.getEmail();
        String primaryPhone = userInfo.getPhoneNumber();
        if (username.equalsIgnoreCase(primaryEmail)) {
            secondaryUsername = primaryPhone;
        } else {
            secondaryUsername = primaryEmail;
        }
        // Matches by either credential or by user id, so every matching row is overwritten;
        // String.valueOf turns a null email or phone into the text "null" rather than failing.
        long update = db.update(TABLE_USERS, values,
                UsersTableKey.LOGIN_USERNAME + "=? or " + UsersTableKey.LOGIN_USERNAME + "=? or " + UsersTableKey.USERID + "=?",
                new String[]{username, String.valueOf(secondaryUsername), String.valueOf(userInfo.getUserID())});
        // No matching row means a first login on this device, so the same values are inserted as a
        // new row.
        if (update < 1) {
            db.insert(TABLE_USERS, null, values);
        }
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    /**
     * Rewrites the row of oldUserId with the new id, role and status; other rows keep their
     * status.
     */
    public void switchUserAccount(int oldUserId, int userId, int remoteUserRoleId, int status) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(UsersTableKey.STATUS, status);
        values.put(UsersTableKey.USERID, userId);
        values.put(UsersTableKey.ROLEID, remoteUserRoleId);
        db.update(TABLE_USERS, values, UsersTableKey.USERID + "=" + oldUserId, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Overwrites the row stored under the student id with the parent's full account, so the
     * student row is replaced rather than kept beside it.
     */
    public void switchStudentToParent(@NonNull UserInfo parentInfo, @NonNull int oldStudentId) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        values.put(UsersTableKey.USERID, parentInfo.getUserID());
        values.put(UsersTableKey.ROLEID, parentInfo.getRoleID());
        values.put(UsersTableKey.NAME, parentInfo.getUserName());
        values.put(UsersTableKey.PASSWORD, parentInfo.getPassword());
        values.put(UsersTableKey.LOGIN_USERNAME, parentInfo.getLoginUsername());
        values.put(UsersTableKey.STATUS, 1);
        values.put(UsersTableKey.AVATAR, parentInfo.getProfilePic());

        db.update(TABLE_USERS, values, UsersTableKey.USERID + "=" + oldStudentId, null);

        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * With several matching rows the last one read fills the object; with none, the object is
     * returned as constructed.
     */
    public UserAccount getUserAccount(int userId) {
        SQLiteDatabase database = this.getReadableDatabase();

        UserAccount userAccount = new UserAccount();
        String selectQuery = "select * from Users where user_id=" + userId;
        Cursor c = database.rawQuery(selectQuery, null);
        while (c.getCount() > 0 && c.moveToNext()) {
            userAccount.setUserId(c.getInt(c.getColumnIndex(UsersTableKey.USERID)));
            userAccount.setRoleId(c.getInt(c.getColumnIndex(UsersTableKey.ROLEID)));
            userAccount.setStatus(c.getInt(c.getColumnIndex(UsersTableKey.STATUS)));
            userAccount.setUserName(c.getString(c.getColumnIndex(UsersTableKey.NAME)));
            userAccount.setPassword(c.getString(c.getColumnIndex(UsersTableKey.PASSWORD)));
            userAccount.setLoginCredential(c.getString(c.getColumnIndex(UsersTableKey.LOGIN_USERNAME)));
            userAccount.setAvatar(c.getString(c.getColumnIndex(UsersTableKey.AVATAR)));
        }
        c.close();
        return userAccount;
    }

    /**
     * Returns one UserAccount per Users row in table order, including rows cleared by logout.
     */
    public ArrayList<UserAccount> getUserAccounts() {
        SQLiteDatabase database = this.getReadableDatabase();

        ArrayList<UserAccount> userAccounts = new ArrayList<>();

        String selectQuery = "select * from Users";
        Cursor c = database.rawQuery(selectQuery, null);
        while (c.getCount() > 0 && c.moveToNext()) {
            UserAccount userAccount = new UserAccount();
            userAccount.setUserId(c.getInt(c.getColumnIndex(UsersTableKey.USERID)));
            userAccount.setRoleId(c.getInt(c.getColumnIndex(UsersTableKey.ROLEID)));
            userAccount.setStatus(c.getInt(c.getColumnIndex(UsersTableKey.STATUS)));
            userAccount.setUserName(c.getString(c.getColumnIndex(UsersTableKey.NAME)));
            userAccount.setPassword(c.getString(c.getColumnIndex(UsersTableKey.PASSWORD)));
            userAccount.setLoginCredential(c.getString(c.getColumnIndex(UsersTableKey.LOGIN_USERNAME)));
            userAccount.setAvatar(c.getString(c.getColumnIndex(UsersTableKey.AVATAR)));
            userAccounts.add(userAccount);
        }
        c.close();
        return userAccounts;
    }

    /**
     * Inserts one Logmedia row, commits it, and then stores each extra page path in SignMedia
     * under this activity and the new row's id, which is how getSignMedia finds them later.
     */
    public void insertTeacherMediaForSign(String log_id, MediaFileInfo mediaFileInfo) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.log_id, log_id);
        values.put(LogMediaColumn.file_path, mediaFileInfo.path);
        values.put(LogMediaColumn.name, mediaFileInfo.name);
        values.put(LogMediaColumn.extension, mediaFileInfo.extension);
        values.put(LogMediaColumn.source_type, mediaFileInfo.source_type);
        values.put(LogMediaColumn.thumbnail, mediaFileInfo.thumbnail);
        values.put(LogMediaColumn.gray_status, mediaFileInfo.snappay_type);
        values.put(LogMediaColumn.media_type, mediaFileInfo.media_type);
        values.put(LogMediaColumn.media_id, mediaFileInfo.media_id);
        values.put(LogMediaColumn.duration, mediaFileInfo.duration);

        // db.insert returns -1 on failure, and that value would then be stored as the pages'
        // media_id.
        long mediaId = db.insert(TABLE_MEDIA, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();

        for (int i = 0; i < mediaFileInfo.morePages.size(); i++) {
            insertSignMedia(log_id, mediaFileInfo.morePages.get(i), String.valueOf(mediaId));
        }
    }

    /**
     * The id arguments arrive as strings; the integer columns of SignMedia convert numeric text to
     * integers when stored.
     */
    private void insertSignMedia(String log_id, String pdf_path, String mediaId) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put("logid", log_id);
        values.put("path", pdf_path);
        values.put("media_id", mediaId);

        db.insert(TABLE_SIGN_MEDIA, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Rebuilds the user's unsent activities, each with grades, tags and media, and places them at
     * the front of the caller's list; any exception ends the read silently, leaving the list with
     * whatever was added so far.
     */
    public void getTeacherLog(ArrayList<ActivityLog> activityLogs, int user_id, int event) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery;
            // Event 4 selects every activity type
            if (event != 4) {
                selectQuery = "Select * From Logactivity where user_id='" + user_id + "' and activity_type=" + event;
            } else {
                selectQuery = "Select * From Logactivity where user_id=" + user_id;
            }
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ActivityLog activityLog = new ActivityLog();
                    TeacherUnsentInfo unsentInfo = new TeacherUnsentInfo();
                    unsentInfo.id = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.id));
                    unsentInfo.server_logid = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.serverLog_id));
                    unsentInfo.userid = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.user_id));
                    unsentInfo.activityType = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.activity_type));
                    unsentInfo.school_id = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.school_id));
                    unsentInfo.status = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.Status));
                    // media_count is stored as an integer but read here as a string.
                    unsentInfo.media_count = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.media_count));
                    unsentInfo.duedate = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.duedate));
                    unsentInfo.description = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.message));
                    unsentInfo.title = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.title));
                    unsentInfo.amount = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.amount));
                    unsentInfo.local_created = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.local_created));
                    unsentInfo.token = cursor.getString(cursor.getColumnIndex(ActivityLogColumn.token));
                    unsentInfo.comment_status = cursor.getInt(cursor.getColumnIndex(ActivityLogColumn.comment_status));
                    // Grades are read per activity row while the activity cursor is still open.
                    ArrayList<Grade> grades = getGrades(unsentInfo.id);
                    String str_grade_name = "";
                    // Activities without grades are dropped, except type 14 (snap notes)
                    if (grades.size() <= 0 && (unsentInfo.activityType != 14)) {
                        deleteTagMapping(unsentInfo.id);
                        // deleteActivity also removes the grade, tag and media rows, so the
                        // dropped activity will not be found by later reads either.
                        deleteActivity(unsentInfo.id);
                        continue;
                    }
                    for (int i = 0; i < grades.size(); i++) {
                        // Joins names with a leading comma that is then cut off; for example
                        // grades "A" and "B" give ",A,B" and then "A,B", while no grades leaves
                        // the empty string.
                        str_grade_name = str_grade_name + "," + grades.get(i).grade_name;
                    }
                    if (str_grade_name.length() > 0) {
                        str_grade_name = str_grade_name.substring(1);
                    }
                    activityLog.grade_name = str_grade_name;
                    ArrayList<Tags> tags = getTages(unsentInfo.id);
                    String str_tags_name = "";
                    // Same joining as for grades; an activity with no tags keeps an empty tag
                    // string.
                    for (int i = 0; i < tags.size(); i++) {
                        str_tags_name = str_tags_name + "," + tags.get(i).name;
                    }
                    if (str_tags_name.length() > 0) {
                        str_tags_name = str_tags_name.substring(1);
                    }
                    unsentInfo.gradesList = grades;
                    unsentInfo.tagsList = tags;
                    unsentInfo.tags = str_tags_name;
                    if (unsentInfo.activityType == 14) {
                        // Snap notes are appended into the list already held by unsentInfo, while
                        // other types get a new list from getTeacherMedia.
                        getSnapNotesMedia(unsentInfo.id, unsentInfo.mSnapNotes);
                    } else {
                        unsentInfo.images = getTeacherMedia(unsentInfo.id, unsentInfo.activityType);
                    }
                    activityLog.grade_name = str_grade_name;
                    // Every activity read here is marked as failed, since a row only stays in this
                    // table until its upload is handled.
                    activityLog.isfailed = true;
                    activityLog.unsentInfos = unsentInfo;
                    // Inserting at index 0 reverses row order and puts these entries ahead of what
                    // the list already held; rows with ids 1, 2, 3 end up as 3, 2, 1 at the front.
                    activityLogs.add(0, activityLog);
                }
            }
            cursor.close();
        } catch (Exception e) {

        }
    }

    ///total activity
    public int getTeacherLogCount(int user_id) {
        // Counts every activity row of the user, including rows getTeacherLog would drop for
        // having no grades.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select * From Logactivity where user_id=" + user_id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sets the Status column of one activity; the value is passed as text and the id is spliced
     * into the where clause in quotes.
     */
    public void updateTeacherLog(String id, String Status) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put(ActivityLogColumn.Status, Status);
            String whereChecks = ActivityLogColumn.id + "='" + id + "'";

            // Locks on the database object and reopens it if a close elsewhere, such as
            // logoutUsersAccount, closed this handle.
            synchronized (db) {
                if (!db.isOpen()) {
                    db = this.getWritableDatabase();
                }
                db.beginTransaction();
                db.update(TABLE_ACTIVITY, values, whereChecks, null);
                values.clear();
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs even after an exception; since setTransactionSuccessful was then
            // not reached, the update is rolled back.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Marks every activity of the user with Status -1 and percentage 0, and then in the same
     * transaction turns every Logmedia row at status 0 to -1.
     */
    public void updateTeacherLog(int user_id) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(ActivityLogColumn.Status, "-1");
        values.put(ActivityLogColumn.percentage, "0");
        String whereChecks = ActivityLogColumn.user_id + "=" + user_id;
        synchronized (db) {
            db.update(TABLE_ACTIVITY, values, whereChecks, null);
            values.clear();
        }

        synchronized (db) {
            // The media update has no user filter, so it changes every Logmedia row at status 0,
            // which includes rows insertS3Bucket just reset to 0.
            values.put(LogMediaColumn.status, -1);
            db.update(TABLE_MEDIA, values, LogMediaColumn.status + "=0", null);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    //Insert Activity Log
    public long insertActivity(int user_id, String amount, String serverLog_id, int activity_type, int school_id, String local_created, String title, String message, String duedate, int media_count, String token, int comment_status) {
        // Status and percentage are not written here, so a new activity starts with both null
        // until an update sets them.
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(ActivityLogColumn.user_id, user_id);
        values.put(ActivityLogColumn.serverLog_id, serverLog_id);
        values.put(ActivityLogColumn.activity_type, activity_type);
        values.put(ActivityLogColumn.school_id, school_id);
        values.put(ActivityLogColumn.local_created, local_created);
        values.put(ActivityLogColumn.title, title);
        values.put(ActivityLogColumn.amount, amount);
        values.put(ActivityLogColumn.message, message);
        values.put(ActivityLogColumn.duedate, duedate);
        values.put(ActivityLogColumn.media_count, media_count);
        values.put(ActivityLogColumn.token, token);
        values.put(ActivityLogColumn.comment_status, comment_status);
        // The returned row id is the log_id that insertGrades, insertTags, insertMedia and the
        // snap note inserts attach their rows to.
        long log_id = db.insert(TABLE_ACTIVITY, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();

        return log_id;
    }

    /**
     * Stores the server's id for an activity already saved under the given local id.
     */
    public void setServerLog_id(int log_id, String serverLog_id) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(ActivityLogColumn.serverLog_id, serverLog_id);
        String whereClause = ActivityLogColumn.id + "='" + log_id + "'";
        db.update(TABLE_ACTIVITY, values, whereClause, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the token on the activity with the given local id, read back into unsentInfo.token by
     * getTeacherLog.
     */
    public void setToken(int log_id, String token) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(ActivityLogColumn.token, token);
        String whereClause = ActivityLogColumn.id + "='" + log_id + "'";
        db.update(TABLE_ACTIVITY, values, whereClause, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Sets status 1 on one row of the transaction status table and then closes the shared database
     * handle.
     */
    public void updateTransactionGraphicsStatus(@NonNull int rowId) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        values.put(TABLE_TRANSACTION_COLUMN.status, 1);
        db.update(TABLE_TRANSACTION, values, TABLE_TRANSACTION_COLUMN.id + "=" + rowId, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Sets the status of one Logmedia row by its id; updateTeacherLog(int) later moves rows at
     * status 0 to -1.
     */
    public void updateLogMediaStatus(@NonNull long rowId, @NonNull int status) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.status, status);
        db.update(TABLE_MEDIA, values, LogMediaColumn.id + "=" + rowId, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the upload session text of one Logmedia row, read back into uploadingSession by the
     * media readers.
     */
    public void updateLogMediaSession(@NonNull long rowId, @NonNull String session) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.upload_session, session);
        db.update(TABLE_MEDIA, values, LogMediaColumn.id + "=" + rowId, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    ///Insert S3Bucket
    public void insertS3Bucket(MediaFileInfo mediaFileInfo) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.s3_bucket_url, mediaFileInfo.s3_bucket_url);
        values.put(LogMediaColumn.thumbnail, mediaFileInfo.thumbnail);
        values.put(LogMediaColumn.status, 0);
        String whereClause = LogMediaColumn.id + "=" + mediaFileInfo.id;
        db.update(TABLE_MEDIA, values, whereClause, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Inserts the top-level snap note row, writes its new id into snapNote.id, and then stores the
     * linked video and audio rows with that id as their map_logmedia_id; for example a parent
     * saved as row 40 gets children with map_logmedia_id 40.
     */
    public void insertSnapNotesMedia(long log_id, SnapNote snapNote) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.file_path, snapNote.path);
        values.put(LogMediaColumn.map_logmedia_id, 0);
        // media_id is filled with the note's media_type value, as in insertLinkedSnapNotes.
        values.put(LogMediaColumn.media_id, snapNote.media_type);
        values.put(LogMediaColumn.log_id, log_id);
        values.put(LogMediaColumn.name, snapNote.name);
        values.put(LogMediaColumn.extension, snapNote.extension);
        values.put(LogMediaColumn.thumbnail, "");
        values.put(LogMediaColumn.source_type, snapNote.sourceType);
        values.put(LogMediaColumn.media_type, snapNote.media_type);
        values.put(LogMediaColumn.duration, snapNote.duration);
        values.put(LogMediaColumn.isCapture, snapNote.isCapture ? 1 : 0);
        values.put(LogMediaColumn.gray_status, 0);
        long media_id = db.insert(TABLE_MEDIA, null, values);
        // The long row id is narrowed to int for the model field.
        snapNote.id = (int) media_id;
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        // The parent transaction has already committed, so the parent row exists even if a linked
        // insert later fails.
        if (snapNote.linkedVideo != null) {
            insertLinkedSnapNotes(log_id, media_id, snapNote.linkedVideo);
        }
        if (snapNote.linkedAudio != null) {
            insertLinkedSnapNotes(log_id, media_id, snapNote.linkedAudio);
        }
    }

    /**
     * Same update as the MediaFileInfo overload, addressed directly by row id; status goes back to
     * 0.
     */
    public void insertS3Bucket(@NonNull long rowId, @NonNull String s3BucketUrl, String thumnail) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.s3_bucket_url, s3BucketUrl);
        values.put(LogMediaColumn.thumbnail, thumnail);
        values.put(LogMediaColumn.status, 0);
        db.update(TABLE_MEDIA, values, LogMediaColumn.id + "=" + rowId, null);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * rowId here is the activity log id and mapId the parent note's Logmedia id; the new row's id
     * is written back into snapNote.id.
     */
    private void insertLinkedSnapNotes(long rowId, long mapId, SnapNote snapNote) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.file_path, snapNote.path);
        values.put(LogMediaColumn.map_logmedia_id, mapId);
        values.put(LogMediaColumn.media_id, snapNote.media_type);
        values.put(LogMediaColumn.log_id, rowId);
        values.put(LogMediaColumn.name, snapNote.name);
        values.put(LogMediaColumn.extension, snapNote.extension);
        values.put(LogMediaColumn.thumbnail, "");
        values.put(LogMediaColumn.source_type, snapNote.sourceType);
        values.put(LogMediaColumn.media_type, snapNote.media_type);
        values.put(LogMediaColumn.duration, snapNote.duration);
        values.put(LogMediaColumn.gray_status, 0);
        values.put(LogMediaColumn.isCapture, snapNote.isCapture ? 1 : 0);
        long mediaId = db.insert(TABLE_MEDIA, null, values);
        snapNote.id = (int) mediaId;
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    //Insert Activity Log Media
    public long insertMedia(long log_id, MediaFileInfo mediaFileInfo) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put(LogMediaColumn.file_path, mediaFileInfo.path);
        values.put(LogMediaColumn.media_id, mediaFileInfo.media_id);
        values.put(LogMediaColumn.log_id, log_id);
        values.put(LogMediaColumn.name, mediaFileInfo.name);
        values.put(LogMediaColumn.extension, mediaFileInfo.extension);
        values.put(LogMediaColumn.thumbnail, mediaFileInfo.thumbnail);
        values.put(LogMediaColumn.source_type, mediaFileInfo.source_type);
        values.put(LogMediaColumn.media_type, mediaFileInfo.media_type);
        values.put(LogMediaColumn.duration, mediaFileInfo.duration);
        // snappay_type goes into gray_status, which getTeacherMedia reads back and checks for
        // signed media.
        values.put(LogMediaColumn.gray_status, mediaFileInfo.snappay_type);

        long media_id = db.insert(TABLE_MEDIA, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        return media_id;
    }

    //Insert Activity Log Grade Mapping
    public void insertGrades(long log_id, int grade_id, String grade_name, int user_id) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put("log_id", log_id);
        values.put("grade_id", grade_id);
        values.put("grade_name", grade_name);
        values.put("user_id", user_id);
        db.insert(TABLE_GRADES, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the activity's grades in table order with only grade_id and grade_name filled; an
     * empty list when there are none.
     */
    public ArrayList<Grade> getGrades(int log_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * From Loggrades where log_id='" + log_id + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Grade> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Grade grade = new Grade();
                grade.grade_id = cursor.getInt(cursor.getColumnIndex("grade_id"));
                grade.grade_name = cursor.getString(cursor.getColumnIndex("grade_name"));
                list.add(grade);
            }
        }
        cursor.close();
        return list;
    }

    //Insert Activity Log Tag Mapping
    public void insertTags(long log_id, int tag_id, String tag_name) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        values.put("log_id", log_id);
        values.put("tag_id", tag_id);
        values.put("tag_name", tag_name);
        db.insert(TABLE_TAGS, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns the activity's tags in table order; moveToNext alone ends the loop on an empty
     * result.
     */
    public ArrayList<Tags> getTages(int log_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select * From Logtags" + " where " + "log_id" + "='" + log_id + "'";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Tags> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Tags tags = new Tags();
            tags.id = cursor.getInt(cursor.getColumnIndex("tag_id"));
            tags.name = cursor.getString(cursor.getColumnIndex("tag_name"));
            list.add(tags);
        }
        cursor.close();
        return list;
    }

    /**
     * New comments start at status -1, one of the two values getVideoCommentNotes keeps.
     */
    public long insertVideoCommentNotes(int log_id, String comment, String local_created, int userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put(CommentColumn.log_id, log_id);
        values.put(CommentColumn.comment, comment);
        values.put(CommentColumn.user_id, userId);
        values.put(CommentColumn.local_created, local_created);
        values.put(CommentColumn.status, -1);
        long id = db.insert(TABLE_COMMENT, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        return id;
    }

    /**
     * New rows start at status 0; updateTransactionGraphicsStatus later sets 1.
     */
    public long insertUserTransactionStatus(String orderId, String title, long localCreated, int userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put(TABLE_TRANSACTION_COLUMN.order_id, orderId);
        values.put(TABLE_TRANSACTION_COLUMN.status, 0);
        values.put(TABLE_TRANSACTION_COLUMN.user_id, userId);
        values.put(TABLE_TRANSACTION_COLUMN.local_created, localCreated);
        values.put(TABLE_TRANSACTION_COLUMN.TITLE, title);
        long id = db.insert(TABLE_TRANSACTION, null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        return id;
    }

    /**
     * Deletes one comment by its row id; errors are printed and swallowed.
     */
    public void deleteVideoCommentNotes(long rowId) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = CommentColumn.id + " = ?";
            String[] whereArgs = {String.valueOf(rowId)};
            db.delete(TABLE_COMMENT, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reading has a side effect: comments with status 0 or -1 are returned, and any other status
     * is deleted while the cursor is open; for example a row at status 1 is removed and left out.
     */
    public ArrayList<CommentModel> getVideoCommentNotes(int boundedlogid, int user_id) {
        ArrayList<CommentModel> commentModelArrayList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "select * From Users_Comment_Video where log_id='" + boundedlogid + "' and user_id='" + user_id + "'";
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CommentModel commentModel = new CommentModel();
                commentModel.Status = (cursor.getInt(cursor.getColumnIndex(CommentColumn.status)));
                commentModel.description = (cursor.getString(cursor.getColumnIndex(CommentColumn.comment)));
                commentModel.table_id = (cursor.getInt(cursor.getColumnIndex(CommentColumn.id)));
                commentModel.created = (cursor.getString(cursor.getColumnIndex(CommentColumn.local_created)));
                // Every returned comment is flagged as failed, since only not-yet-sent comments
                // stay in the list.
                commentModel.isFailed = true;
                if (commentModel.Status == 0 || commentModel.Status == -1) {
                    commentModelArrayList.add(commentModel);
                } else {
                    deleteVideoCommentNotes(commentModel.table_id);
                }
            }
        }
        cursor.close();
        return commentModelArrayList;
    }

    /**
     * Returns all of the user's status rows in table order with the raw long creation value.
     */
    public ArrayList<TransactionStatusModel> getAllTransactionStatus(int user_id) {
        ArrayList<TransactionStatusModel> transactionStatusModelArrayList = new ArrayList<>();
        SQLiteDatabase database = this.getReadableDatabase();
        String selectQuery = "select * from Users_Transcation_Stauts where user_id=" + user_id;
        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TransactionStatusModel transactionStatusModel = new TransactionStatusModel();
                transactionStatusModel.status = (cursor.getInt(cursor.getColumnIndex(TABLE_TRANSACTION_COLUMN.status)));
                transactionStatusModel.table_id = (cursor.getInt(cursor.getColumnIndex(TABLE_TRANSACTION_COLUMN.id)));
                transactionStatusModel.created = (cursor.getLong(cursor.getColumnIndex(TABLE_TRANSACTION_COLUMN.local_created)));
                transactionStatusModel.order_id = (cursor.getString(cursor.getColumnIndex(TABLE_TRANSACTION_COLUMN.order_id)));
                transactionStatusModel.campaignTitle = (cursor.getString(cursor.getColumnIndex(TABLE_TRANSACTION_COLUMN.TITLE)));
                transactionStatusModelArrayList.add(transactionStatusModel);
            }
        }
        cursor.close();
        return transactionStatusModelArrayList;
    }

    /**
     * Deletes one status row by its row id; errors are printed and swallowed.
     */
    public void deleteUserTransactionStatus(long table_id) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.beginTransaction();
            String whereChecks = TABLE_TRANSACTION_COLUMN.id + " = ?";
            String[] whereArgs = {String.valueOf(table_id)};
            db.delete(TABLE_TRANSACTION, whereChecks, whereArgs);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the open cursor itself, so the caller must read and close it; rows are those with
     * uploading_status -1, ordered by local_created descending.
     */
    public Cursor getTransaction() {
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "Select * From Transcation where " + "uploading_status" + "=-1 order by " + "local_created" + " DESC";
        return db.rawQuery(selectQuery, null);
    }

    // Celebrity feed posts kept on the device until their upload finishes. status is 1 while
    // posting, 2 once posted and -1 when it failed.

    public long insertPost(int userId, String feedId, String answers, int type, int status, String description) {
        // No explicit transaction is needed because this is a single insert; the returned row id
        // is the feedTableId the media and status methods use.
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("feed_id", feedId);
        values.put("answers", answers);
        values.put("type", type);
        values.put("status", status);
        values.put("description", description);
        // The creation time is stored as milliseconds in text form.
        values.put("local_created", String.valueOf(System.currentTimeMillis()));
        return getWritableDatabase().insert(TABLE_FEED, null, values);
    }

    /**
     * Stores one file of a post and gives the upload model the row's id, under which
     * updateTransferStatus finds it again.
     */
    public long insertMedia(UploadVideoModel upload, long feedTableId, int transferId, String filePath, String thumbnail,
                            String extension, String sourceType, String url, String localPath, int status, String fileName,
                            int mediaType, String created) {
        // The other path, URL and thumbnail arguments are not written to any column here.
        ContentValues values = new ContentValues();
        values.put("feed_table_id", feedTableId);
        values.put("transfer_id", transferId);
        values.put("file_path", filePath);
        values.put("file_name", fileName);
        values.put("extension", extension);
        values.put("source_type", sourceType);
        values.put("media_type", mediaType);
        values.put("status", status);
        values.put("local_created", created);
        long id = getWritableDatabase().insert(TABLE_FEED_MEDIA, null, values);
        // The row id is narrowed to int and stored on the upload model; a failed insert would
        // store -1.
        upload.tableId = (int) id;
        return id;
    }

    /**
     * Records the transfer id and status on one media row found by its own row id, the value
     * insertMedia gave to upload.tableId.
     */
    public void updateTransferStatus(int mediaRowId, int transferId, int status) {
        ContentValues values = new ContentValues();
        values.put("transfer_id", transferId);
        values.put("status", status);
        getWritableDatabase().update(TABLE_FEED_MEDIA, values, "id = ?", new String[]{String.valueOf(mediaRowId)});
    }

    public void markUploaded(int feedTableId) {
        // Passes status "2" through markFailed, which writes whatever status it is given.
        markFailed(String.valueOf(feedTableId), "2");
    }

    public void markFailed(String feedTableId, String status) {
        ContentValues values = new ContentValues();
        // The status arrives as text and is stored in the integer status column of CelebFeed.
        values.put("status", status);
        getWritableDatabase().update(TABLE_FEED, values, "id = ?", new String[]{feedTableId});
    }

    /**
     * Removes the post and its files' rows.
     */
    public void removeUploadRecord(int feedTableId) {
        // The post row and its media rows are deleted by two separate statements with no shared
        // transaction.
        getWritableDatabase().delete(TABLE_FEED, "id = ?", new String[]{String.valueOf(feedTableId)});
        deleteFeedMedia(feedTableId);
    }

    public void deleteFeedMedia(int feedTableId) {
        // Removes every file row of the post, selected by feed_table_id.
        getWritableDatabase().delete(TABLE_FEED_MEDIA, "feed_table_id = ?", new String[]{String.valueOf(feedTableId)});
    }

    /**
     * Puts the user's local posts at the top of the list, newest first, each with its files.
     */
    public void loadFeeds(ArrayList<Object> feedItems, int userId) {
        SQLiteDatabase db = getReadableDatabase();
        // Posts are read in ascending id order and each is inserted at index 0, so ids 3, 5, 9 end
        // up as 9, 5, 3 at the front of the list.
        Cursor cursor = db.query(TABLE_FEED, null, "user_id = ?", new String[]{String.valueOf(userId)}, null, null, "id");
        while (cursor.moveToNext()) {
            MyFeedModel model = new MyFeedModel();
            model.tableId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            model.feedId = userId;
            model.userId = String.valueOf(userId);
            model.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            model.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            model.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            // Every local post gets mode 1 and isUploaded true, whatever its stored status.
            model.mode = 1;
            model.isUploaded = true;
            // Files are read per post with a second cursor while the post cursor stays open, in
            // the order they were inserted.
            Cursor media = db.query(TABLE_FEED_MEDIA, null, "feed_table_id = ?", new String[]{String.valueOf(model.tableId)}, null, null, "id");
            while (media.moveToNext()) {
                MediaFileInfo file = new MediaFileInfo();
                file.path = media.getString(media.getColumnIndexOrThrow("file_path"));
                file.name = media.getString(media.getColumnIndexOrThrow("file_name"));
                file.extension = media.getString(media.getColumnIndexOrThrow("extension"));
                file.source_type = media.getString(media.getColumnIndexOrThrow("source_type"));
                file.media_type = media.getInt(media.getColumnIndexOrThrow("media_type"));
                file.status = media.getInt(media.getColumnIndexOrThrow("status"));
                model.mediaFiles.add(file);
            }
            // Each file cursor is closed before the post is added, so only the outer cursor stays
            // open between posts.
            media.close();
            feedItems.add(0, model);
        }
        cursor.close();
    }
}

/*
 * Builds one Room TimeTableDb in the file TimeTable.db and hands it out through a synchronized
 * static accessor. The first getInstance call constructs the client with the caller's context, and
 * later calls return the cached client and ignore their context. The 1 to 2 migration adds the
 * chat message count table. closeDatabase closes the cached database but keeps the client cached,
 * so getInstance still returns it afterwards.
 */
package com.zalriren.snaphomework.timetable.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zalriren.snaphomework.utils.SnapLog;

import java.lang.ref.WeakReference;

public class DatabaseClient {

    /**
     * Also kept by a strong reference below, so the client and its Room database are built once
     * per process.
     */
    private static WeakReference<DatabaseClient> mInstance;

    private static DatabaseClient sStrongInstance;

    private TimeTableDb appDatabase;

    private DatabaseClient(Context context) {

        // MIGRATION_1_2 is an instance field, and field initializers run before this constructor
        // body, so it is already set here. The builder does not allow main-thread queries, so DAO
        // calls must run off the main thread.
        appDatabase = Room.databaseBuilder(context, TimeTableDb.class, "TimeTable.db")
                .addMigrations(MIGRATION_1_2).build();
    }

    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if(mInstance == null || mInstance.get() == null){
            sStrongInstance = new DatabaseClient(mCtx);
            mInstance = new WeakReference<>(sStrongInstance);
        }
        return mInstance.get();
    }

    public TimeTableDb getAppDatabase() {
        return appDatabase;
    }
    final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS 'ChatMessageCountTable' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'msg_count' INTEGER NOT NULL, 'user_id' INTEGER NOT NULL, 'chat_user_id' INTEGER NOT NULL)");
        }
    };

    public static void closeDatabase() {
        if(mInstance != null &&  mInstance.get() != null && mInstance.get().appDatabase.isOpen()) {
            mInstance.get().appDatabase.close();
            SnapLog.print("data base close=====");
        }
    }
}

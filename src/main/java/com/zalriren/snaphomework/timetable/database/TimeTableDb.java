/*
 * Room database at schema version 2 for the timetable and chat message count entities, with one
 * DAO for each. Room checks an upgraded schema against these entities, so any version change needs
 * a matching migration in DatabaseClient.
 */
package com.zalriren.snaphomework.timetable.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageCountModel;
import com.zalriren.snaphomework.calltoexpert.chat.db.ChatMessageDao;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;

@Database(entities = {TimeTableModel.class, ChatMessageCountModel.class}, version = 2)
public abstract class TimeTableDb extends RoomDatabase {

    //The method returns the table Dao
    // to perform the database operation
    public abstract TimeTableDao taskDao();

    public abstract ChatMessageDao chatMessageDao();
}

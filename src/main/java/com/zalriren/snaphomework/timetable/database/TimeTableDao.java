package com.zalriren.snaphomework.timetable.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zalriren.snaphomework.timetable.model.TimeTableModel;

import java.util.List;

/**
 * None of these calls is asynchronous. The builder in DatabaseClient does not allow main-thread
 * queries, so call them off the UI thread. insert returns the new row id and update returns the
 * number of rows changed.
 */
@Dao
public interface TimeTableDao {

    //Query to get the Table Models of a child for the given day
    @Query("SELECT * FROM TimeTableModel WHERE day = :dayCurrent and child_id = :user_id")
    List<TimeTableModel> getAll(int dayCurrent, int user_id);

    //Query to get all the list of Table Models of a child
    @Query("SELECT * FROM TimeTableModel WHERE child_id = :user_id")
    List<TimeTableModel> getAllByChildID(int user_id);

    //Insert the task into the database
    @Insert
    long insert(TimeTableModel task);

    //Delete that particular task
    @Delete
    void delete(TimeTableModel task);

    //Update the task
    @Update
    int update(TimeTableModel task);
}

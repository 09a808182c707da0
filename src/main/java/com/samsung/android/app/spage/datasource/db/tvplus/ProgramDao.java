package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

/**
 * The database's access to its `remind_program_table` table: the reminders that the TV reminder
 * receiver schedules and removes.
 */
@Dao
public interface ProgramDao {
    @Query("SELECT * FROM remind_program_table ORDER BY start_time_ms")
    List<ProgramInfo> getAll();

    @Query("DELETE FROM remind_program_table WHERE _id = :id")
    int delete(long id);

    @Query("DELETE FROM remind_program_table WHERE end_time_ms < :time")
    int deleteEndedBefore(long time);
}

package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of ProgramDao, on the database that hands it out.
 */
public final class ProgramDao_Impl implements ProgramDao {
    private final RoomDatabase __db;

    public ProgramDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

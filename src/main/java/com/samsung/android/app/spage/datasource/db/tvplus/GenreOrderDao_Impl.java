package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of GenreOrderDao, on the database that hands it out.
 */
public final class GenreOrderDao_Impl implements GenreOrderDao {
    private final RoomDatabase __db;

    public GenreOrderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

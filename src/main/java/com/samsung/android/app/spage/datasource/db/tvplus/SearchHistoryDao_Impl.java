package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of SearchHistoryDao, on the database that hands it out.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final RoomDatabase __db;

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

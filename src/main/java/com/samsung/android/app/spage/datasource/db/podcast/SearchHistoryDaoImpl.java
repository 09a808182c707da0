package com.samsung.android.app.spage.datasource.db.podcast;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of SearchHistoryDao, on the database that hands it out.
 */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final RoomDatabase __db;

    public SearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

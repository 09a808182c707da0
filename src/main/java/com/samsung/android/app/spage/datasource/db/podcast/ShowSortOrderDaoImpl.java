package com.samsung.android.app.spage.datasource.db.podcast;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of ShowSortOrderDao, on the database that hands it out.
 */
public final class ShowSortOrderDaoImpl implements ShowSortOrderDao {
    private final RoomDatabase __db;

    public ShowSortOrderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

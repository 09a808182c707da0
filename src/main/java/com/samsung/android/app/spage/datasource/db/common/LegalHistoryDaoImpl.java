package com.samsung.android.app.spage.datasource.db.common;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of LegalHistoryDao, on the database that hands it out.
 */
public final class LegalHistoryDaoImpl implements LegalHistoryDao {
    private final RoomDatabase __db;

    public LegalHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of HiddenChannelDao, on the database that hands it out.
 */
public final class HiddenChannelDao_Impl implements HiddenChannelDao {
    private final RoomDatabase __db;

    public HiddenChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

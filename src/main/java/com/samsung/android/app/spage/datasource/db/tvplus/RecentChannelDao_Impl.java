package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of RecentChannelDao, on the database that hands it out.
 */
public final class RecentChannelDao_Impl implements RecentChannelDao {
    private final RoomDatabase __db;

    public RecentChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

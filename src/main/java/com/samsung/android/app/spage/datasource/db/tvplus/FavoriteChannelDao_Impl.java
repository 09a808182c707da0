package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of FavoriteChannelDao, on the database that hands it out.
 */
public final class FavoriteChannelDao_Impl implements FavoriteChannelDao {
    private final RoomDatabase __db;

    public FavoriteChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

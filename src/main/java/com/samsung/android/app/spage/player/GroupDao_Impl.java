package com.samsung.android.app.spage.player;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of GroupDao, on the database that hands it out.
 */
public final class GroupDao_Impl implements GroupDao {
    private final RoomDatabase __db;

    public GroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

package com.samsung.android.app.spage.player;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of VideoDao, on the database that hands it out.
 */
public final class VideoDao_Impl implements VideoDao {
    private final RoomDatabase __db;

    public VideoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

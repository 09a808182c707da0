package com.samsung.android.app.spage.player.mediaanalytics;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of MediaAnalyticsDao, on the database that hands it out.
 */
public final class MediaAnalyticsDao_Impl implements MediaAnalyticsDao {
    private final RoomDatabase __db;

    public MediaAnalyticsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

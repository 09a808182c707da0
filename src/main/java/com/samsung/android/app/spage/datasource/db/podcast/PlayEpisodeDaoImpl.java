package com.samsung.android.app.spage.datasource.db.podcast;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of PlayEpisodeDao, on the database that hands it out.
 */
public final class PlayEpisodeDaoImpl implements PlayEpisodeDao {
    private final RoomDatabase __db;

    public PlayEpisodeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

package com.samsung.android.app.spage.ui.game.model.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of GameDao, on the database that hands it out.
 */
public final class GameDao_Impl implements GameDao {
    private final RoomDatabase __db;

    public GameDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

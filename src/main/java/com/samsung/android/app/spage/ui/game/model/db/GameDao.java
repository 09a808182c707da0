package com.samsung.android.app.spage.ui.game.model.db;

import androidx.room.Dao;

/**
 * The database's access to its `games` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface GameDao {
}

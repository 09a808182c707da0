package com.samsung.android.app.spage.player;

import androidx.room.Dao;

/**
 * The database's access to its `videos` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface VideoDao {
}

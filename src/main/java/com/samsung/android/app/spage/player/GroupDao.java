package com.samsung.android.app.spage.player;

import androidx.room.Dao;

/**
 * The database's access to its `groups` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface GroupDao {
}

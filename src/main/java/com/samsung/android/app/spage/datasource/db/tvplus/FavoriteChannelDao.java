package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.Dao;

/**
 * The database's access to its `favorite_channel_table` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface FavoriteChannelDao {
}

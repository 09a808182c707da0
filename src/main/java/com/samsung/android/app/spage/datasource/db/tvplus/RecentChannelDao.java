package com.samsung.android.app.spage.datasource.db.tvplus;

import androidx.room.Dao;

/**
 * The database's access to its `recent_channel` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface RecentChannelDao {
}

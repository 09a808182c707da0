package com.samsung.android.app.spage.player.mediaanalytics;

import androidx.room.Dao;

/**
 * The database's access to its `media_analytics_table` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface MediaAnalyticsDao {
}

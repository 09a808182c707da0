package com.samsung.android.app.spage.datasource.db.podcast;

import androidx.room.Dao;

/**
 * The database's access to its `play_episode_item` table. No code runs a query on it, so it declares none.
 */
@Dao
public interface PlayEpisodeDao {
}

package com.samsung.android.app.spage.datasource.db.podcast;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The database's access to its `play_episode_item` table: the podcast player reads and stores an
 * episode's progress.
 */
@Dao
public interface PlayEpisodeDao {

    @Query("SELECT * FROM play_episode_item WHERE id = ?")
    EpisodeProgress getProgress(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EpisodeProgress progress);
}

package com.samsung.android.app.spage.datasource.db.podcast

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the podcast database's `play_episode_item` table: how far an episode was played, and
 * its length, both in seconds.
 */
@Entity(tableName = "play_episode_item")
data class EpisodeProgress(
    @PrimaryKey @ColumnInfo(name = "id") val uuid: String,
    @ColumnInfo(name = "show_id") val podcastUuid: String,
    @ColumnInfo(name = "progress") val progress: Int,
    @ColumnInfo(name = "duration") val duration: Int,
)

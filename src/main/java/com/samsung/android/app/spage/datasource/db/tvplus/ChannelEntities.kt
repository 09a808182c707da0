package com.samsung.android.app.spage.datasource.db.tvplus

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The channel rows of TvPlusRoomDatabase, as its tables hold them (TvPlusRoomDatabase_Impl).
 */
@Keep
@Entity(tableName = "recent_channel", indices = [Index(value = ["channel_id"], unique = true)])
data class RecentChannel(
    @ColumnInfo(name = "channel_id") val channelId: String,
    @ColumnInfo(name = "channel_name") val channelName: String,
    @ColumnInfo(name = "thumbnail_url") val thumbnailUrl: String,
    @ColumnInfo(name = "date_modified") val dateModified: Long,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
)

@Keep
@Entity(tableName = "favorite_channel_table", indices = [Index(value = ["channel_id"], unique = true)])
data class FavoriteChannel(
    @ColumnInfo(name = "channel_id") val channelId: String,
    val name: String,
    val number: String,
    val logo: String,
    val dirty: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
)

@Keep
@Entity(tableName = "hidden_channel_table", indices = [Index(value = ["channel_id"], unique = true)])
data class HiddenChannel(
    @ColumnInfo(name = "channel_id") val channelId: String,
    val name: String,
    val number: String,
    val logo: String,
    val dirty: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
)

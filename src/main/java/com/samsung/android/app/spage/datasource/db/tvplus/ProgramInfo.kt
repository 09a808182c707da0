package com.samsung.android.app.spage.datasource.db.tvplus

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A program reminder, a row of TvPlusRoomDatabase's `remind_program_table` (TvPlusRoomDatabase_Impl).
 */
@Keep
@Entity(tableName = "remind_program_table", indices = [Index(value = ["program_id", "start_time_ms"], unique = true)])
data class ProgramInfo(
    @ColumnInfo(name = "program_id") val programId: String,
    val title: String,
    val thumbnail: String,
    @ColumnInfo(name = "channel_number") val channelNumber: Int,
    @ColumnInfo(name = "channel_name") val channelName: String,
    @ColumnInfo(name = "channel_id") val channelId: String,
    val time: String,
    @ColumnInfo(name = "start_time_ms") val startTime: Long,
    @ColumnInfo(name = "end_time_ms") val endTime: Long,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") val id: Long = 0,
)

package com.samsung.android.app.spage.common.util.debug

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.sql.Timestamp
import java.util.Date

/**
 * Room row for the errorlog table; an id of 0 lets Room assign the key on insert, and time
 * defaults to the current epoch milliseconds stored as text.
 */
@Keep
@Entity(tableName = "errorlog")
data class ErrorLog(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val tag: String,
    val errorCode: String,
    val message: String,
    val extra: String,
    val time: String = System.currentTimeMillis().toString(),
) {
    override fun toString(): String {
        val timeStr =
            runCatching {
                Date(Timestamp(time.toLong()).time)
            }.getOrNull()
        return "$tag, $errorCode, $message $extra, $timeStr"
    }
}

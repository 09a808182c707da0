/*
 * Describes one program read from JSON and derives millisecond start and end times and formatted
 * time strings from the raw start string and duration.
 */
package com.samsung.android.app.spage.api.tvplus.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.models.tvplus.DateParser
import com.samsung.android.app.spage.util.TimeUtils

@Keep
data class Program(
    val id: String,
    var title : String,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("start_time") val startTime: String,
    val duration: Long,
    val thumbnail: String,
    val desc: String,
    val rating: String,
    var isNoProgramInfo: Boolean = false
) {

    /**
     * Here duration is in seconds, so 1800 becomes 1,800,000 ms.
     */
    val durationMs
        get() = duration * 1000L

    /**
     * Each access parses startTime again, and nothing is cached.
     */
    val startTimeMs: Long
        get() = DateParser.parse(startTime)

    val startTimeString: String
        get() = TimeUtils.formatTime(startTimeMs, "--:--")

    /**
     * For example, a 1800-second program ends 1,800,000 ms after its start.
     */
    val endTimeMs: Long
        get() = startTimeMs + durationMs

    val endTimeString: String
        get() = TimeUtils.formatTime(endTimeMs, "--:--")


    fun time(): String {
        return "${startTimeString} - ${endTimeString}"

    }
}

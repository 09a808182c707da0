/*
 * Gson model of one scheduled program, with helpers that derive start, end and display times from
 * the raw start string and duration.
 */
package com.samsung.android.app.spage.models.tvplus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.samsung.android.app.spage.util.TimeUtils

@Keep
data class Program(
    val id: String,
    var title: String,
    @SerializedName("stream_url") val streamUrl: String,
    @SerializedName("start_time") val startTime: String,
    val duration: Long,
    val thumbnail: String,
    val desc: String,
    val rating: String,
    var isNoProgramInfo: Boolean = false,
    var isRemindRegistered: Boolean = false
) {
    /**
     * duration is multiplied by 1000, so 1800 becomes 1,800,000 ms.
     */
    fun getDurationMs(): Long = duration * 1000

    /**
     * startTime is re-parsed on every call; time() parses it twice.
     */
    fun getStartTimeMs(): Long = DateParser.parse(startTime)

    /**
     * End is start plus duration in ms; an hour-long program starting at T ends at T + 3,600,000.
     */
    fun getEndTimeMs(): Long = getStartTimeMs() + getDurationMs()

    /**
     * "--:--" is passed to formatTime along with the end time.
     */
    fun getEndTimeString(): String = TimeUtils.formatTime(getEndTimeMs(), "--:--")

    fun getStartTimeString(): String = TimeUtils.formatTime(getStartTimeMs(), "--:--")

    fun time(): String = "${getStartTimeString()} - ${getEndTimeString()}"

    /**
     * An empty rating or "-" both count as no rating.
     */
    fun isRatingExist(): Boolean = rating.isNotEmpty() && rating != "-"
}

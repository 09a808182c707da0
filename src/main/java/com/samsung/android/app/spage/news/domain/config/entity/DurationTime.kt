/*
 * Holds a daily time window as two strings and checks whether a given time falls inside it.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class DurationTime(
    val startTime: String,
    val endTime: String,
) {
    fun isInTime(time: String): Boolean {
        if (!Regex("\\d\\d:\\d\\d:\\d\\d").matches(time)) {
            return false
        }
        // Ends are inclusive and the comparison is by string order, so it only works for
        // zero-padded HH:MM:SS times, e.g. "09:30:00" lies within "09:00:00" to "10:00:00".
        return time <= endTime && time >= startTime
    }
}

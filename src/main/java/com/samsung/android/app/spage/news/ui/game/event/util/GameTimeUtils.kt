/*
 * Formats the time left until a date as zero-padded hours and minutes, used for result-click
 * analytics.
 */
package com.samsung.android.app.spage.news.ui.game.event.util

import com.samsung.android.app.spage.news.ui.game.model.TheSixGameUiData
import java.util.Date
import java.util.Locale

object GameTimeUtils {

    fun getRemainingTime(targetDate: Date): String {
        val currentTime = System.currentTimeMillis()
        val remainingTime = targetDate.time - currentTime
        return formatDuration(remainingTime)
    }

    fun formatDuration(millis: Long): String {
        // Past targets clamp to zero, so an elapsed session shows 00:00.
        val safeMillis = if (millis > 0) millis else 0L
        val totalSeconds = safeMillis / 1000

        val minutes = (totalSeconds / 60) % 60
        // Hours do not wrap at 24 and leftover seconds are dropped. For example, 90,061,000 ms
        // gives 25 hours and 1 minute, "25:01".
        val hours = (totalSeconds / 60) / 60

        return String.format(Locale.US, "%02d:%02d", hours, minutes)
    }

    /**
     * Without a next session start, it measures against the current time, which clamps to "00:00".
     */
    fun TheSixGameUiData.getRemainingTimeText() =
        nextSchedule?.sessionStart?.let {
            getRemainingTime(it)
        } ?: Date().let {
            getRemainingTime(it)
        }
}

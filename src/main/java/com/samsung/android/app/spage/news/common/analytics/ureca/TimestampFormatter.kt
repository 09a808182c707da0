/*
 * Formats the current wall-clock time in the device's default time zone as a 14-digit
 * yyyyMMddHHmmss string with no separators.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

object TimestampFormatter {
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, and a DateTimeFormatter can
     * be shared across threads.
     */
    private val formatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.US)

    fun currentTimestamp(): String {
        val now = LocalDateTime.now(TimeZone.getDefault().toZoneId())
        return formatter.format(now)
    }
}

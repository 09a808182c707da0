package com.samsung.android.app.spage.common.util

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.samsung.android.app.spage.common.ktx.date.toEpochMillis
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import java.time.temporal.TemporalAccessor
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Formats timestamps for display using GMT rules and the device's localized pattern.
 *
 * [parseGmtTime] parses GMT timestamps and converts them to epoch.
 * [formatWithSkeleton] uses [DateFormat.getBestDateTimePattern] and [SimpleDateFormat]
 * to format epoch in the system default timezone with the user's locale.
 *
 * @sample formatGmtTime
 */
internal object DateFormatter {
    /**
     * The 'Z' is matched as literal text, not as an offset, so each parse site decides the zone
     * through withZone.
     */
    private val isoFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

    /**
     * Prints the local date followed by the fixed text T23:59:59Z, in the same shape that
     * isoFormatter parses back.
     */
    private val endOfDayFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T23:59:59Z'")

    /**
     * Formats [publishedTime] as a human-readable relative time (e.g. "2 hours ago", "Yesterday").
     *
     * @param publishedTime GMT time string (yyyy-MM-dd'T'HH:mm:ss'Z')
     * @return Relative time string, or empty if parsing fails
     */
    fun toRelativeTime(publishedTime: String): String =
        if (publishedTime.isEmpty()) {
            ""
        } else {
            try {
                val publishedTimeInMillis: Long =
                    isoFormatter.withZone(TimeZone.getTimeZone("GMT").toZoneId()).parse(publishedTime).toEpochMillis()

                val currentTimeInMillis: Long =
                    System.currentTimeMillis()

                // This is the end of today in the device zone; the trailing Z here is literal
                // text, not UTC.
                val endOfCurrentDate: String =
                    endOfDayFormatter
                        .withZone(ZoneId.systemDefault())
                        .format(
                            Date(currentTimeInMillis).toInstant(),
                        )
                val endOfCurrentDateInMillis: Long = parseDeviceTime(endOfCurrentDate)
                // Both times are shifted to the end of the current day
                val adjustedCurrentTimeInMillis: Long = endOfCurrentDateInMillis
                // Both instants move by the same amount, so the gap between them stays the same.
                // At 10:00 now, a time published 3 hours earlier lands at 20:59:59 against
                // 23:59:59. An unparseable publishedTime throws above, so the result is empty.
                val adjustedPublishedTimeInMillis: Long =
                    publishedTimeInMillis + (endOfCurrentDateInMillis - currentTimeInMillis)

                DateUtils
                    .getRelativeTimeSpanString(
                        adjustedPublishedTimeInMillis,
                        adjustedCurrentTimeInMillis,
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_TIME,
                    ).toString()
            } catch (e: Throwable) {
                // Any failure, including one thrown by DateUtils, ends in an empty string.
                e.printStackTrace()
                ""
            }
        }

    /**
     * Gets current date-time in medium format and default locale.
     *
     * @return Formatted date-time string
     *
     * @see formatWithSkeleton
     */
    fun currentDateTime(): String {
        // Both the device locale and the device zone shape this output.
        val formatter: DateTimeFormatter =
            DateTimeFormatter
                .ofLocalizedDateTime(
                    FormatStyle.MEDIUM,
                ).withLocale(Locale.getDefault())
        return LocalDateTime.now().format(formatter)
    }

    /**
     * Formats [gmtTime] using the device's best date-time pattern for the default skeleton and locale.
     *
     * @param gmtTime GMT time string (yyyy-MM-dd'T'HH:mm:ss'Z')
     * @return Formatted date string in system default timezone
     *
     * @see parseGmtTime
     *
     * @see formatWithSkeleton
     */
    fun formatGmtTime(gmtTime: String): String {
        val publishedTimeInMillis: Long =
            parseGmtTime(gmtTime)
        return formatWithSkeleton(
            publishedTimeInMillis,
        )
    }

    /**
     * Formats [timeInMillis] using the best date-time pattern for [skeleton] and [locale].
     *
     * @param timeInMillis Epoch time in milliseconds
     * @param skeleton Best-pattern skeleton (e.g., "dd/MM/yyyy")
     * @param locale User locale for pattern selection
     * @return Formatted date string in system default timezone
     *
     * @see formatGmtTime
     */
    fun formatWithSkeleton(
        timeInMillis: Long,
        skeleton: String = "dd/MM/yyyy",
        locale: Locale = Locale.getDefault(),
    ): String {
        // The skeleton only lists the fields; the locale decides their order and separators, so
        // dd/MM/yyyy may come out as MM/dd/yyyy.
        val format: String =
            DateFormat.getBestDateTimePattern(
                locale,
                skeleton,
            )
        // No TimeZone is set, so the result is in the default zone. A new instance per call avoids
        // sharing SimpleDateFormat, which is not thread-safe.
        return SimpleDateFormat(
            format,
            locale,
        ).format(timeInMillis)
    }

    /**
     * Formats [timeInMillis] using the localized time pattern.
     *
     * @param timeInMillis Epoch time in milliseconds
     * @param zoneId Timezone; defaults to system default
     * @param timeStyle Time format style (e.g., SHORT, FULL)
     * @return Formatted time string in [zoneId]
     *
     * @see FormatStyle.SHORT
     */
    fun formatTime(
        timeInMillis: Long,
        zoneId: ZoneId = TimeZone.getDefault().toZoneId(),
        timeStyle: FormatStyle = FormatStyle.SHORT,
    ): String =
        ZonedDateTime
            .ofInstant(
                Instant.ofEpochMilli(timeInMillis),
                zoneId,
            ).format(
                DateTimeFormatter.ofLocalizedTime(timeStyle),
            )

    /**
     * Parses device-local timestamp to epoch milliseconds.
     *
     * @param deviceLocalTime Timestamp in device's default timezone
     * @return Epoch milliseconds in UTC, or 0L if parsing fails
     *
     * @see parseGmtTime
     */
    fun parseDeviceTime(deviceLocalTime: String): Long {
        var publishedTimeInMillis = 0L

        try {
            // The literal Z is ignored and the text is read as wall-clock time in the device zone.
            publishedTimeInMillis = isoFormatter.withZone(ZoneId.systemDefault()).parse(deviceLocalTime)
                ?.let { parsedTime ->
                    parsedTime.toEpochMillis()
                } ?: 0L
        } catch (e: DateTimeParseException) {
            // Unparseable input leaves 0L
        }
        return publishedTimeInMillis
    }

    /**
     * Parses GMT timestamp to epoch milliseconds.
     *
     * @param publishedTime GMT time string (yyyy-MM-dd'T'HH:mm:ss'Z')
     * @return Epoch milliseconds in UTC, or 0L if parsing fails
     *
     * @see formatGmtTime
     */
    fun parseGmtTime(publishedTime: String): Long {
        var publishedTimeInMillis = 0L
        try {
            // This uses the same pattern as parseDeviceTime but reads it as GMT, so T10:00:00Z
            // means 10:00 UTC whatever the device zone.
            publishedTimeInMillis = isoFormatter.withZone(TimeZone.getTimeZone("GMT").toZoneId()).parse(publishedTime)
                ?.let { parsedTime ->
                    parsedTime.toEpochMillis()
                } ?: 0L
        } catch (e: DateTimeParseException) {
            // Unparseable input leaves 0L
        }
        return publishedTimeInMillis
    }

    /**
     * Parses timestamp with [timeZoneOffset] hour offset and returns epoch milliseconds.
     *
     * @param publishedTime Time string (parsed in system default timezone)
     * @param timeZoneOffset Hour offset to add (can be negative)
     * @return Epoch milliseconds
     *
     * @see parseDeviceTime
     */
    fun parseTimeWithOffset(
        publishedTime: String,
        timeZoneOffset: Int,
    ): Long {
        var publishedTimeInMillis = 0L
        // Unlike the other parsers, an unparseable string throws DateTimeParseException here
        // instead of giving 0L.
        publishedTimeInMillis = isoFormatter.withZone(ZoneId.systemDefault()).parse(publishedTime)?.let {
            it.toEpochMillis()
        } ?: 0L

        // An offset of -9 subtracts 32,400,000 ms. The Int is multiplied by a Long, so the product
        // is a Long and cannot overflow Int.
        return publishedTimeInMillis + (timeZoneOffset * TimeUnit.HOURS.toMillis(1))
    }
}

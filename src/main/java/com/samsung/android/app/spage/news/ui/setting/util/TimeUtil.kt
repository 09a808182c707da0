package com.samsung.android.app.spage.news.ui.setting.util

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Utility object for handling time-related operations
 */
object TimeUtil {
    /**
     * Builds a Calendar object with specified hour and minute
     * @param hour Hour to set
     * @param minute Minute to set (0-59)
     * @param is24Hour Whether the hour is in 24-hour format
     * @return Calendar object with time set
     */
    fun buildCalendar(
        hour: Int,
        minute: Int,
        is24Hour: Boolean,
    ): Calendar =
        Calendar.getInstance().apply {
            // Clearing first drops the current date, seconds and milliseconds, so only hour and
            // minute are set. AM_PM is also cleared and reads as AM, so in 12-hour mode (2, 30,
            // false) gives 2:30 AM.
            clear()
            set(if (is24Hour) Calendar.HOUR_OF_DAY else Calendar.HOUR, hour)
            set(Calendar.MINUTE, minute)
        }

    /**
     * Formats a Calendar time according to device format.
     * @param context Context to access device settings
     * @param calendar Calendar object to format
     * @return Formatted time string
     */
    fun formatTime(
        context: Context,
        calendar: Calendar,
    ): String =
        SimpleDateFormat(
            (DateFormat.getTimeFormat(context) as SimpleDateFormat).toPattern(),
            Locale.getDefault(),
        ).format(Date(calendar.timeInMillis))

    /**
     * Checks whether the device uses the 24-hour format
     */
    fun is24HourFormat(context: Context): Boolean = DateFormat.is24HourFormat(context)
}

package com.samsung.android.app.spage.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /**
     * The hour and minute of a time in milliseconds, in the device's time zone; [empty] (such as
     * "--:--") for a time that isn't set.
     */
    @JvmStatic
    fun formatTime(timeMs: Long, empty: String): String =
        if (timeMs <= 0L) empty else SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(timeMs))
}

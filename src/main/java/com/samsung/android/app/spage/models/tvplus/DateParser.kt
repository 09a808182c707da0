package com.samsung.android.app.spage.models.tvplus

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Reads a program's start time as the server gives it (ISO 8601, such as 2020-05-12T10:00:00Z)
 * into epoch milliseconds; a time it can't read is 0.
 */
object DateParser {
    @JvmStatic
    fun parse(time: String): Long =
        try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(time)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
}

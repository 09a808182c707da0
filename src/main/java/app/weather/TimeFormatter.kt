package app.weather

import android.content.Context
import android.text.format.DateFormat
import java.util.Date
import java.util.TimeZone

/** A time of day as the device shows it (12 or 24 hours), in the city's time zone when it has one. */
object TimeFormatter {
    fun format(time: Long, context: Context, timeZone: String): String {
        val format = DateFormat.getTimeFormat(context)
        if (timeZone.isNotEmpty()) {
            format.timeZone = TimeZone.getTimeZone(timeZone)
        }
        return format.format(Date(time))
    }
}

/*
 * Turns a yyyyMMdd birthday string into a whole-year age measured against the device clock, and
 * zeroes integer birth dates that are too short to be full dates.
 */
package com.samsung.android.app.spage.common.account.util

import com.samsung.android.app.spage.common.util.debug.DebugLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

internal object AccountDateUtils {
    private val logger by lazy { DebugLog().apply { tag = "SamsungAccountDateUtil" } }

    fun calculateAge(strBirthDay: String): Int {
        // A new formatter is created on every call. It is lenient by default, so out-of-range
        // fields roll over rather than causing a parse failure.
        val dateFormat = SimpleDateFormat("yyyyMMdd")
        var date: Date? = null

        try {
            date =
                if (strBirthDay.length > 8) {
                    // Longer input keeps only its first eight characters; for example, a
                    // twelve-character value is parsed from characters 0 to 7 alone.
                    dateFormat.parse(strBirthDay.chunked(8)[0])
                } else {
                    dateFormat.parse(strBirthDay)
                }
        } catch (e: ParseException) {
            logger.e("ParseException while getAge")
        }

        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date.time
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val today = Calendar.getInstance()
            // Start from the year gap and subtract one while this year's birthday is still ahead.
            // For example, someone born on the 21st of a month and checked on the 20th of that
            // same month gets the gap minus one.
            var age = today[Calendar.YEAR] - year
            if (today[Calendar.MONTH] < month) {
                age--
            } else if (today[Calendar.MONTH] == month &&
                today[Calendar.DAY_OF_MONTH] < day
            ) {
                age--
            }
            return age
        }
        // The birthday could not be parsed
        return -1
    }

    // Values with fewer than eight digits are not a full yyyyMMdd date
    fun validateBirthDate(birthDate: Int): Int {
        // For example, 1234567 becomes 0, while any value of eight or more digits is returned
        // unchanged.
        return if (birthDate < 10000000) {
            0
        } else {
            birthDate
        }
    }
}

/*
 * Holds a daily window as two zero-padded "HH:MM:SS" strings, made by parse or fromDuration and
 * checked with isInRange. The format has a fixed width, so plain string comparison orders the
 * times correctly. A window may also wrap past midnight.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import com.samsung.android.app.spage.news.domain.buildconfig.SafeCallProvider
import com.samsung.android.app.spage.news.domain.config.entity.DurationTime
import java.util.Calendar

data class DailyTimeRange(
    val from: String,
    val to: String,
) {
    override fun toString() = "$from-$to"

    fun isInRange(time: String): Boolean =
        if (timeRegex.matches(time)) {
            // Each branch finds the times outside the window, and the result negates it, so both
            // ends are excluded: with 19:00:00-02:00:00, 23:00:00 and 01:00:00 are in, while
            // 12:00:00 and 19:00:00 are out.
            !when {
                from > to -> from >= time && time >= to // ex) -02:00  19:00-
                from < to -> from >= time || time >= to // ex) 00:00- -  02:00
                else -> from.isEmpty() && to.isEmpty()
            }
        } else {
            SafeCallProvider.runOrDefault(IllegalArgumentException("wrong time format"), false) as Boolean
        }

    companion object {
        private val timeRegex: Regex by lazy { Regex("([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])") }

        private val rangeRegex: Regex =
            Regex("([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])-([01][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])")

        fun fromDuration(time: DurationTime): DailyTimeRange =
            parse("${time.startTime}-${time.endTime}")


        fun parse(time: String) =
            if (rangeRegex.matches(time)) {
                // Offsets 0..7 and 9..16 take the two times on either side of the dash in the
                // 17-character match.
                DailyTimeRange(from = time.substring(0..7), to = time.substring(9..16))
            } else {
                DailyTimeRange("", "")
            }

        /**
         * @param time의 형시은 00:00:00
         * @return String 을 Calendar 형식으로 바꿉니다
         * */
        fun toCalendar(time: String) =
            runCatching {
                require(timeRegex.matches(time)) { "wrong time format : $time" }
                Calendar.getInstance().apply {
                    // Only hour, minute and second are set, so the date keeps the value from
                    // getInstance.
                    this[Calendar.HOUR_OF_DAY] = time.substring(0..1).toInt()
                    this[Calendar.MINUTE] = time.substring(3..4).toInt()
                    this[Calendar.SECOND] = time.substring(6..7).toInt()
                }
            }.onFailure {
                Result.failure<Calendar>(it)
            }
    }
}

package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The kinds of event a countdown or calendar section shows; [value] is the server's eventType.
 */
enum class CountDownType(val value: String) {
    CountDownOlympic("countdown_olympic"),
    CountDownElection("countdown_election"),
    CalendarDayEvent("calendar_day_event"),
    CalendarTimeEvent("calendar_time_event"),
    ;

    companion object {
        fun fromValue(value: String?): CountDownType? = entries.firstOrNull { it.value == value }
    }
}

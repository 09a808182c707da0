package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The kinds of content group in a section; [value] is the server's groupType.
 */
enum class ContentGroupType(val value: String) {
    Group("group"),
    MainCard("main_card"),
    SectionSummary("section_summary"),
    Ranking("ranking"),
    CountDown("countdown"),
    DayEvent("day_event"),
    TimeEvent("time_event"),
    ;

    companion object {
        fun fromString(value: String?): ContentGroupType = entries.firstOrNull { it.value == value } ?: Group
    }
}

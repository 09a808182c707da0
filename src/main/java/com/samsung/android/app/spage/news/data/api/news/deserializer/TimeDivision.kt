package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.samsung.android.app.spage.news.domain.common.entity.SectionType

/**
 * The half of the day a feed response is parsed in (see CurationDataDeserializer.currentTimeDivision).
 */
sealed class TimeDivision(private val value: String) {
    object MorningDivision : TimeDivision("morning")

    object EveningDivision : TimeDivision("evening")

    /**
     * The section key of the daily briefing in this division, so that the morning and the evening
     * briefing are kept apart.
     */
    fun key(): String = "${SectionType.DailyBriefing.key()}_$value"
}

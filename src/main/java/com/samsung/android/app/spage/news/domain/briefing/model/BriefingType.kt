package com.samsung.android.app.spage.news.domain.briefing.model

import com.samsung.android.app.spage.news.domain.config.entity.DurationTime

/**
 * The two daily briefings. The alarm's action is the [name]; [id] is the briefing's token.
 */
enum class BriefingType(val id: String) {
    Morning("morning"),
    Evening("evening"),
    ;

    companion object {
        fun from(name: String): BriefingType = valueOf(name)

        /**
         * The briefing whose time window, in config order (morning first), holds the time of day
         * of [time] (yyyy-MM-dd HH:mm:ss, as the server time is given); null outside both.
         */
        fun fromTimes(
            time: String,
            times: List<DurationTime>,
        ): BriefingType? = entries.getOrNull(times.indexOfFirst { it.isInTime(time.substringAfter(' ')) })
    }
}

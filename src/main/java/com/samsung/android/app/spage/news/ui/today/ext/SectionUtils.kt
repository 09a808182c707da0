/*
 * Extension properties that classify home sections: whether an item is a daily briefing, whether a
 * list begins with one, and whether a section type is in the supported set.
 */
package com.samsung.android.app.spage.news.ui.today.ext

import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

val SectionItem.isDailyBriefing: Boolean
    get() = sectionType == SectionType.DailyBriefing

/**
 * A null or empty list gives false. Only the first element is checked, so [DailyBriefing,
 * Headlines] gives true and [Headlines, DailyBriefing] gives false.
 */
val List<SectionItem>?.startsWithDailyBriefing: Boolean
    get() = !this.isNullOrEmpty() && this[0].isDailyBriefing

val SectionType.isSupportedSectionType: Boolean
    get() =
        when (this) {
            // Only these eleven types return true. Any other SectionType, including one added
            // later, returns false until it is listed here.
            SectionType.Headlines,
            SectionType.LocalNews,
            SectionType.DailyBriefing,
            SectionType.TrendingTopics,
            SectionType.QuickPoll,
            SectionType.TipCard,
            SectionType.Trending,
            SectionType.Election,
            SectionType.Olympic,
            SectionType.Spotlight,
            SectionType.FollowingShortcuts,
            -> true

            else -> false
        }

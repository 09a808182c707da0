/*
 * Turns raw feed type strings into domain enums and keys, falling back to the feed defaults when a
 * value is not recognized.
 */
package com.samsung.android.app.spage.news.data.api.util

import com.samsung.android.app.spage.news.data.api.news.deserializer.TimeDivision
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.FeedDefaults
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType

object SectionTypeMapper {
    /**
     * Unknown item types map to FeedDefaults.INSTANCE.defaultStatus, never to null.
     */
    fun parseItemType(type: String) = AdType.fromValue(type) ?: FeedDefaults.INSTANCE.defaultStatus

    /**
     * Function to map sectionType and followingType to SectionType
     *
     * @param sectionType The sectionType string
     * @param followingType The followingType string
     * @return The mapped SectionType
     */
    fun parseSectionType(
        sectionType: String,
        followingType: String,
    ): SectionType {
        val section = SectionType.fromValues(sectionType, followingType)
        // An unmatched pair of sectionType and followingType falls back to the default section
        // type, so callers always get a value.
        return section ?: FeedDefaults.INSTANCE.defaultSectionType
    }

    fun toSectionKey(
        sectionType: SectionType,
        timeDivision: TimeDivision,
    ): String =
        when (sectionType) {
            // Daily briefing sections take their key from the time division and not from the
            // section type; every other section uses its own key.
            SectionType.DailyBriefing -> timeDivision.key()
            else -> sectionType.key()
        }

    fun parseHeaderType(
        value: String,
        sectionType: SectionType,
    ): TemplateType =
        when (sectionType) {
            // These four section types force a fixed template whatever value says; for all other
            // sections the value is parsed, and an unknown one gives NONE.
            SectionType.TrendingTopics -> TemplateType.TRENDING_TOPICS
            SectionType.TipCard -> TemplateType.TIP_CARD
            SectionType.TheSix -> TemplateType.THE_SIX
            SectionType.FollowingShortcuts -> TemplateType.FOLLOWING_SHORTCUTS
            else -> TemplateType.fromValue(value) ?: TemplateType.NONE
        }
}

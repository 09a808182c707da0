/*
 * Picks the NewsDeserializer for a section type. Converters held in fields are shared across
 * calls, and the special-event and tip-card ones are created on first use. The others are
 * constructed anew on every call.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.samsung.android.app.spage.news.domain.common.entity.SectionType

object SectionConverterRegistry {
    private val defaultConverter = DefaultContentDataConverter()

    private val defaultSpecialEventConverter: SpecialEventConverter by lazy {
        SpecialEventConverter()
    }

    private val delegatingSpecialEventConverter: SpecialEventConverter by lazy {
        SpecialEventConverter(defaultConverter)
    }

    private val tipCardConverter: TipCardConverter by lazy {
        TipCardConverter()
    }

    /**
     * Section types not listed below fall through to the shared defaultConverter.
     */
    fun getConverter(sectionType: SectionType): NewsDeserializer =
        when (sectionType) {
            SectionType.QuickPoll -> QuickPollConverter(defaultConverter)
            SectionType.Spotlight -> SpotlightConverter()
            SectionType.TrendingTopics -> TrendingTopicsGroupConverter()
            SectionType.EntryPoint -> EntryBannerConverter()
            // Election and Olympic share one instance that forwards validation and article parsing
            // to defaultConverter. The three types below share one instance without a delegate,
            // whose parseArticles returns null.
            SectionType.Election, SectionType.Olympic -> delegatingSpecialEventConverter
            SectionType.CountDown, SectionType.Calendar, SectionType.OlympicRanking -> defaultSpecialEventConverter
            SectionType.PresidentialPollImage -> PresidentialPollImageConverter()
            SectionType.CandidateProfile -> ElectionSectionParser()
            SectionType.LiveNews -> LiveNewsConverter()
            SectionType.TipCard, SectionType.TheSix -> tipCardConverter
            SectionType.FollowingShortcuts -> FollowingShortcutsConverter()
            else -> defaultConverter
        }
}

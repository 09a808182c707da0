package com.samsung.android.app.spage.news.ui.today.event

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.ui.template.event.UiEvent

sealed interface DailyBriefingEvent : UiEvent {
    /**
     * The handler applies this card's image exactly like a change, but never logs a scroll for it.
     */
    data class ResetRepresentativeCard(val articleData: ArticleData) : DailyBriefingEvent

    /**
     * In the Daily Briefing row, the representative card can change when a different card
     * appears and becomes the representative.
     *
     * @param articleData data of newly appeared representative card article
     * @param isAutoScrolled indicates whether the belt scrolled automatically or manually
     */
    data class RepresentativeCardChanged(
        val articleData: ArticleData,
        val isAutoScrolled: Boolean?,
    ) : DailyBriefingEvent

    /**
     * Only logged as an article impression; it leaves the representative image unchanged.
     */
    data class ImpressedEvent(
        val articleData: ArticleData,
    ) : DailyBriefingEvent
}

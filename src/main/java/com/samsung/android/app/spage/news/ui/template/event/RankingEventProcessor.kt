/*
 * Handles taps on ranking cards by opening the section screen for the card's section, then
 * reporting the click to two analytics sinks.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class RankingEventProcessor : ClickHandler {
    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        // The cast is unchecked, so only RankingEvent data may reach this handler; any other type
        // throws ClassCastException.
        val event = eventData.templateSectionEvent as RankingEvent
        when (event) {
            is RankingEvent.RankingEventCardClicked -> {
                val intentUtil = IntentUtil
                val sectionName = eventData.sectionItem.sectionName
                // If OlympicRanking has no key name, an empty string is passed to openSection in
                // its place.
                val sectionType = SectionType.OlympicRanking.keyName() ?: ""
                intentUtil.openSection(context, sectionName, sectionType)
                // Reports the card's itemTitle as the detail and its displayLabel as the update
                // time, under the "NEWS" screen.
                AnalyticsReporter.report(
                    "NEWS",
                    AnalyticsEvent.EVENT_8295_OLYMPIC_RANKING_CLICK,
                    AnalyticsItem(SaParamKey.DETAIL, event.data.itemTitle),
                    AnalyticsItem(ExtraParamKey.UPDATE_TIME, event.data.displayLabel)
                )
                // Card-level analytics also receive the section's log info along with the same
                // RankingTable.
                CardAnalytics.logCardEvent(eventData.logInfo, event.data)
            }
        }
    }
}

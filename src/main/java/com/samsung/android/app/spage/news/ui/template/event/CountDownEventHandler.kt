/*
 * Handles countdown taps. A CountDownClicked in an Olympic section opens the countdown part of
 * that section, then logs the countdown click and the card event; other section types ignore it.
 * An event that is not a CountDownEvent makes the cast throw ClassCastException.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsSlot
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class CountDownEventHandler : ClickHandler {

    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context
    ) {
        when (val event = eventData.templateSectionEvent as CountDownEvent) {
            is CountDownEvent.CountDownClicked -> {
                when (eventData.sectionItem.sectionType) {
                    SectionType.Olympic -> {
                        IntentUtil.openSection(
                            context,
                            eventData.sectionItem.sectionName,
                            SectionType.CountDown.title ?: ""
                        )
                        // The slot is fixed to Olympic L1, matching the only branch that reaches
                        // this call.
                        NewsEventLogger.logCountdownClick(event.data, AnalyticsSlot.L1_OLYMPIC)
                        CardAnalytics.logCardEvent(eventData.logInfo, event.data)
                    }
                    else -> {}
                }
            }
        }
    }
}

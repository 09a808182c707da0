/*
 * Handles a calendar sub-header tap by opening the calendar part of its section, but only when the
 * section is Olympic; any other section type does nothing. The cast throws ClassCastException for
 * events that are not CalendarEvents.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsLocation
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class CalendarEventHandler : ClickHandler {

    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context
    ) {
        when (val event = eventData.templateSectionEvent as CalendarEvent) {
            is CalendarEvent.SubHeaderTitleClicked -> {
                when (eventData.sectionItem.sectionType) {
                    SectionType.Olympic -> {
                        IntentUtil.openSection(
                            context,
                            eventData.sectionItem.sectionName,
                            SectionType.Calendar.title ?: ""
                        )
                        // The location is fixed to the Olympic L1 value because only the Olympic
                        // branch reaches this call, and both analytics calls log the same
                        // EventList.
                        NewsAnalytics.logCalendarClick(AnalyticsLocation.L1_OLYMPIC, event.data)
                        CardAnalytics.logCardEvent(eventData.logInfo, event.data)
                    }
                    else -> {}
                }
            }
        }
    }
}

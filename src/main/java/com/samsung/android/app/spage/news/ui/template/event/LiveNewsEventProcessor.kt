/*
 * Reports live news interactions to analytics without navigating anywhere. The page type yields
 * both the page name and the location. Clicks go to two loggers, while swipes report the index of
 * the swiped item.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.ui.template.mapper.toLocation
import com.samsung.android.app.spage.news.ui.template.mapper.toPageName
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class LiveNewsEventProcessor : ClickHandler {
    override fun handleClick(eventData: TemplateSectionEventData, context: Context) {
        val pageName = eventData.pageType.toPageName()
        val analyticsScreen = eventData.pageType.toLocation()
        // The cast is unchecked, so only LiveNewsEvent data may reach this handler; any other type
        // throws ClassCastException.
        val liveNewsEvent = eventData.templateSectionEvent as LiveNewsEvent

        when (liveNewsEvent) {
            is LiveNewsEvent.Clicked -> {
                NewsEventLogger.logLiveNewsClick(pageName, analyticsScreen)
                UrecaAnalyticsLogger.sendClick(
                    pageName,
                    "L1",
                    liveNewsEvent.data
                )
            }

            is LiveNewsEvent.Swiped -> {
                NewsEventLogger.logLiveNewsSwipe(pageName, liveNewsEvent.data.index)
            }
        }
    }
}

/*
 * Handles taps on banner cards. A BannerCardClicked first opens the banner's link as a deep link,
 * and then logs the banner click, an election tab open and a card event, in that order.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.ElectionBizLogger
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEntry
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class BannerClickEventHandler : ClickHandler {

    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context
    ) {
        // Unchecked cast: any event that is not a BannerEvent throws ClassCastException, so
        // only banner events may be routed to this handler.
        when (val event = eventData.templateSectionEvent as BannerEvent) {
            is BannerEvent.BannerCardClicked -> {
                IntentUtil.openDeeplink(context, event.bannerData.linkUrl)
                NewsAnalytics.logElectionBannerClick(event.bannerData)
                // The tab open is logged with the generic ENTRY_POINT constant, not with a value
                // taken from the banner.
                ElectionBizLogger.logElectionTabOpen(AnalyticsEntry.ENTRY_POINT)
                // The card event pairs the section's logInfo from eventData with the banner data.
                CardAnalytics.logCardEvent(eventData.logInfo, event.bannerData)
            }
        }
    }
}

/*
 * Records analytics for ad clicks. It picks the event variant, logs a per-type click, then logs a
 * card event tagged with the placement.
 */
package com.samsung.android.app.spage.news.ui.template.event

import android.content.Context
import com.samsung.android.app.spage.news.common.analytics.NewsEventLogger
import com.samsung.android.app.spage.news.ui.template.compose.CardAnalytics
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class AdEventHandler : ClickHandler {
    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context
    ) {
        // Only AdEvent instances may be routed here, because any other templateSectionEvent makes
        // this cast throw ClassCastException. The sealed type lets when cover both cases without
        // an else.
        when (val event = eventData.templateSectionEvent as AdEvent) {
            is AdEvent.BannerAdClicked -> {
                NewsEventLogger.logAdBannerClick(event.sectionIndex)
                CardAnalytics.logCardEvent(
                    logType = eventData.logInfo,
                    data = event.adBannerData,
                    placementId = event.placementId
                )
            }

            is AdEvent.SponsoredAdClicked -> {
                // Sponsored ads are logged by the article's sectionName rather than by an index.
                NewsEventLogger.logSponsoredAdClick(event.articleData.sectionName)
                CardAnalytics.logCardEvent(
                    logType = eventData.logInfo,
                    data = event.articleData,
                    placementId = event.placementId
                )
            }
        }
    }
}

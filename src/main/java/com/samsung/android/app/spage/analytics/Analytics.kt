package com.samsung.android.app.spage.analytics

import com.samsung.android.app.spage.news.common.analytics.AnalyticsLogInfo
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The tabbed version's analytics, written from its screens: an event of a screen goes to the
 * app's analytics service as a Samsung Analytics event, the screen as its page.
 */
object Analytics : KoinComponent {
    private val analyticsService: AnalyticsService by inject()

    /** A screen shown, sent as its page. */
    fun sendScreen(screen: AnalyticsScreen) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                page = screen.name,
                saLogType = AnalyticsSender.SaLogType.PAGE,
            )
        )
    }

    fun sendEvent(screen: AnalyticsScreen, event: LogEvent) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                page = screen.name,
                event = event.name,
                saLogType = AnalyticsSender.SaLogType.EVENT,
            )
        )
    }

    /** An event with its parameters, sent as the event's custom dimensions. */
    fun sendEventWithParams(screen: AnalyticsScreen, event: LogEvent, vararg params: AnalyticsParam) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                page = screen.name,
                event = event.name,
                customDimensions = params.associate { it.key.name to it.value.toString() },
                saLogType = AnalyticsSender.SaLogType.EVENT,
            )
        )
    }

    /** An event that belongs to no screen (the podcast notification's), sent without a page. */
    fun logEvent(event: TrackingEvent) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                event = event.name,
                saLogType = AnalyticsSender.SaLogType.EVENT,
            )
        )
    }
}

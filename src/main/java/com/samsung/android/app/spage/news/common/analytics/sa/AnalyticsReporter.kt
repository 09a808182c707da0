/*
 * Sends business analytics through the injected AnalyticsService. Policy values go out on a
 * background coroutine. Events are logged under the business log screen with a tab the caller
 * gives. Every event method here funnels into reportEvent, which builds one EVENT-type
 * SamsungAnalyticsLogInfo from the event's category and id.
 */
package com.samsung.android.app.spage.news.common.analytics.sa

import com.samsung.android.app.spage.news.common.analytics.AnalyticsLogInfo
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 세션이 시작되면 우선적으로 전송해야 하는 Policy 값들을 전송.
 */
object AnalyticsReporter : KoinComponent {
    private val analyticsService: AnalyticsService by inject()
    private suspend fun sendPolicy() {
        analyticsService.logPolicy()
    }

    /**
     * Returns at once, and the policy is logged later on the IO dispatcher in a new scope, so
     * callers get no completion or error signal.
     */
    fun launchSendPolicy() {
        CoroutineScope(Dispatchers.IO).launch {
            sendPolicy()
        }
    }

    /** How the debug log shows a business event: what happened, to which kind of item. */
    enum class EventKind { IMPRESSION, CLICK, IMPRESSION_OR_CLICK }

    /**
     * Passed unchanged as the log's debug info, and null when the caller gives none.
     */
    data class EventDisplayStyle(val kind: EventKind, val name: String)

    /**
     * Logs a business event of [tab] under the business log page, with [items] as its custom
     * dimensions.
     */
    fun report(tab: String, event: AnalyticsEvent, vararg items: AnalyticsItem, eventDisplayStyle: EventDisplayStyle? = null) {
        /**
         * Empty-valued items are dropped while the map is built; for example, two items where one
         * value is empty give a one-entry map.
         */
        reportEvent(tab, event, AnalyticsItem.toParams(*items), eventDisplayStyle)
    }

    fun sendEvent(tab: String, event: AnalyticsEvent, vararg items: AnalyticsItem) = report(tab, event, *items)

    fun record(tab: String, event: AnalyticsEvent, vararg items: AnalyticsItem) = report(tab, event, *items)

    fun sendEvent(tab: String, event: AnalyticsEvent, eventType: Int, params: Map<String, String>) {
        reportEvent(tab, event, params, eventType = eventType)
    }

    /**
     * Event type defaults to 10, and among the methods here only the map overload of sendEvent
     * passes another value.
     */
    fun reportEvent(tab: String, event: AnalyticsEvent, params: Map<String, String>, eventDisplayStyle: EventDisplayStyle? = null, eventType: Int = 10) {
        analyticsService.log(
            AnalyticsLogInfo.SamsungAnalyticsLogInfo(
                policy = event.category,
                event = event.eventId,
                page = SaLogScreen.BIZ_LOG_SCREEN.screenName,
                tab = tab,
                eventType = eventType,
                customDimensions = params,
                debugInfo = eventDisplayStyle,
                saLogType = AnalyticsSender.SaLogType.EVENT,
            ),
        )
    }
}

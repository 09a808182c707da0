/*
 * logImpression and logClick each wrap the notification in a NotificationUrecaEvent, build a spec
 * for their own event type and hand it to UrecaAnalyticsLogger.trackSpec, with nothing returned.
 */
package com.samsung.android.app.spage.news.ui.notification.news.logger

import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification

class NewsNotificationUrecaLogger {
    fun logImpression(data: NewsNotification) {
        val event = NotificationUrecaEvent(data)
        // Impression specs are built with isEvent false and click specs with isEvent true; the two
        // methods differ only in these two arguments.
        val spec = event.toSpec(NotificationUrecaEvent.UrecaEventType.IMPRESSION, isEvent = false)
        UrecaAnalyticsLogger.trackSpec("", spec, true)
    }

    fun logClick(data: NewsNotification) {
        val event = NotificationUrecaEvent(data)
        val spec = event.toSpec(NotificationUrecaEvent.UrecaEventType.CLICK, isEvent = true)
        UrecaAnalyticsLogger.trackSpec("", spec, true)
    }
}

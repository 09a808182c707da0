/*
 * Reports each news notification display and click to several sinks in turn: the debug log, the
 * Ureca logger, an AnalyticsReporter event and, through NotificationServerLogger, the callback URL
 * carried by the notification. The display path receives a ready NewsNotification, while the click
 * path rebuilds one from the extras Bundle before reporting it. The object is a singleton whose
 * debug and Ureca loggers are created lazily on first use, and the server logger is resolved
 * through Koin's lazy inject, so Koin must be started before a call reaches the callback step.
 */
package com.samsung.android.app.spage.news.ui.notification.news.logger

import android.os.Bundle
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NotificationLogger : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            setTag("NotificationLogger")
        }
    }
    private val urecaLogger by lazy { NewsNotificationUrecaLogger() }
    /**
     * Resolved from Koin on first access, so the same NotificationServerLogger instance serves
     * both display and click callbacks.
     */
    private val serverLogger by inject<NotificationServerLogger>()

    fun onNotificationDisplayed(topicTypeName: String, notificationData: NewsNotification) {
        logger.i(
            "$topicTypeName imp : ${notificationData.topicType} ${notificationData.edition} ${notificationData.newsId}"
        )

        urecaLogger.logImpression(notificationData)

        // Null topic type, history id, title or publisher values become empty strings through
        // orEmpty, so the event always carries all four items.
        AnalyticsReporter.sendEvent(
            "NEWS",
            AnalyticsEvent.EVENT_8227_NEWS_NOTIFICATION_DISPLAYED,
            AnalyticsItem(ExtraParamKey.PUSH_TYPE, notificationData.topicType?.value.orEmpty()),
            AnalyticsItem(SaParamKey.ID, notificationData.historyId.orEmpty()),
            AnalyticsItem(SaParamKey.TITLE, notificationData.title.orEmpty()),
            AnalyticsItem(SaParamKey.PUB, notificationData.publisherId.orEmpty())
        )

        // The request is skipped when either callback or its displayed URL is null, and an empty
        // URL that reaches sendRequest is dropped there.
        notificationData.callback?.displayed?.let { url ->
            serverLogger.sendRequest(url)
        }
    }

    fun onNotificationClicked(topicTypeName: String, extra: Bundle?) {
        logger.d("$topicTypeName sendClickLog")

        // Any exception from reading the Bundle, building the notification or reporting is caught
        // and the result is ignored, so a click is never interrupted by logging.
        runCatching {
            // With a null Bundle only the debug line above is written and no analytics or callback
            // is sent.
            if (extra != null) {
                val pushType =
                    TopicType.entries.firstOrNull {
                        it.value == extra.getString("topic_type")
                    }
                val newsId = extra.getString(DeepLinkKey.NewsId.value)
                val title = extra.getString(DeepLinkKey.NewsTitle.value)
                val pubId = extra.getString(DeepLinkKey.PublisherId.value)

                // Missing edition, callback and segment keys default to empty strings, while news
                // id, title, publisher id and history id stay null when absent.
                val notification =
                    NewsNotification(
                        topicType = pushType,
                        newsId = newsId,
                        title = title,
                        publisherId = pubId,
                        edition = extra.getString("loopback") ?: "",
                        historyId = extra.getString(DeepLinkParam2.NotificationHistoryId.value),
                        callback =
                            EventCallBack(
                                received = extra.getString("push_callback_receive") ?: "",
                                displayed = extra.getString("push_callback_display") ?: "",
                                clicked = extra.getString("push_callback_click") ?: ""
                            ),
                        pushSegment = extra.getString("push_segment") ?: ""
                    )

                logger.i("$topicTypeName select : $notification")

                urecaLogger.logClick(notification)

                // The click time is formatted at minute precision with Locale.US, which keeps the
                // digits and pattern independent of the device locale.
                val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis())
                AnalyticsReporter.sendEvent(
                    "NEWS",
                    AnalyticsEvent.EVENT_8228_NEWS_NOTIFICATION_CLICKED,
                    AnalyticsItem(ExtraParamKey.PUSH_TYPE, notification.topicType?.value.orEmpty()),
                    AnalyticsItem(SaParamKey.ID, notification.historyId.orEmpty()),
                    AnalyticsItem(SaParamKey.TITLE, notification.title.orEmpty()),
                    AnalyticsItem(
                        SaParamKey.PUB,
                        notification.publisherId.orEmpty()
                    ),
                    AnalyticsItem(
                        SaParamKey.TIME,
                        currentDate
                    )
                )

                // Because the callback was just built with empty-string defaults, a missing click
                // URL arrives as an empty string and is rejected by sendRequest's empty check.
                notification.callback?.clicked?.let { url ->
                    serverLogger.sendRequest(url)
                }
            }
        }
    }
}

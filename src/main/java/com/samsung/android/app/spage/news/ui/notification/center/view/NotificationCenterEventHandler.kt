/*
 * Turns clicks in the notification center list into shared card handling plus analytics.
 * handleEvent passes only article click events to a TemplateCardClickEventHandler, which reports a
 * UiEvent back through a callback. handleClickEvent then logs the matching SA event; for card taps
 * it also sends an article-open event and may log a headline event. The logger and the template
 * handler are built lazily on first use. The activity is fetched through a provider each time, so
 * when the provider returns null the asynchronous article-open event is not sent.
 */
package com.samsung.android.app.spage.news.ui.notification.center.view

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.OrderType
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.domain.notification.entity.NotificationType
import com.samsung.android.app.spage.news.ui.notification.center.ktx.toNotificationHistoryItem
import com.samsung.android.app.spage.news.ui.notification.center.vm.NotificationCenterViewModel
import com.samsung.android.app.spage.news.ui.template.event.ArticleClickEvent
import com.samsung.android.app.spage.news.ui.template.event.TemplateCardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.ext.saEvent
import com.samsung.android.app.spage.news.ui.template.event.UiEvent
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class NotificationCenterEventHandler(
    private val viewModel: NotificationCenterViewModel,
    private val fragmentManager: FragmentManager,
    private val activityProvider: () -> FragmentActivity?,
) {
    private val logger by lazy { createLogger() }
    private val templateEventHandler by lazy { createTemplateEventHandler() }

    private fun createTemplateEventHandler() =
        TemplateCardClickEventHandler(
            activity = activityProvider,
            fragmentManager = fragmentManager,
        )

    private fun createLogger() =
        DebugLog().apply {
            setTag("NotificationCenterEventHandler")
        }

    /**
     * Events other than ArticleClickEvent are logged and otherwise ignored.
     */
    fun handleEvent(event: TemplateSectionEventData) {
        logger.run { d("handleEvent [$event]") }
        if (event.templateSectionEvent is ArticleClickEvent) {
            handleCardClick(event)
        }
    }

    /**
     * The handler argument is the same instance this method belongs to, as passed from
     * handleCardClick.
     */
    private fun handleClickEvent(
        event: TemplateSectionEventData,
        handler: NotificationCenterEventHandler,
        clickEvent: UiEvent,
    ) {
        when (clickEvent) {
            is ArticleClickEvent.ArticleCardClicked -> {
                SaLogger.log(event.saEvent, SaEvent.NOTIFICATION_CENTER_TAP_NEWS)
                val notificationHistoryItem = clickEvent.articleData.toNotificationHistoryItem()
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed before the push channels are read.
                handler.activityProvider()?.lifecycleScope?.launch {
                    // first() takes the next value the flow emits. A null list becomes an empty
                    // string, and a list such as [a, b] becomes a|b.
                    val headlineNotificationGroup = handler.viewModel.observePushChannels().first()?.joinToString("|").orEmpty()
                    AnalyticsReporter.sendEvent(
                        "NEWS",
                        AnalyticsEvent.EVENT_8604_OPEN_ARTICLE_FROM_NOTI_CENTER,
                        AnalyticsItem(ExtraParamKey.PUSH_TYPE, notificationHistoryItem.topicType),
                        AnalyticsItem(ExtraParamKey.USER_GROUP, headlineNotificationGroup),
                    )
                }
                // Only breaking news and top stories log the headline L2 event. fromBreaking
                // tells the two apart.
                when (notificationHistoryItem.type) {
                    NotificationType.BREAKING_NEWS,
                    NotificationType.TOP_STORIES,
                    -> {
                        // The order is passed as a function reference that yields
                        // OrderType.Others.value.
                        NewsAnalytics.logHeadlineL2(
                            fromBreaking = notificationHistoryItem.type == NotificationType.BREAKING_NEWS,
                            location = AnalyticsScreen4.NOTIFICATION_CENTER,
                            order = ::getOthersAnalyticsType,
                        )
                    }

                    else -> Unit
                }
            }
            is ArticleClickEvent.ArticleCardMoreButtonClicked -> {
                // The more-options button only logs an SA event; nothing else is sent here.
                SaLogger.log(event.saEvent, SaEvent.NOTIFICATION_CENTER_TAP_NEWS_MORE_OPTION)
            }
            else -> {}
        }
    }

    /**
     * Supplies the order that is reported for headline events from this screen.
     */
    private fun getOthersAnalyticsType(): Int = OrderType.Others.value

    private fun handleCardClick(event: TemplateSectionEventData) {
        logger.run { d("handleCardClickEvent ${event.templateSectionEvent} ${event.sectionItem}") }
        // The callback runs for the UiEvent that the template handler reports and routes it back
        // into handleClickEvent.
        templateEventHandler.handleCardClick(event) { clickEvent ->
            handleClickEvent(event, this@NotificationCenterEventHandler, clickEvent)
        }
    }
}

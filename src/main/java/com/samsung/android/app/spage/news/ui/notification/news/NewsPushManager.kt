/*
 * Turns incoming news push payloads into notifications and routes each one, by topic type, to the
 * matching injected notification handler. showNotification builds a NewsNotification from the push
 * content and target data, then hands it to notifyNotification on this manager's own coroutine
 * scope. notifyNotification records a received event, runs the availability check, and posts only
 * when the check reports Available. Rejected pushes are reported to analytics with a numeric
 * detail code. The handler instances come from Koin and are resolved lazily on first use.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.domain.briefing.model.BriefingType
import com.samsung.android.app.spage.news.domain.common.entity.EventCallBack
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import com.samsung.android.app.spage.news.domain.push.PushNotifier
import com.samsung.android.app.spage.news.domain.push.entity.NewsContent
import com.samsung.android.app.spage.news.domain.push.entity.NewsDisplayCondition
import com.samsung.android.app.spage.news.domain.push.entity.NewsPushTargetData
import com.samsung.android.app.spage.news.domain.push.entity.PushEvent
import com.samsung.android.app.spage.news.ui.notification.news.logger.NotificationServerLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class NewsPushManager(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val pushAvailabilityChecker: PushAvailabilityChecker = PushAvailabilityChecker(context),
) : CoroutineScope, PushNotifier, KoinComponent {
    /**
     * Every coroutine started by showNotification runs in this scope, which uses the constructor's
     * dispatcher (IO by default).
     */
    private val scope = CoroutineScope(dispatcher)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val logger by lazy {
        DebugLog().apply {
            tag = "NewsPushManager"
            prefix = "Noti >"
        }
    }

    private val notificationLogger: NotificationServerLogger by inject()
    private val newsHandler: BreakingNewsNotification by inject()
    private val spotlightHandler: SpotlightNotification by inject()
    private val headlineHandler: HeadlineNotification by inject()
    private val briefingHandler: DailyBriefingNotification by inject()
    private val forYouHandler: ForYouNotification by inject()
    private val quickPollStartHandler: QuickPollStartNotification by inject()
    private val quickPollEndHandler: QuickPollEndNotification by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * Handlers are resolved from Koin only when this list is first read. cancelAll and
     * getDisplayedIds both act on these same seven handlers.
     */
    private val handlers by lazy {
        listOf(
            newsHandler,
            spotlightHandler,
            headlineHandler,
            briefingHandler,
            forYouHandler,
            quickPollStartHandler,
            quickPollEndHandler,
        )
    }

    override fun cancelAll() {
        handlers.forEach { it.createBaseBuilder() }
    }

    override fun getDisplayedIds(): Set<String> {
        // The result holds one topic name per handler, and duplicates collapse in the set.
        return handlers.map { it.getTopicName() }.toSet()
    }

    override fun showNotification(
        historyId: String,
        newsData: NewsContent,
        targetData: NewsPushTargetData,
        displayCondition: NewsDisplayCondition?,
        callback: EventCallBack?,
    ) {
        // Returns at once and does the rest asynchronously, so the caller cannot tell whether
        // anything was posted. The callback only travels inside the notification.
        launch {
            logger.i("push historyId : $historyId")
            logger.i("push newsData : $newsData")
            logger.i("push targetData : $targetData")
            logger.i("push displayCondition : $displayCondition")

            val notification =
                NewsNotification(
                    historyId = historyId,
                    newsId = newsData.id,
                    topicType = TopicType.fromString(targetData.topicType),
                    title = newsData.title,
                    description = newsData.description,
                    publisherId = newsData.publisherId,
                    publisherName = newsData.publisher,
                    url = newsData.url,
                    publishedTime = newsData.publishedTime,
                    smallImageUrl = newsData.imageUrl,
                    publisherLogo = newsData.logoUrl,
                    colorCode = newsData.colorCode,
                    edition = targetData.edition,
                    callback = callback,
                    pushSegment = targetData.segmentId,
                )

            // No briefingType argument is passed here, so a BRIEFING push arriving this way
            // depends on the interface default for that parameter.
            notifyNotification(notification, displayCondition)
        }
    }

    override suspend fun notifyNotification(
        notification: NewsNotification,
        displayCondition: NewsDisplayCondition?,
        briefingType: BriefingType?,
    ) {
        // Runs before validation, so the received event and the callback request are sent even for
        // pushes that are later rejected.
        logReceived(notification)
        if (checkValidation(notification) != PushEvent.Available) return

        when (notification.topicType) {
            TopicType.BREAKING -> newsHandler.launchPostNotification(notification, displayCondition)
            TopicType.HEADLINE -> headlineHandler.launchPostNotification(notification, displayCondition)
            TopicType.SPOTLIGHT -> spotlightHandler.launchPostNotification(notification, displayCondition)
            TopicType.FOR_YOU -> forYouHandler.launchPostNotification(notification, displayCondition)
            TopicType.QUICK_POLL_START -> quickPollStartHandler.launchPostNotification(notification, displayCondition)
            TopicType.QUICK_POLL_END -> quickPollEndHandler.launchPostNotification(notification, displayCondition)
            // A BRIEFING notification needs a non-null briefingType, and without one it is dropped
            // silently.
            TopicType.BRIEFING -> briefingType?.let { briefingHandler.notifyBriefing(it, notification, displayCondition) }
            null -> {}
        }
    }

    /**
     * Returns Available without any checks when the developer config sets skipPushValidation.
     * Otherwise it returns whatever PushAvailabilityChecker decides and reports any failure to
     * analytics.
     */
    private suspend fun checkValidation(notification: NewsNotification): PushEvent {
        if (developerRepository.readConfig.skipPushValidation) {
            logger.i("ignore validation checking")
            return PushEvent.Available
        }

        val validated = pushAvailabilityChecker.shouldDeliver(notification)
        if (validated == PushEvent.Available) return validated

        // A failure is reported only when the topic type is known. The rejection is still returned
        // when the type is null.
        notification.topicType?.let { type ->
            logger.i("ignore push - notification is not available : $validated")

            // Detail code reported with the display-failed event
            val detail = when (validated) {
                PushEvent.NotOptedIn -> 2
                PushEvent.DifferentEdition -> 6
                PushEvent.BlockedByDnd -> 4
                PushEvent.HiddenPublisher -> 1
                PushEvent.BlockedByAppSetting -> 3
                PushEvent.InvalidData -> 5
                PushEvent.BlockedByServerDnd -> 0
                // This branch is never reached because Available returns earlier, but it keeps the
                // when exhaustive. For example, DifferentEdition records detail "6" together with
                // the push type.
                PushEvent.Available -> 99
            }

            AnalyticsReporter.record(
                "NEWS",
                AnalyticsEvent.EVENT_8225_NEWS_NOTIFICATION_DISPLAY_FAILED,
                AnalyticsItem(SaParamKey.DETAIL, detail.toString()),
                AnalyticsItem(ExtraParamKey.PUSH_TYPE, type.value),
            )
        }
        return validated
    }

    /**
     * The received event needs topicType, historyId and title to all be non-null. If any of them
     * is null, no event is recorded.
     */
    private fun logReceived(notification: NewsNotification) {
        notification.topicType?.let { type ->
            notification.historyId?.let { historyId ->
                notification.title?.let { title ->
                    AnalyticsReporter.record(
                        "NEWS",
                        AnalyticsEvent.EVENT_8226_NEWS_NOTIFICATION_RECEIVED,
                        AnalyticsItem(ExtraParamKey.PUSH_TYPE, type.value),
                        AnalyticsItem(SaParamKey.ID, historyId),
                        AnalyticsItem(SaParamKey.TITLE, title),
                        AnalyticsItem(SaParamKey.PUB, notification.publisherId ?: ""),
                    )
                }
            }
        }

        // This runs whether or not the analytics event was recorded. It forwards the callback's
        // received value to the server logger when that value is present.
        notification.callback?.let { callback ->
            callback.received?.let(notificationLogger::sendRequest)
        }
    }
}

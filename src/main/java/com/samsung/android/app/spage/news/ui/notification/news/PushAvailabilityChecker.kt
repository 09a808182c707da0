/*
 * Decides whether an incoming news push should be shown, returning a PushEvent that names either
 * the first rule it fails or Available. shouldDeliver runs the checks in a fixed order and stops
 * at the first failure. The topic, edition, publisher and title checks read the notification and
 * injected repositories or use cases, while the system notification and DND checks come from
 * constructor lambdas that default to SystemPushAvailabilityChecker.
 */
package com.samsung.android.app.spage.news.ui.notification.news

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.TopicType
import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import com.samsung.android.app.spage.news.domain.notification.entity.NewsNotification
import com.samsung.android.app.spage.news.domain.publisher.repository.PublisherRepository
import com.samsung.android.app.spage.news.domain.push.entity.PushEvent
import com.samsung.android.app.spage.news.domain.push.entity.PushType
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushTimestampCheckUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * The two function parameters default to the system checks; passing other lambdas replaces only
 * those two rules and leaves the repository-based ones as they are.
 */
class PushAvailabilityChecker(
    private val context: Context,
    private val isNotificationAllowed: (Context) -> Boolean = { c ->
        SystemPushAvailabilityChecker.areNotificationsEnabled(c)
    },
    private val isBlockedByDnd: (Context, NewsNotification) -> Boolean = { c, t ->
        SystemPushAvailabilityChecker.isBlockedByDnd(c, t)
    },
) : KoinComponent {

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "PushAvailabilityChecker"
        }
    }

    // Koin resolves these on first access, so a Koin context with definitions for all four types
    // must be started before any check that reads them runs.
    private val publisherRepository: PublisherRepository by inject()
    private val editionRepository: EditionRepository by inject()
    private val optInUseCase: PushStatusUseCase by inject()
    private val serverDndUseCase: PushTimestampCheckUseCase by inject()

    // The first failing check decides the result, so a notification that breaks several rules
    // reports only the earliest. Reordering changes the returned PushEvent and which calls are
    // made at all; for example, refreshAll() runs only after the opt-in, edition and DND checks
    // pass.
    suspend fun shouldDeliver(notification: NewsNotification): PushEvent {

        if (!isTopicOptedIn(notification)) {
            logger.w("not opt in topic type : ${notification.topicType}")
            return PushEvent.NotOptedIn
        }

        if (isDifferentEdition(notification)) {
            logger.w("Different edition")
            return PushEvent.DifferentEdition
        }

        // Check Android Do not Disturb mode
        if (isBlockedByDnd(context, notification)) {
            logger.w("Blocked by the Android Do not Disturb mode")
            return PushEvent.BlockedByDnd
        }

        if (isPublisherHidden(notification)) {
            logger.w("It contains hidden publishers")
            return PushEvent.HiddenPublisher
        }

        // Block scenario : The device's app-specific notification setting is set to blocked
        if (!isNotificationAllowed(context)) {
            logger.w("Blocked by the app setting")
            return PushEvent.BlockedByAppSetting
        }

        if (!hasTitle(notification)) {
            logger.w("invalid data topicType : ${notification.topicType}, title: ${notification.title}")
            return PushEvent.InvalidData
        }

        // The server quiet-time check runs last, so it is reached only after every other rule has
        // passed.
        if (!serverDndUseCase.isNewPush()) {
            logger.w("Blocked by the Do not disturb time of server")
            return PushEvent.BlockedByServerDnd
        }

        return PushEvent.Available
    }

    // A null or empty publisher id never counts as hidden. Otherwise the id must equal one of the
    // disabled publishers' ids returned by refreshAll().
    suspend fun isPublisherHidden(notification: NewsNotification): Boolean {
        val publisherId = notification.publisherId
        return if (!publisherId.isNullOrEmpty()) {
            publisherRepository.refreshAll().contains(publisherId)
        } else {
            false
        }
    }

    // Comparison ignores case under Locale.ROOT, so an edition of "US" matches an edition id of
    // "us"; a null or empty edition is never treated as different.
    fun isDifferentEdition(notification: NewsNotification): Boolean {
        val edition = notification.edition

        return if (!edition.isNullOrEmpty()) {
            edition.lowercase(Locale.ROOT) != editionRepository.getEditionId()
                .lowercase(Locale.ROOT)
        } else {
            false
        }
    }

    suspend fun isTopicOptedIn(notification: NewsNotification): Boolean {
        // Breaking news maps to the BreakingNews opt-in, the four editorial topics to EditorPick
        // and both quick poll topics to Interactive; a missing topic type or a null result from
        // load counts as not opted in.
        return when (notification.topicType) {
            null -> false

            TopicType.BREAKING -> {
                optInUseCase.load(PushType.BreakingNews)
            }

            TopicType.HEADLINE,
            TopicType.SPOTLIGHT,
            TopicType.BRIEFING,
            TopicType.FOR_YOU,
            -> {
                optInUseCase.load(PushType.EditorPick)
            }

            TopicType.QUICK_POLL_START,
            TopicType.QUICK_POLL_END,
            -> optInUseCase.load(PushType.Interactive)
        } ?: false
    }

    fun hasTitle(notification: NewsNotification): Boolean {
        // A null title, an empty one or one holding only whitespace such as "   " fails.
        return notification.title?.isNotBlank() ?: false
    }
}

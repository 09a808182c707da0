/*
 * Turns news UI items and app events into Ureca log records and hands them to the injected
 * AnalyticsService. Clicks and impressions route by placement id. An empty id goes through
 * buildSpec, which picks an UrecaEventBuilder method by the item's runtime type. A non-empty id
 * goes through sendAdEvent, which builds an ad spec only for sponsored and banner items. Likes
 * reuse buildSpec and add a thumb state, while sendAnalyticsEvent and trackSpec forward ready-made
 * data. sendQuit flushes a quit event at once and always reports success to the leave flow.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.AnalyticsLogInfo
import com.samsung.android.app.spage.news.common.analytics.AnalyticsService
import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.util.SaAnalyticsUtils
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PresidentialPollData
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Ureca analytics logger.
 */
object UrecaAnalyticsLogger : KoinComponent {
    private val logger by lazy {
        DebugLog().apply {
            tag = "UrecaLogger"
        }
    }

    /**
     * Resolved through Koin on first access, so the AnalyticsService must be registered before any
     * send method runs.
     */
    private val tracker: AnalyticsService by inject()
    /**
     * Points at the UrecaEventBuilder object; buildSpec, sendAdEvent and sendLike build their
     * specs through it.
     */
    val specFactory by lazy { UrecaEventBuilder }

    // tracking SA analytics event in ureca
    fun sendAnalyticsEvent(
        tabName: String,
        event: AnalyticsEvent,
        params: Map<String, String>?,
        flush: Boolean,
    ) {
        // Passes the event id and its parameters with no spec, unlike the other senders.
        tracker.track(
            AnalyticsLogInfo.UrecaLogInfo(
                event = event.eventId,
                tab = tabName,
                urecaLogData = params,
                flushImmediately = flush,
            ),
        )
    }

    // tracking UrecaSpec directly in ureca
    fun trackSpec(
        tabName: String,
        urecaSpec: UrecaSpec,
        flush: Boolean = false,
    ) {
        // Sends the caller's spec unchanged; flush defaults to false unless the caller asks for
        // it.
        tracker.track(
            AnalyticsLogInfo.UrecaLogInfo(
                tab = tabName,
                urecaLogData = urecaSpec,
                flushImmediately = flush,
            ),
        )
    }

    /**
     * flushImmediately is left at the UrecaLogInfo default, as it is in sendAdEvent and sendLike.
     */
    private fun sendEvent(
        tabName: String,
        screen: String,
        action: String,
        data: SectionItem2,
    ) {
        tracker.track(
            AnalyticsLogInfo.UrecaLogInfo(
                tab = tabName,
                urecaLogData = buildSpec(data, screen, action),
            ),
        )
    }

    /**
     * An empty placementId, the default, marks a content item. For example, placementId p1 on a
     * sponsored item ends in buildAdEvent(data, displayZone, click, SPONSORED, p1).
     */
    fun sendClick(
        tabName: String,
        displayZone: String,
        data: SectionItem2,
        placementId: String = "",
    ) {
        if (placementId.isEmpty()) {
            sendEvent(tabName, displayZone, action = "click", data)
        } else {
            sendAdEvent(tabName, displayZone, action = "click", data, placementId)
        }
    }

    /**
     * Uses the same routing as sendClick, but placementId has no default, so every caller must
     * pass one, empty for non-ad items.
     */
    fun sendImpression(
        tabName: String,
        displayZone: String,
        data: SectionItem2,
        placementId: String,
    ) {
        if (placementId.isEmpty()) {
            sendEvent(tabName, displayZone, action = "impression", data)
        } else {
            sendAdEvent(tabName, displayZone, action = "impression", data, placementId)
        }
    }

    private fun sendAdEvent(
        tabName: String,
        screen: String,
        action: String,
        data: SectionItem2,
        trackingId: String,
    ) {
        // An empty sectionId drops the event entirely, including the non-ad fallback below,
        // leaving only an error log.
        if (data.sectionId.isEmpty()) {
            logger.e { "sectionId is empty" }
            return
        }
        val adType = with(SaAnalyticsUtils) { data.toSaType() }
        // Other ad types fall back to the plain content event, and the placement id is not sent.
        if (adType != AdCategory.SPONSORED && adType != AdCategory.BANNER) {
            sendEvent(tabName, screen, action, data)
        } else {
            tracker.track(
                AnalyticsLogInfo.UrecaLogInfo(
                    tab = tabName,
                    urecaLogData = specFactory.buildAdEvent(data, screen, action, adType, trackingId),
                ),
            )
        }
    }

    fun sendLike(
        tabName: String,
        displayZone: String,
        data: SectionItem2,
        isLiked: Boolean,
    ) {
        // custom6 carries the new state, thumbup when liked and thumboff when not; all other
        // fields come from the usual item spec.
        val spec =
            buildSpec(data, displayZone, action = "like")
                .copy(custom6 = if (isLiked) "thumbup" else "thumboff")

        tracker.track(AnalyticsLogInfo.UrecaLogInfo(tab = tabName, urecaLogData = spec))
    }

    /**
     * Every path returns Success, and failures differ only in message. A logging error
     * therefore never changes the leave result.
     */
    fun sendQuit(): LeaveServiceResult {
        // A quit event has no item, so the item fields are empty and both positions are 0.
        val spec =
            UrecaEventBuilder.buildEvent(
                eventName = "quit",
                displayZone = "",
                edition = "",
                itemId = "",
                slotPosition = 0,
                itemPosition = 0,
            )
        // The call asks for an immediate flush. An exception from track is logged by onFailure and
        // then mapped to a Success by getOrElse.
        return runCatching {
            val success =
                tracker.track(
                    AnalyticsLogInfo.UrecaLogInfo(
                        tab = "NEWS",
                        urecaLogData = spec,
                        flushImmediately = true,
                    ),
                )

            if (success) {
                logger.i {
                    "sendQuit success"
                }
                LeaveServiceResult.Success(name = "UrecaLogger")
            } else {
                logger.e {
                    "sendQuit failed: sdk error"
                }
                LeaveServiceResult.Success(name = "UrecaLogger", message = "failed to send ureca log - ureca sdk error")
            }
        }.onFailure { e: Throwable ->
            logger.e {
                "sendQuit failed: $e"
            }
        }.getOrElse {
            LeaveServiceResult.Success(name = "UrecaLogger", message = "failed to send ureca log")
        }
    }

    /**
     * The first matching type wins, and any other SectionItem2 falls back to buildBaseEvent.
     */
    private fun buildSpec(info: SectionItem2, screen: String, action: String): UrecaSpec {
        return when (info) {
            is PollData -> specFactory.buildPollEvent(info, screen, action)
            is RankingTable -> specFactory.buildRankingEvent(info, screen, action)
            is BannerData -> specFactory.buildEntryPointEvent(info, screen, action)
            is EventData -> specFactory.buildCountdownEvent(info, screen, action)
            is EventList -> specFactory.buildCalendarEvent(info, screen, action)
            is CandidateProfileData -> specFactory.buildCandidateProfileEvent(info, screen, action)
            is SectionSummary -> specFactory.buildSummaryEvent(info, screen, action)
            is PresidentialPollData -> specFactory.buildPresidentialPollEvent(info, screen, action)
            is FollowingShortcutsData -> specFactory.buildShortcutEvent(info, screen, action)
            is PlaceHolderData -> specFactory.buildGenericEvent(info, screen, action)
            else -> specFactory.buildBaseEvent(info, screen, action)
        }
    }
}

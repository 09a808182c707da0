/*
 * Sends election-feature analytics through AnalyticsReporter.sendEvent, always with the "ELECTION"
 * argument and exactly one item per event. Each function maps one interaction to its event
 * constant and attaches a single parameter. A profile click sends the candidate's display name,
 * and a tab open sends the entry code.
 */
package com.samsung.android.app.spage.news.common.analytics

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEntry
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData

object ElectionBizLogger {
    private val logger: DebugLog by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().apply {
            tag = "ElectionBizLogger"
        }

    /**
     * Only displayName from CandidateProfileData is sent; the profile's other fields are left out
     * of the event.
     */
    fun logCandidateProfileClick(data: CandidateProfileData) {
        AnalyticsReporter.sendEvent(
            "ELECTION",
            AnalyticsEvent.EVENT_8712_CLICK_CANDIDATE_PROFILE_ARTICLE,
            AnalyticsItem(ExtraParamKey.CANDIDATE_NAME, data.displayName),
        )
    }

    fun logElectionTabOpen(viewLevel: AnalyticsEntry) {
        // Sends viewLevel.code under OPEN_BY, not the enum value itself, so the logged value
        // follows AnalyticsEntry's code.
        AnalyticsReporter.sendEvent(
            "ELECTION",
            AnalyticsEvent.EVENT_8711_ELECTION_TAB_OPEN,
            AnalyticsItem(SaParamKey.OPEN_BY, viewLevel.code),
        )
    }
}

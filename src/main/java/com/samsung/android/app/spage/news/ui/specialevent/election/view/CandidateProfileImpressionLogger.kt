/*
 * Turns item impressions from the candidate profile screen into analytics events. Article data
 * produces a Ureca impression and a Braze impression event. Ad content produces a Ureca impression
 * carrying its placement id, and any other type only writes an error to the log. Section
 * impressions are accepted and ignored.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildImpressionEvent
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.templateId
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionLogger
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo

/**
 * Holds no state apart from its lazily created logger, so one instance can serve many items.
 */
class CandidateProfileImpressionLogger : ImpressionLogger {
    private val logger by lazy { createLogger() }

    private fun createLogger() =
        DebugLog().also {
            it.tag = "CandidateProfileImpressionLogger"
        }

    override fun onItemImpressed(
        data: Any,
        pageType: PageType,
        logInfo: TemplateLogInfo,
    ) {
        // ArticleData is checked before AdContentImpressionData; pageType is not used in any
        // branch.
        if (data is ArticleData) {
            logUrecaEvent(data, logInfo)
            // Add Braze event tracker
            BrazeEventTracker.trackArticleImpression(
                data.buildImpressionEvent(
                    tabName = logInfo.brazeOptions,
                    displayZone = logInfo.brazeEvent,
                ),
            )
        } else if (data is AdContentImpressionData) {
            // Ureca receives the wrapped item, not the wrapper.
            logUrecaEvent(data.data, logInfo, data.placementId)
        } else {
            // Unknown data is not dropped silently: its class name is logged at error level and no
            // analytics event is sent.
            Log.e(
                logger.tag,
                logger.prefix + indent("${data::class.java.simpleName} impression logging is not implemented yet", 0),
            )
        }
    }

    /**
     * Section-level impressions send nothing from this logger.
     */
    override fun onSectionImpressed(
        data: Any,
        pageType: PageType,
        logInfo: TemplateLogInfo,
    ) {
    }

    /**
     * Mirrors the click helper in the event handler but calls sendImpression; placementId keeps
     * its default for article impressions.
     */
    private fun logUrecaEvent(
        data: SectionItem2,
        logInfo: TemplateLogInfo,
        placementId: String = "",
    ) {
        UrecaAnalyticsLogger.sendImpression(
            logInfo.templateName,
            logInfo.templateId,
            data,
            placementId,
        )
    }
}

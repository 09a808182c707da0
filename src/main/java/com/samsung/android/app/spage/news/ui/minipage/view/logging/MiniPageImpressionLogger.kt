/*
 * Counts and reports article and ad impressions on a mini page as the template impression
 * framework calls onItemImpressed. Property, follow state and edition are read through the
 * constructor lambdas on each impression, so they reflect the page's state at that moment. Each
 * handled impression sends a Ureca event, and articles also send a Braze impression. A running
 * count builds up until sendImpressionCount reports it and resets it.
 */
package com.samsung.android.app.spage.news.ui.minipage.view.logging

import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.data.analytics.braze.BrazeEventTracker
import com.samsung.android.app.spage.news.data.analytics.braze.buildClickEvent
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.ui.common.model.PageType
import com.samsung.android.app.spage.news.ui.compose.impression.AdContentImpressionData
import com.samsung.android.app.spage.news.ui.template.ext.brazeEvent
import com.samsung.android.app.spage.news.ui.template.ext.brazeOptions
import com.samsung.android.app.spage.news.ui.template.ext.templateName
import com.samsung.android.app.spage.news.ui.template.impression.ImpressionLogger
import com.samsung.android.app.spage.news.ui.template.model.TemplateLogInfo

class MiniPageImpressionLogger(
    private val getProperty: () -> MiniPageProperty,
    private val isFollowed: () -> Boolean,
    private val getEdition: () -> String,
) : ImpressionLogger {
    private val logger by lazy { DebugLog().also { it.tag = "MiniPageImpressionLogger" } }

    /**
     * It goes up once for each ad or article impression handled below. It is public and mutable,
     * and it returns to 0 only after sendImpressionCount.
     */
    var impressionCount = 0

    override fun onItemImpressed(data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        when (data) {
            is AdContentImpressionData -> {
                // An ad whose payload is not ArticleData sends no Ureca event, but it still falls
                // through to the count increment.
                val ad = data.data as? ArticleData
                if (ad != null) {
                    val urecaEvent = ad.buildUrecaEvent("impression", true, getProperty(), isFollowed(), getEdition())
                    UrecaAnalyticsLogger.trackSpec(logInfo.templateName, urecaEvent)
                }
            }

            is ArticleData -> {
                // Articles with an empty newsUrl send nothing and are not counted.
                if (data.newsUrl.isEmpty()) return
                val urecaEvent = data.buildUrecaEvent("impression", false, getProperty(), isFollowed(), getEdition())
                UrecaAnalyticsLogger.trackSpec(logInfo.templateName, urecaEvent)

                val brazeEvent = data.buildClickEvent(
                    logInfo.brazeOptions,
                    logInfo.brazeEvent,
                )
                BrazeEventTracker.trackArticleImpression(brazeEvent)
            }

            else -> return
        }
        // Only the two handled branches reach this line, and other data types return early without
        // being counted.
        impressionCount++
    }

    fun sendImpressionCount(isPoll: Boolean) {
        logger.d("sendImpressionCount - count: $impressionCount")
        // Poll pages report under the poll event and all other pages under the trending event. For
        // example, 5 impressions on a poll page send ARTICLE_COUNT "5" with event 8278.
        val event = if (isPoll) {
            AnalyticsEvent.EVENT_8278_NEWS_POLL_MINI_PAGE_IMPRESSION_COUNT
        } else {
            AnalyticsEvent.EVENT_8272_NEWS_TRENDING_MINI_PAGE_IMPRESSION_COUNT
        }
        AnalyticsReporter.sendEvent(
            "NEWS",
            event,
            AnalyticsItem(ExtraParamKey.ARTICLE_COUNT, impressionCount.toString()),
        )
        // Because the count resets after the send, a second call with no new impressions reports
        // 0.
        impressionCount = 0
    }

    override fun onSectionImpressed(data: Any, pageType: PageType, logInfo: TemplateLogInfo) {
        // No-op
    }
}

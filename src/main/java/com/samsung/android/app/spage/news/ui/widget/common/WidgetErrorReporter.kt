/*
 * Sends widget analytics: add and delete events, article-click events and error events.
 * onWidgetReferrer is the tap entry point. It reads the referrer from the Bundle, reports
 * per-source events through AnalyticsReporter and SaLogger, and then sends one click event through
 * sendClickEvent to UrecaAnalyticsLogger. Add and delete events choose a cover or home event from
 * isCover. The class keeps no state.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.os.Bundle
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaParamKey
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaEventBuilder
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource

class WidgetErrorReporter {
    /**
     * Cover events send only the type and ignore size. Home events send only the size and ignore
     * type.
     */
    fun reportWidgetAdded(
        type: Int,
        size: String,
        isCover: Boolean,
    ) {
        if (isCover) {
            AnalyticsReporter.report(
                "Widget",
                AnalyticsEvent.EVENT_8621_COVER_WIDGET_ADDED,
                AnalyticsItem(SaParamKey.TYPE, type),
            )
        } else {
            AnalyticsReporter.report(
                "Widget",
                AnalyticsEvent.EVENT_8630_HOME_WIDGET_ADDED,
                AnalyticsItem(SaParamKey.SIZE, size),
            )
        }
    }

    fun onWidgetReferrer(extra: Bundle) {
        val referrer = extra.getString(DeepLinkParam2.Referrer.key, DeeplinkSource.Undefined.value)
        val size = extra.getString("key.SIZE", "unknown")
        val sectionType = extra.getString(DeepLinkKey.SectionType.key, "")
        // getInt returns 0 when the key is absent, so a missing index is reported as article
        // number 0.
        val articleNumber = extra.getInt("key.INDEX")

        val widgetType =
            when (referrer) {
                DeeplinkSource.NewsWidget2X1Brief.value -> {
                    // Brief taps report size and section type but no article number.
                    reportBriefArticleClicked(size!!, sectionType!!)
                    "brief_widget"
                }

                DeeplinkSource.NewsWidget2X2Cover.value -> {
                    // Cover sources pass a fixed type code, 1 for 2x2, 0 for 4x2 and 2 for list.
                    // reportCoverArticleClicked sends that code as TYPE.
                    reportCoverArticleClicked(1, sectionType!!, articleNumber)
                    SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_2X2_COVER, SaEvent.NEWS_WIDGET_2x2_COVER_TAPNEWS)
                    "cover_widget"
                }

                DeeplinkSource.NewsWidget4X2Cover.value -> {
                    reportCoverArticleClicked(0, sectionType!!, articleNumber)
                    SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2_COVER, SaEvent.NEWS_WIDGET_4X2_COVER_TAPNEWS)
                    "cover_widget"
                }

                DeeplinkSource.NewsWidgetListCover.value -> {
                    reportCoverArticleClicked(2, sectionType!!, articleNumber)
                    SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_LIST_COVER, SaEvent.NEWS_WIDGET_LIST_COVER_TAPNEWS)
                    "cover_widget"
                }

                DeeplinkSource.NewsWidget2X1.value -> {
                    // Unlike the 2x2 and 4x2 home sources, the 2x1 home source reports the article
                    // click but logs no SaLogger event.
                    reportHomeArticleClicked(size!!, sectionType!!, articleNumber)
                    "home_widget"
                }

                DeeplinkSource.NewsWidget2X2.value -> {
                    reportHomeArticleClicked(size!!, sectionType!!, articleNumber)
                    SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_2X2, SaEvent.NEWS_WIDGET_2X2_TAPNEWS)
                    "home_widget"
                }

                DeeplinkSource.NewsWidget4X2.value -> {
                    reportHomeArticleClicked(size!!, sectionType!!, articleNumber)
                    SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_4X2, SaEvent.NEWS_WIDGET_4X2_TAPNEWS)
                    "home_widget"
                }

                else -> {
                    // An unmatched referrer returns without logging, so no click event is
                    // sent. A missing referrer falls back to DeeplinkSource.Undefined's value and
                    // is matched like any other.
                    return
                }
            }

        // The widget type string chosen above becomes the display zone of the click event.
        sendClickEvent(extra, widgetType, size!!)
    }

    /**
     * Mirrors reportWidgetAdded: cover deletions carry the type, home deletions carry the size.
     */
    fun reportWidgetDeleted(
        type: Int,
        size: String,
        isCover: Boolean,
    ) {
        if (isCover) {
            AnalyticsReporter.report(
                "Widget",
                AnalyticsEvent.EVENT_8623_COVER_WIDGET_DELETED,
                AnalyticsItem(SaParamKey.TYPE, type),
            )
        } else {
            AnalyticsReporter.report(
                "Widget",
                AnalyticsEvent.EVENT_8602_DELETE_NEWS_WIDGET,
                AnalyticsItem(SaParamKey.SIZE, size),
            )
        }
    }

    /**
     * Brief clicks send size and section type under the SIZE and SECTION_TYPE keys.
     */
    fun reportBriefArticleClicked(
        size: String,
        sectionType: String,
    ) {
        AnalyticsReporter.report(
            "Widget",
            AnalyticsEvent.EVENT_8628_BRIEF_WIDGET_ARTICLE_CLICKED,
            AnalyticsItem(SaParamKey.SIZE, size),
            AnalyticsItem(ExtraParamKey.SECTION_TYPE, sectionType),
        )
    }

    /**
     * Sends the section under SECTION_TYPE, while home clicks use SECTION_NAME. onWidgetReferrer
     * passes the same bundle value to both.
     */
    fun reportCoverArticleClicked(
        type: Int,
        sectionType: String,
        articleNumber: Int,
    ) {
        AnalyticsReporter.report(
            "Widget",
            AnalyticsEvent.EVENT_8622_COVER_WIDGET_ARTICLE_CLICKED,
            AnalyticsItem(SaParamKey.TYPE, type),
            AnalyticsItem(ExtraParamKey.SECTION_TYPE, sectionType),
            AnalyticsItem(ExtraParamKey.ARTICLE_NUMBER, articleNumber),
        )
    }

    /**
     * Codes 1 to 5 each log one distinct event under the widget-error screen. Any other code logs
     * nothing.
     */
    fun reportWidgetError(errorType: Int) {
        when (errorType) {
            1 -> SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_NO_NETWORK)
            2 -> SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_NO_RESPONSE)
            3 -> SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_MINOR_ERROR)
            4 -> SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_REGION_ERROR)
            5 -> SaLogger.log(AnalyticsScreen3.NEWS_WIDGET_ERROR, SaEvent.NEWS_WIDGET_TIME_ERROR)
        }
    }

    /**
     * Copies deep-link and recommendation fields from the tap bundle into one "click" event.
     * widgetName becomes displayZone and widgetSize becomes slotDescription.
     */
    fun sendClickEvent(
        extra: Bundle,
        widgetName: String,
        widgetSize: String,
    ) {
        val logger = UrecaAnalyticsLogger
        val eventBuilder = UrecaEventBuilder

        // Absent keys yield an empty string, so the event is still built when the bundle carries
        // no article data.
        val edition = extra.getString(DeepLinkKey.Edition.key, "")
        val sectionType = extra.getString(DeepLinkKey.SectionType.key, "")
        val newsId = extra.getString(DeepLinkKey.NewsId.key, "")
        val newsTitle = extra.getString(DeepLinkKey.NewsTitle.key, "")
        val publisherId = extra.getString(DeepLinkKey.PublisherId.key, "")
        val categoryId = extra.getString(DeepLinkKey.CategoryId.key, "")
        val rcuId = extra.getString("rcu_id", "")
        val algoId = extra.getString("algo_id", "")
        val testId = extra.getString("test_id", "")
        val segmentId = extra.getString("segment_id", "")
        val loopback = extra.getString("loopback", "")

        logger.trackSpec(
            "",
            eventBuilder.buildEvent(
                eventName = "click",
                displayZone = widgetName,
                edition = edition,
                slotType = sectionType,
                itemId = newsId,
                itemTitle = newsTitle,
                itemPublisher = publisherId,
                categoryId = categoryId,
                algoId = algoId,
                testId = testId,
                segmentId = segmentId,
                rcuId = rcuId,
                loopback = loopback,
                slotDescription = widgetSize,
            ),
        )
    }

    /**
     * Home clicks carry size, section name and article number. onWidgetReferrer calls this for all
     * three home sources.
     */
    fun reportHomeArticleClicked(
        size: String,
        sectionName: String,
        articleNumber: Int,
    ) {
        AnalyticsReporter.report(
            "Widget",
            AnalyticsEvent.EVENT_8601_CLICK_NEWS_WIDGET_ARTICLE,
            AnalyticsItem(SaParamKey.SIZE, size),
            AnalyticsItem(ExtraParamKey.SECTION_NAME, sectionName),
            AnalyticsItem(ExtraParamKey.ARTICLE_NUMBER, articleNumber),
        )
    }
}

/*
 * Turns trending-topics section events into navigation and analytics calls. handleClick branches
 * on the event type. A "more on this topic" click opens a trending-topics mini page through
 * openMiniPage, then logs a footer or summary event. A representative card change logs an
 * impression. A performed auto-scroll releases the injected card click handler. openMiniPage
 * builds the mini page from the event's topic id and title, starts it, and then logs both the mini
 * page open and the topic click with the same entry point.
 */
package com.samsung.android.app.spage.news.ui.today.event

import android.content.Context
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.NewsAnalytics
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.sa.SaPageId
import com.samsung.android.app.spage.news.common.analytics.sa.EntryPoint
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.ui.template.event.ClickHandler
import com.samsung.android.app.spage.news.ui.template.event.TemplateCardClickEventHandler
import com.samsung.android.app.spage.news.ui.template.model.TemplateSectionEventData

class TrendingTopicsEventHandler(
    private val cardClickEventHandler: TemplateCardClickEventHandler,
) : ClickHandler {
    /**
     * The logger is created lazily, so its tag is set once, on first use.
     */
    private val logger by lazy { DebugLog().apply { setTag("TrendingTopicsEventHandler") } }

    override fun handleClick(
        eventData: TemplateSectionEventData,
        context: Context,
    ) {
        logger.d { "handleTrendingTopicsEvent ${eventData.templateSectionEvent}" }
        // Only TodayEvent (the trending topics events) may be routed to this handler; any other event type makes the
        // cast throw ClassCastException.
        when (val event = eventData.templateSectionEvent as TodayEvent) {
            is TodayEvent.MoreOnThisTopicClicked -> {
                // The mini page is started before the SaLogger event is logged. The footer/summary
                // choice below follows the same isFooter flag that openMiniPage uses to pick its
                // entry point.
                openMiniPage(context, event)
                if (event.isFooter) {
                    SaLogger.logEvent(
                        AnalyticsScreen3.NEWS_TRENDING_TOPICS,
                        SaEvent.NEWS_TRENDING_TOPICS_MORE_MINI_PAGE,
                    )
                } else {
                    SaLogger.logEvent(
                        AnalyticsScreen3.NEWS_TRENDING_TOPICS,
                        SaEvent.NEWS_TRENDING_TOPICS_SUMMARY_MINI_PAGE,
                    )
                }
            }
            is TodayEvent.RepresentativeCardChanged -> {
                // Page indices are reported 1-based
                NewsAnalytics.logTrendingTopicsImpression(
                    viewSequence = event.pageIndex + 1,
                    previousViewSequence = event.prevPageIndex + 1,
                    viewByAuto = event.isAutoScrolled,
                )
            }
            is TodayEvent.AutoScrollPerformed -> {
                // The handler is released only when isAutoScrolled is true. An AutoScrollPerformed
                // event with false does nothing.
                if (event.isAutoScrolled) {
                    cardClickEventHandler.release()
                }
            }
        }
    }

    /**
     * This method is public and checks nothing itself, so a direct caller gets the same navigation
     * and logging as a click routed through handleClick.
     */
    fun openMiniPage(
        context: Context,
        action: TodayEvent.MoreOnThisTopicClicked,
    ) {
        logger.i { "openMiniPageByTrendingTopics $action" }

        // A footer click maps to the not-followed "more" link entry point, and any other click
        // maps to the summary entry point. The one value is passed to both analytics calls, so
        // their records agree.
        val entryPoint =
            if (action.isFooter) {
                EntryPoint.L1NotFollowedMoreLink
            } else {
                EntryPoint.L1TrendingTopicsSummary
            }

        val miniPage =
            MiniPageProperty(
                type = MiniPageType.TRENDING_TOPICS,
                propertyId = action.topicId,
                propertyName = action.title,
            )

        // Both analytics calls run after the open request has been issued.
        IntentUtil.openMiniPage(context, miniPage)

        // The same page id value is sent as both the type and the id.
        NewsAnalytics.logMiniPageOpen(
            typeString = SaPageId.MINI_PAGE_ID_TRENDING_TOPIC.value,
            id = SaPageId.MINI_PAGE_ID_TRENDING_TOPIC.value,
            entryPoint = entryPoint,
        )

        NewsAnalytics.logTrendingTopicClick(
            topicId = action.topicId,
            topicTitle = action.title,
            entryPoint = entryPoint,
        )
    }
}

/*
 * Maps each page type to the screen identifier used for analytics page events. MapperRegistry
 * caches the result per page type, and callers reach it through PageType.toAnalyticsPage.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.ui.common.model.PageType

internal class AnalyticsPageMapper {

    /**
     * The when is returned as a value, so it must be exhaustive over PageType; adding a page type
     * fails compilation here until it is mapped.
     */
    fun toAnalyticsPageId(pageType: PageType): AnalyticsScreen3 {
        return when (pageType) {
            PageType.NewsTabL1 -> AnalyticsScreen3.NEWS_TAB
            PageType.NewsTabOlympicPage -> AnalyticsScreen3.OLYMPIC_PAGE_2024
            PageType.ForYouTabL1 -> AnalyticsScreen3.FOR_YOU_TAB
            PageType.ElectionTabL1 -> AnalyticsScreen3.ELECTION_TAB
            PageType.ElectionTabCandidateProfile -> TODO()
            PageType.MiniPagePublisher -> AnalyticsScreen3.NEWS_MINI_PAGE_PUBLISHER
            PageType.MiniPageTrendingTopics -> AnalyticsScreen3.NEWS_MINI_PAGE_TRENDING_TOPICS
            PageType.MiniPageOthers -> TODO()
            PageType.Following -> AnalyticsScreen3.FOLLOWING_TAB
            PageType.NotificationCenter -> AnalyticsScreen3.NOTIFICATION_CENTER
        }
    }
}

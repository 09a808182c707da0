/*
 * Maps each page type to its analytics location value. MapperRegistry caches the result, and
 * PageType.toLocation is the entry point.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.ui.common.model.PageType

internal class LocationMapper {
    fun toAnalyticsLocation(pageType: PageType): AnalyticsScreen4 {
        return when (pageType) {
            PageType.NewsTabL1 -> AnalyticsScreen4.NEWS_TAB
            PageType.NewsTabOlympicPage -> AnalyticsScreen4.OLYMPIC_MINI_PAGE
            PageType.ForYouTabL1 -> AnalyticsScreen4.FOR_YOU_TAB
            PageType.ElectionTabL1 -> AnalyticsScreen4.ELECTION_TAB
            PageType.ElectionTabCandidateProfile -> AnalyticsScreen4.CANDIDATE_PROFILE
            // All three mini-page types collapse into the single MINI_PAGE location, so location
            // alone cannot tell a publisher page from a trending-topics page. The analytics page
            // id keeps those two apart.
            PageType.MiniPageTrendingTopics,
            PageType.MiniPageOthers,
            PageType.MiniPagePublisher -> AnalyticsScreen4.MINI_PAGE

            PageType.Following -> AnalyticsScreen4.FOLLOWING
            PageType.NotificationCenter -> AnalyticsScreen4.NOTIFICATION_CENTER
        }
    }
}

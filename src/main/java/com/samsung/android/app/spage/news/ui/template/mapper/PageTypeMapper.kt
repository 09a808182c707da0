/*
 * Maps each UI page type to its data-layer navigation source, reached through
 * PageType.toDataPageType with results cached in MapperRegistry.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.common.data.NavigationSource
import com.samsung.android.app.spage.news.ui.common.model.PageType

internal class PageTypeMapper() {
    fun toDataPageType(pageType: PageType): NavigationSource? {
        return when (pageType) {
            PageType.NewsTabL1 -> NavigationSource.NEWS_TAB
            PageType.NewsTabOlympicPage -> NavigationSource.OLYMPIC_PAGE
            PageType.ForYouTabL1 -> NavigationSource.FOR_YOU_TAB
            PageType.ElectionTabL1 -> NavigationSource.ELECTION_TAB
            PageType.ElectionTabCandidateProfile -> NavigationSource.ELECTION_PROFILE
            PageType.MiniPagePublisher -> NavigationSource.MINI_PAGE_PUBLISHER
            // MiniPageOthers and MiniPageTrendingTopics share MINI_PAGE, while the publisher mini
            // page has its own source.
            PageType.MiniPageOthers,
            PageType.MiniPageTrendingTopics  -> NavigationSource.MINI_PAGE
            // Following has no navigation source and returns null, so callers of toDataPageType
            // must handle null for this page type.
            PageType.Following -> null // NOT SUPPORTED
            PageType.NotificationCenter -> NavigationSource.NOTI_CENTER
        }
    }
}

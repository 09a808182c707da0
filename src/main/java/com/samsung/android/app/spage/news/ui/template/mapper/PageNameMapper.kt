/*
 * Gives each page type a fixed page name string, reached through PageType.toPageName and cached by
 * MapperRegistry.
 */
package com.samsung.android.app.spage.news.ui.template.mapper

import com.samsung.android.app.spage.news.ui.common.model.PageType

internal class PageNameMapper() {
    fun toPageNameString(pageType: PageType): String {
        return when (pageType) {
            // Only NewsTabL1, ForYouTabL1, ElectionTabL1 and Following get a distinct name. Every
            // other page type shares one value, so those pages cannot be told apart by name.
            PageType.NewsTabL1 -> "NEWS"
            PageType.NewsTabOlympicPage -> ""
            PageType.ForYouTabL1 -> "FORYOU"
            PageType.ElectionTabL1 -> "ELECTION"
            PageType.ElectionTabCandidateProfile -> ""
            PageType.MiniPagePublisher -> ""
            PageType.MiniPageTrendingTopics -> ""
            PageType.MiniPageOthers -> ""
            PageType.Following -> "FOLLOWING"
            PageType.NotificationCenter -> ""
        }

    }
}

package com.samsung.android.app.spage.news.ui.common.model

/**
 * The page a screen shows, for logging and navigation.
 */
enum class PageType {
    NewsTabL1,
    NewsTabOlympicPage,
    ForYouTabL1,
    Following,
    MiniPagePublisher,
    MiniPageTrendingTopics,
    MiniPageOthers,
    NotificationCenter,
    ElectionTabL1,
    ElectionTabCandidateProfile,
}

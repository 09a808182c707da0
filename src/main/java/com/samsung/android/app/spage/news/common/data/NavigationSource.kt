package com.samsung.android.app.spage.news.common.data

/**
 * The page that an article was opened from, as the article screen is told.
 */
enum class NavigationSource(val value: String) {
    ELECTION_PROFILE("election_profile"),
    ELECTION_TAB("election_tab"),
    FOR_YOU_TAB("for_you_tab"),
    MINI_PAGE("mini_page"),
    MINI_PAGE_PUBLISHER("mini_page_publisher"),
    NEWS_TAB("news_tab"),
    NOTI_CENTER("noti_center"),
    OLYMPIC_PAGE("olympic_page");
}

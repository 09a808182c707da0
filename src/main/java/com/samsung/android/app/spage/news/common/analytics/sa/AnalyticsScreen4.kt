package com.samsung.android.app.spage.news.common.analytics.sa

/**
 * Where on screen an item was shown or clicked (the location of an event).
 */
enum class AnalyticsScreen4(val value: String) {
    CANDIDATE_PROFILE("candidate_profile"),
    ELECTION_TAB("election_tab"),
    FOLLOWING("following"),
    FOLLOWING_TAB_EDIT_MODE("following_tab_edit_mode"),
    FOLLOWING_TAB_MANAGE("following_tab_manage"),
    FOLLOWING_TAB_ONBOARDING("following_tab_onboarding"),
    FOR_YOU_TAB("for_you_tab"),
    L2("l2"),
    MINI_PAGE("mini_page"),
    NEWS_TAB("news_tab"),
    NOTI("noti"),
    NOTIFICATION_CENTER("notification_center"),
    OLYMPIC_MINI_PAGE("olympic_mini_page"),
    OTHERS("others"),
    SETTINGS_PAGE("settings_page"),
    WIDGET("widget");

    val code: String get() = value
}
